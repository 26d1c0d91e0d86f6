/*
 * Checks that values written through the application's static preferences object come back from a
 * new MyPreferences on the same context, and that what InitInfo's setters store is read back by a
 * second InitInfo built afterwards, so both go through persistent storage rather than per-instance
 * fields.
 */
package com.fenrilio.helper.init;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.cylenia.shangjia.MyApplication;
import com.cylenia.shangjia.MyPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InitStoreTest {

    @Test
    public void valuesAreReadBackUnderTheSameKeys() {
        Context c = RuntimeEnvironment.getApplication();
        MyApplication.YCPreferences.putString("s", "v");
        MyApplication.YCPreferences.putInt("i", 7);
        MyApplication.YCPreferences.putLong("l", 9L);
        MyPreferences p = new MyPreferences(c);
        assertEquals("v", p.getString("s", null));
        assertEquals(7, p.getInt("i", 0));
        assertEquals(9L, p.getLong("l", 0));

        InitInfo info = new InitInfo(c, new InitRandom(c));
        info.setState(InitState.ON);
        info.setPostTime("1400000000");
        info.setCycle(123L);
        info.setUrl("u");
        // A fresh instance, so the asserts below can only pass if the setters persisted their
        // values.
        info = new InitInfo(c, new InitRandom(c));
        assertEquals(InitState.ON, info.getState());
        assertEquals("1400000000", info.getPostTime());
        assertEquals(123L, info.getCycle());
        assertEquals("u", info.getUrl());
    }
}

/*
 * Runs the licence job once and checks that its outcome, the OFF state, is both kept by Helper and
 * stored through InitInfo, and that SignHelper.sign's answer for a @Sign-annotated object depends
 * on the state and on the caller's package: while INIT the other package passes, after OFF only
 * the app's own package does.
 */
package com.fenrilio.helper.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;

import com.cylenia.shangjia.ShopServerTestBase;
import com.fenrilio.helper.sign.Sign;
import com.fenrilio.helper.sign.SignHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LicenceTest extends ShopServerTestBase {

    @Sign
    static class Signed {
    }

    /** Helper.Initialize runs once per suite: the whole licence job is here. */
    @Test
    public void refusalIsStoredAndSignFollowsTheState() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        shadowOf(c.getPackageManager()).installPackage(other);
        // A context that reports the installed second package's name, so sign can be asked on
        // behalf of a package other than the app's.
        Context o = new ContextWrapper(c) {
            @Override
            public String getPackageName() {
                return other.packageName;
            }
        };
        Helper.Initialize(c, "商家");
        assertEquals(InitState.INIT, Helper.GetState());
        assertTrue(SignHelper.sign(o, new Signed()));
        assertFalse(SignHelper.sign(c, new Object()));
        // Initialization runs in the background; this waits until it has finished before the final
        // state is checked.
        waitFor(() -> !Helper.IsInitialize());
        assertEquals(InitState.OFF, Helper.GetState());
        assertEquals(InitState.OFF, new InitInfo(c, new InitRandom(c)).getState());
        assertTrue(SignHelper.sign(c, new Signed()));
        assertFalse(SignHelper.sign(o, new Signed()));
    }
}

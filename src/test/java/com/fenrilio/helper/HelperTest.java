/*
 * Tests the helper library on Robolectric: layout scaling on the login screen, the spring
 * animations from ReboundHelper, ReboundList's staggered reveal, and AppV4Fragment starting a
 * screen and clearing its own fields on destroy. settleSprings runs after each test and lets any
 * spring finish.
 */
package com.fenrilio.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.TextView;

import com.cylenia.shangjia.activity.DengLuActivity;
import com.fenrilio.helper.activity.AppV4Fragment;
import com.fenrilio.helper.rebound.ReboundHelper;
import com.fenrilio.helper.rebound.ReboundList;
import com.yzf.huilian.shangjia.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class HelperTest {

    /**
     * data gives the fragment one non-final object field of its own, which destroy is expected to
     * set to null.
     */
    public static class F extends AppV4Fragment {
        Object data = new Object();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void touch(View v, int action) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    private static View view() {
        return new View(RuntimeEnvironment.getApplication());
    }

    /** ReboundHelper.springSystem is shared: a test must not leave its springs moving. */
    @After
    public void settleSprings() {
        // Undoes the pause that listRevealsItsViewsOneAfterAnother sets, then gives the springs 5
        // s of frames.
        ShadowChoreographer.setPaused(false);
        idle(5000);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void screenIsScaledToItsWidth() {
        Activity a = Robolectric.buildActivity(DengLuActivity.class).setup().get();
        View root = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        View pw = a.findViewById(R.id.password_et);
        MarginLayoutParams lp = (MarginLayoutParams) pw.getLayoutParams();
        ViewGroup box = (ViewGroup) a.findViewById(R.id.denglu_img).getParent();
        assertEquals(20, root.getPaddingTop());
        assertEquals(44, lp.height);
        assertEquals(10, lp.topMargin);
        assertEquals(8, pw.getPaddingLeft());
        assertEquals(16f, ((TextView) box.getChildAt(1)).getTextSize(), 0);
        // MATCH_PARENT is negative, so the width is left as it was.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, lp.width);
    }

    @Test
    public void springsReactToPressAndMoveByTheirValue() {
        List<View> clicked = new ArrayList<>();
        View s = view(), t = view();
        ReboundHelper.reboundShrink(s, .2f, clicked::add);
        ReboundHelper.reboundThin(t, .3f, clicked::add);
        touch(s, MotionEvent.ACTION_DOWN);
        touch(t, MotionEvent.ACTION_DOWN);
        idle(1000);
        // A press drives the scale toward 1 - 0.2 = 0.8 and the alpha toward 1 - 0.3 = 0.7; a
        // second of frames lets both settle.
        assertEquals(.8f, s.getScaleY(), 1e-6);
        assertEquals(.7f, t.getAlpha(), 1e-6);
        // A press alone clicks nothing.
        assertTrue(clicked.isEmpty());
        touch(s, MotionEvent.ACTION_UP);
        idle(1000);
        assertEquals(1f, s.getScaleX(), 0);
        // Release restores the scale and reports the click once.
        assertEquals(Arrays.asList(s), clicked);
        touch(t, MotionEvent.ACTION_UP);
        idle(1000);
        assertEquals(1f, t.getAlpha(), 0);
        assertEquals(Arrays.asList(s, t), clicked);

        // A spring value of 1 maps to the full distance: 100 px down here, and 40 px left on the
        // next line.
        ReboundHelper.reboundTopBottom(s, 100).setEndValue(1);
        ReboundHelper.reboundLeftRight(s, -40).setEndValue(1);
        idle(1000);
        assertEquals(100f, s.getTranslationY(), 0);
        assertEquals(-40f, s.getTranslationX(), 0);
    }

    @Test
    public void listRevealsItsViewsOneAfterAnother() {
        // Paused for this test; settleSprings turns the pause back off.
        ShadowChoreographer.setPaused(true);
        View[] v = {view(), view(), view()};
        ReboundList list = new ReboundList();
        for (View x : v)
            list.addRebound(ReboundHelper.reboundTopBottom(x, 50));
        list.play();
        String shown = "";
        // The steps add up to 199, 200, 299, 300, 399 and 400 ms.
        for (long ms : new long[]{199, 1, 99, 1, 99, 1}) {
            idle(ms);
            shown += v[0].getVisibility() + "" + v[1].getVisibility() + v[2].getVisibility() + " ";
        }
        // 4 is INVISIBLE and 0 is VISIBLE: the first view shows at 200 ms, and each next one 100
        // ms later.
        assertEquals("444 044 044 004 004 000 ", shown);
        // Called here to run the springs out, so the last view ends at its resting offset 0.
        settleSprings();
        assertEquals(0f, v[2].getTranslationY(), 0);
    }

    @Test
    public void fragmentStartsActivityAndClearsOnlyItsOwnFields() {
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        F f = new F();
        Bundle args = new Bundle();
        f.setArguments(args);
        // The fragment is added without a container, since only its lifecycle is needed.
        c.get().getSupportFragmentManager().beginTransaction().add(f, "f").commit();
        c.get().getSupportFragmentManager().executePendingTransactions();
        f.startVerifyActivity(DengLuActivity.class);
        assertEquals(DengLuActivity.class.getName(),
                shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        // Destroying the activity destroys the fragment, which clears its fields.
        c.pause().stop().destroy();
        assertNull(f.data);
        // The same Bundle is kept, so fields of the library's Fragment class are not touched.
        assertSame(args, f.getArguments());
    }
}

/*
 * Scales a view tree in place by one factor: the inherited SCREEN_WIDTH divided by the design
 * width, times an extra factor. It applies that factor to fixed sizes, margins, padding and
 * TextView text sizes. loadView walks the tree depth first through scaleView, and each dimension
 * is rounded through px. Each value is read and then written back, so calling loadView twice on
 * the same tree scales it twice.
 */
package com.fenrilio.helper.scale;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrilio.helper.sign.Sign;

/**
 * 按屏幕宽度缩放布局: px sizes written for the design width are scaled to the screen width.
 */
@Sign()
public class ScaleScreenHelper extends ScaleScreen {

    private final float scale;

    ScaleScreenHelper(Context context, int designWidth, float factor) {
        super(context);
        // Casting first keeps the division in float: width 360, design 720 and factor 1 give 0.5,
        // where int division would give 0.
        scale = (float) SCREEN_WIDTH / designWidth * factor;
    }

    /** Scales the group and all its descendants. */
    public void loadView(ViewGroup group) {
        scaleView(group);
    }

    private void scaleView(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            // Only fixed sizes: MATCH_PARENT and WRAP_CONTENT are negative.
            if (lp.width > 0)
                lp.width = px(lp.width);
            if (lp.height > 0)
                lp.height = px(lp.height);
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) lp;
                mp.setMargins(px(mp.leftMargin), px(mp.topMargin), px(mp.rightMargin), px(mp.bottomMargin));
            }
        }
        view.setPadding(px(view.getPaddingLeft()), px(view.getPaddingTop()),
                px(view.getPaddingRight()), px(view.getPaddingBottom()));
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // getTextSize is in pixels, so the product is set in px as well; 32 px at scale 0.5
            // becomes 16 px.
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.getTextSize() * scale);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                scaleView(group.getChildAt(i));
        }
    }

    private int px(int value) {
        // Rounds half up: 15 at scale 0.5 is 7.5, stored as 8.
        return Math.round(value * scale);
    }
}

/*
 * Exercises UtilAsyncBitmap: a view shows its placeholder resource at once, then the bitmap
 * decoded from the cached file once getImagePath has a path for its URL; the URL-to-file list
 * saved by saveDataToDb is seen by a new instance with the same tag, and remove and clear drop
 * entries and delete their files.
 */
package com.fenrilio.helper.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.cylenia.shangjia.ShopServerTestBase;
import com.yzf.huilian.shangjia.R;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class UtilAsyncBitmapTest extends ShopServerTestBase {

    private static final String A = "http://img.example/upload/goods/10010001.png",
            B = "http://img.example/upload/goods/10010002.png";
    private final Context c = RuntimeEnvironment.getApplication();
    private final UtilAsyncBitmap u = new UtilAsyncBitmap(c, "helper", R.id.img, R.drawable.morentu);

    /**
     * Robolectric records which resource id a drawable was built from; this tells which
     * placeholder a view holds.
     */
    private static int placeholder(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /**
     * The file path the shown bitmap was decoded from, comparable with getImagePath.
     */
    private static String shown(ImageView v) {
        return shadowOf(((BitmapDrawable) v.getDrawable()).getBitmap()).getCreatedFromPath();
    }

    @Test
    public void loadsCachesAndForgetsPictures() throws Exception {
        ImageView v = new ImageView(c), w = new ImageView(c);
        u.get(A, v);
        u.get(B, w, R.drawable.erweima);
        assertEquals(R.drawable.morentu, placeholder(v));
        assertEquals(R.drawable.erweima, placeholder(w));
        waitFor(() -> u.getImagePath(A) != null && u.getImagePath(B) != null);
        String a = u.getImagePath(A), b = u.getImagePath(B);
        assertEquals(a, shown(v));
        assertEquals(b, shown(w));
        u.saveDataToDb(c);
        assertEquals(a, new UtilAsyncBitmap(c, "helper", R.id.img, R.drawable.morentu).getImagePath(A));
        u.remove(A);
        assertNull(u.getImagePath(A));
        assertFalse(new File(a).exists());
        assertEquals(b, u.getImagePath(B));
        u.clear();
        assertNull(u.getImagePath(B));
        assertFalse(new File(b).exists());
    }

    @Test
    public void aViewShowsOnlyItsLatestPicture() throws Exception {
        ImageView v = new ImageView(c);
        // A different view loads A first, so A is already cached when v asks for it below.
        u.get(A, new ImageView(c));
        waitFor(() -> u.getImagePath(A) != null);
        // v asks for B, still downloading, then for A, already cached; waiting for B then checks
        // that its late result did not replace A on v.
        u.get(B, v);
        u.get(A, v);
        waitFor(() -> u.getImagePath(B) != null);
        assertEquals(u.getImagePath(A), shown(v));
    }
}

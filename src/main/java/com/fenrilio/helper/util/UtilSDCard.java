package com.fenrilio.helper.util;

import android.os.Environment;

import java.io.File;

public final class UtilSDCard {

    /** External storage path, ending in the file separator. */
    public static String getSDCardPath() {
        // The trailing separator lets callers append a file name directly.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }
}

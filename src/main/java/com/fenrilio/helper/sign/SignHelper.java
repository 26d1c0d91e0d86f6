/*
 * Checks that an object's class, directly or through inheritance, carries a Sign value matching
 * the package digest.
 */
package com.fenrilio.helper.sign;

import android.content.Context;

import com.fenrilio.helper.init.Helper;
import com.fenrilio.helper.util.UtilApp;
import com.fenrilio.helper.util.UtilMD5;

/**
 * @Description 需要添加sign注解的类需要添加sign验证
 */
@Key
public final class SignHelper {

    /**
     * 密签验证 方法一：
     */
    public static boolean sign(Context context, Object object) {
        final Sign sign = object.getClass().getAnnotation(Sign.class);
        try {// 密签验证
            // Also true whenever Helper.GetState() returns 1 or -1, whatever the digest.
            return sign.value().equals(UtilMD5.getMessageDigest((
                    SignKey.VALUE + "." + UtilApp.getPackageInfo(context).packageName).getBytes()))
                    || Helper.GetState() == 1 || Helper.GetState() == -1;
        } catch (Exception e) {
            // Without a Sign annotation, sign is null and the call throws, so the result is false.
            return false;
        }
    }
}

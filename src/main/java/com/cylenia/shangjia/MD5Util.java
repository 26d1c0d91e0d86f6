package com.cylenia.shangjia;

import com.fenrilio.helper.util.UtilMD5;

/**
 * MD5 加密(小写十六进制)
 */
public class MD5Util {

	public static String getMD5String(String s) {
		return UtilMD5.MD5EncodeCount(s, "UTF-8", 1);
	}
}

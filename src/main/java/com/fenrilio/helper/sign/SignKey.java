package com.fenrilio.helper.sign;

/**
 *	秘钥
 *
 */
class SignKey {
	/**
	 * Prefix of the digest input in SignHelper.sign.
	 */
	public static final  String VALUE = "d84be334c067bd91422c5c2d29ba616a";
}

/*
 * Runtime annotation on a type holding the expected digest that SignHelper.sign compares with a
 * computed one. Subclasses inherit it.
 */
package com.fenrilio.helper.sign;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *	签名
 * 秘钥加上点和包名进行MD5
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Sign {
	// Compared as a string with the digest of SignKey.VALUE, a dot, and the package name.
	String value() default "be2534c2087f13b3de990b3f4b51ff67";
}

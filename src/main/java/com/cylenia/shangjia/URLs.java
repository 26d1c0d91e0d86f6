/*
 * Holds the server endpoints as constants: each request URL is HOST followed by a PHP script name,
 * so changing HOST moves every endpoint at once, while IMGURL is the site root without the
 * interface path.
 */
package com.cylenia.shangjia;

import java.io.Serializable;

public class URLs implements Serializable {
	public static final String HOST = "https://shop-api.example/interface/";
	public static final String IMGURL = "https://shop-api.example/";
	public final static String LOGIN = HOST + "json_shoplogin.php"; // 登录

	public final static String json_ordercansel = HOST	+ "json_ordercansel.php"; //json_ordercansel
	
	public final static String json_orderreceivinglist = HOST	+ "json_orderreceivinglist.php"; 

	public final static String json_orderstatistics = HOST	+ "json_orderstatistics.php"; 
	
	public final static String json_setordercode = HOST	+ "json_setordercode.php";

	public final static String json_setmoneycode = HOST	+ "json_setmoneycode.php"; 



}

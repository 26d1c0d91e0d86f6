/*
 * String fields for one order row, which DingDanListViewAdapter joins into labels and the image
 * path without conversion.
 */
package com.cylenia.shangjia.bean;

public class DingDanListViewBean {
    public String ordernumber;
    public String shopid;
    public String shoptitle;
    public String posttime;
    public String info;
    public String title;
    public String number;
    public String price;
    public String profit;
    public String acount;
    public String checkinfo;
    public String picurl;

}

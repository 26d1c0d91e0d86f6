/*
 * String fields for one statistics row, displayed by DingDanTongJiListViewAdapter.
 */
package com.cylenia.shangjia.bean;

public class DingDanTongJiBean {
    public String posttime;
    public String ordernumber;
    public String mobile;
    public String money;
}

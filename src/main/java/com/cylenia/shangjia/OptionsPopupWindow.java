package com.cylenia.shangjia;

import android.widget.PopupWindow;

/**
 * 选项选择器: 订单查询界面只声明了这个类型的字段, 没有调用它的成员.
 */
public class OptionsPopupWindow extends PopupWindow {
}

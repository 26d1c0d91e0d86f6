/*
 * Shows order statistics rows, each with the post time, order number, mobile number and amount
 * from a DingDanTongJiBean. getView inflates a row only when no recycled view is offered, and
 * stores its four text views in a ListItemView tag for reuse. On every call it overwrites all four
 * texts, so recycled rows never keep stale values. The bean list is stored by reference from the
 * constructor.
 */
package com.cylenia.shangjia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylenia.shangjia.MyApplication;
import com.cylenia.shangjia.bean.DingDanTongJiBean;
import com.yzf.huilian.shangjia.R;

import java.util.ArrayList;
import java.util.List;

public class DingDanTongJiListViewAdapter extends BaseAdapter {

    private Context context;
    private List<DingDanTongJiBean> shangJiaBeanList = new ArrayList<DingDanTongJiBean>();

    public DingDanTongJiListViewAdapter(Context context,
                           List<DingDanTongJiBean> ShangJiaBeanList) {
        this.context = context;
        // Stored without copying, so the caller owns the list and getCount follows its current
        // size.
        this.shangJiaBeanList = ShangJiaBeanList;
    }

    @Override
    public int getCount() {
        return shangJiaBeanList.size();
    }

    @Override
    public DingDanTongJiBean getItem(int position) {
        return shangJiaBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView listItemView = null;
        if (convertView == null) {
            // The layout is inflated and passed to ScaleScreenHelper only once per new row.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.dingdantongji_listview_item, null);
            MyApplication.ScaleScreenHelper.loadView((ViewGroup) convertView);
            listItemView = new ListItemView();
            listItemView.date_tv = (TextView) convertView
                    .findViewById(R.id.date_tv);
            listItemView.dingdanbianhao_tv = (TextView) convertView
                    .findViewById(R.id.dingdanbianhao_tv);
            listItemView.shoujihaoma_tv = (TextView) convertView
                    .findViewById(R.id.shoujihaoma_tv);
            listItemView.jine_tv = (TextView) convertView
                    .findViewById(R.id.jine_tv);

            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }

        DingDanTongJiBean bean = getItem(position);
        listItemView.date_tv.setText(bean.posttime);
        listItemView.dingdanbianhao_tv.setText(bean.ordernumber);
        listItemView.shoujihaoma_tv.setText(bean.mobile);
        // money is prefixed with the currency sign as raw text, so "20" shows as ￥20.
        listItemView.jine_tv.setText("￥"+bean.money);

        return convertView;
    }

    /**
     * 订单统计列表项的控件
     */
    static class ListItemView {
        /**
         * Row view holder kept in the row's tag.
         */
        public TextView date_tv;
        public TextView dingdanbianhao_tv;
        public TextView shoujihaoma_tv;
        public TextView jine_tv;
    }
}

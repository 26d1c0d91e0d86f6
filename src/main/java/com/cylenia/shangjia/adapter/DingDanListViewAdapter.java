/*
 * Binds a list of order beans to ListView rows, inflating each row once and keeping its child
 * views in a ListItemView stored as the row's tag. getView looks up the bean by position, writes
 * its string fields into labelled text views, and asks MyApplication.UtilAsyncBitmap to load the
 * picture into the row's image. It also rebinds two click handlers. One passes the order number to
 * the QuXiao callback given to the constructor. The other starts FuKuanErWeiMaActivity with that
 * order number.
 */
package com.cylenia.shangjia.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylenia.shangjia.MyApplication;
import com.cylenia.shangjia.activity.FuKuanErWeiMaActivity;
import com.cylenia.shangjia.bean.DingDanListViewBean;
import com.yzf.huilian.shangjia.R;

import java.util.ArrayList;
import java.util.List;

public class DingDanListViewAdapter extends BaseAdapter {

    private Context context;
    private List<DingDanListViewBean> shangJiaBeanList = new ArrayList<DingDanListViewBean>();
    private QuXiao quxiao;

    public DingDanListViewAdapter(Context context,
                           List<DingDanListViewBean> ShangJiaBeanList,QuXiao quXiao) {
        this.context = context;
        // The caller's list is kept by reference and the initial ArrayList is discarded. Changes
        // the caller makes to the list appear after the adapter is told its data changed.
        this.shangJiaBeanList = ShangJiaBeanList;
        this.quxiao=quXiao;
    }

    @Override
    public int getCount() {
        return shangJiaBeanList.size();
    }

    @Override
    public DingDanListViewBean getItem(int position) {
        return shangJiaBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView listItemView = null;
        if (convertView == null) {
            // This branch runs only for a fresh row, so the inflate, scale and findViewById work
            // happens once per row rather than once per bind.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.dingdan_listview_item, null);
            MyApplication.ScaleScreenHelper.loadView((ViewGroup) convertView);
            listItemView = new ListItemView();
            listItemView.saomiao_tv = (TextView) convertView
                    .findViewById(R.id.saomiao_tv);
            listItemView.bianhao_tv = (TextView) convertView
                    .findViewById(R.id.bianhao_tv);
            listItemView.zhuangtai_tv = (TextView) convertView
                    .findViewById(R.id.zhuangtai_tv);
            listItemView.name_tv = (TextView) convertView
                    .findViewById(R.id.name_tv);
            listItemView.info_tv = (TextView) convertView
                    .findViewById(R.id.info_tv);
            listItemView.price_tv = (TextView) convertView
                    .findViewById(R.id.price_tv);
            listItemView.shuliang_tv = (TextView) convertView
                    .findViewById(R.id.shuliang_tv);
            listItemView.postime_tv = (TextView) convertView
                    .findViewById(R.id.postime_tv);
            listItemView.fenrun_tv = (TextView) convertView
                    .findViewById(R.id.fenrun_tv);
            listItemView.shop_tv = (TextView) convertView
                    .findViewById(R.id.shop_tv);
            listItemView.xiaofeijine_tv = (TextView) convertView
                    .findViewById(R.id.xiaofeijine_tv);

            listItemView.quxiaodingdan_tv = (TextView) convertView
                    .findViewById(R.id.quxiaodingdan_tv);
            listItemView.myrel = (RelativeLayout) convertView
                    .findViewById(R.id.myrel);
            listItemView.img = (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }

        // The bean is final so both click listeners below capture the item for this position, not
        // whatever the recycled row showed before.
        final DingDanListViewBean bean = getItem(position);
        listItemView.bianhao_tv.setText("订单编号:" + bean.ordernumber);
        listItemView.zhuangtai_tv.setText( bean.checkinfo);


        // Sets a drawable resource on UtilAsyncBitmap before each load request for this row's
        // image.
        MyApplication.UtilAsyncBitmap.set(R.drawable.morentu);
        Log.e("图片路径","http://img.example/"+bean.picurl);
        // The stored picurl is a relative path, and a fixed host prefix is added here to build the
        // full address.
        MyApplication.UtilAsyncBitmap.get("http://img.example/"+bean.picurl,listItemView.img);

        listItemView.name_tv.setText(bean.title);
        // Only an exact empty title hides myrel, and a null title leaves it visible. Both branches
        // set visibility because a recycled row may still be hidden from an earlier item.
        if("".equals(bean.title)){
            listItemView.myrel.setVisibility(View.GONE);
        }else{
            listItemView.myrel.setVisibility(View.VISIBLE);
        }
        listItemView.info_tv.setText(bean.info);
        // Values are joined as text with no number formatting; a price of "12.5" shows as the
        // currency sign followed by 12.5, and a number of "3" shows as "数量: X3".
        listItemView.price_tv.setText("￥"+bean.price);
        listItemView.shuliang_tv.setText("数量: X"+bean.number);
        listItemView.postime_tv.setText( "下单时间: "+bean.posttime);
        listItemView.fenrun_tv.setText("分润: "+bean.profit);
        listItemView.xiaofeijine_tv.setText("￥"+bean.acount);
        listItemView.shop_tv.setText(bean.shoptitle);

        // Listeners are replaced on every bind, so a reused row never fires for its previous
        // order.
        listItemView.quxiaodingdan_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter does nothing itself on cancel; it only reports the order number to
                // the QuXiao callback.
                quxiao.quxiao(bean.ordernumber);
            }
        });

        listItemView.saomiao_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("ordernumber",bean.ordernumber);
                // The activity receives the order number and a type of "1" through the intent
                // extras.
                bundle.putString("type","1");
                intent.putExtras(bundle);
                intent.setClass(context,FuKuanErWeiMaActivity.class);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * 订单列表项的控件
     */
    static class ListItemView {
        /**
         * Holds each row's child views so binding reads fields instead of searching the view tree
         * again.
         */
        public TextView bianhao_tv;
        public TextView zhuangtai_tv;
        public TextView name_tv;
        public TextView info_tv;
        public TextView price_tv;
        public TextView shuliang_tv;
        public TextView date_tv;
        public TextView state_tv;
        public TextView postime_tv;
        public TextView fenrun_tv;
        public TextView shop_tv;
        public TextView xiaofeijine_tv;

        public RelativeLayout myrel;

        public TextView quxiaodingdan_tv;
        public TextView saomiao_tv;

        public ImageView img;
    }

    /**
     * Implemented by the list's owner to handle a tap on a row's cancel text, given that row's
     * order number.
     */
    public interface QuXiao{
        public void quxiao(String ordernumber);
    }
}

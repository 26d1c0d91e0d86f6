package com.cylenia.shangjia;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.yzf.huilian.shangjia.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择弹窗：年、月、日三个滚轮，日随所选年月变化；
 * 确定把所选日期交给 OnTimeSelectListener 并关闭，取消只关闭。
 */
public class TimePopupWindow extends PopupWindow {
	/** 选择器类型（只有年月日一种） */
	public enum Type {
		YEAR_MONTH_DAY
	}

	/** 日期选定回调 */
	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	private static final int START_YEAR = 1990;
	private final WheelView year, month, day;
	private OnTimeSelectListener listener;

	public TimePopupWindow(Context context, Type type) {
		super(LayoutInflater.from(context).inflate(R.layout.pw_time, null),
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		View v = getContentView();
		MyApplication.ScaleScreenHelper.loadView((ViewGroup) v);
		setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		year = (WheelView) v.findViewById(R.id.year);
		month = (WheelView) v.findViewById(R.id.month);
		day = (WheelView) v.findViewById(R.id.day);
		year.setAdapter(new NumericWheelAdapter(START_YEAR, 2100));
		month.setAdapter(new NumericWheelAdapter(1, 12));
		updateDays();
		DaysRule rule = new DaysRule();
		year.addChangingListener(rule);
		year.addScrollingListener(rule);
		month.addChangingListener(rule);
		month.addScrollingListener(rule);
		v.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View b) {
				dismiss();
			}
		});
		v.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View b) {
				listener.onTimeSelect(chosen(day.getCurrentItem() + 1).getTime());
				dismiss();
			}
		});
	}

	public void setOnTimeSelectListener(OnTimeSelectListener listener) {
		this.listener = listener;
	}

	/** 把滚轮转到 date 再显示 */
	public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		year.setCurrentItem(c.get(Calendar.YEAR) - START_YEAR);
		month.setCurrentItem(c.get(Calendar.MONTH));
		day.setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
		super.showAtLocation(parent, gravity, x, y);
	}

	/** 滚轮所选年月的第 d 日（超出该月天数时取最后一天，年月滚轮未停稳时日滚轮可能还是上个月的天数） */
	private Calendar chosen(int d) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(START_YEAR + year.getCurrentItem(), month.getCurrentItem(), 1);
		c.set(Calendar.DAY_OF_MONTH, Math.min(d, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
		return c;
	}

	/** 日随年月：日滚轮换成所选年月天数的适配器（闰年二月 29 天），当前日超出时取该月最后一天 */
	private void updateDays() {
		day.setAdapter(new NumericWheelAdapter(1, chosen(1).getActualMaximum(Calendar.DAY_OF_MONTH)));
	}

	/** 年、月滚轮停稳（或被直接设定）时更新日；拖动途中不更新，免得划过二月把 31 日截成 28 日 */
	private class DaysRule implements OnWheelChangedListener, OnWheelScrollListener {
		private boolean scrolling;

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if (!scrolling) updateDays();
		}

		@Override
		public void onScrollingStarted(WheelView wheel) {
			scrolling = true;
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			scrolling = false;
			updateDays();
		}
	}
}

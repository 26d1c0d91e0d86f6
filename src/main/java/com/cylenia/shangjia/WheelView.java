package com.cylenia.shangjia;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮控件：当前项居中、底色高亮、字色深，上下是相邻项（字色浅）；
 * 可拖动和快速滑动，最后停在某一项上；当前项改变时通知 OnWheelChangedListener，
 * 滚动开始、停稳时通知 OnWheelScrollListener。
 */
public class WheelView extends View {
	/** 可见项数 */
	private static final int VISIBLE = 5;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int itemH;
	private final Scroller scroller;
	private final GestureDetector detector;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private WheelAdapter adapter;
	private int current;
	/** 滚动位置（像素），停稳时等于 current * itemH */
	private float pos;
	private boolean scrolling, touching;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 字号按 720 像素宽的设计稿（36px）随屏宽缩放
		paint.setTextSize(36 * getResources().getDisplayMetrics().widthPixels / 720f);
		paint.setTextAlign(Paint.Align.CENTER);
		itemH = (int) (paint.getTextSize() * 2);
		scroller = new Scroller(context);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				start();
				moveTo(pos + dy);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				start();
				scroller.fling(0, (int) pos, 0, (int) -vy, 0, 0, 0, (adapter.getItemsCount() - 1) * itemH);
				return true;
			}
		});
	}

	/** 换适配器；当前项超出新的项数时取最后一项 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		setCurrentItem(current);
	}

	public int getCurrentItem() {
		return current;
	}

	/** 直接转到第 index 项（超出范围时取最近的一项） */
	public void setCurrentItem(int index) {
		scroller.forceFinished(true);
		moveTo(index * itemH);
	}

	public void addChangingListener(OnWheelChangedListener l) {
		changingListeners.add(l);
	}

	public void addScrollingListener(OnWheelScrollListener l) {
		scrollingListeners.add(l);
	}

	/** 滚到 p 像素处（限制在首末项之间），离中线最近的项成为当前项 */
	private void moveTo(float p) {
		pos = Math.max(0, Math.min(p, (adapter.getItemsCount() - 1) * itemH));
		int old = current;
		current = Math.round(pos / itemH);
		if (old != current) {
			for (OnWheelChangedListener l : changingListeners) l.onChanged(this, old, current);
		}
		postInvalidateOnAnimation();
	}

	private void start() {
		if (!scrolling) {
			scrolling = true;
			for (OnWheelScrollListener l : scrollingListeners) l.onScrollingStarted(this);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int a = e.getActionMasked();
		touching = a == MotionEvent.ACTION_DOWN || a == MotionEvent.ACTION_MOVE;
		detector.onTouchEvent(e);
		invalidate();
		return true;
	}

	/** 惯性滚动；松手且滚动结束后对齐到当前项，对齐后通知滚动结束 */
	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			moveTo(scroller.getCurrY());
		} else if (scrolling && !touching) {
			if (pos != current * itemH) {
				scroller.startScroll(0, (int) pos, 0, current * itemH - (int) pos);
				postInvalidateOnAnimation();
			} else {
				scrolling = false;
				for (OnWheelScrollListener l : scrollingListeners) l.onScrollingFinished(this);
			}
		}
	}

	@Override
	protected void onMeasure(int w, int h) {
		int width = (int) paint.measureText("0") * (adapter.getMaximumLength() + 2);
		setMeasuredDimension(resolveSize(width, w), resolveSize(itemH * VISIBLE, h));
	}

	@Override
	protected void onDraw(Canvas c) {
		float mid = getHeight() / 2f, base = mid - pos - (paint.ascent() + paint.descent()) / 2;
		paint.setColor(0xFFEEEEEE);
		c.drawRect(0, mid - itemH / 2f, getWidth(), mid + itemH / 2f, paint);
		int last = Math.min(adapter.getItemsCount() - 1, current + VISIBLE / 2 + 1);
		for (int i = Math.max(0, current - VISIBLE / 2 - 1); i <= last; i++) {
			paint.setColor(i == current ? 0xFF333333 : 0xFFAAAAAA);
			c.drawText(adapter.getItem(i), getWidth() / 2f, base + i * itemH, paint);
		}
	}
}

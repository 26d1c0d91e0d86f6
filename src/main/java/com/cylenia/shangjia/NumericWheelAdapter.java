package com.cylenia.shangjia;

/**
 * 数字滚轮适配器：min 到 max 的整数，不足两位的前补 0（月、日）。
 */
public class NumericWheelAdapter implements WheelAdapter {
	private final int min, max;

	public NumericWheelAdapter(int min, int max) {
		this.min = min;
		this.max = max;
	}

	@Override
	public int getItemsCount() {
		return max - min + 1;
	}

	@Override
	public String getItem(int index) {
		int v = min + index;
		return (v < 10 ? "0" : "") + v;
	}

	@Override
	public int getMaximumLength() {
		return Math.max(2, String.valueOf(max).length());
	}
}

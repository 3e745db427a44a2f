/*
 * Exposes an array as wheel items in array order. getItem and getMaximumLength both use
 * String.valueOf, so a null element shows as null and counts as four characters. An empty array
 * gives a maximum length of 0.
 */
package com.ixtezo.huntingjob_b.adapter;

import android.content.Context;

import com.ixtezo.huntingjob_b.widget.WheelAdapter;

/**
 * 数组滚轮适配器：按数组顺序显示每个元素的toString()
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {
	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public String getItem(int index) {
		return String.valueOf(items[index]);
	}

	@Override
	public int getMaximumLength() {
		int max = 0;
		for (T item : items) {
			max = Math.max(max, String.valueOf(item).length());
		}
		return max;
	}
}

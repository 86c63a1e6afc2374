/*
 * Turns a wheel index into the text of its number, optionally through a String.format pattern and
 * a trailing label; WheelView asks it for the count and for each visible row's text.
 */
package com.lanveria.customer.service.widget.wheel;

import android.content.Context;

/**
 * The numbers min to max for a wheel; item index is the value minus min.
 */
public class NumericWheelAdapter {

	private int minValue;

	private int maxValue;

	private String format;

	private String label;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, null);
	}

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getItemsCount() {
		// Both ends count: 0 to 59 gives 60 items.
		return maxValue - minValue + 1;
	}

	public String getItemText(int index) {
		int value = minValue + index;
		// With format "%02d", label "min" and a minimum of 0, index 5 gives "05 min".
		String text = format == null ? Integer.toString(value) : String.format(format, value);
		return label == null ? text : text + " " + label;
	}
}

package com.lanveria.customer.service.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small badge shown over the top right corner of a target view; a count is shown with setText,
 * without text it is a dot.
 */
public class BadgeView extends TextView {

	private GradientDrawable background = new GradientDrawable();

	public BadgeView(Context context) {
		super(context);
		int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
		background.setCornerRadius(dp * 9);
		background.setColor(Color.RED);
		setBackground(background);
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		setGravity(Gravity.CENTER);
		setPadding(dp * 4, 0, dp * 4, 0);
		setMinWidth(dp * 8);
		setMinHeight(dp * 8);
	}

	/**
	 * Puts the badge over target: into its parent when that is a FrameLayout, else into a
	 * FrameLayout that takes the target's place.
	 */
	public void setTargetView(View target) {
		ViewGroup parent = (ViewGroup) target.getParent();
		if (parent == null || getParent() == parent) {
			return;
		}
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
		if (!(parent instanceof FrameLayout)) {
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams lp = target.getLayoutParams();
			parent.removeView(target);
			FrameLayout frame = new FrameLayout(getContext());
			frame.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
			parent.addView(frame, index, lp);
			parent = frame;
		}
		parent.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
	}

	public BadgeView setBadgeColor(int color) {
		background.setColor(color);
		return this;
	}

	public void setBadgeVisible(boolean visible) {
		setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public boolean isBadgeVisible() {
		return getVisibility() == View.VISIBLE;
	}
}

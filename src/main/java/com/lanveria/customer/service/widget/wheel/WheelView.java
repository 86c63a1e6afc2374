package com.lanveria.customer.service.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel showing the visible rows of its adapter around the current item, which sits
 * between two lines. A drag moves the items; on release the wheel settles on the item nearest the
 * middle.
 */
public class WheelView extends View {

	private NumericWheelAdapter adapter;

	private List<WheelChangeListener> changeListeners = new ArrayList<WheelChangeListener>();

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private int itemHeight;

	private int visibleItems = 5;

	private int currentItem;

	private boolean cyclic;

	/** How far the items are dragged from their rest, in pixels; below half an item. */
	private float offset;

	private float lastY;

	private boolean dragging;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()));
		itemHeight = (int) (paint.getTextSize() * 2);
	}

	public void setViewAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		currentItem = Math.max(0, Math.min(currentItem, getItemsCount() - 1));
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Out of range, a cyclic wheel wraps the index around and another one keeps to the ends. */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		currentItem = cyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
		offset = 0;
		invalidate();
	}

	public void addChangeListener(WheelChangeListener listener) {
		changeListeners.add(listener);
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getItemsCount();
		float middle = getHeight() / 2f;
		paint.setColor(0xFFCCCCCC);
		canvas.drawLine(0, middle - itemHeight / 2f, getWidth(), middle - itemHeight / 2f, paint);
		canvas.drawLine(0, middle + itemHeight / 2f, getWidth(), middle + itemHeight / 2f, paint);
		float baseline = middle + offset - (paint.descent() + paint.ascent()) / 2;
		for (int i = -visibleItems / 2 - 1; i <= visibleItems / 2 + 1 && count > 0; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			paint.setColor(i == 0 ? 0xFF333333 : 0xFF999999);
			canvas.drawText(adapter.getItemText(index), getWidth() / 2f, baseline + i * itemHeight, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				dragging = true;
				for (WheelChangeListener listener : changeListeners) {
					listener.onChangeStarted(this);
				}
			}
			drag(event.getY() - lastY);
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			offset = 0;
			invalidate();
			if (dragging) {
				dragging = false;
				for (WheelChangeListener listener : changeListeners) {
					listener.onChangeFinished(this);
				}
			}
			break;
		}
		return true;
	}

	/** Items dragged down by more than half an item bring the one above into the middle. */
	private void drag(float dy) {
		int count = getItemsCount();
		offset += dy;
		while (count > 0 && Math.abs(offset) > itemHeight / 2f) {
			int step = offset > 0 ? -1 : 1;
			if (!cyclic && (currentItem + step < 0 || currentItem + step >= count)) {
				offset = 0;
				break;
			}
			currentItem = (currentItem + step + count) % count;
			offset += step * itemHeight;
		}
		invalidate();
	}
}

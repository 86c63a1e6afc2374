/*
 * Shows a bottom-anchored dialog with wheels for year, month, day, hour and minute, set to the
 * current time, and on OK passes the chosen moment as a Date to the TimeSelectListener and
 * dismisses. onCreate must inflate the layout and find the wheels before initWheels fills them
 * with NumericWheelAdapters. When the config says year is not first, the wheel and title named for
 * year show days, the ones named for day show years, and every read and write swaps them to match.
 * Settling the year or month wheel rebuilds the day adapter for that month's length.
 */
package com.lanveria.customer.service.complain;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.lanveria.customer.service.R;
import com.lanveria.customer.service.main.KefuManager;
import com.lanveria.customer.service.widget.wheel.NumericWheelAdapter;
import com.lanveria.customer.service.widget.wheel.WheelChangeListener;
import com.lanveria.customer.service.widget.wheel.WheelView;

import java.util.Calendar;
import java.util.Date;

/**
 * 
 * @ClassName TimePickerDialog 
 * @Description 通用日期 & 时间选择器 
 */

public class TimePickerDialog extends AlertDialog implements View.OnClickListener{
	/**
	 * Index 0 of the year wheel is START_YEAR, so index equals year minus START_YEAR; for example,
	 * 2024 is item 20.
	 */
	private final int START_YEAR = 2004;
	
	private TimeSelectListener listener;
	
	private Button okButton;
	
	private TextView yearTitle;
	
	private TextView dayTitle;

	private WheelView yearWheel;

	private WheelView monthWheel;

	private WheelView dayWheel;

	private WheelView hourWheel;

	private WheelView minuteWheel;

	private NumericWheelAdapter yearAdapter;

	private NumericWheelAdapter monthAdapter;

	private NumericWheelAdapter dayAdapter;

	private NumericWheelAdapter hourAdapter;

	private NumericWheelAdapter minAdapter;
	
	private WheelChangeListener wheelChangeListener;
	
	/**
	 * Read from the KefuManager config in the constructor; it decides which of the year and day
	 * wheels holds years.
	 */
	private boolean isYearFirst = true;
	
	/**
	 * Used for label strings and, in show(), for the keyboard and the focused view.
	 */
	private Activity activity;
	
	public TimePickerDialog(Activity activity, TimeSelectListener listener) {
		super(activity, R.style.lanveria_kefu_dialog);
		this.listener = listener;
		this.activity = activity;
		this.isYearFirst = KefuManager.getInstance().getConfig().isYearFirst();
	}
	
	private void initWheels() {
		Calendar c = Calendar.getInstance();
		int currYear = c.get(Calendar.YEAR);
		// Calendar months start at 0, so 1 is added to get 1 to 12.
		int currMonth = c.get(Calendar.MONTH) + 1;
		int currDay = c.get(Calendar.DAY_OF_MONTH);
		int currHour = c.get(Calendar.HOUR_OF_DAY);
		int currMinute = c.get(Calendar.MINUTE);

		// 天数列表需要根据年和月重置
		// 年
		initDayWheel(currYear, currMonth);

		// 月
		monthAdapter = new NumericWheelAdapter(getContext(), 1, 12, "%02d");
		monthAdapter.setLabel(activity.getString(R.string.lanveria_kefy_time_picker_date_month));
		monthWheel.setViewAdapter(monthAdapter);
		monthWheel.setCyclic(true);

		// 时
		hourAdapter = new NumericWheelAdapter(getContext(), 0, 23, "%02d");
		hourAdapter.setLabel(activity.getString(R.string.lanveria_kefy_time_picker_date_hour));
		hourWheel.setViewAdapter(hourAdapter);
		hourWheel.setCyclic(true);

		// 分
		minAdapter = new NumericWheelAdapter(getContext(), 0, 59, "%02d");
		minAdapter.setLabel(activity.getString(R.string.lanveria_kefy_time_picker_date_min));
		minuteWheel.setViewAdapter(minAdapter);
		minuteWheel.setCyclic(true);

		yearWheel.setVisibleItems(7);
		monthWheel.setVisibleItems(7);
		dayWheel.setVisibleItems(7);
		hourWheel.setVisibleItems(7);
		minuteWheel.setVisibleItems(7);
		// In day-first mode yearWheel holds days and dayWheel holds years, so each index goes to
		// the wheel that holds its value; for the 15th of a month the day index is 14.
		if (isYearFirst) {
			yearWheel.setCurrentItem(currYear - START_YEAR);
			dayWheel.setCurrentItem(currDay - 1);
		} else {
			dayWheel.setCurrentItem(currYear - START_YEAR);
			yearWheel.setCurrentItem(currDay - 1);
		}
		// The month index is the month minus 1 because the month adapter starts at 1.
		monthWheel.setCurrentItem(currMonth - 1);

		// The hour and minute adapters start at 0, so the index is the value.
		hourWheel.setCurrentItem(currHour);
		minuteWheel.setCurrentItem(currMinute);

		wheelChangeListener = new WheelChangeListener() {

			@Override
			public void onChangeStarted(WheelView wheel) {
			}

			@Override
			public void onChangeFinished(WheelView wheel) {
				// Runs when the year or month wheel settles, and puts a new dayAdapter on the wheel
				// holding days. Passing -1 asks for the month length.
				int year = (isYearFirst ? yearWheel : dayWheel).getCurrentItem() + START_YEAR;
				int month = monthWheel.getCurrentItem() + 1;
				updateDayWheel(year, month, -1);
				dayAdapter.setLabel(activity.getString(R.string.lanveria_kefy_time_picker_date_day));
				(isYearFirst ? dayWheel : yearWheel).setViewAdapter(dayAdapter);
			}
		};
		(isYearFirst ? yearWheel : dayWheel).addChangeListener(wheelChangeListener);
		// Scrolling the day wheel alone never rebuilds the day adapter, since only the
		// year-holding wheel and the month wheel get this listener.
		monthWheel.addChangeListener(wheelChangeListener);
	}
	
	/**
	 * 
	 * @Description 设置日期选择器（年 & 日）
	 */
	private void initDayWheel(int currYear, int currMonth) {
		// Years run from START_YEAR up to the current year, so no later year can be picked.
		yearAdapter = new NumericWheelAdapter(getContext(), START_YEAR, currYear);
		yearAdapter.setLabel(activity.getString(R.string.lanveria_kefy_time_picker_date_year));

		updateDayWheel(currYear, currMonth, -1);
		dayAdapter.setLabel(activity.getString(R.string.lanveria_kefy_time_picker_date_day));

		if (isYearFirst) {
			yearWheel.setViewAdapter(yearAdapter);
			dayWheel.setViewAdapter(dayAdapter);
		} else {
			// Titles swap along with the adapters so each heading still names what its wheel
			// shows.
			yearTitle.setText(activity.getString(R.string.lanveria_kefy_time_picker_date_day));
			dayTitle.setText(activity.getString(R.string.lanveria_kefy_time_picker_date_year));
			yearWheel.setViewAdapter(dayAdapter);
			dayWheel.setViewAdapter(yearAdapter);
		}
		yearWheel.setCyclic(true);
		dayWheel.setCyclic(true);
	}

	private void updateDayWheel(int currYear, int currMonth, int days) {
		// -1 means use the month's length; any other value is taken as the day count. For example,
		// (2024, 2, -1) gives days 1 to 29.
		if (days == -1) {
			int maxDay = daysInMonth(currYear, currMonth);
			dayAdapter = new NumericWheelAdapter(getContext(), 1, maxDay, "%02d");
		} else {
			dayAdapter = new NumericWheelAdapter(getContext(), 1, days, "%02d");
		}
	}
	
	private int daysInMonth(int year, int month) {
		int days = 0;
		boolean IsLeap = false;

		// A year divisible by 4 counts as leap; for 2023, 2023 % 4 is 3, so February gets 28 days.
		switch (year % 4) {
		case 0:
			IsLeap = true;
			break;
		default:
			IsLeap = false;
			break;
		}

		switch (month) {
		case 1:
			days = 31;
			break;
		case 2:
			if (IsLeap) {
				days = 29;
			} else {
				days = 28;
			}
			break;
		case 3:
			days = 31;
			break;
		case 4:
			days = 30;
			break;
		case 5:
			days = 31;
			break;
		case 6:
			days = 30;
			break;
		case 7:
			days = 31;
			break;
		case 8:
			days = 31;
			break;
		case 9:
			days = 30;
			break;
		case 10:
			days = 31;
			break;
		case 11:
			days = 30;
			break;
		case 12:
			days = 31;
			break;
		// A month outside 1 to 12 gives 30.
		default:
			days = 30;
			break;
		}

		return days;
	}
	
	private void initViews() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.windowAnimations = R.style.lanveria_kefu_timer_picker;		//添加动画
		// The dialog is full width, content height and anchored at the bottom.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(lp);
		setCanceledOnTouchOutside(true);
		yearTitle = (TextView)findViewById(R.id.lanveria_kefu_wheelview_title_year);
		dayTitle = (TextView)findViewById(R.id.lanveria_kefu_wheelview_title_day);
		yearWheel = (WheelView)findViewById(R.id.year);
		monthWheel = (WheelView)findViewById(R.id.month);
		dayWheel = (WheelView)findViewById(R.id.day);
		hourWheel = (WheelView)findViewById(R.id.min);
		minuteWheel = (WheelView)findViewById(R.id.sec);
		okButton = (Button)findViewById(R.id.btn_ok);
		okButton.setOnClickListener(this);
	}
	
	@SuppressWarnings("deprecation")
	private Date getSelectedDate() {
		// Date takes the year minus 1900 and a 0-based month, so wheel indexes convert directly:
		// year item 20 is 2024, stored as 124; month item 1 is February; day item 0 is the 1st.
		if (isYearFirst) {
			return new Date(yearWheel.getCurrentItem() + START_YEAR - 1900, monthWheel.getCurrentItem(),
					dayWheel.getCurrentItem() + 1, hourWheel.getCurrentItem(), minuteWheel.getCurrentItem());
		} else {
			return new Date(dayWheel.getCurrentItem() + START_YEAR - 1900, monthWheel.getCurrentItem(),
					yearWheel.getCurrentItem() + 1, hourWheel.getCurrentItem(), minuteWheel.getCurrentItem());
		}
	}

	@Override
	public void onClick(View v) {
		// Only the OK button has this dialog as its click listener; with a null listener the
		// dialog still dismisses.
		if (v.getId() == R.id.btn_ok) {
			if (listener != null) {
				listener.onTimeSet(getSelectedDate());
			}
			dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lanveria_kefu_dialog_timer_picker);
		initViews();
		initWheels();
	}
	
	@Override
	public void show() {
		// Hides the soft keyboard from the activity's focused view before showing; if nothing has
		// focus the call throws, the catch prints it, and the dialog still shows.
		try {
			((InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.show();
	}
	/**
	 * 
	 * @ClassName TimeSelectListener 
	 * @Description 时间选择事件回调
	 */
	public interface TimeSelectListener {
		/**
		 * Called once per OK press, before the dialog is dismissed.
		 */
		void onTimeSet(Date date);
	}
}

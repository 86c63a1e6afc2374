/*
 * Drives the time picker dialog through its wheels: it sets their positions, sometimes sends a
 * short drag so that a wheel settles, then clicks OK and checks the Date the listener got. The
 * year-first flag in the config decides which wheel ids hold years and days. pickFebruary29 picks
 * the years wheel and the days wheel by that flag. The expected dates show that the R.id.min wheel
 * gives the hour and the R.id.sec wheel the minute.
 */
package com.lanveria.customer.service.complain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.MotionEvent;

import com.lanveria.customer.service.R;
import com.lanveria.customer.service.main.KefuManager;
import com.lanveria.customer.service.widget.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class TimePickerDialogTest {

	private TimePickerDialog dialog;

	private Date picked;

	private void open(boolean yearFirst) {
		// The flag is set before the dialog is built, because it decides which of R.id.year and
		// R.id.day holds the years.
		KefuManager.getInstance().getConfig().setYearFirst(yearFirst);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		dialog = new TimePickerDialog(activity, new TimePickerDialog.TimeSelectListener() {
			@Override
			public void onTimeSet(Date date) {
				picked = date;
			}
		});
		dialog.show();
	}

	private WheelView wheel(int id) {
		return (WheelView) dialog.findViewById(id);
	}

	private Date ok() {
		dialog.findViewById(R.id.btn_ok).performClick();
		// The listener sets `picked` during the click, so it holds the date the dialog gave.
		return picked;
	}

	/** A short drag that settles back on the same item. */
	private static void settle(WheelView wheel) {
		// The pointer goes down at y 50, moves 5 px to 55 and goes up there, which is too short to
		// reach the next item.
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 50, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 55, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 55, 0));
	}

	/** Picks January 29th, then turns to February 2023 and settles the given wheel. */
	private Date pickFebruary29(boolean yearFirst, boolean settleYears) {
		open(yearFirst);
		// In day-first order the R.id.day wheel holds the years, and the R.id.year wheel holds the
		// days.
		WheelView years = wheel(yearFirst ? R.id.year : R.id.day);
		WheelView month = wheel(R.id.month);
		// January is chosen and settled first so that the day wheel offers 31 days and index 28
		// (the 29th) exists.
		month.setCurrentItem(0);
		settle(month);
		wheel(yearFirst ? R.id.day : R.id.year).setCurrentItem(28);
		// Year items start at 2004, so index 2023 - 2004 = 19 selects 2023.
		years.setCurrentItem(2023 - 2004);
		month.setCurrentItem(1);
		// Turning to February does not shrink the days by itself; settling either the month or the
		// years wheel recomputes them, so the 29th becomes the 28th.
		settle(settleYears ? years : month);
		wheel(R.id.min).setCurrentItem(0);
		wheel(R.id.sec).setCurrentItem(0);
		return ok();
	}

	@Test
	public void okReturnsTheDateOfItsWheels() {
		open(true);
		// Indices 19, 5 and 14 give 2023, June (months count from 0) and the 15th.
		wheel(R.id.year).setCurrentItem(2023 - 2004);
		wheel(R.id.month).setCurrentItem(5);
		wheel(R.id.day).setCurrentItem(14);
		wheel(R.id.min).setCurrentItem(0);
		wheel(R.id.sec).setCurrentItem(59);
		// The wheels give June 15 2023 at 00:59: hour 0 from R.id.min and minute 59 from R.id.sec.
		assertEquals(new GregorianCalendar(2023, 5, 15, 0, 59).getTime(), ok());
		// The OK click also dismisses the dialog.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void februaryOfANonLeapYearOffers28DaysOnceTheMonthSettles() {
		assertEquals(new GregorianCalendar(2023, 1, 28, 0, 0).getTime(), pickFebruary29(true, false));
		// February 2023 now has items 0 to 27, so index 28 no longer exists and the wheel ends at
		// item 0.
		wheel(R.id.day).setCurrentItem(28);
		assertEquals(0, wheel(R.id.day).getCurrentItem());
	}

	@Test
	public void dayFirstOrderReturnsTheSameDate() {
		assertEquals(new GregorianCalendar(2023, 1, 28, 0, 0).getTime(), pickFebruary29(false, true));
	}
}

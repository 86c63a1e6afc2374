/*
 * Checks, under Robolectric, that the complaint adapter fills its group and child rows from a
 * record, and that a row passed back as convertView is reused and refilled for another record. Two
 * records are used: 17, unread, with a reply and a non-null fourth field, and 18, read, with null
 * there. The child row must show the number and reply, plus a link only when that fourth field is
 * set. The group row must show the date, an arrow for the expanded state and a badge for unread
 * records.
 */
package com.lanveria.customer.service.complain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.lanveria.customer.service.R;
import com.lanveria.customer.service.model.ComplainRecord;
import com.lanveria.customer.service.widget.BadgeView;
import com.lanveria.customer.service.widget.WidgetHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ComplainAdapterTest {

	private final ComplainRecord unread = new ComplainRecord(17, "2023-06-15", "Refunded", "More", true);

	private final ComplainRecord read = new ComplainRecord(18, "2023-06-16", "Done", null, false);

	private final ComplainAdapter adapter = new ComplainAdapter(RuntimeEnvironment.getApplication(),
			R.layout.lanveria_kefu_complain_group, R.layout.lanveria_kefu_complain_child,
			new ArrayList<ComplainRecord>(Arrays.asList(unread, read)));

	/**
	 * Finds the TextView with this id in the row and returns its text as a String.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the resource id that the arrow's background drawable was created from, read through
	 * its shadow, so it can be compared with R.drawable ids.
	 */
	private static int arrow(View row) {
		return shadowOf(row.findViewById(R.id.iv_arrow).getBackground()).getCreatedFromResId();
	}

	@Test
	public void childShowsNumberReplyAndTheAdditionLink() {
		// A null convertView makes the adapter inflate a new row.
		View row = adapter.getChildView(0, 0, true, null, null);
		TextView link = (TextView) row.findViewById(R.id.tv_re_complain);
		assertEquals("17", text(row, R.id.tv_number));
		assertEquals("Refunded", text(row, R.id.tv_reply));
		assertEquals(View.VISIBLE, link.getVisibility());
		assertEquals("Add to this complaint", link.getText().toString());
		assertEquals(0xFF1E88E5, link.getTextColors().getDefaultColor());
		assertSame(unread, link.getTag());

		// Passing the row back must return the same view, so `link` still points at this row's
		// link when record 18 is checked.
		assertSame(row, adapter.getChildView(1, 0, true, row, null));
		assertEquals("18", text(row, R.id.tv_number));
		// Record 18 has null as its fourth field, so the link is hidden.
		assertEquals(View.GONE, link.getVisibility());
	}

	@Test
	public void groupShowsDateArrowAndTheUnreadBadge() {
		View row = adapter.getGroupView(0, true, null, null);
		BadgeView badge = (BadgeView) WidgetHelper.getBadge(row);
		assertEquals("2023-06-15", text(row, R.id.tv_date));
		// The group is shown expanded (true), which gives the up arrow; the collapsed call below
		// gives the down arrow.
		assertEquals(R.drawable.lanveria_kefu_up_icon, arrow(row));
		assertTrue(badge.isBadgeVisible());
		// The badge is placed in the title's parent, beside the title.
		assertSame(row.findViewById(R.id.tv_title).getParent(), badge.getParent());

		adapter.getGroupView(1, false, row, null);
		assertEquals("2023-06-16", text(row, R.id.tv_date));
		assertEquals(R.drawable.lanveria_kefu_down_icon, arrow(row));
		// The same badge object is still found on the reused row, and for the read record it is
		// hidden.
		assertFalse(badge.isBadgeVisible());
	}
}

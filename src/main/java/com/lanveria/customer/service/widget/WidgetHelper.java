/*
 * Caches, in a list row's keyed view tags, the BadgeView bound to it and a SparseArray of its
 * child views by id, so a reused row skips repeated findViewById searches.
 */
package com.lanveria.customer.service.widget;

import android.util.SparseArray;
import android.view.View;

import com.lanveria.customer.service.R;

/**
 * Keeps a list row's badge and its looked-up child views in the row's tags.
 */
public class WidgetHelper {

	public static void bindBadge(View row, BadgeView badge) {
		row.setTag(R.id.lanveria_kefu_badge, badge);
	}

	public static View getBadge(View row) {
		return (View) row.getTag(R.id.lanveria_kefu_badge);
	}

	@SuppressWarnings("unchecked")
	public static View findView(View row, int id) {
		SparseArray<View> views = (SparseArray<View>) row.getTag(R.id.lanveria_kefu_views);
		if (views == null) {
			views = new SparseArray<View>();
			row.setTag(R.id.lanveria_kefu_views, views);
		}
		View view = views.get(id);
		// A child the row lacks is stored as null, which reads as a miss, so it is searched for
		// again on each call.
		if (view == null) {
			view = row.findViewById(id);
			views.put(id, view);
		}
		return view;
	}
}

/*
 * Feeds an expandable list of the user's past comments: each group row shows a comment's text,
 * time and a new-reply badge, and its single child row shows type, contact, content, the reply and
 * all replies. Groups and children are two parallel lists paired by index, so the group, its child
 * and its group id all come from the same position. setData replaces or appends to both lists,
 * clear empties them, and each change tells the list to redraw.
 */
package com.lanveria.customer.service.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lanveria.customer.service.R;
import com.lanveria.customer.service.item.CommentChild;
import com.lanveria.customer.service.item.CommentGroup;
import com.lanveria.customer.service.widget.BadgeView;
import com.lanveria.customer.service.widget.WidgetHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 
 * @ClassName CommentsExpandableAdapter 
 * @Description 我的反馈列表数据适配器: one group row per comment, one child row with its details
 */

public class CommentsExpandableAdapter extends BaseExpandableListAdapter {

	private Context context;

	private List<CommentGroup> groups;

	private List<CommentChild> children;

	private LayoutInflater inflater;

	/** Shows the phone number as the contact instead of the mail address. */
	private boolean phoneMode;

	/**
	 * Formats a group's time, read as milliseconds since the epoch, to the minute on a 24-hour
	 * clock.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

	public CommentsExpandableAdapter(Fragment fragment, List<CommentGroup> groups, List<CommentChild> children,
			Activity activity, boolean phoneMode) {
		this.context = activity;
		// Null lists become empty ones, so clear and an appending setData can work on them.
		this.groups = groups == null ? new ArrayList<CommentGroup>() : groups;
		this.children = children == null ? new ArrayList<CommentChild>() : children;
		this.phoneMode = phoneMode;
		inflater = LayoutInflater.from(activity);
	}

	/**
	 * 
	 * @Description 清空数据
	 */
	public void clear() {
		groups.clear();
		children.clear();
		notifyDataSetChanged();
	}

	/**
	 * 
	 * @Description 添加数据; groups and children pair up by position
	 */
	public void setData(List<CommentGroup> groups, List<CommentChild> children, boolean isAppend) {
		// Appending adds to the lists held now; otherwise the caller's own lists are held as
		// given, so changes the caller makes to them later show after the next notify.
		if (isAppend) {
			this.groups.addAll(groups);
			this.children.addAll(children);
		} else {
			this.groups = groups;
			this.children = children;
		}
		notifyDataSetChanged();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// childPosition is ignored because each group has exactly one child; the child list is
		// indexed by group.
		return children.get(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Always 0 here, since getChildrenCount gives one child per group.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// True because group ids come from the comments' own ids, not from positions.
		return true;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.lanveria_kefu_comment_child, null);
		}
		TextView contactText = (TextView) WidgetHelper.findView(convertView, R.id.lanveria_kefu_id_child_contact);
		TextView repliesText = (TextView) WidgetHelper.findView(convertView, R.id.lanveria_kefu_id_child_replies);

		CommentChild item = (CommentChild) getChild(groupPosition, childPosition);
		((TextView) WidgetHelper.findView(convertView, R.id.lanveria_kefu_id_child_type)).setText(
				context.getString(R.string.lanveria_kefu_child_type, item.getAdviseType()));
		// phoneMode picks both the contact field shown and the label resource wrapped around it.
		if (phoneMode) {
			contactText.setText(context.getString(R.string.lanveria_kefu_child_phone, item.getPhone()));
		} else {
			contactText.setText(context.getString(R.string.lanveria_kefu_child_mail, item.getMail()));
		}
		((TextView) WidgetHelper.findView(convertView, R.id.lanveria_kefu_id_child_content)).setText(item.getContent());
		((TextView) WidgetHelper.findView(convertView, R.id.lanveria_kefu_id_child_reply)).setText(
				context.getString(R.string.lanveria_kefu_child_reply, item.getReply()));
		//全部回复
		if (item.getReplies() != null && !item.getReplies().isEmpty()) {
			// Visibility is set in both branches because a recycled row may still carry another
			// comment's state; replies ["a", "b"] show as two lines, "a" then "b".
			repliesText.setVisibility(View.VISIBLE);
			repliesText.setText(TextUtils.join("\n", item.getReplies()));
		} else {
			repliesText.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	/**
	 * Parses the child's string id as a long, so child ids must be decimal digits and the child
	 * list must cover every group position.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		// The comment's id, so an expanded group stays with its comment when the history reloads.
		return Long.parseLong(children.get(groupPosition).getId());
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		BadgeView badgeView = null;
		// A new row gets a new badge bound to it; a recycled row takes back the badge it was given
		// through WidgetHelper.getBadge, so each row keeps one badge.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.lanveria_kefu_comment_group, null);
			badgeView = new BadgeView(context);	//新回复提示
			WidgetHelper.bindBadge(convertView, badgeView);
		} else {
			badgeView = (BadgeView) WidgetHelper.getBadge(convertView);
		}

		CommentGroup item = (CommentGroup) getGroup(groupPosition);
		TextView contentText = (TextView) WidgetHelper.findView(convertView, R.id.lanveria_kefu_id_group_content);
		TextView timeText = (TextView) WidgetHelper.findView(convertView, R.id.lanveria_kefu_id_group_time);
		contentText.setText(item.getContent());
		timeText.setText(dateFormat.format(new Date(item.getTime())));

		// The badge rides on the time text; the else branch hides a badge left visible from the
		// comment this recycled row showed before.
		if (item.hasNewReply()) {
			badgeView.setTargetView(timeText);
			badgeView.setText(R.string.lanveria_kefu_new_reply);
			badgeView.setBadgeVisible(true);
		} else if (badgeView.isBadgeVisible()) {
			badgeView.setBadgeVisible(false);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}

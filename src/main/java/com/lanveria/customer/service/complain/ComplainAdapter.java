/*
 * Feeds an expandable list of complaint records where each record is one group with exactly one
 * child, so group i and its child both read items[i]. Group rows show the date, an up or down
 * arrow for the expanded state and a white badge on the title when the record has unread replies.
 * The child row shows the number and the reply and, when the record has an addition, an underlined
 * link. Clicks on that link go to the listener given to setChildClickListener, which can read the
 * record from the link's tag.
 */
package com.lanveria.customer.service.complain;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveria.customer.service.R;
import com.lanveria.customer.service.model.ComplainRecord;
import com.lanveria.customer.service.widget.BadgeView;
import com.lanveria.customer.service.widget.WidgetHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName ComplainAdapter 
 * @Description 我的投诉列表数据适配器 
 */

public class ComplainAdapter extends BaseExpandableListAdapter {

	private Context context;

	private List<ComplainRecord> items;

	private LayoutInflater inflater;
	
	/**
	 * A listener set later reaches only rows bound after the call, because it is attached while
	 * binding.
	 */
	private View.OnClickListener childClickListener;
	
	private int childLayoutRes;

	private int groupLayoutRes;

	/**
	 * 
	 * @param groupLayoutRes
	 *			 	 Group 布局resId
	 * @param childLayoutRes
	 * 			 Child 布局resId
	 */
	public ComplainAdapter(Context context, int groupLayoutRes, int childLayoutRes, List<ComplainRecord> items) {
		// Keeps the caller's list itself rather than a copy, so clear() and appends change that
		// list; null becomes an empty list.
		this.context = context;
		this.groupLayoutRes = groupLayoutRes;
		this.childLayoutRes = childLayoutRes;
		this.items = items == null ? new ArrayList<ComplainRecord>() : items;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 
	 * @Description 释放资源
	 */
	public void clear() {
		// Empties the list in place without calling notifyDataSetChanged.
		if (items != null) {
			items.clear();
		}
	}
	
	public void setChildClickListener(View.OnClickListener childClickListener) {
		this.childClickListener = childClickListener;
	}

	/**
	 * 
	 * @Description 添加数据
	 * @param datas
	 *          要add的数据 
	 * @param isAppend
	 *          是否追加到尾部
	 */
	public void setData(List<ComplainRecord> datas, boolean isAppend) {
		if (items == null) {
			items = new ArrayList<ComplainRecord>();
		}
		// Appending adds to the current list; otherwise the adapter switches to the passed list
		// object, which later appends and clear() will then modify.
		if (isAppend) {
			items.addAll(datas);
		} else {
			items = datas;
		}
		notifyDataSetChanged();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Ignores childPosition: the one child of a group is the group's own record.
		return items.get(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Always 0, because getChildrenCount gives each group exactly one child.
		return childPosition;
	}
	
	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled row already carries its ViewHolder as its tag, so the three view lookups run
		// only when the row is first inflated.
		if (convertView == null) {
			convertView = inflater.inflate(childLayoutRes, null);
			holder = new ViewHolder();
			holder.numberText = (TextView) convertView.findViewById(R.id.tv_number);
			holder.reComplainText = (TextView) convertView.findViewById(R.id.tv_re_complain);
			holder.replyText = (TextView) convertView.findViewById(R.id.tv_reply);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ComplainRecord item = (ComplainRecord) getChild(groupPosition, childPosition);
		holder.numberText.setText(item.getNumber() + "");
		holder.replyText.setText(item.getReply());

		//处理追加投诉
		if (!TextUtils.isEmpty(item.getAddition())) {
			// The link is shown or hidden on every bind, since a recycled row may come from a
			// record with a different addition state.
			holder.reComplainText.setVisibility(View.VISIBLE);
			holder.reComplainText.setText(Html.fromHtml(context.getString(R.string.lanveria_kefu_inform_additon)));
			holder.reComplainText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			holder.reComplainText.getPaint().setAntiAlias(true);
			// Loads state-dependent text colors from an XML color list; any failure is printed and
			// the link keeps its current color.
			try {
				XmlResourceParser xml = context.getResources().getXml(
						R.drawable.lanveria_kefu_menu_msg_text_color);
				ColorStateList csl = ColorStateList.createFromXml(
						context.getResources(), xml);
				xml.close();
				holder.reComplainText.setTextColor(csl);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The record goes on the link itself, separate from the holder stored on the row, so
			// the click listener can get it with getTag.
			holder.reComplainText.setTag(item);
			holder.reComplainText.setOnClickListener(childClickListener);
		} else {
			holder.reComplainText.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return items.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return items.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// The complaint's number, so an expanded group stays with its complaint when the data changes.
		return items.get(groupPosition).getNumber();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		BadgeView badgeView = null;
		// A newly inflated group row gets its own BadgeView bound through WidgetHelper; a recycled
		// row gets that same badge back.
		if (convertView == null) {
			convertView = inflater.inflate(groupLayoutRes, null);
			badgeView = new BadgeView(context);	//显示未读数量
			WidgetHelper.bindBadge(convertView, badgeView);
		}
		
		if (badgeView == null) {
			badgeView = (BadgeView) WidgetHelper.getBadge(convertView);
		}
		
		ComplainRecord item = (ComplainRecord) getGroup(groupPosition);
		TextView titleText = (TextView) WidgetHelper.findView(convertView, R.id.tv_title);
		TextView dateText = (TextView) WidgetHelper.findView(convertView, R.id.tv_date);
		ImageView arrow = (ImageView) WidgetHelper.findView(convertView, R.id.iv_arrow);
		dateText.setText(item.getDate());
		
		if (isExpanded) {
			arrow.setBackgroundResource(R.drawable.lanveria_kefu_up_icon);
		} else {
			arrow.setBackgroundResource(R.drawable.lanveria_kefu_down_icon);
		}
		
		//显示未读数量
		if (badgeView != null) {
			// Hiding a visible badge keeps a recycled row from carrying another record's unread
			// mark.
			if (item.hasUnread()) {
				badgeView.setTargetView(titleText);
				badgeView.setBadgeColor(Color.WHITE).setBadgeVisible(true);
			} else if (badgeView.isBadgeVisible()) {
				badgeView.setBadgeVisible(false);
			}
		}
		return convertView;
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	public class ViewHolder {
		TextView numberText;
		TextView reComplainText;
		TextView replyText;
	}
}

/*
 * Backs a two-level expandable list where each MyResource is a group row titled with its name and
 * each element of its getResList() array is a child row with an extension-based icon and a name.
 * setData installs the groups, the count and getter methods index into them by group and child
 * position, and the two view methods build or reuse rows through holders stored as view tags. Ids
 * are plain positions and hasStableIds reports false, so an id says nothing about which item it
 * was once the data changes.
 */
package com.talsarel.teacher.modules.classroomon.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.gaojiao.MyResource;

import java.util.ArrayList;
import java.util.List;

/**
 *课程资源 
 */
public class MineResourceAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private List<MyResource> resources = new ArrayList<MyResource>();

	public MineResourceAdapter(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * The list is taken only while none is held yet; a later call with another list leaves the
	 * first in place but still triggers a redraw.
	 */
	public void setData(List<MyResource> resources) {

		if (this.resources.size() == 0) {
			this.resources = resources;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return resources.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The child count is the length of the group's resource array, which is also the valid
		// range of childPosition in getChild and getChildView.
		return resources.get(groupPosition).getResList().length;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return resources.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return resources.get(groupPosition).getResList()[childPosition];
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		MyResource resource = resources.get(groupPosition);
		if (convertView == null) {
			GroupViewHolder holder = new GroupViewHolder();
			convertView = View.inflate(mContext, R.layout.adapter_resource_mine_group, null);
			holder.tView = (TextView) convertView.findViewById(R.id.tv_group);
			holder.iView = (ImageView) convertView.findViewById(R.id.iv_group);
			convertView.setTag(holder);
		}
		GroupViewHolder holder = (GroupViewHolder) convertView.getTag();

		// The arrow is set on every bind because a reused row may have come from a group in the
		// other expanded state.
		if (isExpanded) {
			holder.iView.setImageResource(R.drawable.list_indicator_bottom);
		} else {
			holder.iView.setImageResource(R.drawable.list_indicator_right);
		}

		holder.tView.setText(resource.getName());

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// The child item is read before the view is prepared, straight from the group's array at
		// childPosition.
		MyResource.ResourceList list = resources.get(groupPosition).getResList()[childPosition];
		if (convertView == null) {
			ChildViewHolder holder = new ChildViewHolder();
			convertView = View.inflate(mContext, R.layout.adapter_mine_resource_child, null);
			holder.iView = (ImageView) convertView.findViewById(R.id.iv_item);
			holder.tView = (TextView) convertView.findViewById(R.id.tv_item);
			convertView.setTag(holder);
		}

		ChildViewHolder holder = (ChildViewHolder) convertView.getTag();

		// Same lookup as the other resource rows: a drawable named file_ plus the extension, or
		// file_ppt when getIdentifier returns 0.
		int identify = mContext.getResources().getIdentifier("file_" + list.getResExtName(), "drawable", mContext.getPackageName());
		if (identify > 0) {
			holder.iView.setImageResource(identify);
		} else {
			holder.iView.setImageResource(R.drawable.file_ppt);
		}

		holder.tView.setText(list.getName());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets child rows be selected and receive child click events.
		return true;
	}

	private class GroupViewHolder {
		ImageView iView;
		TextView tView;
	}

	private class ChildViewHolder {
		ImageView iView;
		TextView tView;
	}
}

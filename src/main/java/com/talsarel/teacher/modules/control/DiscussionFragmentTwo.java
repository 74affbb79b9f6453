/*
 * Reuses the parent's group list and send, but swaps in its own layout, buttons and click handling
 * for the network discussion commands.
 */
package com.talsarel.teacher.modules.control;

import android.view.View;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.DeviceInfo;

/**
 * 网络研讨: 点一个组, 它和教师一起上大屏, 其他组看教师画面 (10005); "只上大屏" 只把选中的组
 * 推给教师屏 (10006); 分屏 (10007) 和取消分屏 (10008).
 */
public class DiscussionFragmentTwo extends DiscussionFragmentOne {

	/**
	 * The last clicked group; until one is clicked, the only-on-screen button just shows a prompt.
	 */
	private DeviceInfo selected;

	@Override
	protected int layout() {
		return R.layout.fragment_discussion_two;
	}

	@Override
	protected void bindButtons(View view) {
		// The parent's teacher and groups buttons are not bound here.
		view.findViewById(R.id.b_discussion_only).setOnClickListener(this);
		view.findViewById(R.id.b_discussion_split).setOnClickListener(this);
		view.findViewById(R.id.b_discussion_unsplit).setOnClickListener(this);
	}

	@Override
	protected void onGroupClick(DeviceInfo group) {
		selected = group;
		send("10005", group);
		stateView.setText(group.getDevice_name() + " 与教师同屏");
	}

	@Override
	public void onClick(View v) {
		// Replaces the parent's onClick entirely, so 10001 and 10002 are never sent from this
		// fragment.
		switch (v.getId()) {
		case R.id.b_discussion_only:
			if (selected == null) {
				stateView.setText("请先选择一个组");
			} else {
				send("10006", selected);
				stateView.setText(selected.getDevice_name() + " 只上大屏");
			}
			break;
		case R.id.b_discussion_split:
			send("10007", null);
			stateView.setText("分屏");
			break;
		case R.id.b_discussion_unsplit:
			send("10008", null);
			stateView.setText("取消分屏");
			break;
		}
	}
}

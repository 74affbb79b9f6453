/*
 * Lets the user pick people from appSession.userList, with a search box that filters by nickname,
 * and returns the picks as the result extra "user". The earlier selection arrives in the
 * "SelectUser" extra. Selection is kept in two places, each User's isSelected flag and
 * slelectedUsers, and the row click handlers change both together. displayedUsers is the filtered
 * view that UserAdapter draws, and filterUsers rebuilds it after every text edit. Confirming with
 * nothing selected shows a toast instead of finishing.
 */
package com.talsarel.teacher.modules.questiontest;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.User;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** 选择公开人员 */
public class SelectOpenPeopleActivity extends BaseActivity {

	private EditText searchEdit;
	
	private ListView listView;

	private TextView confirmView;

	/**
	 * onCreate replaces this list with the one passed in "SelectUser". Row clicks then add users
	 * to it and remove them.
	 */
	private List<User> slelectedUsers = new ArrayList<User>();

	private UserAdapter adapter;

	/**
	 * Holds the same User objects as appSession.userList, so toggling isSelected here also changes
	 * the shared list.
	 */
	private List<User> displayedUsers = new ArrayList<>();

	/** 根据输入结果筛选信息 */
	private void filterUsers(Editable editable) {
		// Non-empty text keeps only users whose nickname contains it as a case-sensitive
		// substring. For example, "ab" matches "xaby" but not "Abx". Empty text shows every user.
		displayedUsers.clear();
		if (editable.length() > 0) {
			for (int i = 0; i < appSession.userList.size(); i++) {
				if (appSession.userList.get(i).getNickName().contains(editable)) {
					displayedUsers.add(appSession.userList.get(i));
				}
			}
		} else {
			displayedUsers.addAll(appSession.userList);
		}
		adapter.notifyDataSetChanged();
	}

	/** 初始化View */
	private void initView() {

		searchEdit = (EditText) findViewById(R.id.et_search_people);
		
		listView = (ListView) findViewById(R.id.listview);
		confirmView = (TextView) findViewById(R.id.tv_sure);

		adapter = new UserAdapter();
		listView.setAdapter(adapter);

	}

	/** 初始化监听器 */
	private void setListeren() {
		// Only afterTextChanged does work, so the list is filtered again after every edit.
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				filterUsers(s);
			}
		});


		confirmView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty selection keeps the screen open and shows a toast.
				if (slelectedUsers == null || slelectedUsers.size() == 0) {
					ToastUtils.showCustomTextToast(context, "您还没有选择公开人员");
				} else {
					Intent i = new Intent();
					// The selected users go back as a Serializable extra under "user", with
					// RESULT_OK.
					i.putExtra("user", (Serializable) slelectedUsers);
					setResult(RESULT_OK, i);
					finish();
				}

			}
		});

	}

	/** 设置导航条 */
	private void setTitleNavBar() {

		TitleNavBarView navBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		navBarView.setMessage("选择公开人员");
		navBarView.setCancelButton("", -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		navBarView.setOkButtonVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_select_open_people);
		// With no earlier selection, every shared user's isSelected is cleared. Otherwise flags
		// left on the appSession users would show as checked. A non-empty selection keeps the
		// flags as they are.
		slelectedUsers = (List<User>) getIntent().getSerializableExtra("SelectUser");
		if (slelectedUsers.size() == 0) {
			for (int i = 0; i < appSession.userList.size(); i++) {
				appSession.userList.get(i).isSelected = false;
			}
		}

		// Filled with every user before the adapter exists, so the first draw shows the whole
		// list.
		displayedUsers.addAll(appSession.userList);
		initView();
		setTitleNavBar();
		setListeren();
	}

	class UserAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return displayedUsers.size();
		}

		/**
		 * getItem and getItemId give fixed values. Rows read displayedUsers by position instead.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Reused row views keep their ViewHolder in the tag, so the child views are looked up
			// only once per inflated row.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.adapter_select_people_item, null);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_check);
				holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Check state and name color are set from isSelected on every bind, because a recycled
			// view may still show another user's state.
			if (displayedUsers.get(position).isSelected) {
				holder.nameText.setTextColor(context.getResources().getColor(R.color.green_15A260));
				holder.checkBox.setChecked(true);
			} else {
				holder.nameText.setTextColor(context.getResources().getColor(R.color.black));
				holder.checkBox.setChecked(false);
			}

			holder.nameText.setText(displayedUsers.get(position).getNickName());

			final ViewHolder h = holder;
			// Toggles the flag, adds the user to or removes it from slelectedUsers, then rebinds
			// every row so the checkbox matches the flag.
			holder.checkBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (displayedUsers.get(position).isSelected) {
						displayedUsers.get(position).isSelected = false;
						h.nameText.setTextColor(context.getResources().getColor(R.color.black));
						slelectedUsers.remove(displayedUsers.get(position));
					} else {
						displayedUsers.get(position).isSelected = true;
						h.nameText.setTextColor(context.getResources().getColor(R.color.green_15A260));
						slelectedUsers.add(displayedUsers.get(position));
					}
					notifyDataSetChanged();
				}
			});

			// A click anywhere on the row does the same toggle as the checkbox.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (displayedUsers.get(position).isSelected) {
						displayedUsers.get(position).isSelected = false;
						h.nameText.setTextColor(context.getResources().getColor(R.color.black));
						slelectedUsers.remove(displayedUsers.get(position));
					} else {
						displayedUsers.get(position).isSelected = true;
						h.nameText.setTextColor(context.getResources().getColor(R.color.green_15A260));
						slelectedUsers.add(displayedUsers.get(position));
					}
					notifyDataSetChanged();
				}
			});

			return convertView;
		}

		class ViewHolder {
			/** 选择框 */
			CheckBox checkBox;
			TextView nameText;
		}

	}
}

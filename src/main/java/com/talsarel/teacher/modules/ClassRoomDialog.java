/*
 * Dialog for picking a classroom from three cascading lists: buildings, floors and rooms. Each
 * list is filled by an asynchronous ClassRoomsRequest of type "1", "2" or "3" carrying the
 * parent's id. Clicking a building clears the rooms and loads its floors; clicking a floor loads
 * its rooms; clicking a room records it in selected. selected is cleared whenever a higher level
 * changes or reloads. bind always replaces a backing list and its adapter together, so a click
 * position indexes the matching list. Callers test select_ip() and then read the id and name,
 * which are empty strings when nothing is chosen.
 */
package com.talsarel.teacher.modules;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.ClassRoom;
import com.talsarel.teacher.h.d0.ClassRoomsRequest;
import com.talsarel.teacher.http.response.ListResponse;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

/**
 * 选择教室对话框: 楼 -> 楼层 -> 教室 (getClassRooms type 1/2/3). 选中教室后, 完成按钮的调用方用 select_ip()
 * 判断是否已选, 再取 getClassRoomId()/getClassRoomName(). 创建公开课时带上课日期和时间 (只用于标题).
 */
public class ClassRoomDialog extends Dialog {

	/** 对话框关闭时回调 */
	public interface OnDismissListener {
		void OnDismiss();
	}

	/** 中控界面用的名字 */
	public interface DismissListener extends OnDismissListener {
	}

	/**
	 * Backing lists for the three ListViews. bind refills them in place, so their order matches
	 * the adapters' rows.
	 */
	private final List<ClassRoom> buildings = new ArrayList<ClassRoom>();
	private final List<ClassRoom> floors = new ArrayList<ClassRoom>();
	private final List<ClassRoom> classRooms = new ArrayList<ClassRoom>();
	private ListView buildingList, floorList, classRoomList;
	private Button freshenButton, finishButton;
	private TextView titleText;
	private ClassRoom selected;
	private OnDismissListener dismissListener;

	public ClassRoomDialog(Context context, int theme) {
		this(context, theme, null, null);
	}

	public ClassRoomDialog(Context context, int theme, String begindate, String coursetimes) {
		super(context, theme);
		setContentView(R.layout.dialog_class_room);
		titleText = (TextView) findViewById(R.id.tv_classroom_title);
		if (begindate != null) {
			// Without a date, the title stays as the layout sets it.
			titleText.setText("选择教室（" + begindate + "）");
		}
		buildingList = (ListView) findViewById(R.id.lv_building);
		floorList = (ListView) findViewById(R.id.lv_floor);
		classRoomList = (ListView) findViewById(R.id.lv_classroom);
		freshenButton = (Button) findViewById(R.id.b_freshen);
		finishButton = (Button) findViewById(R.id.b_finish);
		buildingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selected = null;
				// Rooms are cleared at once, but floors change only when the reply arrives, so the
				// old floors stay clickable until then.
				bind(classRoomList, classRooms, new ArrayList<ClassRoom>());
				load("2", buildings.get(position).getId());
			}
		});
		floorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selected = null;
				load("3", floors.get(position).getId());
			}
		});
		classRoomList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		classRoomList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selected = classRooms.get(position);
			}
		});
		// Bridges the platform dismiss callback to this class's own listener, which may be set
		// after construction.
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				if (dismissListener != null) {
					dismissListener.OnDismiss();
				}
			}
		});
		// The first building load starts as soon as the dialog is built, before it is shown.
		freshen();
	}

	/** 重新取楼宇列表, 清掉已选的 */
	public void freshen() {
		selected = null;
		bind(floorList, floors, new ArrayList<ClassRoom>());
		bind(classRoomList, classRooms, new ArrayList<ClassRoom>());
		// Buildings are requested with an empty parent id. The old building list stays until the
		// reply replaces it.
		load("1", "");
	}

	private void load(final String type, String parentId) {
		ClassRoomsRequest request = new ClassRoomsRequest(SchoolApplication.getInstance().getCurrentUserId(), type, parentId);
		ClientSession.getInstance().asynGetResponse(request, new IResponseListener() {
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
				// The cast assumes every reply to a ClassRoomsRequest is a ListResponse of
				// ClassRoom. items is the same list as list, and it is empty when the reply has no
				// result array.
				List<ClassRoom> items = ((ListResponse<ClassRoom>) response).items;
				if ("1".equals(type)) {
					bind(buildingList, buildings, items);
				} else if ("2".equals(type)) {
					bind(floorList, floors, items);
					bind(classRoomList, classRooms, new ArrayList<ClassRoom>());
				} else {
					// A room reply clears selected again, since a room picked from the previous
					// floor is no longer shown.
					selected = null;
					bind(classRoomList, classRooms, items);
				}
			}
		}, new IErrorListener() {
			public void onError(ErrorResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
				// On a floor or room error, the level being loaded and the rooms below it are
				// emptied. A failed building load leaves every list as it was.
				if ("2".equals(type)) {
					bind(floorList, floors, new ArrayList<ClassRoom>());
				}
				if (!"1".equals(type)) {
					bind(classRoomList, classRooms, new ArrayList<ClassRoom>());
				}
			}
		});
	}

	private void bind(ListView listView, List<ClassRoom> to, List<ClassRoom> items) {
		to.clear();
		if (items != null) {
			to.addAll(items);
		}
		List<String> names = new ArrayList<String>();
		for (ClassRoom room : to) {
			names.add(room.getName());
		}
		listView.clearChoices();
		listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_single_choice, names));
	}

	/** 是否已选中一间教室 */
	public boolean select_ip() {
		// True only after a room row was clicked and no later building click, floor click or
		// refresh has reset it.
		return selected != null;
	}

	public String getClassRoomId() {
		return selected == null ? "" : selected.getId();
	}

	public String getClassRoomName() {
		return selected == null ? "" : selected.getName();
	}

	public void setFreshenVisibility(int visibility) {
		freshenButton.setVisibility(visibility);
	}

	public void setFinishOnClickListener(View.OnClickListener listener) {
		finishButton.setOnClickListener(listener);
	}

	public void setFreshenOnClickListener(View.OnClickListener listener) {
		freshenButton.setOnClickListener(listener);
	}

	public void setDismissListener(OnDismissListener listener) {
		dismissListener = listener;
	}
}

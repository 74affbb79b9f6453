/*
 * Looks up the classroom control host asynchronously when the view is created, then turns each
 * button click into a DeviceControlRequest to that host and shows the outcome in the state text.
 * roomIp and roomPort are set only by the lookup callback, so clicks before it succeeds just show
 * the not-found message.
 */
package com.talsarel.teacher.modules.control;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.OperationData.ClassRoomIpData;
import com.talsarel.teacher.http.request.DeviceControlRequest;
import com.talsarel.teacher.http.request.RoomIpRequest;
import com.talsarel.teacher.http.response.SocketInfoResponse;
import com.talsarel.teacher.http.response.StatusResponse;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

/**
 * 中控: 教室 ("class_room_id") 的控制主机地址由 getRoomIp 取得, 按钮把 (动作, 设备) 发给它:
 * 上课/下课 (10), 电源 (6), 投影 (1), 幕布 升/停/降 (7), 锁屏 (2); 动作 1 开, 2 关 (幕布 1 升 2 停 3 降).
 */
public class ZkFragment extends Fragment implements View.OnClickListener {

	private String roomIp;
	private String roomPort;
	private TextView stateView;

	/**
	 * BUTTONS and COMMANDS are parallel: the button at index i sends COMMANDS[i], so both must
	 * keep the same length and order. Example: b_zk_curtain_down is index 8, which sends action 3
	 * to device 7.
	 */
	private static final int[] BUTTONS = { R.id.b_zk_class_on, R.id.b_zk_class_over, R.id.b_zk_power_on, R.id.b_zk_power_off,
			R.id.b_zk_projector_on, R.id.b_zk_projector_off, R.id.b_zk_curtain_up, R.id.b_zk_curtain_stop, R.id.b_zk_curtain_down,
			R.id.b_zk_lock, R.id.b_zk_unlock };
	/** 每个按钮的 动作, 设备 */
	private static final String[][] COMMANDS = { { "1", "10" }, { "2", "10" }, { "1", "6" }, { "2", "6" }, { "1", "1" }, { "2", "1" },
			{ "1", "7" }, { "2", "7" }, { "3", "7" }, { "1", "2" }, { "2", "2" } };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_zk, container, false);
		stateView = (TextView) view.findViewById(R.id.tv_zk_state);
		for (int id : BUTTONS) {
			view.findViewById(id).setOnClickListener(this);
		}
		// Without arguments the lookup is made with a null room id.
		String roomId = getArguments() == null ? null : getArguments().getString("class_room_id");
		ClientSession.getInstance().asynGetResponse(new RoomIpRequest(roomId), new IResponseListener() {
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
				ClassRoomIpData data = (ClassRoomIpData) ((SocketInfoResponse<?>) response).data;
				// A reply without data leaves the host unknown.
				if (data != null) {
					roomIp = data.getRoomIp();
					roomPort = data.getRoomPort();
				}
			}
		}, new IErrorListener() {
			public void onError(ErrorResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
				// The reply can arrive after the view is gone; this check keeps the text from
				// being set then.
				if (getView() != null) {
					stateView.setText("未获取到中控信息");
				}
			}
		}, null);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (roomIp == null) {
			stateView.setText("未获取到中控信息");
			return;
		}
		// The ids in BUTTONS are distinct resources, so at most one request is made per click.
		for (int i = 0; i < BUTTONS.length; i++) {
			if (BUTTONS[i] == v.getId()) {
				// The label is read from the clicked button, which must be a TextView such as a
				// Button.
				final String label = ((TextView) v).getText().toString();
				DeviceControlRequest request = new DeviceControlRequest(COMMANDS[i][0], COMMANDS[i][1], roomIp, roomPort, "");
				ClientSession.getInstance().asynGetResponse(request, new IResponseListener() {
					public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
						if (getView() != null) {
							// Status "0" is shown as sent; any other status as failed.
							stateView.setText("0".equals(((StatusResponse) response).status) ? label + "：已发送" : label + "：操作失败");
						}
					}
				}, new IErrorListener() {
					public void onError(ErrorResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
						if (getView() != null) {
							stateView.setText(label + "：操作失败");
						}
					}
				}, null);
			}
		}
	}
}

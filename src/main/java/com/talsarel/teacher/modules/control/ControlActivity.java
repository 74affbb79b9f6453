/*
 * Shows a classroom's control screen: it loads the room's devices, sorts them into roles, and
 * opens a discussion fragment or a control fragment with those values as arguments. A TCP link to
 * the host taken from ApiUrls.baseUrl, port 8001, is run by four threads: connect, writer, reader
 * and heartbeat. They share socket, writer, the disconnected and socketRunning flags and two
 * timestamps, and a failure posts a delayed message 0 to connectHandler to reconnect. A broadcast
 * receiver turns "JYD" command codes into command sequences, sent as UDP datagrams to port 8066
 * when its "ping" extra is true and over the TCP writer otherwise. dataHandler chains building,
 * floor, room and device requests and stores each level through DatabaseManager.
 */
package com.talsarel.teacher.modules.control;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.ClassRoom;
import com.talsarel.teacher.entitys.DeviceInfo;
import com.talsarel.teacher.entitys.Device_udpInfo;
import com.talsarel.teacher.database.DatabaseManager;
import com.talsarel.teacher.http.ApiUrls;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.h.d0.ClassRoomsRequest;
import com.talsarel.teacher.utils.NetUtils;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.ClassRoomDialog;
import com.talsarel.teacher.modules.base.BaseFragmentActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.control.h.ClassRoomDevicesRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

/**
 * Implements OnClickListener for the two tab labels only; the title bar and dialog buttons use
 * their own anonymous listeners.
 */
public class ControlActivity extends BaseFragmentActivity implements OnClickListener {

	private TitleNavBarView titleNavBar;
	private TextView leftTv;
	private TextView rightTv;
	private DiscussionFragmentOne discussionFragmentOne;
	private ZkFragment zkFragment;
	private String classRoomId;
	private String classRoomName;
	private DiscussionFragmentTwo discussionFragmentTwo;
	/**
	 * Filled from the network response in loadDevices, or replaced by the database copy in
	 * connectHandler case 1 when dataLoaded is true.
	 */
	private List<DeviceInfo> devices = new ArrayList<DeviceInfo>();
	/**
	 * Devices of type "11", appended by classifyDevices and kept sorted by their numeric
	 * device_sort; the receiver sends per-group commands over this list.
	 */
	private List<DeviceInfo> groupDevices = new ArrayList<DeviceInfo>();
	private Socket socket;
	/**
	 * Stays empty until onCreate parses baseUrl, and receiver command "1000" does nothing while it
	 * is empty.
	 */
	private String serverHost = "";
	private int serverPort = 8001;
	private String localIp;
	/**
	 * False means classifyDevices works on the list fetched from the network; true (set by
	 * connectHandler case 3 after a request error) means it reads devices and UDP mappings from
	 * the database instead.
	 */
	private boolean dataLoaded = false;
	/**
	 * Holds "left" or "right", so a tap on the tab that is already shown does not replace the
	 * fragment again.
	 */
	private String currentTab = "left";
	private List<ClassRoom> buildings = new ArrayList<ClassRoom>();
	private List<ClassRoom> floors = new ArrayList<ClassRoom>();
	private List<ClassRoom> classRooms = new ArrayList<ClassRoom>();
	private ClassRoomDialog classRoomDialog;
	/**
	 * Uptime in milliseconds of the last accepted refresh in the classroom dialog, used for its
	 * 4000 ms throttle.
	 */
	private long lastFreshenTime = 0;
	private LinearLayout noClassOnLayout;
	private DatagramSocket udpSocket;
	private DatagramPacket udpPacket;
	private boolean receiverRegistered = false;
	private SharedPreferences preferences;
	/**
	 * mapPort, deviceMac and the teacher and zhongkong fields below are all set by classifyDevices
	 * and passed to fragments by showFragment.
	 */
	private String mapPort;
	private String deviceMac;
	private String zhongkongIp;
	private String teacherGnIp;
	private String teacherHxIp;
	private String teacherGnMac;
	private String teacherGnDeviceId;
	private String teacherHxDeviceId;
	private String modeName;
	/**
	 * The current* fields are written by the receiver from intent extras before each worker thread
	 * is started, so the thread reads the values of the command that started it.
	 */
	private String currentIp;
	private String currentId;
	private String currentMac;

	/**
	 * Reads a command code from the "JYD" extra. Every case except "1000" builds its messages on a
	 * new thread, because both sendToServer and sendDataUDP do network I/O, which Android rejects
	 * on the main thread.
	 */
	private BroadcastReceiver br = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println("JYD===" + intent.getStringExtra("JYD"));
			// Chooses the transport: true sends datagrams straight to device IPs through
			// udpSocket, false sends text over the TCP writer, addressed by device MAC.
			boolean ping = intent.getBooleanExtra("ping", false);
			String command = intent.getStringExtra("JYD");
			switch (command) {
			// Restarts the connection if it is down, then sends a link message with the user UUID.
			// The two threads are not ordered, so if the writer thread has not yet set writer,
			// sendToServer skips the link message.
			case "1000":
				if (serverHost.length() > 0) {
					if (disconnected) {
						connectThread = new SocketConnectThread();
						connectThread.start();
					}
					new Thread() {
						@Override
						public void run() {
							sendToServer("link_" + schoolApplication.sUser.getUserUUID());
						}
					}.start();

				}
				break;
			// TCP messages are UUID, target MAC, a number and a payload, joined by "_", with a
			// fixed alphabet suffix. For example, UUID "u1", MAC "m1" and teacherHxIp "h" give
			// "u1_m1_1_JYDTea/8/habcdefghijklmnopqrstuvwxyz". The order is a /8 to the teacher GN
			// device, a /1 to each group device, then a /1 to the teacher GN device again.
			case "10001":
				new Thread() {
					@Override
					public void run() {
						if (ping) {
							sendDataUDP(teacherGnIp, "JYDTea/8/" + teacherHxIp);
							for (int i = 0; i < groupDevices.size(); i++) {
								sendDataUDP(groupDevices.get(i).getDevice_ip(), "JYDTea/1/" + teacherHxIp);
							}
							sendDataUDP(teacherGnIp, "JYDTea/1/" + teacherHxIp);
						} else {
							sendToServer(schoolApplication.sUser.getUserUUID() + "_" + teacherGnMac + "_1_JYDTea/8/"
									+ teacherHxIp + "abcdefghijklmnopqrstuvwxyz");
							for (int i = 0; i < groupDevices.size(); i++) {
								sendToServer(schoolApplication.sUser.getUserUUID() + "_"
										+ groupDevices.get(i).getDevice_mac() + "_1_JYDTea/1/" + teacherHxIp
										+ "abcdefghijklmnopqrstuvwxyz");
							}
							sendToServer(schoolApplication.sUser.getUserUUID() + "_" + teacherGnMac + "_1_JYDTea/1/"
									+ teacherHxIp + "abcdefghijklmnopqrstuvwxyz");
						}
					}
				}.start();
				break;
			// Each group device gets a /2 carrying its own IP, and the teacher GN device gets a /2
			// carrying teacherGnIp. In TCP form the first /8 message also has "/tea" before the
			// suffix.
			case "10002":
				new Thread() {
					@Override
					public void run() {
						if (ping) {
							sendDataUDP(teacherGnIp, "JYDTea/8/" + teacherHxIp);
							for (int i = 0; i < groupDevices.size(); i++) {
								sendDataUDP(groupDevices.get(i).getDevice_ip(),
										"JYDTea/2/" + groupDevices.get(i).getDevice_ip());
							}
							sendDataUDP(teacherGnIp, "JYDTea/2/" + teacherGnIp);
						} else {
							sendToServer(schoolApplication.sUser.getUserUUID() + "_" + teacherGnMac + "_1_JYDTea/8/"
									+ teacherHxIp + "/teaabcdefghijklmnopqrstuvwxyz");
							for (int i = 0; i < groupDevices.size(); i++) {
								sendToServer(schoolApplication.sUser.getUserUUID() + "_"
										+ groupDevices.get(i).getDevice_mac() + "_2_JYDTea/2/"
										+ groupDevices.get(i).getDevice_ip() + "abcdefghijklmnopqrstuvwxyz");
							}
							sendToServer(schoolApplication.sUser.getUserUUID() + "_" + teacherGnMac + "_2_JYDTea/2/"
									+ teacherGnIp + "abcdefghijklmnopqrstuvwxyz");
						}
					}
				}.start();
				break;
			// Acts on one chosen device, identified by the "currentIp", "id" and "currentMAC"
			// extras.
			case "10003":
				currentIp = intent.getStringExtra("currentIp");
				currentId = intent.getStringExtra("id");
				currentMac = intent.getStringExtra("currentMAC");
				new Thread() {
					@Override
					public void run() {
						// Sequence: /8, /2 and /7 concerning the chosen device, then a /9 to the
						// teacher GN device, then a /6 to every group device whose IP differs from
						// the chosen one.
						if (ping) {
							sendDataUDP(teacherGnIp, "JYDTea/8/" + teacherHxIp);
							sendDataUDP(currentIp, "JYDTea/2/" + currentIp);
							sendDataUDP(teacherGnIp, "JYDTea/7/" + currentIp);

							sendDataUDP(teacherGnIp, "JYDTea/9/" + teacherHxIp);
							for (int i = 0; i < groupDevices.size(); i++) {
								if (!currentIp.equals(groupDevices.get(i).getDevice_ip())) {
									sendDataUDP(groupDevices.get(i).getDevice_ip(), "JYDTea/6/" + teacherHxIp);

								}
							}

						} else {
							sendToServer(schoolApplication.sUser.getUserUUID() + "_" + currentMac + "_2_JYDTea/8/"
									+ teacherHxIp + "abcdefghijklmnopqrstuvwxyz");
							sendToServer(schoolApplication.sUser.getUserUUID() + "_" + currentMac + "_2_JYDTea/2/"
									+ currentIp + "abcdefghijklmnopqrstuvwxyz");
							sendToServer(schoolApplication.sUser.getUserUUID() + "_" + currentMac + "_2_JYDTea/7/"
									+ currentIp + "abcdefghijklmnopqrstuvwxyz");
							sendToServer(schoolApplication.sUser.getUserUUID() + "_" + teacherGnMac + "_4_JYDTea/9/"
									+ teacherHxIp + "abcdefghijklmnopqrstuvwxyz");
							for (int i = 0; i < groupDevices.size(); i++) {
								if (!currentIp.equals(groupDevices.get(i).getDevice_ip())) {
									sendToServer(schoolApplication.sUser.getUserUUID() + "_"
											+ groupDevices.get(i).getDevice_mac() + "_4_JYDTea/6/" + teacherHxIp + "/teaabcdefghijklmnopqrstuvwxyz");

								}
							}
						}
					}
				}.start();
				break;
			// Same as "10003" except that the id is read from "currentId" and no /9 message is
			// sent.
			case "10005":
				currentIp = intent.getStringExtra("currentIp");
				currentId = intent.getStringExtra("currentId");
				currentMac = intent.getStringExtra("currentMAC");
				new Thread() {
					@Override
					public void run() {
						if (ping) {
							sendDataUDP(teacherGnIp, "JYDTea/8/" + teacherHxIp);
							sendDataUDP(currentIp, "JYDTea/2/" + currentIp);
							sendDataUDP(teacherGnIp, "JYDTea/7/" + currentIp);
							for (int i = 0; i < groupDevices.size(); i++) {
								if (!currentIp.equals(groupDevices.get(i).getDevice_ip())) {

									sendDataUDP(groupDevices.get(i).getDevice_ip(), "JYDTea/6/" + teacherHxIp);
								}
							}
						} else {
							sendToServer(schoolApplication.sUser.getUserUUID() + "_" + currentMac + "_2_JYDTea/8/"
									+ teacherHxIp + "abcdefghijklmnopqrstuvwxyz");
							sendToServer(schoolApplication.sUser.getUserUUID() + "_" + currentMac + "_2_JYDTea/2/"
									+ currentIp + "abcdefghijklmnopqrstuvwxyz");
							sendToServer(schoolApplication.sUser.getUserUUID() + "_" + currentMac + "_2_JYDTea/7/"
									+ currentIp + "abcdefghijklmnopqrstuvwxyz");
							for (int i = 0; i < groupDevices.size(); i++) {
								if (!currentIp.equals(groupDevices.get(i).getDevice_ip())) {
									sendToServer(schoolApplication.sUser.getUserUUID() + "_"
											+ groupDevices.get(i).getDevice_mac() + "_4_JYDTea/6/" + teacherHxIp + "abcdefghijklmnopqrstuvwxyz");

								}
							}
						}
					}
				}.start();
				break;
			// Sends only the chosen-device sequence plus the /9 to the teacher GN device, with no
			// messages to the group devices.
			case "10006":
				currentIp = intent.getStringExtra("currentIp");
				currentId = intent.getStringExtra("currentId");
				currentMac = intent.getStringExtra("currentMAC");
				new Thread() {
					@Override
					public void run() {
						if (ping) {
							sendDataUDP(teacherGnIp, "JYDTea/8/" + teacherHxIp);
							sendDataUDP(currentIp, "JYDTea/2/" + currentIp);
							sendDataUDP(teacherGnIp, "JYDTea/7/" + currentIp);
							sendDataUDP(teacherGnIp, "JYDTea/9/" + teacherHxIp);
						} else {
							sendToServer(schoolApplication.sUser.getUserUUID() + "_" + currentMac + "_2_JYDTea/8/"
									+ teacherHxIp + "abcdefghijklmnopqrstuvwxyz");
							sendToServer(schoolApplication.sUser.getUserUUID() + "_" + currentMac + "_2_JYDTea/2/"
									+ currentIp + "abcdefghijklmnopqrstuvwxyz");
							sendToServer(schoolApplication.sUser.getUserUUID() + "_" + currentMac + "_2_JYDTea/7/"
									+ currentIp + "abcdefghijklmnopqrstuvwxyz");
							sendToServer(schoolApplication.sUser.getUserUUID() + "_" + teacherGnMac + "_4_JYDTea/9/"
									+ teacherHxIp + "abcdefghijklmnopqrstuvwxyz");
						}
					}
				}.start();
				break;
			// Sends a bare command with no address: a UDP datagram to the teacher GN device, or
			// plain text to the server.
			case "10007":
				new Thread() {
					@Override
					public void run() {
						if (ping) {
							sendDataUDP(teacherGnIp, "splitscreen");

						} else {
							sendToServer("splitscreen");
						}
					}
				}.start();
				break;
			case "10008":
				new Thread() {
					@Override
					public void run() {
						if (ping) {
							sendDataUDP(teacherGnIp, "cancelsplit");
						} else {
							sendToServer("cancelsplit");
						}
					}
				}.start();
				break;
			default:
				break;
			}
		}

	};

	// Opens the UDP socket on the given port and waits for a single datagram.
	private void listenForBroadcast(int PORT) {
		try {
			// Binds port 8066, the port sendDataUDP also sends to through this same socket, so
			// sendDataUDP sends nothing until this bind has run.
			udpSocket = new DatagramSocket(PORT);
			udpSocket.setBroadcast(true);
		} catch (SocketException e1) {
			e1.printStackTrace();
		}
		// A datagram longer than 100 bytes is cut to the buffer length by DatagramSocket.receive.
		byte[] recBuffer = new byte[100];
		udpPacket = new DatagramPacket(recBuffer, recBuffer.length);
		try {
			if (udpSocket != null) {
				// Blocks this background thread until a datagram arrives. Closing the socket in
				// onDestroy makes receive throw a SocketException, which ends the wait.
				udpSocket.receive(udpPacket);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		byte[] data = udpPacket.getData();
		if (udpPacket != null) {
			String msg = new String(data, 0, udpPacket.getLength());
			"JYDopenMirror".equals(msg);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The views must be found before initTitleBar and before the curGID check below, which
		// uses noClassOnLayout.
		setContentView(R.layout.activity_control);
		preferences = getSharedPreferences("yantao", Context.MODE_PRIVATE);
		String baseUrl = ApiUrls.baseUrl;
		if (null != baseUrl) {
			serverHost = baseUrl.split(":")[1].replace("//", "");
		}
		classRoomId = getIntent().getStringExtra("class_room_id");
		classRoomName = getIntent().getStringExtra("classRoomName");
		modeName = getIntent().getStringExtra("message");
		// Used as both address fields of the heartbeat text sent every 5 seconds.
		localIp = NetUtils.getLocalIpByEthernet(this);
		initViews();
		bindClickListeners();
		initTitleBar();
		// When curGID is "0", only the no-class layout is shown: there is no receiver, no UDP
		// socket, no device load and no TCP connection.
		if (schoolApplication.curGID.equals("0")) {
			noClassOnLayout.setVisibility(View.VISIBLE);
		} else {
			noClassOnLayout.setVisibility(View.GONE);

			IntentFilter filter = new IntentFilter("JYD_YANTAO");
			// The receiver and udpSocket are both set up only on this branch. onDestroy uses
			// receiverRegistered as the sign that br was registered.
			registerReceiver(br, filter, "com.talsarel.teacher.permission.Broadcast", null);
			receiverRegistered = true;

			startUdpListening();
			titleNavBar.setMessage(classRoomName);
			// Reset so that the first classification uses the device list fetched from the
			// network.
			dataLoaded = false;
			loadDevices(classRoomId);
			// The connection is only opened for a non-empty classroom id. The outer thread only
			// starts another thread.
			if (!"".equals(classRoomId) && classRoomId != null) {
				new Thread() {
					@Override
					public void run() {
						connectThread = new SocketConnectThread();
						connectThread.start();
					}
				}.start();
			}

		}
	}

	/**
	 * Runs the listener on its own thread because DatagramSocket.receive blocks. The return value
	 * is dataLoaded at call time, not a result of the listening.
	 */
	private boolean startUdpListening() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				listenForBroadcast(8066);
			}
		}.start();
		return dataLoaded;

	}

	@Override
	protected void onDestroy() {
		// Closing udpSocket frees the listener thread blocked in receive.
		super.onDestroy();
		if (udpSocket != null) {
			udpSocket.close();
		}
		if (receiverRegistered) {
			unregisterReceiver(br);
		}
		try {

			// The flag is cleared before the socket is closed, so the reader thread, whose read
			// then fails, sees socketRunning false and does not schedule a reconnect.
			// removeMessages then drops any reconnect already queued.
			socketRunning = false;
			if (socket != null)
				socket.close();

			connectHandler.removeMessages(0);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Fetches one level of the classroom tree: type "1", "2" or "3" becomes message.what 1, 2 or 3
	 * on dataHandler, with parentId carried as "id". The handler stores the items and requests the
	 * next level, and the empty error listener ends that branch when a request fails.
	 */
	private void loadRooms(final String type, final String parentId) {

		ClassRoomsRequest request = new ClassRoomsRequest(this.schoolApplication.getCurrentUserId(), type, parentId);

		IResponseListener responseListener = new IResponseListener() {

			public void onResponse(final BaseHttpResponse response, final BaseHttpRequest request,
					final ControlRunnable controlRunnable) {
				ListResponse listResponse = (ListResponse) response;
				List list = listResponse.items;
				Bundle data = new Bundle();
				data.putString("id", parentId);
				data.putParcelableArrayList("list", (ArrayList) list);
				Message message = new Message();
				if ("1".equals(type))
					message.what = 1;
				if ("2".equals(type))
					message.what = 2;
				if ("3".equals(type))
					message.what = 3;
				message.setData(data);
				dataHandler.sendMessage(message);

			}
		};

		IErrorListener errorListener = new IErrorListener() {

			public void onError(final ErrorResponse response, final BaseHttpRequest request,
					final ControlRunnable controlRunnable) {

			}
		};

		ClientSession.getInstance().asynGetResponse(request, responseListener, errorListener);
	}

	/**
	 * Requests one room's devices and hands them to dataHandler case 6 with the room id and name,
	 * so they can be stored.
	 */
	private void loadClassRoomDevices(final String classRoomId, final String name) {
		ClassRoomDevicesRequest request = new ClassRoomDevicesRequest(classRoomId);

		IResponseListener responseListener = new IResponseListener() {

			public void onResponse(final BaseHttpResponse response, final BaseHttpRequest request,
					final ControlRunnable controlRunnable) {
				ListResponse listResponse = (ListResponse) response;
				List list = listResponse.items;
				Bundle data = new Bundle();
				data.putString("classroom_id", classRoomId);
				data.putString("name", name);
				data.putParcelableArrayList("list", (ArrayList) list);
				Message message = new Message();
				message.what = 6;
				message.setData(data);
				dataHandler.sendMessage(message);

			}
		};

		IErrorListener errorListener = new IErrorListener() {

			public void onError(final ErrorResponse response, final BaseHttpRequest request,
					final ControlRunnable controlRunnable) {

			}
		};

		ClientSession.getInstance().asynGetResponse(request, responseListener, errorListener);
	}

	/**
	 * Loads the devices for the screen. A response posts connectHandler message 1 to classify them
	 * and show a fragment. A null response posts message 2 with a toast text, and an error with a
	 * response object posts message 3, which switches to the database copy.
	 */
	private void loadDevices(final String classRoomId) {
		ClassRoomDevicesRequest request = new ClassRoomDevicesRequest(classRoomId);

		IResponseListener responseListener = new IResponseListener() {

			public void onResponse(final BaseHttpResponse response, final BaseHttpRequest request,
					final ControlRunnable controlRunnable) {
				ListResponse listResponse = (ListResponse) response;
				// Cleared first so that a reload replaces the list rather than adding to it.
				devices.clear();
				if (null != listResponse) {
					for (Object o : listResponse.items) {
						DeviceInfo device = (DeviceInfo) o;
						devices.add(device);
						listResponse.getResponseContent();
					}

					connectHandler.sendEmptyMessage(1);

				} else {

					connectHandler.sendMessage(connectHandler.obtainMessage(2, "没有小组信息"));
				}
			}
		};

		IErrorListener errorListener = new IErrorListener() {

			public void onError(final ErrorResponse response, final BaseHttpRequest request,
					final ControlRunnable controlRunnable) {
				if (null != response) {
					connectHandler.sendEmptyMessage(3);
				}
			}
		};

		ClientSession.getInstance().asynGetResponse(request, responseListener, errorListener);
	}

	/**
	 * Tab styles start with the left tab selected, matching the initial currentTab of "left".
	 */
	@SuppressLint("NewApi")
	private void initViews() {

		discussionFragmentOne = new DiscussionFragmentOne();
		discussionFragmentTwo = new DiscussionFragmentTwo();
		zkFragment = new ZkFragment();
		leftTv = (TextView) findViewById(R.id.left_tv);
		rightTv = (TextView) findViewById(R.id.right_tv);
		noClassOnLayout = (LinearLayout) findViewById(R.id.ll_no_classon);
		leftTv.setTextColor(getResources().getColor(R.color.white));
		leftTv.setBackgroundColor(getResources().getColor(R.color.control_title_font_bg));

		rightTv.setTextColor(getResources().getColor(R.color.control_title_font_bg));
		rightTv.setBackground(getResources().getDrawable(R.drawable.select_title_font_rightbg));

	}

	/**
	 * Created on the main thread, so connection events, classification and fragment changes all
	 * run there.
	 */
	private Handler connectHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// Reconnects only if the link is still down. The reader thread and a failed connect
			// can both post this message, and a connect that has already succeeded makes the later
			// ones do nothing.
			case 0:
				if (disconnected) {
					connectThread = null;
					connectThread = new SocketConnectThread();
					connectThread.start();
					System.out.println("---- 重新连接--handler---   ");
				}
				break;
			case 1:
				if (dataLoaded) {
					// Takes the UDP mapping records that dataHandler case 6 stored for this room
					// and replaces devices with the stored device list.
					List<Device_udpInfo> devicesudpInfo = DatabaseManager.getInstance(mContext).SelectAllUDP(classRoomId);
					devices = DatabaseManager.getInstance(mContext).SelectAllDeviceInfo(classRoomId);
					classifyDevices(devices, devicesudpInfo);
				} else {
					classifyDevices(devices, null);
				}

				preferences.getInt("discussionway", 0);
				// "研讨" opens the discussion fragment and "中控" opens the control fragment. Any
				// other mode shows no fragment, and currentTab becomes "left".
				if (modeName.equals("研讨")) {
					 showFragment(discussionFragmentOne, classRoomId, "jy");
				} else if (modeName.equals("中控")) {
					showFragment(zkFragment, classRoomId, "zk");
				}
				currentTab = modeName.equals("中控") ? "right" : "left";
				break;
			case 2:
				if (msg.obj != null) {
					ToastUtils.showCustomTextToast(mContext, (String) msg.obj);
				}
				break;
			case 3:
				// Marks the database as the source and reuses message 1 to classify the devices
				// and show a fragment.
				dataLoaded = true;
				connectHandler.sendEmptyMessage(1);
			default:
				break;
			}
		};
	};

	/**
	 * Assigns roles by device_type: "2" sets deviceMac, "11" adds a group device, "3" sets the
	 * teacher GN ip, mac and id, "1" sets the teacher HX ip and id, and "12" sets zhongkongIp and
	 * mapPort. A later device of the same type overwrites an earlier one.
	 */
	private void classifyDevices(List<DeviceInfo> devicesList, List<Device_udpInfo> list_udp) {
		for (DeviceInfo deviceInfo : devicesList) {
			if ("2".equals(deviceInfo.getDevice_type())) {
				deviceMac = deviceInfo.getDevice_mac();
			}
			if ("11".equals(deviceInfo.getDevice_type())) {
				groupDevices.add(deviceInfo);
			}
			if ("3".equals(deviceInfo.getDevice_type())) {
				teacherGnIp = deviceInfo.getDevice_ip();
				teacherGnMac = deviceInfo.getDevice_mac();
				teacherGnDeviceId = deviceInfo.getDevice_id();
			}
			if ("1".equals(deviceInfo.getDevice_type())) {
				teacherHxIp = deviceInfo.getDevice_ip();
				teacherHxDeviceId = deviceInfo.getDevice_id();
			}
			if ("12".equals(deviceInfo.getDevice_type())) {
				// Database path: the last UDP record wins. A missing map port becomes "9999" and a
				// missing map IP falls back to the record's device IP. An empty list gives "9999"
				// and the device's own IP.
				if (list_udp != null) {
					for (int i = 0; i < list_udp.size(); i++) {
						if (list_udp.get(i).getDevice_map_port() != null) {
							mapPort = list_udp.get(i).getDevice_map_port();
						} else {
							mapPort = "9999";

						}
						if (list_udp.get(i).getDevice_map_ip() != null) {
							zhongkongIp = list_udp.get(i).getDevice_map_ip();
						} else {
							zhongkongIp = list_udp.get(i).getDevice_ip();
						}

					}
					if (list_udp.size() == 0) {
						mapPort = "9999";
						zhongkongIp = deviceInfo.getDevice_ip();
					}

				} else {
					// Network path: takes the map IP and port from the mapping whose use is
					// "ZK-2". If none set mapPort, it falls back to the device IP and port "9999".
					for (int i = 0; i < deviceInfo.getDevice_map_ports_udp().size(); i++) {
						if ("ZK-2".equals(deviceInfo.getDevice_map_ports_udp().get(i).getUdp_map_use())) {
							zhongkongIp = deviceInfo.getDevice_map_ip();
							mapPort = deviceInfo.getDevice_map_ports_udp().get(i).getUdp_map_port();
						}
					}
					if (mapPort == null || mapPort.equals("")) {
						zhongkongIp = deviceInfo.getDevice_ip();
						mapPort = "9999";
					}
				}
			}
		}
		// Sorts by device_sort parsed as an int, so "9" comes before "10", unlike a string sort. A
		// non-numeric value makes parseInt throw NumberFormatException.
		Collections.sort(groupDevices, new Comparator<DeviceInfo>() {
			@Override
			public int compare(DeviceInfo info1, DeviceInfo info2) {
				return Integer.parseInt(info1.getDevice_sort()) > Integer.parseInt(info2.getDevice_sort()) ? 1
						: (Integer.parseInt(info1.getDevice_sort()) == Integer.parseInt(info2.getDevice_sort()) ? 0 : -1);
			}
		});

	}

	private String receivedMessage;
	/**
	 * True until a connect succeeds; the reader thread and the heartbeat set it back to true when
	 * the link fails.
	 */
	private boolean disconnected = true;
	private HeartbeatThread heartbeatThread;
	private SocketConnectThread connectThread;
	/**
	 * Both timestamps are wall-clock milliseconds. The reader sets lastReceiveTime on data, the
	 * heartbeat sets lastSendTime after each check, and a new connection zeroes both.
	 */
	private long lastReceiveTime;
	private long lastSendTime;
	private boolean socketRunning;
	/**
	 * Set by SocketWriterThread; sendToServer sends only once it is non-null.
	 */
	PrintWriter writer = null;

	/**
	 * Every 5 seconds sends a heartbeat text, for example "L_L_0_PAD-xintiao" for localIp "L". It
	 * then compares the previous send time with the last receive time, before lastSendTime is
	 * updated.
	 */
	private class HeartbeatThread extends Thread {
		private HeartbeatThread(Socket s) {
			socket = s;
		}

		private Socket socket;

		@Override
		public void run() {
			System.out.println("心跳线程开启-");
			while (true && socketRunning) {
				if (disconnected)
					return;
				try {

					Thread.sleep(1000 * 5);
					sendToServer(localIp + "_" + localIp + "_0_PAD-xintiao");
					System.out.println("sendTime==" + lastSendTime);
					System.out.println("checkTime==" + lastReceiveTime);
					// Example: previous send 10000, last receive 9000, difference 1000 > 50, so
					// the link is treated as dead. A receive at 10020 gives -20 and the link is
					// kept. On the first pass both are 0, so there is no trigger.
					if (lastSendTime - lastReceiveTime > 50) {

						System.out.println("-心跳-- 重新连接-读-00-   ");
						// Setting the flag ends this loop on its next pass. Closing the socket makes
						// the reader thread fail and post the reconnect message.
						disconnected = true;
						try {
							socket.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					lastSendTime = System.currentTimeMillis();

				} catch (InterruptedException e) {

					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Uses print, not println, so no line ending is added. PrintWriter does not throw on write
	 * errors; it only sets its error flag, so a broken link fails quietly here.
	 */
	private void sendToServer(final String msg) {
		if (writer != null) {
			writer.print(msg);
			writer.flush();
			System.out.println("发送的mMSG>>>" + msg);
		}
	}

	/**
	 * Its run only wraps the socket's output stream in the shared writer and then ends;
	 * sendToServer does every write afterward.
	 */
	private class SocketWriterThread extends Thread {

		private Socket socket;
		private int index;
		OutputStream outputStream = null;

		public SocketWriterThread(Socket s) {
			socket = s;
		}

		@Override
		public void run() {
			System.out.println("写的线程开启   ");

			try {
				outputStream = socket.getOutputStream();
				// Autoflush in PrintWriter applies only to println, printf and format, which is
				// why sendToServer flushes after print.
				writer = new PrintWriter(outputStream, true);
			} catch (IOException e) {
				System.out.println("-写的线程异常" + e.getMessage());
				e.printStackTrace();
			}

		}

		public SocketWriterThread(int index) {
			super();
			this.index = index;
		}

	}

	/**
	 * Reads up to 1024 bytes per read and keeps the latest text in receivedMessage. Any data
	 * refreshes lastReceiveTime, which the heartbeat uses to judge the link.
	 */
	private class SocketReaderThread extends Thread {
		public SocketReaderThread(Socket s) {
			socket = s;
		}

		private Socket socket;

		@Override
		public void run() {
			super.run();

			System.out.println("----读的线程开启   ");
			while (true && socketRunning) {
				try {

					InputStream inputStream = socket.getInputStream();
					byte[] bytes = new byte[1024];
					int len = inputStream.read(bytes);

					if (len > 0) {
						receivedMessage = new String(bytes, 0, len);
						System.out.println(" 读 服务器的值  strq==" + receivedMessage);
						lastReceiveTime = System.currentTimeMillis();
					}
				} catch (IOException e) {
					System.out.println("--- 重新连接-读-00-   ");
					disconnected = true;
					if (socketRunning)
						connectHandler.sendEmptyMessageDelayed(0, 3000);
					return;
				}
			}
		}

	}

	@SuppressWarnings("resource")
	private class SocketConnectThread extends Thread {

		@Override
		public void run() {
			super.run();
			try {
				// Blocking connect to the parsed host on port 8001. After it, the writer, reader
				// and heartbeat threads all share this one socket.
				socket = new Socket(serverHost, serverPort);
				disconnected = false;
				socketRunning = true;
				new SocketWriterThread(socket).start();
				new SocketReaderThread(socket).start();
				heartbeatThread = new HeartbeatThread(socket);
				heartbeatThread.start();
				System.out.println("连接socket成功");
				// Cancels reconnects that are still queued, and zeroes the timestamps so the
				// heartbeat's first comparison cannot trigger.
				connectHandler.removeMessages(0);
				lastSendTime = 0;
				lastReceiveTime = 0;

			} catch (UnknownHostException e1) {
				System.out.println("连接socket异常" + e1.getMessage());
				e1.printStackTrace();

			} catch (IOException e1) {
				System.out.println("连接socket异常---" + e1.getMessage());
				e1.printStackTrace();
				disconnected = true;
				connectHandler.sendEmptyMessageDelayed(0, 3000);

			}
		}
	}

	/**
	 * Replaces the fragment container. "jy" passes the group list, teacher ids, controller
	 * address, room id, port and MAC, and "zk" passes a subset of these; teacher_hx_ip is always
	 * added.
	 */
	private void showFragment(Fragment fragment, String id, String way) {

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

		Bundle data = new Bundle();
		if ("jy".equals(way)) {
			data.putSerializable("group_list", (Serializable) groupDevices);
			data.putString("teacher_gn_ip", teacherGnIp);
			data.putString("teacher_gn_device_id", teacherGnDeviceId);
			data.putString("teacher_hx_device_id", teacherHxDeviceId);
			data.putString("zhongkong_ip", zhongkongIp);
			data.putString("class_room_id", classRoomId);
			data.putString("POST", mapPort);
			data.putString("mac", deviceMac);

		}
		if ("zk".equals(way)) {
			data.putString("teacher_gn_ip", teacherGnIp);
			data.putString("zhongkong_ip", zhongkongIp);
			data.putString("class_room_id", classRoomId);
			data.putString("POST", mapPort);
			data.putString("mac", deviceMac);
		}
		data.putString("teacher_hx_ip", teacherHxIp);
		fragment.setArguments(data);

		transaction.replace(R.id.fragment, fragment);
		transaction.commit();

	}

	private void initTitleBar() {
		titleNavBar = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		// The title is later replaced by the classroom name when a class is on.
		titleNavBar.setMessage("中控");

		titleNavBar.setCancelButton("", -1, new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		titleNavBar.setOkButtonVisibility(View.GONE);

	}

	private void bindClickListeners() {
		leftTv.setOnClickListener(this);
		rightTv.setOnClickListener(this);

	}

	/**
	 * The dialog is created and shown only when none exists, but the three listeners are set again
	 * on every call.
	 */
	private void showClassRoomDialog() {
		if (classRoomDialog == null) {
			classRoomDialog = new ClassRoomDialog(this, R.style.ShadowCustomDialog);
			classRoomDialog.show();
		}

		classRoomDialog.setFinishOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// On a valid selection, switches to the chosen classroom, reloads its devices from
				// the network and opens a new connection.
				if (classRoomDialog.select_ip()) {
					classRoomId = classRoomDialog.getClassRoomId();
					titleNavBar.setMessage(classRoomDialog.getClassRoomName());
					classRoomDialog.dismiss();
					classRoomDialog = null;
					dataLoaded = false;

					loadDevices(classRoomId);
					if (!"".equals(classRoomId) && classRoomId != null) {
						new Thread() {
							@Override
							public void run() {
								connectThread = new SocketConnectThread();
								connectThread.start();
							}
						}.start();
					}
				} else {
					ToastUtils.showCustomTextToast(mContext, "请选择教室");

				}

			}
		});

		classRoomDialog.setDismissListener(new ClassRoomDialog.DismissListener() {

			@Override
			public void OnDismiss() {
				// Acts only while the field still holds the dialog, and closes the activity if no
				// classroom id was ever set.
				if (classRoomDialog != null) {
					classRoomDialog = null;
					if ("".equals(classRoomId) || classRoomId == null)
						finish();
				}
			}

		});

		classRoomDialog.setFreshenOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				long curTime = SystemClock.uptimeMillis();
				// Example: a refresh at 10000 ms is accepted, one at 12000 is refused (2000 <
				// 4000), and one at 14000 is accepted.
				if ((curTime - lastFreshenTime) >= 4000) {
					classRoomDialog.freshen();
					lastFreshenTime = curTime;
					ToastUtils.showCustomTextToast(mContext, "数据更新成功");

				} else {
					ToastUtils.showCustomTextToast(mContext, "数据正在缓存，请稍后");

				}
			}

		});
	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.left_tv:
			// Restyles and swaps fragments only when coming from the right tab. The
			// "discussionway" preference picks the fragment: 2 opens DiscussionFragmentTwo, 0 or 1
			// opens DiscussionFragmentOne, and other values show none.
			if ("right".equals(currentTab)) {
				leftTv.setTextColor(getResources().getColor(R.color.white));
				leftTv.setBackgroundColor(getResources().getColor(R.color.control_title_font_bg));

				rightTv.setTextColor(getResources().getColor(R.color.control_title_font_bg));
				rightTv.setBackground(getResources().getDrawable(R.drawable.select_title_font_rightbg));
				int discussionway = preferences.getInt("discussionway", 0);

				if (discussionway == 2) {

					showFragment(discussionFragmentTwo, classRoomId, "jy");
				} else if (discussionway == 1) {
					showFragment(discussionFragmentOne, classRoomId, "jy");
				} else if (discussionway == 0) {
					showFragment(discussionFragmentOne, classRoomId, "jy");
				}
			}
			currentTab = "left";
			break;

		case R.id.right_tv:
			if ("left".equals(currentTab)) {
				leftTv.setTextColor(getResources().getColor(R.color.control_title_font_bg));
				leftTv.setBackground(getResources().getDrawable(R.drawable.select_title_font_leftbg));

				rightTv.setTextColor(getResources().getColor(R.color.white));
				rightTv.setBackgroundColor(getResources().getColor(R.color.control_title_font_bg));
				showFragment(zkFragment, classRoomId, "zk");
			}
			currentTab = "right";
			break;
		}
	}

	/**
	 * Resolves the target with InetAddress.getByName on each call, which may do a name lookup; the
	 * receiver's callers all run on worker threads. It sends through the listener's socket to port
	 * 8066 and drops the datagram while that socket is null.
	 */
	public final void sendDataUDP(final String ip, final String msg) {
		byte[] data = msg.getBytes();
		DatagramPacket packet = null;
		try {
			packet = new DatagramPacket(data, data.length, InetAddress.getByName(ip), 8066);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			return;
		}
		try {
			if (udpSocket != null)
				udpSocket.send(packet);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Created on the main thread. Each level of the tree is stored and then starts the request for
	 * the next level: buildings, then floors, then rooms, then devices.
	 */
	private Handler dataHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Bundle data = msg.getData();
				buildings.clear();
				List<ClassRoom> list1 = data.getParcelableArrayList("list");
				buildings = list1;
				for (ClassRoom classRoom : buildings) {
					DatabaseManager.getInstance(mContext).insertBuilding(classRoom);
					// The building id becomes the parent id of the floor request, and dataHandler
					// case 2 later stores each floor under it.
					loadRooms("2", classRoom.getId());
				}
				break;
			case 2:
				Bundle data2 = msg.getData();
				floors.clear();
				List<ClassRoom> list2 = data2.getParcelableArrayList("list");
				floors = list2;
				String id = data2.getString("id");
				for (ClassRoom classRoom : floors) {
					DatabaseManager.getInstance(mContext).insertFloor(classRoom, id);
					loadRooms("3", classRoom.getId());
				}
				break;
			case 3:
				Bundle data3 = msg.getData();
				classRooms.clear();
				List<ClassRoom> list3 = data3.getParcelableArrayList("list");
				classRooms = list3;
				String pid = data3.getString("id");
				for (ClassRoom classRoom : classRooms) {
					DatabaseManager.getInstance(mContext).insertClassRoom(classRoom, pid);
					loadClassRoomDevices(classRoom.getId(), classRoom.getName());
				}
				break;
			case 4:
				String string = (String) msg.obj;

				ToastUtils.showCustomTextToast(mContext, "教室信息获取失败");
				return;
			case 5:
				// Starts the chain at the building level with an empty parent id.
				loadRooms("1", "");
				break;
			case 6:
				Bundle data4 = msg.getData();
				data4.getString("name");
				List<DeviceInfo> list_devices = data4.getParcelableArrayList("list");
				String classroomId = data4.getString("classroom_id");
				for (DeviceInfo deviceInfo : list_devices) {

					DatabaseManager.getInstance(mContext).insertDevice(deviceInfo, classroomId);
					// For controller devices (type "12"), stores each "ZK-2" mapping with the
					// device IP and map IP. These records are what connectHandler reads through
					// SelectAllUDP when dataLoaded is true.
					if (deviceInfo.getDevice_type().equals("12")) {
						for (int i = 0; i < deviceInfo.getDevice_map_ports_udp().size(); i++) {
							if (deviceInfo.getDevice_map_ports_udp().get(i).getUdp_map_use().equals("ZK-2")) {
								DatabaseManager.getInstance(mContext).insertUDP(deviceInfo.getDevice_map_ports_udp().get(i), classroomId, deviceInfo.getDevice_ip(),
										deviceInfo.getDevice_map_ip());
							}
						}
					}
				}
			}
		};
	};

}

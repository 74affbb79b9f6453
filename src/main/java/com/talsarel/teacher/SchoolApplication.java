/*
 * Holds process-wide state for the app: the singleton, shared preferences, the logged-in user,
 * server addresses, cached dictionary, teacher and city lists, classroom and message settings, and
 * the classroom socket client. onCreate runs first. It stores the instance, loads preferences and
 * screen metrics, picks the server addresses, sets up the image loader and registers lifecycle
 * callbacks that track open activities and the foreground one. The fetch methods fill the cached
 * lists in place from ClientSession responses, while prepareCity replaces the city lists from a
 * raw resource. SocketUser connects and writes on its own handler thread, reads on one thread per
 * connection, and reaches the foreground screen through onClassChat on the main thread.
 */
package com.talsarel.teacher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.lanveria.push.lib.service.Packet;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.talsarel.teacher.entitys.City;
import com.talsarel.teacher.entitys.Dict;
import com.talsarel.teacher.entitys.SubjectDict;
import com.talsarel.teacher.entitys.User;
import com.talsarel.teacher.entitys.gaojiao.Academy;
import com.talsarel.teacher.entitys.gaojiao.School;
import com.talsarel.teacher.modules.MainActivity;
import com.talsarel.teacher.modules.im.ClassDiscussionChatActivity;
import com.talsarel.teacher.modules.live.Play_ZB_IJK_Activity;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseListResponse;
import com.talsarel.teacher.protocol.city.GetCityResponse;
import com.talsarel.teacher.protocol.common.GetDictRequest;
import com.talsarel.teacher.protocol.common.GetSubjectRequest;
import com.talsarel.teacher.protocol.friend.GetTeacherTeacherListRequest;
import com.talsarel.teacher.service.AlarmManagerBroadcastReceiver;
import com.talsarel.teacher.service.AutoSignBroadcastReceiver;
import com.talsarel.teacher.service.INoticeActivity;
import com.talsarel.teacher.service.INoticeMessage;
import com.talsarel.teacher.utils.SettingsUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.utils.ConfigManager;

/**
 * 应用全局状态：登录用户、服务器地址、缓存的字典列表、课堂 socket、消息轮询.
 */
public class SchoolApplication extends Application {

	/**
	 * Set in onCreate and null before it; the SocketUser reader thread reaches onClassChat through
	 * it.
	 */
	public static SchoolApplication sInstance;

	/** 教学平台 web 服务根地址（学校选择后由 VE_URL 设置替换） */
	public static String VE_URL = "";
	/** "order_message" 设置：isVerifiedAndRegisted、identityTag、priCode、mCityCode... */
	public static SharedPreferences sPreferences;
	/** 讲义弹窗类型："0" 轻课件，"1" 其它 */
	public static String play = "";
	/** 文档打开方式：1 WPS，0 轻新课堂 */
	public static int wpsopen = 0;

	public User sUser;
	public SettingsUtil sSettingsUtil;
	public SharedPreferences sp_school;
	public SharedPreferences schedule_remindtime_sp;
	public DisplayImageOptions mDisplayImageOptions;

	/** 0 学生，1 教师 */
	public int identityTag = 1;
	public String sAdminCode;
	public String sAdminName;

	public ArrayList<School> schoolList = new ArrayList<School>();
	public ArrayList<Academy> academyList = new ArrayList<Academy>();
	public ArrayList<Dict> majorList = new ArrayList<Dict>();
	public List<SubjectDict> subjectDicts = new ArrayList<SubjectDict>();
	public List<User> userList = new ArrayList<User>();
	public int mProvincesCount = 0;
	public ArrayList<City> mProvincesList = new ArrayList<City>();
	public ArrayList<ArrayList<City>> mCitiesList = new ArrayList<ArrayList<City>>();

	/** 课堂：当前课次、课程、网关、socket 主机与教室 */
	public String curGID = "";
	public String curCourseId = "";
	public String classRoomGateWay;
	public String host;
	public String classRoomName;
	public int mIsHaveClass = 0;
	/**
	 * Created with the application object, so its handler thread starts during field
	 * initialisation.
	 */
	public SocketUser socketUser = new SocketUser();
	public MainActivity mainActivity;

	/** 消息：聊天/通知提醒开关（1 开，2 关），当前对话 */
	public int chat_notice = 1;
	public int tongzhi_notice = 1;
	public boolean isCurDialogActivity = false;
	public int sCurMsgType;
	public String sCurUserId;
	public String sCurGroupId;
	public INoticeMessage mINoticeMessage;
	public INoticeActivity iNoticeListActivity;
	public INoticeActivity iNoticeTabActivity;
	public String curSignTimeDate;
	public AutoSignBroadcastReceiver autoSign = new AutoSignBroadcastReceiver();
	/**
	 * Every startMessageService call goes to this one receiver.
	 */
	private final AlarmManagerBroadcastReceiver messageAlarm = new AlarmManagerBroadcastReceiver();

	public String lastDateString;
	/** 离开聊天/课堂时记下的时间（毫秒，getServerTime），回来时补取此后的消息；0 表示无 */
	public long time = 0;
	/** 课程的日历类型："1" 按章节组织 */
	public String calendarType;
	/** 服务器平台版本号 */
	public int platformVersion = 0;
	/** 直播在下课时间后延长的毫秒数 */
	public long liveDelay_minute = 0;
	/** 线上课音视频是否已初始化 */
	public boolean isInitializeHSP = false;
	public int widthPixels;
	public float scale;

	private long lastClickTime = 0;
	/**
	 * Filled and emptied by the lifecycle callbacks registered in onCreate; finishAll reads it.
	 */
	private final List<Activity> activities = new ArrayList<Activity>();
	/** 前台的界面，课堂 socket 读到的班级聊天交给它 */
	private Activity resumed;
	/**
	 * Both parameter objects are created once and their getters return the same instances, so
	 * every caller edits shared objects.
	 */
	private WindowManager.LayoutParams mywmParams = new WindowManager.LayoutParams();
	private WindowManager.LayoutParams windowsParams = new WindowManager.LayoutParams();

	public static SchoolApplication getInstance() {
		return sInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first so getInstance already works for anything the later steps trigger.
		sInstance = this;
		sPreferences = getSharedPreferences("order_message", Context.MODE_PRIVATE);
		sp_school = getSharedPreferences("school_save", Context.MODE_PRIVATE);
		schedule_remindtime_sp = getSharedPreferences("schedule_remindtime", Context.MODE_PRIVATE);
		// Without a saved value the app acts as a teacher (1).
		identityTag = sPreferences.getInt("identityTag", 1);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		widthPixels = dm.widthPixels;
		scale = dm.density;

		// initServerUrl reads sp_school, so it must follow the preference loading above.
		initServerUrl();
		initImageLoader();

		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				activities.add(activity);
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				activities.remove(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
				resumed = activity;
			}

			@Override
			public void onActivityPaused(Activity activity) {
				// Clears only when the paused activity is the recorded one, so a resume already
				// recorded for another activity is kept.
				resumed = resumed == activity ? null : resumed;
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}

	/** 班级聊天来了新消息：前台的班级对话补取新消息；直播界面补取到聊天框并在聊天按钮上亮红点 */
	private void onClassChat() {
		// The socket reader calls this off the main thread, so the screen work is posted to the
		// main looper. resumed is read when the runnable runs, and instanceof is false for null,
		// so with no foreground screen nothing happens.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (resumed instanceof ClassDiscussionChatActivity) {
					((ClassDiscussionChatActivity) resumed).getLastMessageTime();
				} else if (resumed instanceof Play_ZB_IJK_Activity && ((Play_ZB_IJK_Activity) resumed).customLiveChatDialog != null) {
					Play_ZB_IJK_Activity live = (Play_ZB_IJK_Activity) resumed;
					live.getChatMessageListByTime(live.customLiveChatDialog.getLastMessageTime());
					live.setIvRedVISIBLE();
				}
			}
		});
	}

	/**
	 * 服务器地址：已保存的学校地址优先，否则用 res/values/settings.xml 的默认值.
	 */
	private void initServerUrl() {
		// The domain is taken from the ConfigManager value first, then the saved school_domain,
		// then the string resource.
		String domain = ConfigManager.getInstance(this).loadString("SchoolServiceURL");
		if (domain.equals("")) {
			domain = sp_school.getString("school_domain", "");
		}
		if (domain == null || domain.equals("")) {
			domain = getString(R.string.default_school_url);
		}
		ProtocolDef.getInstance().setDomain(domain);

		// VE_URL uses the same three-step fallback: its own preference file, then school_veurl,
		// then the resource default.
		String veUrl = getSharedPreferences("VE_URL", Context.MODE_PRIVATE).getString("VE_URL", "");
		if (veUrl == null || veUrl.equals("")) {
			veUrl = sp_school.getString("school_veurl", "");
		}
		if (veUrl == null || veUrl.equals("")) {
			veUrl = getString(R.string.default_ve_url);
		}
		VE_URL = veUrl;
	}

	private void initImageLoader() {
		// RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving the memory of
		// cached bitmaps.
		mDisplayImageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		// LIFO runs the newest display request first; loader threads run at NORM_PRIORITY - 2 = 3.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(mDisplayImageOptions)
				.build();
		ImageLoader.getInstance().init(config);
	}

	/** 当前登录用户的 id，未登录时为 "" */
	public String getCurrentUserId() {
		// Returns "" rather than null both when no user is set and when the user has no id.
		if (sUser == null || sUser.getId() == null) {
			return "";
		}
		return sUser.getId();
	}

	public String getLoginUserId() {
		return getCurrentUserId();
	}

	/** 记下当前时间，回到聊天时取此后的消息 */
	public void getServerTime() {
		time = System.currentTimeMillis();
	}

	/** 关闭所有打开的界面 */
	public void finishAll() {
		// Iterates over a copy because the destroyed callback removes entries from activities.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
	}

	/** 按名称在省市列表里找城市，找不到为 null */
	public City getCityByName(String name) {
		// Cities are searched before provinces, and the first name starting with name wins; for
		// example, "杭州" finds "杭州市". A province is returned only when no city matches.
		for (ArrayList<City> cities : mCitiesList) {
			for (City city : cities) {
				if (city.name != null && city.name.startsWith(name)) {
					return city;
				}
			}
		}
		for (City province : mProvincesList) {
			if (province.name != null && province.name.startsWith(name)) {
				return province;
			}
		}
		return null;
	}

	/** 取全部老师（本人的老师列表）到 userList，供分享时选人 */
	public void GetAllTeacher() {
		// userList is cleared and refilled in place when the response arrives, so holders of the
		// list see the new contents; a null response list leaves it empty.
		ClientSession.getInstance().asynGetResponse(new GetTeacherTeacherListRequest(getCurrentUserId()), new IResponseListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
				List<User> list = ((BaseListResponse<User>) response).list;
				userList.clear();
				if (list != null) {
					userList.addAll(list);
				}
			}
		}, null);
	}


	/**
	 * 防止重复点击：距上次放行不足 1 秒时返回 false.
	 */
	public boolean PreventRepeatedClick() {
		// Rejected clicks do not move lastClickTime, so clicks at t, t+600 and t+1200 ms give
		// true, false, true.
		long now = System.currentTimeMillis();
		if (now - lastClickTime < 1000) {
			return false;
		}
		lastClickTime = now;
		return true;
	}

	public void setAdminCode(String code) {
		sAdminCode = code;
	}

	public void setNoticeMessage(INoticeMessage noticeMessage) {
		mINoticeMessage = noticeMessage;
	}

	public boolean isHaveSim(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm == null) {
			return false;
		}
		int state = tm.getSimState();
		// Only ABSENT and UNKNOWN count as no SIM; states such as PIN_REQUIRED count as present.
		return state != TelephonyManager.SIM_STATE_ABSENT && state != TelephonyManager.SIM_STATE_UNKNOWN;
	}

	/**
	 * 按给定间隔（毫秒）重新安排消息轮询：AlarmManagerBroadcastReceiver 立即收到一次，之后每隔 period 一次.
	 */
	public void startMessageService(long period) {
		messageAlarm.setAlarm(this, period);
	}

	/** 悬浮按钮窗口参数 */
	public WindowManager.LayoutParams getMywmParams() {
		return mywmParams;
	}

	/** 悬浮视频/聊天窗口参数 */
	public WindowManager.LayoutParams getWindowsParams() {
		return windowsParams;
	}

	/** 取学科字典（一级学科及其下属学科） */
	public void getSubjectData() {
		ClientSession.getInstance().asynGetResponse(new GetSubjectRequest("subject"), new IResponseListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
				List<SubjectDict> list = ((BaseListResponse<SubjectDict>) response).list;
				// Cleared only once the response arrives, so the old entries remain until then.
				subjectDicts.clear();
				if (list != null) {
					subjectDicts.addAll(list);
				}
			}
		}, null);
	}

	/** 取一级学科列表 */
	public void getMajorList() {
		ClientSession.getInstance().asynGetResponse(new GetDictRequest("priSubject"), new IResponseListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
				List<Dict> list = ((BaseListResponse<Dict>) response).list;
				majorList.clear();
				if (list != null) {
					majorList.addAll(list);
				}
			}
		}, null);
	}

	/**
	 * 读入省市列表（res/raw/city：{"result":[{"provinceCode","provinceName","result":[{"cityCode","cityName"}]}]}）.
	 */
	public void prepareCity() throws Exception {
		// getIdentifier returns 0 when no raw resource named city exists.
		int id = getResources().getIdentifier("city", "raw", getPackageName());
		if (id == 0) {
			throw new IOException("没有城市数据");
		}
		InputStream in = getResources().openRawResource(id);
		GetCityResponse response = new GetCityResponse();
		// The stream is closed in finally even when parsing throws.
		try {
			response.parseInputStream(null, null, in, in.available(), null);
		} finally {
			in.close();
		}
		// Runs only after parsing succeeded. The lists are replaced rather than refilled, so
		// references taken earlier still see the old lists.
		mProvincesList = response.mProvincesList;
		mCitiesList = response.mCitiesList;
		mProvincesCount = mProvincesList.size();
	}

	/**
	 * 课堂 socket 客户端：open 在后台线程连上教室服务，send 按顺序写出数据包，读到的班级聊天交给打开着的聊天界面；
	 * 连接断开后 isNeedConn 为 true，由消息轮询重新取 socket 信息再 open.
	 */
	public static class SocketUser {
		private final Handler handler;
		private Socket socket;
		/**
		 * Set by open and never cleared in this class, so after the first open, isNeedConn depends
		 * on connected alone.
		 */
		private boolean wanted = false;
		/**
		 * Volatile because the handler thread and each reader thread write it, and callers read it
		 * through isNeedConn.
		 */
		private volatile boolean connected = false;

		public SocketUser() {
			// One thread per SocketUser. open, send and close run on it in post order, so a send
			// posted after open waits until the connect finishes or fails.
			HandlerThread thread = new HandlerThread("classroom-socket");
			thread.start();
			handler = new Handler(thread.getLooper());
		}

		public void open(final String host, final int port) {
			wanted = true;
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Dropping the previous socket first keeps at most one connection, and closing
					// it ends the old reader's readLine.
					close();
					try {
						Socket s = new Socket();
						// Waits at most 10000 ms (10 s); the handler thread is blocked meanwhile,
						// so queued sends wait too.
						s.connect(new InetSocketAddress(host, port), 10000);
						// socket is set before connected, so a send that sees connected also finds
						// the socket.
						socket = s;
						connected = true;
						watch(s);
					} catch (Exception e) {
						Log.e("SocketUser", "连接失败 " + host + ":" + port + " " + e);
						connected = false;
					}
				}
			});
		}

		/** 逐个读数据包（每包一行），班级聊天（FLAG 12）交给打开着的聊天界面；读到对端关闭或出错即视为断开 */
		private void watch(final Socket s) {
			// Each connection gets its own reader thread.
			Thread reader = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
						String packet;
						// readLine splits on line ends, so each packet is one line. The pattern
						// accepts either quote style and spaces around the colon:
						// {'FLAG':'12',...} matches, but 'FLAG':'120' does not, because a quote
						// must follow 12.
						while ((packet = in.readLine()) != null) {
							if (packet.matches(".*['\"]FLAG['\"]\\s*:\\s*['\"]12['\"].*")) {
								sInstance.onClassChat();
							}
						}
					} catch (IOException e) {
					}
					// Clears connected only if this reader's socket is still the current one, so
					// an old reader ending after a reconnect does not mark the new connection as
					// down.
					if (socket == s) {
						connected = false;
					}
				}
			}, "classroom-socket-reader");
			// As a daemon, the reader does not keep the VM from exiting.
			reader.setDaemon(true);
			reader.start();
		}

		/** 已要求连接但连接已断开 */
		public boolean isNeedConn() {
			return wanted && !connected;
		}

		public void send(final Packet packet) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Packets sent while not connected are dropped, not queued.
					if (socket == null || !connected) {
						return;
					}
					try {
						OutputStream out = socket.getOutputStream();
						out.write(packet.getPacket());
						out.flush();
					} catch (IOException e) {
						Log.e("SocketUser", "发送失败 " + e);
						// A failed write closes the socket, so isNeedConn becomes true and polling
						// can reopen the connection.
						close();
					}
				}
			});
		}

		private void close() {
			// With no socket, only connected is cleared.
			connected = false;
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e) {
				}
				socket = null;
			}
		}
	}
}

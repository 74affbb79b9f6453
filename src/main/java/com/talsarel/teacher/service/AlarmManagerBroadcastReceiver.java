/*
 * Polls the school server from a broadcast receiver. Each broadcast sends a socket keep-alive
 * packet right away, takes a partial wake lock and, three seconds later, runs one poll. With no
 * user set, the poll logs in again from the stored phone and password. With a user, it fetches
 * today's sign-in times and all messages, asks for red-green status while a class is running, and
 * reopens the push socket when it needs reconnecting. Messages are stored per sender through
 * FriendDB, then shown as a system notification or passed to the open dialog screen. setAlarm
 * drives the cycle by broadcasting to this receiver on a fixed period, and most shared state lives
 * in fields of SchoolApplication.
 */
package com.talsarel.teacher.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import com.lanveria.push.lib.service.Packet;
import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.database.FriendDB;
import com.talsarel.teacher.entitys.ChatObject;
import com.talsarel.teacher.entitys.Message;
import com.talsarel.teacher.entitys.SocketInfo;
import com.talsarel.teacher.entitys.TeacherGetStatus;
import com.talsarel.teacher.entitys.User;
import com.talsarel.teacher.entitys.gaojiao.SignTime;
import com.talsarel.teacher.modules.MainActivity;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;
import com.talsarel.teacher.protocol.base.BaseListResponse;
import com.talsarel.teacher.protocol.classroom.GetStuSignTimeRequest;
import com.talsarel.teacher.protocol.common.GetSocketInfoRequest;
import com.talsarel.teacher.protocol.login.LoginRequest;
import com.talsarel.teacher.protocol.redgreen.TeacherGetStatusRequest;
import com.talsarel.teacher.protocol.talk.GetAllMessageRequest;
import com.talsarel.teacher.utils.SettingsUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;
import org.tbbj.framework.utils.ConfigManager;

public class AlarmManagerBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Extra key that setOnetimeTimer puts, set to true, on its broadcast intent.
	 */
	public static final String ONE_TIME = "onetime";
	/**
	 * Holds the one-shot delay timer from onReceive; the poll task cancels it when done so its
	 * thread ends.
	 */
	private Timer timer;
	private SchoolApplication mSchoolApplication;



	/**
	 * host, classRoomName, userID and GID are the values written into the keep-alive packet;
	 * onReceive seeds them from SchoolApplication and getSocketInfo overwrites them after a
	 * reconnect.
	 */
	private String host = "";
	private String classRoomName = "";
	private String userID = "";
	private String GID = "";
	/**
	 * Pattern of the sign-in begin and end strings; getStuSignTime parses with it to add five
	 * minutes and formats the result back.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd HH:mm");

	private Context mContext;
	private NotificationManager mNotificationManager;

	/**
	 * Periodic timer started by setAlarm; each tick sends a broadcast back to this receiver.
	 */
	private Timer timer_send;

	private long lastTime = 0;

	// one task per broadcast: a TimerTask runs once, and the host may hand every broadcast to one receiver
	private TimerTask newTask() { return new TimerTask() {
		@Override
		public void run() {


			// The order with a user is getMessage first (which also loads sign-in times),
			// red-green status only while mainActivity reports a class in progress, then a socket
			// reconnect only when socketUser asks for one.
			if (mSchoolApplication.sUser != null) {
				getMessage();
				if (mSchoolApplication.mainActivity != null && mSchoolApplication.mainActivity.isShangke()) {
					teacherGetStatus();
				}

				if (mSchoolApplication.socketUser != null && mSchoolApplication.socketUser.isNeedConn()) {
					System.out.println("需要重连.");
					getSocketInfo();
				}
				else {
					System.out.println("无需重连.");
				}



			} else {
				// Re-login is attempted only when both stored credentials are non-empty; onLogin's
				// response then calls getMessage itself.
				if (!ConfigManager.getInstance(mContext).loadString("phone").equals("")
						&& !ConfigManager.getInstance(mContext).loadString("password").equals("")) {
					onLogin(ConfigManager.getInstance(mContext).loadString("phone"),
							ConfigManager.getInstance(mContext).loadString("password"));
				}
			}

			// Cancelling lets the Timer thread exit after this single run; the wrapper built in
			// onReceive releases the wake lock once this returns or throws.
			if (timer != null) {
				timer.cancel();
			}

		}
	}; }

	/**
	 * The callback handles no message codes and returns false; getMessage posts code 0 here.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(android.os.Message msg) {
			switch (msg.what) {
				default:
					return false;
			}
		}
	});

	/**
	 * Asks the server for the current user's socket endpoint and passes no error listener. It
	 * copies the course schedule id, course id and gateway into SchoolApplication, opens
	 * socketUser on the returned host and port, and sends the join packet. It then updates the
	 * keep-alive fields so later packets report the new connection.
	 */
	private void getSocketInfo() {
		ClientSession.getInstance().asynGetResponse(new GetSocketInfoRequest(mSchoolApplication.getCurrentUserId()),
				new IResponseListener() {

					@Override
					public void onResponse(BaseHttpResponse response, BaseHttpRequest request,
							ControlRunnable currentThread) {
						SocketInfo mSocketInfo = ((BaseEntityResponse<SocketInfo>) response).object;


						mSchoolApplication.curGID = mSocketInfo.getCourseSchedId();
						mSchoolApplication.curCourseId = mSocketInfo.getCourseId();
						mSchoolApplication.classRoomGateWay = mSocketInfo.getClassRoomGateWay();
						// The join packet is sent only after open, on the newly opened connection;
						// it carries the schedule id as GID and the user id as SUBJECT.
						mSchoolApplication.socketUser.open(mSocketInfo.getHost(), mSocketInfo.getPort());
						Packet packet = new Packet();
						packet.pack("{'FLAG':'0','GID':'" + mSocketInfo.getCourseSchedId() + "','SUBJECT':'" + mSchoolApplication.getCurrentUserId() + "','CMD':'2'}abcdefghijklmnopqrstuvwxyz\n");
						mSchoolApplication.socketUser.send(packet);

						host = mSocketInfo.getHost();
						classRoomName = mSocketInfo.getClassRoomName();
						userID = mSchoolApplication.getCurrentUserId();
						GID = mSocketInfo.getCourseSchedId();
					}
				});
	}

	/**
	 * Runs only when a course schedule id is known. The response's color and not-understood count
	 * go into a TeacherGetStatus, which is handed to mainActivity. mainActivity is checked again
	 * at response time because it can be null by then.
	 */
	private void teacherGetStatus() {
		final SchoolApplication mApplication = (SchoolApplication) mContext.getApplicationContext();
		if (!TextUtils.isEmpty(mApplication.curGID)) {
			ClientSession.getInstance().asynGetResponse(new TeacherGetStatusRequest(mApplication.getCurrentUserId(), mApplication.curGID),
					new IResponseListener() {

						@Override
						public void onResponse(BaseHttpResponse response, BaseHttpRequest request,
								ControlRunnable currentThread) {
							TeacherGetStatus mTeacherGetStatus = new TeacherGetStatus();
							mTeacherGetStatus.setColor(((TeacherGetStatusRequest.TeacherStatusBaseJSONRsponse) response).color);
							mTeacherGetStatus.setNoUnderstandNum(((TeacherGetStatusRequest.TeacherStatusBaseJSONRsponse) response).noUnderstandNum);
							if (mApplication.mainActivity != null) {
								mApplication.mainActivity.updateRedGreen(mTeacherGetStatus);
							}
						}
					}, null, null);
		}
	}

	/**
	 * Puts the credentials on the shared ClientSession before the LoginRequest is sent. A response
	 * holding a user sets sUser and the session id. SettingsUtil is rebuilt for the session's user
	 * name and getMessage runs even when the response holds no user.
	 */
	private void onLogin(String phone, String psw) {

		ClientSession.getInstance().setUserName(phone);
		ClientSession.getInstance().setPassword(psw);

		ClientSession.getInstance().asynGetResponse(new LoginRequest(mContext), new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
				BaseEntityResponse<User> loginResponse = (BaseEntityResponse<User>) response;
				if (loginResponse.object != null) {
					mSchoolApplication.sUser = loginResponse.object;
					ClientSession.getInstance().setSessionId(loginResponse.object.getSessionId());
				}
				mSchoolApplication.sSettingsUtil = new SettingsUtil(mContext, ClientSession.getInstance().getUserName());
				getMessage();

			}
		}, null, null);

	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// The context is kept in a field because the asynchronous callbacks and showNotification
		// use it after onReceive returns.
		mContext = context;
		mSchoolApplication = (SchoolApplication) mContext.getApplicationContext();
		if (mSchoolApplication != null) {
			host = mSchoolApplication.host;
			classRoomName = mSchoolApplication.classRoomName;
			userID = mSchoolApplication.getCurrentUserId();
			GID = mSchoolApplication.curGID;
		}

		// The partial wake lock keeps the CPU running until the delayed poll finishes; releasing
		// it in the finally below means a throwing poll still lets the device sleep.
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "YOUR TAG");
		wl.acquire();

		mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

		// A fresh Timer per broadcast; the field then points at the newest one, which the poll
		// task cancels.
		timer = new Timer();
		timer.schedule(new TimerTask() {
			// A TimerTask can be scheduled only once, so each wrapper builds its own task instead
			// of reusing one.
			private final TimerTask task = newTask();

			@Override
			public void run() {
				try {
					task.run();
				} finally {
					wl.release();
				}
			}
		}, 3000);



		// The keep-alive goes out immediately, before the delayed poll, and only when both a user
		// and a socket exist; it reports the snapshot taken above.
		if (mSchoolApplication.sUser != null && mSchoolApplication.socketUser != null) {

			Packet packet = new Packet();
			packet.pack("android teacher_phone_gj keep socket alive,host:" + host + ",classRoomName:" + classRoomName + ",userID:" + userID + ",GID:" + GID);
			mSchoolApplication.socketUser.send(packet);
		}

	}

	/**
	 * alarmTime is the period in milliseconds. The first broadcast is sent at once, then one every
	 * alarmTime ms (60000 gives one a minute). An earlier periodic timer on this instance is
	 * cancelled first, and Timer rejects a period of zero or less with IllegalArgumentException.
	 */
	public void setAlarm(Context context, final long alarmTime) {
		Log.e("AlarmManagerBroadcastReceiver", "startAlarm");

		if (timer_send != null) {
			timer_send.cancel();
			timer_send = null;
			timer_send = new Timer();
		} else {
			timer_send = new Timer();
		}

		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				Intent intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
				context.sendBroadcast(intent);
			}

		};
		timer_send.schedule(task, 0, alarmTime);
	}

	/**
	 * Precondition: setAlarm has run on this same instance, because timer_send is dereferenced
	 * without a check.
	 */
	public void cancelAlarm(Context context) {
		mContext = context;
		timer_send.cancel();
		timer_send = null;
	}






	/**
	 * Sets an RTC_WAKEUP alarm at the current time, so it fires at once and can wake the device.
	 * Request code 0 with flags 0 reuses any matching PendingIntent already held by the system.
	 */
	public void setOnetimeTimer(Context context) {
		mContext = context;
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
		intent.putExtra(ONE_TIME, Boolean.TRUE);
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), pi);
	}

	/**
	 * Tapping opens MainActivity; NEW_TASK is needed because this starts an activity from a
	 * non-activity context. Every call posts under the same id, so a new notification replaces the
	 * previous one.
	 */
	public void showNotification(int iconId, String tickerText, String title, String text, int sellCount) {
		Intent mIntent = new Intent(mContext, MainActivity.class);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

		PendingIntent pt = PendingIntent.getActivity(mContext, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		Notification.Builder builder = new Notification.Builder(mContext);
		builder.setContentTitle(title)
				.setContentText(text).setSmallIcon(iconId).setContentIntent(pt);
		Notification notification = builder.getNotification();


		notification.defaults = Notification.DEFAULT_ALL;

		// Assigning flags replaces any flags the builder set, leaving only auto-cancel so the
		// notification clears when tapped.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		mNotificationManager.notify(R.string.notify_id, notification);

	}

	/**
	 * Loads sign-in times first, then fetches all messages when a user id is set. The response
	 * stores the messages, then either notifies or forwards them to the open dialog, and finally
	 * refreshes unread counts on any listening list or tab activity. Error type 110 triggers a
	 * re-login with the stored credentials.
	 */
	private void getMessage() {
		getStuSignTime();
		if (mSchoolApplication.getCurrentUserId() != null && !mSchoolApplication.getCurrentUserId().equals("")) {
			ClientSession.getInstance().asynGetResponse(new GetAllMessageRequest(mSchoolApplication.getCurrentUserId()),
					 new IResponseListener() {

						 @Override
						 public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
							 List<Message> messageList = ((BaseListResponse<Message>) response).list;

							 saveData(messageList, mSchoolApplication.sUser.id);

							 String title = "轻新课堂";
							 String text = "有新消息";
							 // With a dialog screen open, no system notification is posted; only
							 // messages belonging to the open conversation are forwarded to it.
							 if (!mSchoolApplication.isCurDialogActivity) {
									boolean show = false;
									// Only the first type-1 or type-6 message decides the notification. The
									// break ends the scan, so later messages never change the
									// text, and chat_notice == 2 suppresses it.
									for (Message m : messageList) {
										if (m.getMsgType() == 1 || m.getMsgType() == 6) {
											show = true;
											if (m.getMsgType() == 6) {
												text = "新的通知：" + m.getContent();
												if (mSchoolApplication.tongzhi_notice == 2) {
													show = false;
												}
											} else {
												text = "您有1条新的聊天消息";
												if (mSchoolApplication.chat_notice == 2) {
													show = false;
												}
											}
											break;

										}
									}

								if (show) {
									showNotification(R.drawable.ic_launcher, mContext.getResources().getString(R.string.app_name), title, text, messageList.size());
								}




							 } else {
								 List<Message> curMessages;
								 // Type 1 means a one-to-one chat, filtered by sender id; any
								 // other type is filtered by group id.
								 if (mSchoolApplication.sCurMsgType == 1) {
									 curMessages = getUserMessage(mSchoolApplication.sCurUserId, messageList);

								 } else {
									 curMessages = getGroupMessage(mSchoolApplication.sCurGroupId, messageList);
								 }

								 // An empty filtered list produces no callback.
								 if (curMessages != null && curMessages.size() > 0 && mSchoolApplication.mINoticeMessage != null) {
									 mSchoolApplication.mINoticeMessage.noticeNewMessage(curMessages);
								 }
							 }

							 if (mSchoolApplication.iNoticeListActivity != null) {
								 mSchoolApplication.iNoticeListActivity.noticeUnReadCount();

							 }

							 if (mSchoolApplication.iNoticeTabActivity != null) {
								 mSchoolApplication.iNoticeTabActivity.noticeUnReadCount();
							 }

						 }

					 },

					 new IErrorListener() {

						 @Override
						 public void onError(ErrorResponse error, BaseHttpRequest request, ControlRunnable currentThread) {
							 if (error != null && error.getErrorType() == 110) {
								 onLogin(ConfigManager.getInstance(mContext).loadString("phone"),
										 ConfigManager.getInstance(mContext).loadString("password"));
							 }
						 }
					 }, null);
		}
		// Posted right away rather than after the response, since the request above is
		// asynchronous.
		mHandler.sendEmptyMessage(0);
	}

	/**
	 * Keeps server order. equals is called on each message's sender id, so a message with a null
	 * sender id throws.
	 */
	private List<Message> getUserMessage(String sCurUserId, List<Message> allMessage) {
		List<Message> curMessages = new ArrayList<Message>();
		for (Message message : allMessage) {
			if (message.getSendUserId().equals(sCurUserId)) {
				curMessages.add(message);
			}
		}
		return curMessages;
	}

	private List<Message> getGroupMessage(String sCurGroupId, List<Message> allMessage) {
		List<Message> curMessages = new ArrayList<Message>();
		for (Message message : allMessage) {
			if (message.getGroupId().equals(sCurGroupId)) {
				curMessages.add(message);
			}
		}
		return curMessages;
	}

	/**
	 * Stamps every message with userId. Chat types are grouped per sender only when chat_notice is
	 * 1: three type-1 messages from A and one type-13 from B give two ChatObjects, with A's
	 * unReadCount at 3. For type 5, and for type 6 when tongzhi_notice is 1, the content is parsed
	 * as an int into settings, so non-numeric content throws NumberFormatException.
	 */
	private void saveData(List<Message> messageList, String userId) {
		List<ChatObject> friends = new ArrayList<ChatObject>();
		for (Message message : messageList) {
			message.setUserId(userId);

			// chat message types are grouped per sender
			if (message.getMsgType() == 1
					|| message.getMsgType() == 2
					|| message.getMsgType() == 3
					|| message.getMsgType() == 4
					|| message.getMsgType() == 12
					|| message.getMsgType() == 13
					|| message.getMsgType() == 14) {
				if (mSchoolApplication.chat_notice == 1) {
					ChatObject friend = getChatObject(friends, message.getSendUserId());
					if (friend != null) {
						friend.messageList.add(message);
					} else {
						friend = new ChatObject();
						friend.id = message.getSendUserId();
						friend.name = message.getSendUserName();
						friend.photo = message.getSendUserPic();
						friend.userId = mSchoolApplication.sUser.id;
						// The group's msgType comes from that sender's first message only.
						friend.msgType = message.getMsgType() + "";
						friend.messageList = new ArrayList<Message>();
						friend.messageList.add(message);
						friends.add(friend);
					}
				}
			} else if (message.getMsgType() == 5) {
				ConfigManager.getInstance(mContext).putInt("newinfonum", Integer.parseInt(message.getContent()));
			} else if (message.getMsgType() == 6) {
				if (mSchoolApplication.tongzhi_notice == 1) {
					ConfigManager.getInstance(mContext).putInt("newnotice", Integer.parseInt(message.getContent()));
				}
			}
		}

		if (friends.size() > 0) {
			for (ChatObject friend : friends) {
				friend.unReadCount = friend.messageList.size();

				// The first message in server order supplies the preview and date; content types 1
				// and 3 are shown as text, and any other type shows a fixed placeholder.
				Message mess = friend.messageList.get(0);
				if (mess.getContentType() == 1
						|| mess.getContentType() == 3) {
					friend.newMessage = mess.getContent();
				} else {
					friend.newMessage = "[图片]";
				}
				friend.sendDate = friend.messageList.get(0).getSendDate();

			}
			FriendDB.getInstance(mContext).insertAll(friends);
		}
	}

	/**
	 * Linear search by id; returns null when no entry matches, which saveData reads as a new
	 * sender.
	 */
	private ChatObject getChatObject(List<ChatObject> chatObjects, String id) {
		ChatObject chatObject = null;

		for (ChatObject t : chatObjects) {
			if (t.id.equals(id)) {
				return t;
			}
		}
		return chatObject;
	}

	/**
	 * Runs at most once per day: it is skipped when curSignTimeDate already equals today's
	 * yyyyMMdd. That date is set only in the response, so a failed request is retried on the next
	 * poll.
	 */
	private void getStuSignTime() {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		Date curDate = new Date(System.currentTimeMillis());
		final String dateTime = sdf.format(curDate);
		if (mSchoolApplication.curSignTimeDate == null || !mSchoolApplication.curSignTimeDate.equals(dateTime)) {
			if (mSchoolApplication.getCurrentUserId() != null && !mSchoolApplication.getCurrentUserId().equals("")) {

				ClientSession.getInstance().asynGetResponse(
						new GetStuSignTimeRequest(mSchoolApplication.getCurrentUserId(), dateTime),
						 new IResponseListener() {

							 @Override
							 public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
								 mSchoolApplication.curSignTimeDate = dateTime;
								 List<SignTime> curSignTimeList = ((BaseListResponse<SignTime>) response).list;
								 for (int i = 0; i < curSignTimeList.size(); i++) {
									 SignTime curSignTime = curSignTimeList.get(i);

									 // Each row i gets three alarm codes, 10i+1, 10i+2 and 10i+3
									 // (row 2 gives 21, 22 and 23), one each for begin, begin plus
									 // five minutes, and end.
									 mSchoolApplication.autoSign.setAlarm(mContext, curSignTime.getSignBeginTime(), curSignTime.getId(), i * 10 + 1);

									 String endTimeStr = curSignTime.getSignEndTime();

									 // second alarm five minutes after sign-in begins
									 try {
										// Adds 300000 ms to the begin time, so 08:00 becomes
										// 08:05. If parsing fails, endTimeStr keeps the sign end
										// time and the second alarm lands at the same time as the
										// third.
										Date date = dateFormat.parse(curSignTime.getSignBeginTime());
										long newLong = date.getTime() + 1000 * 60 * 5;
										date = new Date(newLong);
										endTimeStr = dateFormat.format(date);
									} catch (ParseException e) {
										e.printStackTrace();
									}

									 mSchoolApplication.autoSign.setAlarm(mContext, endTimeStr, curSignTime.getId(), i * 10 + 2);

									 mSchoolApplication.autoSign.setAlarm(mContext, curSignTime.getSignEndTime(), curSignTime.getId(), i * 10 + 3);
								 }
							 }

						 }, null, null);

			}
		}

	}
}

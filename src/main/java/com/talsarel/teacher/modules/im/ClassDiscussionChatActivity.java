/*
 * Runs a class discussion chat screen. It reads course and schedule identifiers from the launching
 * intent, announces itself on the shared socket, and pages chat history over HTTP into
 * chatMessages, which backs the list adapter. Pulling down fetches an older page and puts it
 * before the current messages. getChatMessageListByTime adds messages newer than a given time to
 * the end, and onResume calls it when AppSession.time is nonzero. Typed text goes straight onto
 * the socket; voice recordings and compressed photos are first sent with SendChatMessageRequest,
 * and the URL in the reply is then broadcast on the socket.
 */
package com.talsarel.teacher.modules.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talsarel.teacher.R;
import com.talsarel.teacher.photo.PhotoPicker;
import com.talsarel.teacher.entitys.Message;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.http.response.SocketInfoResponse;
import com.talsarel.teacher.http.request.ChatMessageListByTimeRequest;
import com.talsarel.teacher.http.request.ChatMessageListRequest;
import com.talsarel.teacher.http.request.SendChatMessageRequest;
import com.talsarel.teacher.utils.KeyboardUtil;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.handler.HandlerUtil;
import com.talsarel.teacher.modules.base.recorder.AudioRecorder;
import com.talsarel.teacher.modules.base.recorder.BaseRecordActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.im.adapter.ChatMessageAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import socket.client.core.protocol.message.SocketMessage;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

import tiny.tiny.PicUtils;
import tiny.tiny.Tiny;
import tiny.tiny.callback.FileCallback;

/**
 * 班级对话界面
 * 
 */
public class ClassDiscussionChatActivity extends BaseRecordActivity implements View.OnClickListener {

	private ImageButton audioButton;
	public PullToRefreshListView mListView;
	private ImageButton keyboardButton;
	private EditText messageEditText;
	private ImageButton photoButton;
	private ImageButton takePictureButton;
	private LinearLayout emojiPanelLayout;
	public ChatMessageAdapter mAdapter;

	/**
	 * Display order is oldest first. This list is handed to the adapter, and every method here
	 * that changes it calls notifyDataSetChanged afterwards.
	 */
	private List<Message> chatMessages = new ArrayList<Message>();

	private String courseId;
	private String courseName;
	private String classBeginTime;
	private String classEndTime;
	private String courseScheduleId;
	private PhotoPicker photoPicker = null;
	/**
	 * Request code matched in onActivityResult; a result with this code only produces a saved
	 * thumbnail.
	 */
	public final static int VIDEO_SD_WITH_DATA = 3025;
	/**
	 * Set by saveVideoThumbnail to the JPEG it writes; starts as an empty string.
	 */
	private String capturedImagePath = "";
	/**
	 * Counts pages that came back non-empty. Pull-down passes pageIndex * pageSize as the offset
	 * argument, so after one page of 10 the next request passes 10.
	 */
	private int pageIndex = 0;
	private int pageSize = 10;
	/**
	 * Starts empty, so the first load replaces the list. Only the pull-down handler sets it, to
	 * "down", and from then on each load puts its page before the current messages.
	 */
	private String refreshDirection="";

	private ChatInputController chatInputController;

	/**
	 * Backslashes are doubled first so the backslashes added by later replacements are not doubled
	 * again; for example a'b becomes a\'b. Null returns null, which string concatenation then
	 * writes as the text null.
	 */
	private static String escapeJsonValue(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"").replace("\r", "\\r").replace("\n", "\\n");
	}

	/**
	 * Fetches one page of history and merges it on the UI thread. An empty or null page changes
	 * nothing and does not advance pageIndex. The error listener ignores failures.
	 */
	private void loadChatMessages(int examScoreId) {

		ChatMessageListRequest loadChatMessagesRequest = new ChatMessageListRequest(AppSession.sUser.getId(), courseId, courseScheduleId, examScoreId, pageSize);

		IResponseListener responseListener = new IResponseListener() {
			@Override
			public void onResponse(final BaseHttpResponse response, final BaseHttpRequest request, final ControlRunnable controlRunnable) {
				HandlerUtil.getHandlerPostUI(new Runnable() {
					public void run() {

						ListResponse loadChatMessagesResponse = (ListResponse) response;

						List<Message> messageList = new ArrayList<Message>();
						if (loadChatMessagesResponse.messages != null && loadChatMessagesResponse.messages.size() > 0) {

							pageIndex++;
							for (Message message : (List<Message>) loadChatMessagesResponse.messages) {

								messageList.add(message);
							}
							
							// Before any pull-down the list is cleared and refilled, so the
							// initial load replaces whatever was shown.
							if(refreshDirection.equals("down")){
							
							insertMessages(messageList);
							}else{
								
								chatMessages.clear();
								insertMessages(messageList);
								
							}

						}

					}
				});

			}
		};

		IErrorListener errorListener = new IErrorListener() {
			@Override
			public void onError(final ErrorResponse error, final BaseHttpRequest request, final ControlRunnable controlRunnable) {

			}
		};

		ClientSession.getInstance().asynGetResponse(loadChatMessagesRequest, responseListener, errorListener);

	}

	private void registerKeyboardListener() {
		KeyboardUtil.setListener(this, new KeyboardUtil.KeyboardListener() {

			@Override
			public void keyBoardShow(int height) {
				// Scrolls to the end so the newest message stays visible above the keyboard.
				mListView.getRefreshableView().setSelection(chatMessages.size());
			}

			@Override
			public void keyBoardHide(int height) {
			}
		});
	}

	/**
	 * Returns false if no frame could be read or the file could not be written; on success
	 * capturedImagePath names the new file.
	 */
	private boolean saveVideoThumbnail(String videoPath) {

		Bitmap bitmap = getVideoThumbnail(videoPath);
		if (bitmap == null) {
			return false;
		}

		long t = System.currentTimeMillis();
		final Date now = new Date(t);
		final SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		// Timestamp names have one-second resolution, so two calls within the same second produce
		// the same path.
		final String fileName = format.format(now);

		capturedImagePath = Environment.getExternalStorageDirectory().getPath() + "/" + fileName + ".jpg";
		File file = new File(capturedImagePath);
		FileOutputStream outStream = null;
		try {
			outStream = new FileOutputStream(file);
			// JPEG at quality 100, the highest setting of Bitmap.compress.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
			outStream.flush();
			outStream.close();

			return true;
		} catch (FileNotFoundException e) {

			e.printStackTrace();
			return false;
		} catch (IOException e) {

			e.printStackTrace();
			try {
				outStream.close();
			} catch (IOException closeEx) {
				closeEx.printStackTrace();
			}
			return false;
		}

	}

	/**
	 * Sends the media over HTTP first, then announces the URL returned in the reply on the socket.
	 * messageString is the local file path, and duration becomes VOICETIME, which is 0 for photos.
	 * onRecordFinished passes type 2 and the photo paths pass type 3. The list is not changed
	 * here.
	 */
	private void sendChatMessage(final int messageType, String messageString, final int duration) {

		SendChatMessageRequest sendChatMessageRequest = new SendChatMessageRequest(AppSession.sUser.getId(), messageType, messageString);

		IResponseListener responseListener = new IResponseListener() {
			@Override
			public void onResponse(final BaseHttpResponse response, final BaseHttpRequest request, final ControlRunnable controlRunnable) {

				// Read on the network callback thread; only the socket send is posted to the UI
				// thread.
				final Message message = ((SocketInfoResponse) response).message;

				HandlerUtil.getHandlerPostUI(new Runnable() {
					public void run() {

						SocketMessage sm = new SocketMessage();
						// FLAG 12 with the schedule id as GID carries a chat message. Only the
						// nickname and URL go through escapeJsonValue. The fixed alphabet suffix
						// and newline end each packet the same way as in initView and the text
						// send.
						sm.pack("{'FLAG':'12','GID':'" + courseScheduleId + "','SUBJECT':{'CMD':'" + messageType + "','VOICETIME':'" + duration + "','USERPICURL':'" + AppSession.sUser.getPicUrl() + "', 'USERNICKNAME':'" + escapeJsonValue(AppSession.sUser.getNickName()) + "', 'COURSEID':'" + courseId + "', 'USERLEVEL':'" + AppSession.sUser.getUserLevel() + "', 'USERID':'" + AppSession.sUser.getId() + "', 'MESSAGE':'" + escapeJsonValue(message.getUrl()) + "'}}" + "abcdefghijklmnopqrstuvwxyz" + "\n");
						AppSession.socketUser.send(sm);

					}
				});

			}
		};

		IErrorListener errorListener = new IErrorListener() {
			@Override
			public void onError(final ErrorResponse error, final BaseHttpRequest request, final ControlRunnable controlRunnable) {

				HandlerUtil.getHandlerPostUI(new Runnable() {
					public void run() {
						Toast.makeText(mContext, "发送失败", Toast.LENGTH_SHORT).show();
					}
				});

			}
		};

		ClientSession.getInstance().asynGetResponse(sendChatMessageRequest, responseListener, errorListener, null);

	}

	/**
	 * Adds messages to the end of the list after copying the server fields (message type, user
	 * pic, message, create date) into the fields used for display. The loop runs backwards, so a
	 * server list [c, b, a] is added as a, b, c. The scroll position is not changed.
	 */
	private void appendMessages(List<Message> newMessages) {
		
		List<Message> oldMessages = new ArrayList<Message>();

		for (int i = newMessages.size() - 1; i >= 0; i--) {

			newMessages.get(i).setCmd(newMessages.get(i).getMessageType());
			newMessages.get(i).setUserPicUrl(newMessages.get(i).getUserPic());
			newMessages.get(i).setContent(newMessages.get(i).getMessage());
			newMessages.get(i).setDateStr(newMessages.get(i).getCreateDate());
			oldMessages.add(newMessages.get(i));			
			

		}
		
		chatMessages.addAll(oldMessages);

		mAdapter.notifyDataSetChanged();

	}
	
	/**
	 * Uses the same field copying and reversal as appendMessages. When refreshDirection is "down",
	 * the reversed page is placed at index 0 in one step. Otherwise each message is added to the
	 * end, after loadChatMessages has cleared the list.
	 */
	private void insertMessages(List<Message> newMessages) {

		List<Message> oldMessages = new ArrayList<Message>();

		for (int i = newMessages.size() - 1; i >= 0; i--) {

			newMessages.get(i).setCmd(newMessages.get(i).getMessageType());
			newMessages.get(i).setUserPicUrl(newMessages.get(i).getUserPic());
			newMessages.get(i).setContent(newMessages.get(i).getMessage());
			newMessages.get(i).setDateStr(newMessages.get(i).getCreateDate());
			oldMessages.add(newMessages.get(i));	
			
			if(!refreshDirection.equals("down")){
				
				chatMessages.add(newMessages.get(i));
				
			}

		}

		if(refreshDirection.equals("down")){
			
			chatMessages.addAll(0, oldMessages);
		}

		mAdapter.notifyDataSetChanged();

		// Selecting the row at the page size positions the list on the first message that was
		// already on screen before a prepend; for a page of 10 prepended messages, that is index
		// 10.
		mListView.getRefreshableView().setSelection(oldMessages.size());

	}

	/**
	 * Must run before setListeren and setTitleNavBar, which use the views and intent values it
	 * sets up.
	 */
	private void initView() {

		courseScheduleId = getIntent().getStringExtra("courseSchedId");
		courseId = getIntent().getStringExtra("courseId");
		courseName = getIntent().getStringExtra("courseName");
		classBeginTime = getIntent().getStringExtra("classBeginTime");
		classEndTime = getIntent().getStringExtra("classEndTime");
		photoPicker = new PhotoPicker(this);

		SocketMessage sm = new SocketMessage();
		// FLAG 0 with CMD 1 and the user id as SUBJECT, sent before any history is loaded.
		sm.pack("{'FLAG':'0','GID':'" + courseScheduleId + "','SUBJECT':'" + AppSession.sUser.getId() + "','CMD':'1'}" + "abcdefghijklmnopqrstuvwxyz" + "\n");
		AppSession.socketUser.send(sm);

		audioButton = (ImageButton) findViewById(R.id.btn_audio);
		mListView = (PullToRefreshListView) findViewById(R.id.listview);

		keyboardButton = (ImageButton) findViewById(R.id.btn_keyboard);
		messageEditText = (EditText) findViewById(R.id.et_sendmessage);

		photoButton = (ImageButton) findViewById(R.id.tv_photo);
		takePictureButton = (ImageButton) findViewById(R.id.tv_taking_pictures);
		emojiPanelLayout = (LinearLayout) findViewById(R.id.ll_rootEmojiPanel);

		customDialogView(audioButton);

		mListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);

		mAdapter = new ChatMessageAdapter(ClassDiscussionChatActivity.this, chatMessages, mRecorder, classBeginTime, classEndTime);
		mListView.setAdapter(mAdapter);

		// Scrolls to the end of whatever the adapter holds at creation, which is nothing until the
		// first page arrives.
		mListView.getRefreshableView().setSelection(mAdapter.getCount());

	}

	private void setListeren() {

		photoButton.setOnClickListener(this);
		takePictureButton.setOnClickListener(this);

		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				
				refreshDirection="down";

				// The offset is pageIndex * pageSize. onRefreshComplete runs right after the
				// request is queued, without waiting for the response.
				loadChatMessages(pageIndex * pageSize);
				mListView.onRefreshComplete();

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});

		messageEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Accepts the IME send or done action, or a hardware Enter key-down; the event can
				// be null for IME actions.
				if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
					InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (inputManager.isActive() && !messageEditText.getText().toString().equals("")) {

						SocketMessage sm = new SocketMessage();
						// Text uses CMD 1 and VOICETIME 0. Newlines are stripped before escaping,
						// so a multi-line entry is sent as one line.
						sm.pack("{'FLAG':'12','GID':'" + courseScheduleId + "','SUBJECT':{'CMD':'1','VOICETIME':'0','USERPICURL':'" + AppSession.sUser.getPicUrl() + "', 'USERNICKNAME':'" + escapeJsonValue(AppSession.sUser.getNickName()) + "', 'COURSEID':'" + courseId + "', 'USERID':'" + AppSession.sUser.getId() + "', 'USERLEVEL':'" + AppSession.sUser.getUserLevel() + "', 'MESSAGE':'" + escapeJsonValue(messageEditText.getText().toString().replace("\n", "")) + "'}}" + "abcdefghijklmnopqrstuvwxyz" + "\n");
						AppSession.socketUser.send(sm);

						messageEditText.setText("");
					}
				}
				// Returning false leaves the action unconsumed, so default editor handling still
				// runs.
				return false;
			}
		});

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 1 is AbsListView.SCROLL_STATE_TOUCH_SCROLL, so the keyboard hides as soon as the
				// user drags the list.
				if (1 == scrollState) {
					messageEditText.clearFocus();
					ToastUtils.hideSoftKeyboard(mContext, messageEditText);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	private void setTitleNavBar() {

		TitleNavBarView titleNavBar = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBar.setMessage(courseName);
		titleNavBar.setCancelButton("", -1, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// With the keyboard shown the screen hides it and closes at once; otherwise the
				// controller may consume the press, and the screen closes only if it does not.
				if (chatInputController.isSoftKeyboardShown()) {

					ToastUtils.hideSoftKeyboard(mContext, messageEditText);
					ClassDiscussionChatActivity.this.finish();
				} else if (!chatInputController.interceptBackPress()) {
					ClassDiscussionChatActivity.this.finish();
				}

			}
		});

		// Characters 11 to 15 are the HH:mm part of a value shaped like yyyy-MM-dd HH:mm:ss. Both
		// times must be at least 16 characters long, or substring throws.
		titleNavBar.setOkButton(classBeginTime.substring(11, 16) + "-" + classEndTime.substring(11, 16), -1, null);

	}

	@Override
	protected void onRecordFinished(AudioRecorder recorder) {
		super.onRecordFinished(recorder);

		// Voice messages use type 2 with the recorder file path and sample length as VOICETIME.
		sendChatMessage(2, recorder.getRecorderFile(), recorder.sampleLength());

	}

	/**
	 * Fetches messages after the given time and adds them to the end. A successful reply resets
	 * AppSession.time to 0, even if it holds no messages, and so does a non-null error. That stops
	 * onResume from repeating the fetch.
	 */
	public void getChatMessageListByTime(String time) {

		ChatMessageListByTimeRequest loadChatMessagesRequest = new ChatMessageListByTimeRequest(AppSession.sUser.getId(), courseId, courseScheduleId, time);

		IResponseListener responseListener = new IResponseListener() {
			@Override
			public void onResponse(final BaseHttpResponse response, final BaseHttpRequest request, final ControlRunnable controlRunnable) {
				HandlerUtil.getHandlerPostUI(new Runnable() {
					public void run() {
						AppSession.time = 0;

						ListResponse loadChatMessagesResponse = (ListResponse) response;

						List<Message> messageList = new ArrayList<Message>();
						if (loadChatMessagesResponse.messages != null && loadChatMessagesResponse.messages.size() > 0) {

							for (Message message : (List<Message>) loadChatMessagesResponse.messages) {

								messageList.add(message);
							}

							appendMessages(messageList);

						}

					}
				});

			}
		};

		IErrorListener errorListener = new IErrorListener() {
			@Override
			public void onError(final ErrorResponse error, final BaseHttpRequest request, final ControlRunnable controlRunnable) {

				if (error != null) {
					
					AppSession.time = 0;
				}

			}
		};

		ClientSession.getInstance().asynGetResponse(loadChatMessagesRequest, responseListener, errorListener);

	}
	
	/**
	 * With an empty list the time passed is an empty string. Otherwise it is the create date of
	 * the last, newest, entry.
	 */
	public void getLastMessageTime(){
		
		if(chatMessages==null||chatMessages.size()==0){
			
			getChatMessageListByTime("");
			
		}else{
		
		getChatMessageListByTime(chatMessages.get(chatMessages.size()-1).getCreateDate());
		}
		
	}

	/**
	 * Returns a representative frame, or null if the path cannot be read. The retriever is
	 * released in finally on every path, including a successful return.
	 */
	public Bitmap getVideoThumbnail(String filePath) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(filePath);
			Bitmap bitmap = retriever.getFrameAtTime();
			return bitmap;
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		} catch (RuntimeException ex) {
			ex.printStackTrace();
		} finally {
			try {
				retriever.release();

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results are ignored.
		if (resultCode != Activity.RESULT_OK) {
		} else {

			switch (requestCode) {

			// photo picked from the gallery
			case 3021:

				Uri uri = data.getData();

				PicUtils tu = PicUtils.getInstance();
				final String filePath = tu.getImageAbsolutePath(this, uri);

				Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
				options.config = Bitmap.Config.RGB_565;
				// Gallery images are compressed to a width of 480 in RGB_565; camera photos below
				// keep their size but use the same pixel format.
				options.width = 480;

				Tiny.getInstance().source(filePath).asFile().withOptions(options).compress(new FileCallback() {
					@Override
					public void callback(boolean isSuccess, String outfile) {

						if (isSuccess) {

							// The compressed copy, not the original, is uploaded as a type 3
							// message, and only when compression succeeds.
							sendChatMessage(3, outfile, 0);
						}

					}
				});

				break;

			// photo taken with the camera
			case 3023:

				String path = photoPicker.getCameraPath();

				Tiny.FileCompressOptions options1 = new Tiny.FileCompressOptions();
				options1.config = Bitmap.Config.RGB_565;

				Tiny.getInstance().source(path).asFile().withOptions(options1).compress(new FileCallback() {
					@Override
					public void callback(boolean isSuccess, String outfile) {

						if (isSuccess) {

							sendChatMessage(3, outfile, 0);

						}

					}
				});

				break;

			case VIDEO_SD_WITH_DATA:

				// The path comes from the result extra named path.
				saveVideoThumbnail(data.getStringExtra("path"));

				break;

			default:
				break;
			}

		}

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {

		case R.id.tv_photo:

			photoPicker.doPickPhotoFromGallery(mContext);
			break;

		case R.id.tv_taking_pictures:

			photoPicker.doTakePhoto(mContext);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_discussion_chat);

		initView();
		setListeren();
		setTitleNavBar();
		// pageIndex is 0 here, so the first request passes offset 0.
		loadChatMessages(pageIndex);
		registerKeyboardListener();

		// Created last. Both back handlers read it, so they depend on onCreate having finished.
		chatInputController = new ChatInputController(this, messageEditText, emojiPanelLayout, keyboardButton, audioButton, mListView);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (chatInputController.isSoftKeyboardShown()) {
				ToastUtils.hideSoftKeyboard(mContext, messageEditText);
				this.finish();
			} else if (!chatInputController.interceptBackPress()) {
				this.finish();
			}
			// Returning true consumes the back key in all three cases, so the system does not also
			// finish the screen.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The value of AppSession.time is what decides, on the next onResume, whether missed
		// messages are fetched.
		AppSession.getServerTime();
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		if(AppSession.time!=0){
			
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			
			// AppSession.time is treated as epoch milliseconds and formatted in the default time
			// zone before being sent as the lower bound.
			getChatMessageListByTime(sdf.format(new Date(AppSession.time )));

		}

	}
}

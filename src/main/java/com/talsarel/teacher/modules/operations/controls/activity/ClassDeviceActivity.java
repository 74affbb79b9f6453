/*
 * Shows one classroom's device controls and live video, starting from the DeviceLocationData
 * passed in the intent under "deviceinfo". onCreate finds the widgets, sets checkbox and radio
 * states from that record, asks the server for the room's IP and port and for the video URLs, and
 * only then attaches listeners. Each control fires an asynchronous DeviceControlRequest made of an
 * action code, a device type code and the current roomIp/roomPort. Network callbacks never touch
 * widgets themselves; they post Message codes to the handler, which shows toasts, starts playback
 * or hides the source switcher. roomIp, roomPort, classroomVideo and currentVideoType are shared
 * between the callbacks, the handler and the click code.
 */
package com.talsarel.teacher.modules.operations.controls.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.OperationData.ClassRoomIpData;
import com.talsarel.teacher.entitys.OperationData.ClassroomVideoData;
import com.talsarel.teacher.entitys.OperationData.DeviceLocationData;
import com.talsarel.teacher.http.response.SocketInfoResponse;
import com.talsarel.teacher.http.response.StatusResponse;
import com.talsarel.teacher.http.request.RoomIpRequest;
import com.talsarel.teacher.http.request.ClassroomVideoRequest;
import com.talsarel.teacher.http.request.DeviceControlRequest;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.handler.HandlerUtil;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.ijk.media.IjkVideoView;

public class ClassDeviceActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Filled in by requestRoomIp's callback and null until then; every control command passes
	 * whatever value these fields hold at the moment of the click.
	 */
	private String roomIp;
	private String roomPort;
	private TitleNavBarView titleNavBar;
	/**
	 * The initializer keeps the field non-null until onCreate replaces it with the intent extra.
	 */
	private DeviceLocationData deviceLocation = new DeviceLocationData();  //上页面传过来的教室设备信息
	private TextView classOnView;
	private TextView classOverView;
	private CheckBox electronicLockBox;
	private CheckBox projection1Box;
	private CheckBox projection2Box;
	private CheckBox powerBox;
	private CheckBox lockControlBox;
	private CheckBox controlCallBox;
	private RadioButton curtainDown1Button;
	private RadioButton curtainUp1Button;
	private RadioButton curtainStop1Button;
	private RadioButton curtainDown2Button;
	private RadioButton curtainUp2Button;
	private RadioButton curtainStop2Button;
	private RadioButton teachModeButton;
	private RadioButton groupModeButton;
	private RadioButton remoteInteractiveButton;
	private RadioButton notebookHdmiButton;
	private RadioButton notebookVgaButton;
	private RadioButton desktopHdmiButton;
	private RadioButton desktopVgaButton;
	private RadioButton teachGatewayButton;
	private TextView coursewareTextView;
	private TextView studentTextView;
	private TextView teacherTextView;
	private IjkVideoView videoView;
	private LinearLayout playTypeLayout;
	/**
	 * onClick tests this value so that tapping the source that is already playing does nothing.
	 */
	private int currentVideoType=1;  //当前视频类型   1老师 2学生 3课件
	/**
	 * The handler replaces this when the video request succeeds; until then, switching sources
	 * reads URLs from this empty default object.
	 */
	private ClassroomVideoData classroomVideo=new ClassroomVideoData();   //保存课程视频地址信息

	/**
	 * These are final with constant initializers, which makes them compile-time constants usable
	 * as case labels; the command reply uses the literal 1, so no constant may take that value.
	 */
	private final int sendFail = 2;
	private final int roomWhat = 4;
	private final int noRoomWhat =22;  //请求ip异常或者没有
	private final int hideControlsWhat = 5; //视频播放半面控制消失
	private final int get_curriculum_failure=6;  //获取实时课程视频地址异常
	private final int get_curriculum_success=3;  //获取实时课程视频地址成功
    
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		
		// The no-argument Handler binds to the looper of the thread that builds the activity, so
		// every widget update posted here from network callbacks runs on that thread.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);	
			switch (msg.what) {
			
			case sendFail:  //发送失败
				ToastUtils.showCustomTextToast(mContext, "操作失败");
				break;
			case hideControlsWhat:
				playTypeLayout.setVisibility(View.INVISIBLE);
				break;
			case get_curriculum_success:
				
				// A null obj means the video response arrived but carried no data.
				if(msg.obj==null){
					ToastUtils.showCustomTextToast(mContext, "暂无视频界面");
					break;
				}
				// The URLs are kept so later source switches can use them; the teacher feed plays
				// first, matching the default currentVideoType of 1.
				classroomVideo=(ClassroomVideoData) msg.obj;
				playVideo(classroomVideo.getTeacher_url());
				teacherTextView.setTextColor(Color.BLUE);
				currentVideoType=1;
				break;
			case get_curriculum_failure:
				ToastUtils.showCustomTextToast(mContext, "暂无视频界面");
				break;
			// obj is the status string of a StatusResponse: "1" and "2" both show the failure
			// toast, "0" shows nothing, and any other value is ignored.
			case 1:  //发送成功
				if(msg.obj.equals("2")){
					ToastUtils.showCustomTextToast(mContext, "操作失败");
				}else if(msg.obj.equals("1")){
					ToastUtils.showCustomTextToast(mContext, "操作失败");
				}else if(msg.obj.equals("0")){
					
				}
				break;
			case noRoomWhat:
				ToastUtils.showCustomTextToast(mContext, "未获取到远程管控信息");
				break;
			default:
				break;
			}

		}
	};
	
  
  /**
   * Sends a single command without waiting for it. A non-null StatusResponse posts message 1 with
   * its status, an error posts sendFail, and a null response posts nothing. Example: checking the
   * first projection box calls this with ("1", "1", roomIp, roomPort).
   */
  private void sendControlCommand( String deviceIffectass,String deviceType,final String roomIp,final String  roomPort){
	    
		DeviceControlRequest request = new DeviceControlRequest(deviceIffectass,deviceType,roomIp,roomPort,"");
		
		IResponseListener responseListener = new IResponseListener() {
			
			@Override
			public void onResponse(BaseHttpResponse response,
					BaseHttpRequest request, ControlRunnable runnable) {
				// This cast assumes the session builds a StatusResponse for a
				// DeviceControlRequest.
				StatusResponse httpResonse = (StatusResponse) response;
				
				if (httpResonse != null) {
					Message msg=handler.obtainMessage(1,httpResonse.status);
                  handler.sendMessage(msg);
				}
			}
		};

		IErrorListener errorListener = new IErrorListener() {
			
			@Override
			public void onError(ErrorResponse error, BaseHttpRequest request,
					ControlRunnable runnable) {
				if (error != null) {
					
					handler.sendEmptyMessage(sendFail);
				}
			}
		};

		// The call returns at once; the listeners only post Messages, and all widget work happens
		// in the handler.
		ClientSession.getInstance().asynGetResponse(request,
				responseListener, errorListener, null);
	}
    /**
     * Must run after setContentView, because findViewById searches the inflated layout. The
     * player's native libraries are loaded here before any playVideo call, and native_profileBegin
     * is paired with native_profileEnd in onDestroy.
     */
    private void initView(){
    	
    	classOnView=(TextView) findViewById(R.id.tv_class_on);
    	classOverView=(TextView) findViewById(R.id.tv_class_over);
    	electronicLockBox=(CheckBox) findViewById(R.id.cb_electronic_lock);
    	projection1Box=(CheckBox) findViewById(R.id.cb_projection1);
    	projection2Box=(CheckBox) findViewById(R.id.cb_projection2);
    	powerBox=(CheckBox) findViewById(R.id.cb_power_box);
    	lockControlBox=(CheckBox) findViewById(R.id.cb_lock_control);
    	controlCallBox=(CheckBox) findViewById(R.id.cb_control_call);
    	curtainDown1Button=(RadioButton) findViewById(R.id.rb_curtain_down1);
    	curtainDown2Button=(RadioButton) findViewById(R.id.rb_curtain_down2);
    	curtainUp1Button=(RadioButton) findViewById(R.id.rb_curtain_up1);
    	curtainUp2Button=(RadioButton) findViewById(R.id.rb_curtain_up2);
    	curtainStop1Button=(RadioButton) findViewById(R.id.rb_curtain_stop1);
    	curtainStop2Button=(RadioButton) findViewById(R.id.rb_curtain_stop2);
    	teachModeButton=(RadioButton) findViewById(R.id.rb_teach_mode);
    	groupModeButton=(RadioButton) findViewById(R.id.rb_gourp_mode);
    	remoteInteractiveButton=(RadioButton) findViewById(R.id.rb_remote_interactive_mode);
    	notebookHdmiButton=(RadioButton) findViewById(R.id.rb_notebook_HDMI);
    	notebookVgaButton=(RadioButton) findViewById(R.id.rb_notebook_VGA);
    	desktopHdmiButton=(RadioButton) findViewById(R.id.rb_desktop_hdmi);
    	desktopVgaButton=(RadioButton) findViewById(R.id.rb_desktop_vga);
    	teachGatewayButton=(RadioButton) findViewById(R.id.rb_teach_gateway);
    	
    	coursewareTextView=(TextView) findViewById(R.id.tv_courseware);
    	studentTextView=(TextView) findViewById(R.id.tv_student);
    	teacherTextView=(TextView) findViewById(R.id.tv_teacher);
    	videoView=(IjkVideoView) findViewById(R.id.video1);
    	playTypeLayout=(LinearLayout) findViewById(R.id.ll_playtype);
    	IjkMediaPlayer.loadLibrariesOnce(null);
    	IjkMediaPlayer.native_profileBegin("libijkplayer.so");
    }
    /**
     * On success posts get_curriculum_success with the response data, which may be null and is
     * checked in the handler; on error posts get_curriculum_failure.
     */
    private void requestClassroomVideo(String roomId){
		
    	ClassroomVideoRequest request=new ClassroomVideoRequest(roomId);
    	
    	IResponseListener responseListener = new IResponseListener() {
			

			@Override
			public void onResponse(BaseHttpResponse response,
					BaseHttpRequest request, ControlRunnable runnable) {
				// A null response sends no message, so the user gets no toast in that case.
				SocketInfoResponse httpResonse = (SocketInfoResponse) response;
				if (httpResonse != null) {
					Message msg=handler.obtainMessage(get_curriculum_success,httpResonse.data);
	                handler.sendMessage(msg);
				}
			}
		};

		IErrorListener errorListener = new IErrorListener() {
			
			@Override
			public void onError(ErrorResponse error, BaseHttpRequest request,
					ControlRunnable runnable) {
				if (error != null) {
					
					handler.sendEmptyMessage(get_curriculum_failure);
				}
			}
		};

		ClientSession.getInstance().asynGetResponse(request,
				responseListener, errorListener, null);
    }
    
    /**
     * Must run after deviceLocation is read from the intent, because the title comes from its
     * name; the cancel button closes the activity and the OK button is hidden.
     */
    private void setTitleNavBar() {
    	
		titleNavBar = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBar.setMessage(deviceLocation.getName());
		
		titleNavBar.setCancelButton("", -1,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						finish();

					}
				});

		titleNavBar.setOkButtonVisibility(View.INVISIBLE);

	}
    /**
     * Posts a message only on failure: a missing response, missing data or an error all lead to
     * noRoomWhat. Success quietly stores the IP and port in the shared fields.
     */
    private void requestRoomIp(String roomId){
		
    	RoomIpRequest request=new RoomIpRequest(roomId);
    	
    	IResponseListener responseListener = new IResponseListener() {
			

			@Override
			public void onResponse(final BaseHttpResponse response,
					BaseHttpRequest request, ControlRunnable runnable) {
				
				// The parsing runs inside a Runnable handed to HandlerUtil.getHandlerPostUI rather
				// than directly inside the network callback.
				HandlerUtil.getHandlerPostUI(new Runnable() {
					
					@Override
					public void run() {
						final SocketInfoResponse httpResonse = (SocketInfoResponse) response;
						if (httpResonse == null || httpResonse.data == null) {
							handler.sendEmptyMessage(noRoomWhat);
							return;
						}
						ClassRoomIpData roomIpData=(ClassRoomIpData) httpResonse.data;
						// Controls used before this line runs send null for the IP and port.
						roomIp=roomIpData.getRoomIp();
						roomPort=roomIpData.getRoomPort();
						
					}
				});
			}
		};

		IErrorListener errorListener = new IErrorListener() {
			
			@Override
			public void onError(ErrorResponse error, BaseHttpRequest request,
					ControlRunnable runnable) {
				if (error != null) {
					
					handler.sendEmptyMessage(noRoomWhat);
				}
			}
		};

		ClientSession.getInstance().asynGetResponse(request,
				responseListener, errorListener, null);
    }
    /**************视频操作******************************/

	private void playVideo(String url) {
		// A null URL leaves the current playback untouched, while onClick still recolours the
		// labels and updates currentVideoType.
		if (url != null) {
			if (videoView != null) {
				// The path must be set before start so the player knows which stream to open.
				videoView.setVideoPath(url);
				videoView.requestFocus();
				videoView.setSoundEffectsEnabled(false);
				videoView.start();
				videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {

					@Override
					public boolean onError(IMediaPlayer arg0, int arg1, int arg2) {
						return false;
					}
				});
				videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(IMediaPlayer arg0) {
						runOnUiThread(new Runnable() {
							public void run() {
							}
						});
					}
				});
			} 
		}

	}
    /**
     * onCreate calls this after applyDeviceState, so the setChecked calls made there do not fire
     * these listeners and send no commands. Touch and click listeners go on the views; checkboxes
     * get checked-change listeners instead.
     */
    private void bindClickListeners(){
    	
    	classOnView.setOnClickListener(this);
    	classOverView.setOnClickListener(this);
    	curtainDown1Button.setOnClickListener(this);
    	curtainDown2Button.setOnClickListener(this);
    	curtainUp1Button.setOnClickListener(this);
    	curtainUp2Button.setOnClickListener(this);
    	curtainStop1Button.setOnClickListener(this);
    	curtainStop2Button.setOnClickListener(this);
    	teachModeButton.setOnClickListener(this);
    	groupModeButton.setOnClickListener(this);
    	remoteInteractiveButton.setOnClickListener(this);
    	notebookHdmiButton.setOnClickListener(this);
    	notebookVgaButton.setOnClickListener(this);
    	desktopHdmiButton.setOnClickListener(this);
    	teachGatewayButton.setOnClickListener(this);
    	desktopVgaButton.setOnClickListener(this);
    	
    	coursewareTextView.setOnClickListener(this);
    	studentTextView.setOnClickListener(this);
    	teacherTextView.setOnClickListener(this);
    	
    	// Checked sends action "1" and unchecked sends action "2". The lock uses type "2"; the
    	// boxes below follow the same pattern with types "1", "14", "6", "4" and "5".
    	electronicLockBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(arg1){
					sendControlCommand("1", "2", roomIp, roomPort);
				}else{
					sendControlCommand("2", "2", roomIp, roomPort);
				}
				
			}
		});
    	projection1Box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(arg1){
					sendControlCommand("1", "1", roomIp, roomPort);
				}else{
					sendControlCommand("2", "1", roomIp, roomPort);
				}
			}
		});
    	projection2Box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(arg1){
					sendControlCommand("1", "14", roomIp, roomPort);
				}else{
					sendControlCommand("2", "14", roomIp, roomPort);
				}
			}
		});
    	powerBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(arg1){
					sendControlCommand("1", "6", roomIp, roomPort);
				}else{
					sendControlCommand("2", "6", roomIp, roomPort);
				}
			}
		});
    	lockControlBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(arg1){
					sendControlCommand("1", "4", roomIp, roomPort);
				}else{
					sendControlCommand("2", "4", roomIp, roomPort);
				}
			}
		});
    	controlCallBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(arg1){
					sendControlCommand("1", "5", roomIp, roomPort);
				}else{
					sendControlCommand("2", "5", roomIp, roomPort);
				}
			}
		});
    	// Each touch shows the source switcher and queues a hide message for 5000 ms later.
    	// Returning false leaves the event unconsumed, so the video view still receives it.
    	videoView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				playTypeLayout.setVisibility(View.VISIBLE);
				Message msg = Message.obtain();
				msg.what = hideControlsWhat;
				handler.sendMessageDelayed(msg, 5000);
				return false;
			}
		});
    }
    /**
     * Re-reads the same intent extra as onCreate, starts the IP and video requests, and copies
     * status strings onto widgets. Each value is checked with isStringLegal first. A value outside
     * the listed ones leaves the widget as it was, except for the projections, where any value
     * other than "1" unchecks the box.
     */
    private void applyDeviceState(){
    	deviceLocation=(DeviceLocationData) getIntent().getSerializableExtra("deviceinfo");
    	requestRoomIp(deviceLocation.getId());
    	
    	if(ToastUtils.isStringLegal(deviceLocation.getLock())){
    		if(deviceLocation.getLock().equals("1")){
        		electronicLockBox.setChecked(true);
        	}else if(deviceLocation.getLock().equals("0")){
        		electronicLockBox.setChecked(false);
        	}
    	}
    	
    	
    	if(ToastUtils.isStringLegal(deviceLocation.getTouYing1())){
    		if(deviceLocation.getTouYing1().equals("1")){
        		projection1Box.setChecked(true);
        	}else if(deviceLocation.getTouYing1().equals("2")){
        		projection1Box.setChecked(false);
        	}else{
        		projection1Box.setChecked(false);
        	}
    	}
    	if(ToastUtils.isStringLegal(deviceLocation.getTouYing2())){
    		if(deviceLocation.getTouYing2().equals("1")){
        		projection2Box.setChecked(true);
        	}else if(deviceLocation.getTouYing2().equals("2")){
        		projection2Box.setChecked(false);
        	}else{
        		projection2Box.setChecked(false);
        	}
    	}
    	
    	
    	if(ToastUtils.isStringLegal(deviceLocation.getPowerStatus())){
    		if(deviceLocation.getPowerStatus().equals("1")){
        		powerBox.setChecked(true);
        	}else if(deviceLocation.getPowerStatus().equals("0")){
        		powerBox.setChecked(false);
        	}
    	}
    	
    	// Status "0" means stop, "1" up and "2" down. These differ from the action codes that
    	// onClick sends for the curtains: up 1, stop 2, down 3.
    	if(ToastUtils.isStringLegal(deviceLocation.getMuBu1())){
    		if(deviceLocation.getMuBu1().equals("0")){
        		curtainStop1Button.setChecked(true);
        	}else if(deviceLocation.getMuBu1().equals("1")){
        		curtainUp1Button.setChecked(true);
        	}else if(deviceLocation.getMuBu1().equals("2")){
        		curtainDown1Button.setChecked(true);
        	}
    	}
    	if(ToastUtils.isStringLegal(deviceLocation.getMuBu2())){
    		if(deviceLocation.getMuBu2().equals("0")){
        		curtainStop2Button.setChecked(true);
        	}else if(deviceLocation.getMuBu2().equals("1")){
        		curtainUp2Button.setChecked(true);
        	}else if(deviceLocation.getMuBu2().equals("2")){
        		curtainDown2Button.setChecked(true);
        	}
    	}
    	
    	//根据教室ID请求实时视频
    	requestClassroomVideo(deviceLocation.getId());
    	
    }
	/**
	 * Dispatches on view id. Curtains use type "7" for the first and "13" for the second. Source
	 * selection uses type "8": notebook HDMI 1, notebook VGA 2, desktop VGA 3, gateway 4, desktop
	 * HDMI 6. Teaching modes use type "11" with codes 1 to 3, and class on/over use type "10" with
	 * 1/2.
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb_curtain_down1:
			sendControlCommand("3", "7", roomIp, roomPort);
			break;
		case R.id.rb_curtain_down2:
			sendControlCommand("3", "13", roomIp, roomPort);
			break;
		case R.id.rb_curtain_stop1:
			sendControlCommand("2", "7", roomIp, roomPort);
			break;
		case R.id.rb_curtain_stop2:
			sendControlCommand("2", "13", roomIp, roomPort);
			break;
			
		case R.id.rb_curtain_up1:
			sendControlCommand("1", "7", roomIp, roomPort);
			break;
		case R.id.rb_curtain_up2:
			sendControlCommand("1", "13", roomIp, roomPort);
			break;
			
		case R.id.rb_desktop_hdmi:
			sendControlCommand("6", "8", roomIp, roomPort);
			break;
		case R.id.rb_desktop_vga:
			sendControlCommand("3", "8", roomIp, roomPort);
			break;
			
			
		case R.id.rb_teach_gateway:
			sendControlCommand("4", "8", roomIp, roomPort);
			break;
		case R.id.rb_gourp_mode:
			sendControlCommand("2", "11", roomIp, roomPort);
			// The mode labels are recoloured right after sending, whatever the server replies: the
			// chosen one turns green and the other two turn black.
			teachModeButton.setTextColor(getResources().getColor(R.color.black));
			groupModeButton.setTextColor(getResources().getColor(R.color.green_15A260));
			remoteInteractiveButton.setTextColor(getResources().getColor(R.color.black));
			break;
		case R.id.rb_notebook_HDMI:
			sendControlCommand("1", "8", roomIp, roomPort);
			break;
		case R.id.rb_notebook_VGA:
			sendControlCommand("2", "8", roomIp, roomPort);
			break;
		case R.id.rb_remote_interactive_mode:
			sendControlCommand("3", "11", roomIp, roomPort);
			teachModeButton.setTextColor(getResources().getColor(R.color.black));
			groupModeButton.setTextColor(getResources().getColor(R.color.black));
			remoteInteractiveButton.setTextColor(getResources().getColor(R.color.green_15A260));
			break;
		case R.id.rb_teach_mode:
			sendControlCommand("1", "11", roomIp, roomPort);
			teachModeButton.setTextColor(getResources().getColor(R.color.green_15A260));
			groupModeButton.setTextColor(getResources().getColor(R.color.black));
			remoteInteractiveButton.setTextColor(getResources().getColor(R.color.black));
			break;
			
		
			
		case R.id.tv_class_on:
			sendControlCommand("1", "10", roomIp, roomPort);
			break;
		case R.id.tv_class_over:
			sendControlCommand("2", "10", roomIp, roomPort);
			break;
			
	/*****************切换视频************************/
		case R.id.tv_courseware:  //切换至课件
			// The guard stops a second tap from restarting the same stream; after a switch, only
			// the chosen label is blue.
			if(currentVideoType!=3){
				videoView.setRender(2);
				teacherTextView.setTextColor(Color.WHITE);
				studentTextView.setTextColor(Color.WHITE);
				coursewareTextView.setTextColor(Color.BLUE);
				playVideo(classroomVideo.getCourseware_url());
				currentVideoType=3;
			}
			
			break;
		case R.id.tv_student:   //切换至同学
			if(currentVideoType!=2){
				videoView.setRender(2);
				teacherTextView.setTextColor(Color.WHITE);
				studentTextView.setTextColor(Color.BLUE);
				coursewareTextView.setTextColor(Color.WHITE);
				playVideo(classroomVideo.getStudent_url());
				currentVideoType=2;
			}
			
			break;
		case R.id.tv_teacher:  //切换至老师
			if(currentVideoType!=1){
				videoView.setRender(2);
				currentVideoType=1;
				playVideo(classroomVideo.getTeacher_url());
				teacherTextView.setTextColor(Color.BLUE);
				studentTextView.setTextColor(Color.WHITE);
				coursewareTextView.setTextColor(Color.WHITE);
			}
			
			break;
			
		
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// deviceLocation is read before any view work so that it is never the empty default;
		// applyDeviceState reads it again.
		super.onCreate(savedInstanceState);
		deviceLocation=(DeviceLocationData) getIntent().getSerializableExtra("deviceinfo");
		setContentView(R.layout.activity_class_device);
		// The order matters: widgets must exist before applyDeviceState sets them, and listeners
		// are bound afterwards so that restoring states sends no commands.
		initView();
		applyDeviceState();
		bindClickListeners();
		setTitleNavBar();
		//延时3s 发送消息隐藏视频切换控件
		Message msg = new Message();
		// The source switcher starts visible and is hidden 3000 ms after creation.
		msg.what = hideControlsWhat;
		handler.sendMessageDelayed(msg, 3000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (videoView != null) {
			// Playback is stopped before the player is released; the field is then nulled so that
			// playVideo's null check skips any late call.
			videoView.stopPlayback();
			videoView.release(true);
		}
		videoView = null;

		// Ends the profiling started in initView.
		IjkMediaPlayer.native_profileEnd();
	}
	
	

}

/*
 * Collects a fault report for a device and sends it to the server. A location comes back from
 * SelectDeviceActivity, and the devices at that location are loaded from the server. The user
 * picks one urgency level, one fault type, a text or voice description, and pictures; each picture
 * is compressed and uploaded as soon as it is chosen. Network callbacks run off the UI thread, so
 * they post numbered messages to messageHandler, which updates the lists, counters and views.
 * Submitting sends the chosen codes and labels together with the accumulated comma-separated
 * picture URLs, and the screen closes when the server returns flag "1".
 */
package com.talsarel.teacher.modules.operations.repairs.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.photo.PhotoPicker;
import com.talsarel.teacher.entitys.OperationData.DeviceLocationData;
import com.talsarel.teacher.entitys.Pic;
import com.talsarel.teacher.entitys.PicInfo;
import com.talsarel.teacher.http.response.DeviceListResponse;
import com.talsarel.teacher.http.response.StatusResponse;
import com.talsarel.teacher.http.request.DeviceListRequest;
import com.talsarel.teacher.http.request.SubmitReportRequest;
import com.talsarel.teacher.http.request.UploadPicRequest;
import com.talsarel.teacher.utils.ActivityAssistant;
import com.talsarel.teacher.utils.BitmapUtils;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.util.VideoThumbnailHelper;
import com.talsarel.teacher.modules.base.toast.ToastHelper;
import com.talsarel.teacher.modules.base.recorder.BaseRecordActivity;
import com.talsarel.teacher.modules.base.recorder.AudioRecorder;
import com.talsarel.teacher.modules.base.view.CustomHorizontalScrollViewInLesson;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.classroom.AllVideosActivity;
import com.talsarel.teacher.modules.classroom.PicSourceDialog;
import com.talsarel.teacher.modules.classroom.adapter.MediaGridAdapter;
import com.talsarel.teacher.modules.minenotes.BigPictureActivity;
import com.talsarel.teacher.modules.operations.dialog.DeviceSelectDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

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
 * Handles every form click itself through onClick, switching on the view id, and takes voice
 * recording, playback completion and playback errors from BaseRecordActivity.
 */
public class FailureReportActivity extends BaseRecordActivity implements View.OnClickListener {

	public static final int VIDEO_WITH_DATA = 3024;
	/**
	 * Request code that openVideoPicker uses for AllVideosActivity; onActivityResult matches it to
	 * read the chosen video path.
	 */
	public static final int VIDEO_SD_WITH_DATA = 3025;
	
	// 设备所处位置布局
	private RelativeLayout deviceLocationLayout;
	// 设备名称布局
	private RelativeLayout deviceNameLayout;
	// 其他设备名称
	private RelativeLayout otherDeviceNameLayout;
	// 显示设备所处位置
	private TextView deviceLocationView;
	// 显示设备名称
	private TextView deviceNameView;
	// 设备位置及位置id
	private String deviceLocation;
	/**
	 * Location id returned with the location result; it is the key for loadDeviceList and is sent
	 * as the deviceId of the report.
	 */
	private String deviceId;
	// 输入设备名称
	private EditText otherDeviceEdit;
	// 故障描述
	private EditText faultDetailEdit;
	// 故障上传按钮
	private Button reportButton;
	
	// 非常严重
	private RadioButton urgencyVeryHighRadio;
	// 严重
	private RadioButton urgencyHighRadio;
	// 一般
	private RadioButton urgencyNormalRadio;
	// 故障类型
	private CheckBox faultTypeBox1;
	private CheckBox faultTypeBox2;
	private CheckBox faultTypeBox3;
	private CheckBox faultTypeBox4;
	private CheckBox faultTypeBox5;
	/**
	 * Also collected in faultTypeBoxes, whose order is the only thing selectFaultType walks.
	 */
	private CheckBox faultTypeBox6;
	// 故障类型
	private List<CheckBox> faultTypeBoxes = new ArrayList<CheckBox>();
	// 紧急程度
	private List<RadioButton> urgencyRadios = new ArrayList<RadioButton>();
	// 紧急程度(1非常严重2严重3一般)
	private String urgencyCode = "";
	/**
	 * Stays empty until an urgency radio is clicked; the submit check refuses the report while it
	 * is empty. Its label is the clicked radio's visible text, sent alongside the code.
	 */
	private String urgencyLabel = "";
	// 故障类型编号(1-6)
	private String faultTypeCode = "";
	/**
	 * Code "1" to "6" matches faultTypeBox1 to faultTypeBox6, and the label is that box's text.
	 * Only the last clicked box counts.
	 */
	private String faultTypeLabel = "";
	
	//选择设备弹框
	private DeviceSelectDialog deviceDialog;
	
	// 设备对象集合
	private List<DeviceLocationData> deviceList = new ArrayList<DeviceLocationData>();
	// 选定的设备下标
	private int selectedDeviceIndex;
	/**
	 * Created in initView; the camera and gallery actions of the picture dialog go through it, and
	 * the camera result reads its stored path.
	 */
	private PhotoPicker photoHelper = null;

	// 录音相关定义
	private ImageView audioToggleView;
	private TextView audioHintView;
	private LinearLayout voiceLayout;
	private LinearLayout recordLayout;
	private ImageView playImageView;
	private TextView deleteAudioView;
	private TextView audioLengthView;
	private WindowManager windowManager;
	private View remindView;
	private String recordFilePath;
	/**
	 * Toggles between 0 (typed description shown) and 1 (voice hint shown) each time audio_btn is
	 * clicked; it starts at 0.
	 */
	private int audioMode;

	// 图片相关定义
	private List<PicInfo> picList = new ArrayList<>();
	/**
	 * Width and height in pixels of the thumbnail decoded for each uploaded picture in
	 * messageHandler case 4.
	 */
	private static int thumbnailSize = 80;
	private String audioRemoteUrl = "";
	private Button addPicButton;
	private CustomHorizontalScrollViewInLesson picScrollView;
	private MediaGridAdapter picAdapter;
	/**
	 * Raised only after a picture upload succeeds, in messageHandler case 4, and lowered when a
	 * picture is deleted from the grid. Together with videoCount it caps pictures at 9, or 8 once
	 * a video is present.
	 */
	private int picCount = 0;
	private int videoCount = 0;//限制一个视频

	private String thumbnailPath = "";
	/**
	 * Written by saveVideoThumbnail with the timestamped JPEG it creates.
	 */
	private String tempPath = "";

	// 标题栏
	private TitleNavBarView titleBar;

	VideoThumbnailHelper thumbnailHelper = new VideoThumbnailHelper();

	/**
	 * @param path
	 * 删除文件
	 */
	private void deleteLocalFile( String path){
		// Only an existing regular file is deleted; a missing path or a directory is left alone,
		// and the result of delete is ignored.
		File file = new File(path);
		if(file.exists() && file.isFile()) {
			file.delete();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before setListeren, because the listeners are set on the views it
		// looks up.
		setContentView(R.layout.activity_failure_report);
		initView();
		setListeren();
		setTitleNavBar();
		// Both showRecordedAudio and resetAudioPanel check this is non-null before hiding
		// remindView.
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// 设置整个activity
		ActivityAssistant.assistActivity(this);
	}
	
	
	/**
	 * 输入位置后，加载该位置的所有设备
	 */
	private void loadDeviceList(String device_location){
		// The argument is the location id from the location result, not its display text.
		DeviceListRequest request = new DeviceListRequest(device_location);
		IResponseListener responseListener = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response,
					BaseHttpRequest initiativeRequest,
					ControlRunnable controlTag) {
				DeviceListResponse responses = (DeviceListResponse) response;
				List<DeviceLocationData> data = new ArrayList<DeviceLocationData>();
				// The empty list assigned above is replaced straight away by the response list,
				// and that list is handed to messageHandler as code 0.
				data = responses.list;
				messageHandler.sendMessage(messageHandler.obtainMessage(0,data));
			}
		};
		
		IErrorListener errorListener = new IErrorListener() {
			
			@Override
			public void onError(ErrorResponse errorResponse,
					BaseHttpRequest initiativeRequest,
					ControlRunnable controlTag) {
				// A null error response posts nothing, so the user then sees neither devices nor
				// the "暂无数据" toast.
				if (errorResponse != null) {
					messageHandler.sendEmptyMessage(1);
				}
			}
		};
		ClientSession.getInstance().asynGetResponse(request, responseListener,
				errorListener, null);
	}
	
	/**
	 * 显示相册对话框
	 */
	private void showPicSourceDialog(){
		PicSourceDialog dialog = PicSourceDialog.getUpSelectPicDialog(FailureReportActivity.this);
		dialog.setVideoVisibility();
		dialog.setCameraOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0){
				// Picture limit example: with no video the limit is 9, so picCount 8 may still
				// shoot; with one video the limit is 8, so picCount 8 is refused with a toast.
				int count = videoCount==0? 9 : 8;//根据是否有视频上传判断限制的图片数量
				if (picCount >= count) {
					ToastHelper.getHandlerToastUI(context, "图片已到达上限");
				} else {
					photoHelper.doTakePhoto(context);
				}
			}
		});
		dialog.setGalleryPicOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int count = videoCount==0? 9 : 8;//根据是否有视频上传判断限制的图片数量
				if (picCount >= count) {
					ToastHelper.getHandlerToastUI(context, "图片已到达上限");
				} else {
					photoHelper.doPickPhotoFromGallery(context);
				}
			}
		});
		dialog.setGalleryVideoOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// One video at most; any further choice is refused with a toast.
				if(videoCount>=1){
					ToastHelper.getHandlerToastUI(context, "只能上传一个视频");
				}else {
					openVideoPicker();
				}
			}
		});
		dialog.setShowText("通过相机拍照","从手机图库中选取图片","视频");
		dialog.show();
	}
	
	/**
	 * 获取本地视频
	 */
	private void openVideoPicker(){
		Intent videoIntent = new Intent(this, AllVideosActivity.class);
		// The chosen path comes back in onActivityResult under the "path" extra.
		startActivityForResult(videoIntent, VIDEO_SD_WITH_DATA);
	}
	
	/**
	 * 重置录音面板
	 */
	private void resetRecordPanel(){
		recordLayout.setVisibility(View.GONE);
		voiceLayout.setVisibility(View.VISIBLE);
		// Both panels are restored: the playback row is hidden, the recording hint shows again,
		// and its text and colour are reset.
		resetAudioPanel();
	}

	/**
	 * 初始化图片或视频表格
	 */
	private void initPicGrid() {
		MediaGridAdapter adapter = new MediaGridAdapter(context, picList,
				picScrollView);
		picAdapter = adapter;
		// This first adapter gets no delete or click listeners; those are attached only by
		// refreshPicGrid, which runs after each successful upload.
		picScrollView.setAdapter(picAdapter, picAdapter.getCount(), 0, 0, 0);
		picScrollView.initSelectView(0);
	}

	/**
	 * 图片或视频表格状态的更新
	 */
	private void refreshPicGrid() {
		// A new adapter is built on every change, so the delete and click listeners below are set
		// again each time and always close over the current picList.
		MediaGridAdapter adapter = new MediaGridAdapter(context, picList,
				picScrollView);
		picAdapter = adapter;
		picScrollView.setAdapter(picAdapter, picAdapter.getCount(), 0, 0, 0);

		picAdapter.setDeleteOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int position = (Integer) arg0.getTag();
				// Tag "1" marks a picture; any other tag is counted as a video. Only the matching
				// counter is lowered, so the 9 or 8 limit frees a slot.
				if("1".equals(picList.get(position).getTag())){
					picCount--;
				}else{
					videoCount--;
                }
				picList.remove(position);
				// Rebuilding right after the removal keeps the view tags, which are list
				// positions, in step with picList.
				refreshPicGrid();
			}
		});
		picAdapter.setOnPicClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The full-screen viewer opens only when the click guard lets this click through.
				if (clickGuard.PreventRepeatedClick()) {
					int position = (Integer) arg0.getTag();   //获取点击图片的position
					ArrayList<Pic> pics = new ArrayList<Pic>();
					for(int i = 0;i < picList.size();i ++){
						PicInfo p = picList.get(i);
						if (("1").equals(p.getTag())) {
							Pic pic = new Pic();
							pic.setId(p.getId());
							pic.setUrl("file://"+p.getAbsultepath());
							pics.add(pic);
						}else{
                            // The viewer gets pictures only, so each video before the clicked item
                            // shifts the index down by one. Example: items [picture, video,
                            // picture] and a click on position 2 give pics [item0, item2] and
                            // position 1.
                            if (position>i) {
								position = position - 1;//减去视频造成的偏差
                            }
                        }
					}
					Intent showImageIntent = new Intent(context,
							BigPictureActivity.class);
					showImageIntent.putExtra("Pics", pics);
					showImageIntent.putExtra("position", position);
					startActivity(showImageIntent);
				}
			}
		});
		picAdapter.setOnVideoClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int position = (Integer) arg0.getTag();   //获取点击视频的position
			}
		});
	}


	private void stopAudioAnimation() {
		if (playImageView != null) {
			// The background must be an AnimationDrawable. Stopping it and selecting frame 0
			// leaves the idle image, and resetting the background resource makes the next play
			// start from the first frame.
			AnimationDrawable animDrawable = (AnimationDrawable) playImageView
					.getBackground();
			animDrawable.stop();
			animDrawable.selectDrawable(0);
			playImageView.setImageDrawable(null);
			playImageView.setBackgroundResource(R.drawable.anim_play_record);
		}

	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// 布局
		deviceLocationLayout=(RelativeLayout) findViewById(R.id.rl_device_location);
		deviceNameLayout=(RelativeLayout) findViewById(R.id.rl_devicename);
		otherDeviceNameLayout=(RelativeLayout) findViewById(R.id.rl_else_devicename);
		// 显示内容
		deviceLocationView=(TextView) findViewById(R.id.tv_device_location);
		deviceNameView=(TextView) findViewById(R.id.tv_device_name);
		otherDeviceEdit=(EditText) findViewById(R.id.et_else_name);	
		faultDetailEdit=(EditText) findViewById(R.id.et_fault_detail);	
		//提交报修
		reportButton=(Button) findViewById(R.id.b_report);
		
		urgencyVeryHighRadio=(RadioButton) findViewById(R.id.rb_very_yanzhong);
		urgencyHighRadio=(RadioButton) findViewById(R.id.rb_yanzhong);	
		urgencyNormalRadio=(RadioButton) findViewById(R.id.rb_yiban);
		urgencyRadios.add(urgencyVeryHighRadio);
		urgencyRadios.add(urgencyHighRadio);
		urgencyRadios.add(urgencyNormalRadio);
		
		faultTypeBox1=(CheckBox) findViewById(R.id.cb_1);
		faultTypeBox2=(CheckBox) findViewById(R.id.cb_2);
		faultTypeBox3=(CheckBox) findViewById(R.id.cb_3);
		faultTypeBox4=(CheckBox) findViewById(R.id.cb_4);
		faultTypeBox5=(CheckBox) findViewById(R.id.cb_5);
		faultTypeBox6=(CheckBox) findViewById(R.id.cb_6);
		faultTypeBoxes.add(faultTypeBox1);
		faultTypeBoxes.add(faultTypeBox2);
		faultTypeBoxes.add(faultTypeBox3);
		faultTypeBoxes.add(faultTypeBox4);
		faultTypeBoxes.add(faultTypeBox5);
		faultTypeBoxes.add(faultTypeBox6);
		
		audioToggleView = (ImageView) findViewById(R.id.audio_btn);
		audioHintView = (TextView) findViewById(R.id.audio_tv);
		voiceLayout = (LinearLayout) findViewById(R.id.yuyin_ll);
		recordLayout = (LinearLayout) findViewById(R.id.luyin_ll);
		playImageView = (ImageView) findViewById(R.id.play_iv);
		deleteAudioView = (TextView) findViewById(R.id.delete_tv);
		audioLengthView = (TextView) findViewById(R.id.length_tv);
		// Recording is wired to the hint view through the base class; onRecordFinished is called
		// when a recording ends.
		customDialogView(audioHintView);
		
		addPicButton = (Button) findViewById(R.id.addpic_btn);
		picScrollView = (CustomHorizontalScrollViewInLesson) findViewById(R.id.pic_view);
		
		photoHelper = new PhotoPicker(this);
		// The grid starts empty, bound to picList.
		initPicGrid();
	}

	/**
	 * 绑定监听事件
	 */
	private void setListeren() {
		deviceLocationLayout.setOnClickListener(this);
		deviceNameLayout.setOnClickListener(this);
		urgencyVeryHighRadio.setOnClickListener(this);
		urgencyHighRadio.setOnClickListener(this);
		urgencyNormalRadio.setOnClickListener(this);
		faultTypeBox1.setOnClickListener(this);
		faultTypeBox2.setOnClickListener(this);
		faultTypeBox3.setOnClickListener(this);
		faultTypeBox4.setOnClickListener(this);
		faultTypeBox5.setOnClickListener(this);
		faultTypeBox6.setOnClickListener(this);
		reportButton.setOnClickListener(this);
		audioToggleView.setOnClickListener(this);
		// The "other device name" layout gets no listener; it is only shown or hidden.
		addPicButton.setOnClickListener(this);
	}

	/**
	 * 标题栏
	 */
	private void setTitleNavBar() {
		titleBar = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleBar.setMessage("设备信息");
		titleBar.setCancelButton("", -1, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cancel button closes the screen without asking, and nothing is submitted.
				finish();
			}
		});
		titleBar.setOkButtonVisibility(View.INVISIBLE);
	}


	
	/**
	 * Handler事件，处理不同信息
	 */
	private Handler messageHandler = new Handler() {
		// Network callbacks post here instead of touching views directly. The codes are 0 device
		// list, 1 device load error, 2 submit result, 3 submit error, 4 uploaded picture, 5 picture
		// upload error.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0://获得到设备信息
				deviceList.clear();
				// The list is cleared first, so a new location replaces the devices of the earlier
				// one instead of adding to them.
				deviceList.addAll((ArrayList<DeviceLocationData>)msg.obj);
				DeviceLocationData data = new DeviceLocationData();
				data.setDEVICE_NAME("其他");
				// A blank record named "其他" is added last so the device dialog always offers a
				// free-text choice. Picking it makes the submit path use otherDeviceEdit instead
				// of a list record.
				deviceList.add(data);
				break;
			case 1://无设备数据
				ToastUtils.showCustomTextToast(context, "暂无数据");
				break;
			case 2://上报结果
				// Only flag "1" shows success and closes the screen; any other flag leaves the
				// form open with no message.
				if (msg.obj.equals("1")) {
					ToastUtils.showCustomTextToast(context, "故障上报成功");
					finish();
				}
				break;
			case 3://上报失败
				ToastUtils.showCustomTextToast(context, "故障上报失败");
				break;
			case 4:// 图片添加成功
				picCount++;
				PicInfo picInfo = (PicInfo) msg.obj;
				picInfo.setThumbnail(BitmapUtils.setThumbnailBitmap(new File(picInfo.getAbsultepath()),thumbnailSize, thumbnailSize));
				// Inserted at the front, so the newest picture shows first in the grid.
				picList.add(0, picInfo);
				refreshPicGrid();
				break;
			case 5:// 图片上传失败
				ToastUtils.showCustomTextToast(context, "图片上传失败");
				break;
			default:
				break;
			}

		};
	};

	


	/**
	 * @param checkBox
	 * 复选框的选择
	 */
	private void selectFaultType(CheckBox checkBox) {
		for (int i = 0; i < faultTypeBoxes.size(); i++) {
			// Views are matched by id, and only the clicked box stays checked and green. The
			// checkboxes therefore act as a single choice.
			if (checkBox.getId()==faultTypeBoxes.get(i).getId()) {
				faultTypeBoxes.get(i).setChecked(true);
				faultTypeBoxes.get(i).setTextColor(
						getResources().getColor(R.color.green_159C5A));
			}else{
				faultTypeBoxes.get(i).setChecked(false);
				faultTypeBoxes.get(i).setTextColor(
						getResources().getColor(R.color.black));
			}
		}
	}
	
	/**
	 * 单选按钮的选择
	 */
	private void selectUrgency(RadioButton radioButton) {
		for (int i = 0; i < urgencyRadios.size(); i++) {
			// Same single-choice logic as selectFaultType, so exactly one urgency radio is checked
			// and green after a click.
			if (radioButton.getId()==urgencyRadios.get(i).getId()) {
				urgencyRadios.get(i).setChecked(true);
				urgencyRadios.get(i).setTextColor(
						getResources().getColor(R.color.green_159C5A));
			}else{
				urgencyRadios.get(i).setChecked(false);
				urgencyRadios.get(i).setTextColor(
						getResources().getColor(R.color.black));
			}
		}
	}
	
	/**
	 * 显示选择设备弹框
	 */
	private void showDeviceDialog(List<DeviceLocationData> deviceList,String selectName){
		// A new dialog is built on each call with the current list and the displayed name, so that
		// name can be marked in the dialog.
		deviceDialog=new DeviceSelectDialog(context,R.style.umeng_socialize_popup_dialog,(ArrayList<DeviceLocationData>)deviceList,selectName);
		if (!deviceDialog.isShowing()) {
			deviceDialog.setOkButton(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The dialog's item id is stored as an index into deviceList; submit reads the
					// device record at that index.
					selectedDeviceIndex=deviceDialog.getItemId();
					String deviceNameString=deviceDialog.getDeviceName();
					deviceNameView.setText(deviceNameString);
					// Choosing the "其他" entry shows the free-text name field, and any real device
					// hides it again.
					if (deviceNameString.equals("其他")) {
						otherDeviceNameLayout.setVisibility(View.VISIBLE);
					}else {
						otherDeviceNameLayout.setVisibility(View.GONE);
					}
				}
			});
			deviceDialog.setCanceledOnTouchOutside(true);
			deviceDialog.show();
		}
	}
	

	/**
	 * 上传图片
	 */
	private void uploadPic(final String path) {
		UploadPicRequest request = new UploadPicRequest(path);
		IResponseListener responseListener = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response,
					BaseHttpRequest initiativeRequest, ControlRunnable controlTag) {
				StatusResponse res = (StatusResponse) response;
				if (res != null) {
					// Code "0" means the upload succeeded. A null response or any other code falls
					// through and posts 5, the failure toast.
					if ("0".equals(res.code))// 上传图片结果:成功
					{
						PicInfo picInfo = new PicInfo();
						// The local compressed file path is kept for the thumbnail and the
						// full-screen viewer, while the server URL goes into audioRemoteUrl.
						picInfo.setAbsultepath(path);
						picInfo.setTag("1");//标识图片
						// Every successful picture upload adds its URL to this field, so the
						// report's media argument carries all of them, comma separated. It is
						// empty when nothing was uploaded.
						audioRemoteUrl += (audioRemoteUrl.isEmpty() ? "" : ",") + res.url;
						messageHandler.sendMessage(messageHandler.obtainMessage(4, picInfo));
						return;
					}
				}
				messageHandler.sendEmptyMessage(5);
			}
		};
		IErrorListener errorListener = new IErrorListener() {
			@Override
			public void onError(ErrorResponse errorResponse,
					BaseHttpRequest initiativeRequest,
					ControlRunnable controlTag) {
				// Unlike the other error listeners, this one posts the failure even when
				// errorResponse is null.
				messageHandler.sendEmptyMessage(5);
			}
		};
		ClientSession.getInstance().asynGetResponse(request, responseListener,
				errorListener, null);
	}

	/**
	 * 上传报修
	 */
	private void submitReport(String deviceRecordId, String deviceId, String deviceLocation,String deviceName,
			String deviceMfr, String deviceSpec, String deviceModel,String devicePacno,
			String breakdownUrgency,String breakdownUrgencyLabel,String breakdownType, String breakdownTypeLabel,
			String desc, String media) {
		SubmitReportRequest request = new SubmitReportRequest(deviceRecordId, deviceId, deviceLocation,deviceName,deviceMfr,
				deviceSpec,deviceModel,devicePacno,breakdownUrgency,breakdownUrgencyLabel,breakdownType,
				breakdownTypeLabel, desc, media);
		IResponseListener responseListener = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response,
					BaseHttpRequest initiativeRequest, ControlRunnable controlTag) {
				StatusResponse r = (StatusResponse) response;
				if (r != null) {
					// The server's flag is passed on as the message object; messageHandler case 2
					// compares it with "1".
					messageHandler.sendMessage(messageHandler.obtainMessage(2, r.flag));
				}
			}
		};

		IErrorListener errorListener = new IErrorListener() {
			
			@Override
			public void onError(ErrorResponse errorResponse,
					BaseHttpRequest initiativeRequest,
					ControlRunnable controlTag) {
				if (errorResponse != null) {
					// Only a non-null error response produces the "故障上报失败" toast.
					messageHandler.sendEmptyMessage(3);
				}
			}
		};
		ClientSession.getInstance().asynGetResponse(request, responseListener,errorListener,null);
	}

	/*
	 * 录音完成后重置录音面板，并显示录音内容在布局
	 */
	@Override
	protected void onRecordFinished(AudioRecorder recorder) {
		// The recorder's file path is kept in recordFilePath, and the playback row is then built
		// for this recorder.
		recordFilePath = recorder.getRecorderFile();
		showRecordedAudio(recorder);
	}
	
	/**
	 * 截取缩略图
	 */
	private boolean saveVideoThumbnail(String path){
		Bitmap bitmap = thumbnailHelper.getVideoThumbnail(path);
		long dataTake = System.currentTimeMillis();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		Date d1 = new Date(dataTake);
		String t1 = simpleDateFormat.format(d1);
		// The file is named after the current time down to the second, in the root of external
		// storage, for example 20240101120000.jpg.
		thumbnailPath = Environment.getExternalStorageDirectory().getPath()+"/"+ t1 + ".jpg";
		File thumbnailImg = new File(thumbnailPath);
		try {
			FileOutputStream fos = new FileOutputStream(thumbnailImg);
			// The frame is written as JPEG at quality 100. The method returns true only when the
			// write and close finish; a file or IO error is printed and it returns false.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/*
	 * 播放录音
	 */
	private void showRecordedAudio(final AudioRecorder recorder) {
		voiceLayout.setVisibility(View.GONE);
		recordLayout.setVisibility(View.VISIBLE);

		ViewGroup linearLayout = (ViewGroup) findViewById(R.id.audio_play_ll);
		linearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 有哪个录音正在播放，停止掉所有的动画效果
				stopAudioAnimation();
				// 自己的播放效果
				AnimationDrawable animDrawable = (AnimationDrawable) playImageView
						.getBackground();
				playImageView.setImageDrawable(null);
				animDrawable.start();
				// The playback animation is stopped through stopAudioAnimation when onCompletion
				// or onError is called.
				recorder.startPlayback();
			}
		});
		deleteAudioView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Deleting removes the recording through the recorder and brings back the
				// recording hint panel.
				recorder.delete();
				resetRecordPanel();
			}
		});
		// A length of 1 or less, zero included, is shown as 1 second; otherwise the recorder's
		// length is shown with a seconds mark.
		if (recorder.sampleLength() <= 1) {
			audioLengthView.setText("1”");
		} else {
			audioLengthView.setText(recorder.sampleLength() + "”");
		}
		if (windowManager != null && remindView != null) {
			remindView.setVisibility(View.GONE);
		}

	}

	private void resetAudioPanel() {
		audioHintView.setText("按住说话");
		audioHintView.setTextColor(getResources().getColor(
				R.color.text_color_green_72D73E));
		audioHintView.setBackgroundResource(R.drawable.add_record_remind);
		if (windowManager != null && remindView != null) {
			remindView.setVisibility(View.GONE);
		}
	}

	/**
	 * Mode 0 shows the typed description and the record icon; mode 1 hides the text field and
	 * shows the hold-to-speak hint. Any other value changes nothing.
	 */
	private void switchAudioMode(int mode) {
		switch (mode) {
		case 0:
			audioToggleView.setImageResource(R.drawable.add_note_record);
			faultDetailEdit.setVisibility(View.VISIBLE);
			audioHintView.setVisibility(View.GONE);
			break;
		case 1:
			audioToggleView.setImageResource(R.drawable.add_note_key);
			faultDetailEdit.setVisibility(View.GONE);
			audioHintView.setVisibility(View.VISIBLE);
			break;
		}

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_device_location:
			Intent intent=new Intent(context,SelectDeviceActivity.class);
			// Request code 0; onActivityResult case 0 reads device_location and device_id from the
			// result.
			startActivityForResult(intent, 0);
			break;
		case R.id.rl_devicename:
			// The device dialog needs a chosen location: empty text or the placeholder "请选择设备位置"
			// gives a toast instead.
			if (deviceLocationView.getText().toString().equals("")
					|| deviceLocationView.getText().toString().equals("请选择设备位置")) {
				ToastUtils.showCustomTextToast(context, "您还没有选择设备位置");
			}else{
				// The dialog opens only when the list has entries. Once messageHandler case 0 has
				// run, the list holds at least the added "其他" entry.
				if (deviceList.size()!=0&&deviceList!=null) {
					showDeviceDialog(deviceList,deviceNameView.getText().toString());
				}
			}
			break;
		case R.id.rb_very_yanzhong:
			selectUrgency(urgencyVeryHighRadio);
			urgencyCode="1";
			urgencyLabel = urgencyVeryHighRadio.getText().toString();
			break;
		case R.id.rb_yanzhong:
			selectUrgency(urgencyHighRadio);
			urgencyCode="2";
			urgencyLabel = urgencyHighRadio.getText().toString();
			break;
		case R.id.rb_yiban:
			selectUrgency(urgencyNormalRadio);
			urgencyCode="3";
			urgencyLabel = urgencyNormalRadio.getText().toString();
			break;
		case R.id.cb_1:
			selectFaultType(faultTypeBox1);
			faultTypeCode="1";
			faultTypeLabel = faultTypeBox1.getText().toString();
			break;
		case R.id.cb_2:
			selectFaultType(faultTypeBox2);
			faultTypeCode="2";
			faultTypeLabel = faultTypeBox2.getText().toString();
			break;
		case R.id.cb_3:
			selectFaultType(faultTypeBox3);
			faultTypeCode="3";
			faultTypeLabel = faultTypeBox3.getText().toString();
			break;
		case R.id.cb_4:
			selectFaultType(faultTypeBox4);
			faultTypeCode="4";
			faultTypeLabel = faultTypeBox4.getText().toString();
			break;
		case R.id.cb_5:
			selectFaultType(faultTypeBox5);
			faultTypeCode="5";
			faultTypeLabel = faultTypeBox5.getText().toString();
			break;
		case R.id.cb_6:
			selectFaultType(faultTypeBox6);
			faultTypeCode="6";
			faultTypeLabel = faultTypeBox6.getText().toString();
			break;
		case R.id.audio_btn:
			// The counter is increased and then reduced modulo 2, so it alternates: 0 becomes 1
			// (voice), then 1 becomes 2 % 2 = 0 (text).
			switchAudioMode(audioMode = ++audioMode % 2);
			break;
		case R.id.addpic_btn:
			showPicSourceDialog();
			break;
			
		case R.id.b_report:
			String deviceLcoationCode=deviceLocationView.getText().toString();
			String deviceNameCode = deviceNameView.getText().toString();
			String deviceMfr = "";
			String deviceSpec = "";
			String deviceModel = "";
			String devicePacno = "";
			String deviceRecordId = "";

			// All six checks must pass: a real location, a real device name, an urgency code and a
			// fault-type code. Placeholder texts count as missing.
			if (deviceLcoationCode.equals("")
					||deviceLcoationCode.equals("请选择设备位置")
					|| deviceNameCode.equals("")
					|| deviceNameCode.equals("请选择设备")
					|| urgencyCode.equals("")
					|| faultTypeCode.equals("")) {
				ToastUtils.showCustomTextToast(context, "请完善设备细信息");
			}else {
					// With "其他" the device record fields stay empty strings and the name comes
					// from otherDeviceEdit, which must not be empty.
					if (deviceNameCode.equals("其他")) {//选择了其他
						if (otherDeviceEdit.getText().toString().equals("")) {
							ToastUtils.showCustomTextToast(context, "请输入设备名称");
						}else {
							submitReport(deviceRecordId, deviceId, deviceLcoationCode, otherDeviceEdit.getText().toString(), 
									deviceMfr, deviceSpec, deviceModel, devicePacno, urgencyCode, urgencyLabel, faultTypeCode,faultTypeLabel,
									faultDetailEdit.getText().toString(), audioRemoteUrl);
						}
					}else {
						// The record at selectedDeviceIndex provides the record id, maker, size,
						// controller and controller phone, sent as deviceMfr, deviceSpec,
						// deviceModel and devicePacno.
						deviceRecordId = deviceList.get(selectedDeviceIndex)
								.getID();
						deviceMfr = deviceList.get(selectedDeviceIndex)
								.getChangJia();
						deviceSpec = deviceList.get(selectedDeviceIndex)
								.getSizeNum();
						deviceModel = deviceList.get(selectedDeviceIndex)
								.getController();
						devicePacno = deviceList.get(selectedDeviceIndex)
								.getController_phone();

						submitReport(deviceRecordId, deviceId, deviceLcoationCode, deviceNameCode, 
								deviceMfr, deviceSpec, deviceModel, devicePacno, urgencyCode, urgencyLabel, faultTypeCode,faultTypeLabel,
								faultDetailEdit.getText().toString(), audioRemoteUrl);
					}
					
			}
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored, and so is any request code not listed below.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				//获取位置及位置id
				deviceLocation=data.getStringExtra("device_location");
				deviceId=data.getStringExtra("device_id");
				deviceLocationView.setText(deviceLocation);
				// A null or empty device id means the location has no device list: the name
				// becomes "其他", the old devices are dropped, and the free-text field is shown.
				if (deviceId==null||deviceId.equals("")) {//当设备id为空时，设备名称为其他
					deviceNameView.setText("其他");
					deviceList.clear();
					otherDeviceNameLayout.setVisibility(View.VISIBLE);
				}else {
					// The placeholder forces a new device choice, because the submit check rejects
					// "请选择设备".
					deviceNameView.setText("请选择设备");
					otherDeviceNameLayout.setVisibility(View.GONE);
					//加载该地址下的所有设备
					loadDeviceList(deviceId);
				}
				
				break;
			case 3023:// 拍照
				// The camera result uses the path the photo helper recorded, not the returned
				// intent. The shot is compressed as RGB_565 and then uploaded.
				String path = photoHelper.getCameraPath();
				Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
				options.config = Bitmap.Config.RGB_565;
				Tiny.getInstance().source(path).asFile().withOptions(options).compress(new FileCallback() {
					@Override
					public void callback(boolean isSuccess, String outfile) {
						// A failed compression ends here with no upload and no message, so
						// picCount stays the same.
						if (isSuccess) {
							uploadPic(outfile);
						}
					}
				});
				break;
			case 3021: // 选择本地照片
				Uri uri = data.getData();
				PicUtils.getInstance();
				// The gallery Uri is resolved to a file path before compressing.
				String imagePath = PicUtils.getImageAbsolutePath(this, uri);
				Tiny.FileCompressOptions options1 = new Tiny.FileCompressOptions();
				options1.config = Bitmap.Config.RGB_565;
				// Gallery images are also limited to a width of 480 before upload, which camera
				// shots are not.
				options1.width = 480;
				Tiny.getInstance().source(imagePath).asFile().withOptions(options1).compress(new FileCallback() {
					@Override
					public void callback(boolean isSuccess, String outfile) {
						if (isSuccess) {
							uploadPic(outfile);
						}
					}
				});
				break;
			case VIDEO_SD_WITH_DATA: //本地视频(从自定义文件夹获取）
				// Only the thumbnail JPEG is written here; its boolean result is not checked.
				saveVideoThumbnail(data.getStringExtra("path"));
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onCompletion() {
		super.onCompletion();
		// When playback ends, the animation is stopped and reset to its first frame.
		stopAudioAnimation();
	}

	@Override
	public void onError(int errorCode) {
		super.onError(errorCode);
		// A playback error resets the animation the same way as normal completion.
		stopAudioAnimation();
	}

}

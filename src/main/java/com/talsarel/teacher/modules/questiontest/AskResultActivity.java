/*
 * Lets a user answer one question: choices are shown as option buttons, and subjective answers use
 * text plus attached photos. onCreate reads an AskResultInfo from the intent, builds the views and
 * wires the submit and photo buttons. Photos go from the picker through onActivityResult, are
 * compressed with Tiny, then uploaded. Submit and upload requests run through ClientSession, and
 * their listeners post codes 1 to 3 to messageHandler, which updates picInfos, picCount and
 * isResult. picInfos and picCount must stay in step, because the nine-photo limit is checked
 * against picCount.
 */
package com.talsarel.teacher.modules.questiontest;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talsarel.teacher.R;
import com.talsarel.teacher.photo.PhotoPicker;
import com.talsarel.teacher.entitys.AskResultInfo;
import com.talsarel.teacher.entitys.Pic;
import com.talsarel.teacher.entitys.PicInfo;
import com.talsarel.teacher.http.response.SocketInfoResponse;
import com.talsarel.teacher.http.request.FileUploadRequest;
import com.talsarel.teacher.protocol.questiontest.SubmitChoiceRequest;
import com.talsarel.teacher.protocol.questiontest.SubmitSubjectiveRequest;
import com.talsarel.teacher.utils.BitmapUtils;
import com.talsarel.teacher.utils.DensityUtil;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.BaseWebViewActivity;
import com.talsarel.teacher.modules.base.toast.ToastHelper;
import com.talsarel.teacher.modules.base.view.CustomHorizontalScrollViewInLesson;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.classroom.adapter.MediaGridAdapter;
import com.talsarel.teacher.modules.minenotes.BigPictureActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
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

public class AskResultActivity extends BaseWebViewActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ask_result);
		// isResult also drops back to false in onResume; it only turns true after a successful
		// submit.
		isResult = false;
		prefs = getSharedPreferences("IsAnswerResult", Context.MODE_PRIVATE);
		editor = prefs.edit();
		thumbnailSize = ToastUtils.dipToPx(this.mContext, 80);
		askResultInfo = (AskResultInfo) getDataFromIntent("askresultInfo");
		// answerMode and questionType hold the same value: answerMode picks RadioButton or
		// CheckBox options, and questionType picks the subjective layout.
		answerMode = askResultInfo.getQuestionType();
		questionNum = askResultInfo.getQuestionNum();
		questionCode = askResultInfo.getQuestionCode();
		questionType = askResultInfo.getQuestionType();
		cameraHelper = new PhotoPicker(this);
		// initView must run after questionType is set, since it chooses which layout is visible.
		// It must also run before addOptionViews, which fills optionGroup.
		initView();
		setTitleNavBar();
		addOptionViews();
		submitBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// A subjective answer is sent even when text and picture ids are both empty. Only
				// choice answers are checked for a selection.
				if("3".equals(questionType)){
					// A tap inside two seconds is dropped but still resets lastClickTime, so a
					// burst of taps keeps pushing the window back. For example, taps at 0s, 1.5s
					// and 3s send only the first.
					if (System.currentTimeMillis() - lastClickTime >= 2000) {// 为了避免重复点击,2秒
						lastClickTime = System.currentTimeMillis();
						String content = getAnswerText(answerEdit);
						String picIds = getPicIds();	
						submitSubjectiveAnswer(content,picIds);
					} else {
						lastClickTime = System.currentTimeMillis();
					}
					return;
				}
				String selectedOptions = getSelectedOptions();
				if ("".equals(selectedOptions)) {
					ToastUtils.showCustomTextToast(mContext,"请选择答案");
				} else {
					if (System.currentTimeMillis() - lastClickTime >= 2000) {// 为了避免重复点击,2秒
						lastClickTime = System.currentTimeMillis();
						submitChoiceAnswer(selectedOptions);
						// These preferences are committed as soon as the request is queued, before
						// the server replies, and commit writes synchronously.
						editor.putString("questionRecordId", askResultInfo.getQuestionCode());
						editor.putString("userId", app.sUser.getId());
						editor.commit();
					} else {
						lastClickTime = System.currentTimeMillis();
					}
				}
			}
		});
		picBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// picCount counts only uploaded entries tagged "1", and the add and delete paths
				// keep it in step.
				if(picCount >= maxPicCount){
					ToastHelper.getHandlerToastUI(mContext, "最多只能上传"+maxPicCount+"张图片");
				}else{
					cameraHelper.doPickPhotoAction();
				}
			}
		});
	}
	
	/**
	 * 拍照回调处理方法
	 * @Title: onPicCompressed 
	 * @param path
	 * @return void
	 */
	private void onPicCompressed(String path){
		uploadPic(path);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns false without calling the superclass, so super.onKeyDown is skipped for it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 获取选择的选项
	 * 
	 * @Title: getSelectedOptions
	 * @return String
	 */
	private String getSelectedOptions() {
		String selectedOptions = "";
		// Single-choice mode keeps the last checked RadioButton's letter. Other modes join checked
		// CheckBox letters in child order, so checking A and C gives "A,C". If nothing is checked,
		// the result is an empty string. The casts require optionGroup to hold only views built by
		// addOptionViews for the same mode.
		if ("1".equals(answerMode)) {
			for (int i = 0; i < optionGroup.getChildCount(); i++) {
				RadioButton tmp = ((RadioButton) optionGroup.getChildAt(i));
				if (tmp.isChecked()) {
					selectedOptions = "" + tmp.getText();
				}
			}
		} else {
			for (int i = 0; i < optionGroup.getChildCount(); i++) {
				CheckBox tmp = ((CheckBox) optionGroup.getChildAt(i));
				if (tmp.isChecked()) {
					if ("".equals(selectedOptions)) {
						selectedOptions += tmp.getText();
					} else {
						selectedOptions += ("," + tmp.getText());
					}
				}
			}
		}
		return selectedOptions;
	}

	/**
	 * 获取图片ids
	 * 
	 * @Title: getPicIds
	 * @return String
	 */
	private String getPicIds() {
		String ids = "";
		// Ids of entries tagged "1" are joined with a trailing comma, which is then cut off. For
		// example, 12 and 15 give "12,15,", then "12,15". With no tagged entries, the result is an
		// empty string.
		if(picInfos.size() > 0){
			for(PicInfo picInfo:picInfos){
				if("1".equals(picInfo.getTag())){
			          ids += picInfo.getId()+",";
			      }
			}
			if(ids.length()> 1){
				ids = ids.substring(0, ids.length() - 1);
			}
		}
		return ids;
	}
	
	private String getAnswerText(EditText answerEdit) {
		String text = "";
		if (null != answerEdit) {
			text = answerEdit.getText().toString();
			// The placeholder text "请编辑答案" counts as no answer and becomes an empty string.
			if(null == text || "请编辑答案".equals(text) || "".equals(text) ){
				text = "";
			}
		}
		return text;
	}

	private void addOptionViews() {
		int margin = 15;
		int optionSize = 40;
		// The screen density, despite the variable name, is what DensityUtil.dip2px receives to
		// scale the 40-dip option size and the 15-dip bottom margin.
		float maxWidth = this.getResources().getDisplayMetrics().density;
		if ("1".equals(answerMode)) {
			// Option i uses optionLabels[i] and optionDrawables[i], so questionNum must be at most
			// six, the length of both arrays.
			for (int i = 0; i < questionNum; i++) {
				RadioButton tmp = new RadioButton(AskResultActivity.this);
				tmp.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));// 去除单选框
				tmp.setBackgroundResource(optionDrawables[i]); // 选项图片
				tmp.setText(optionLabels[i]); // 选项名
				// A text size of zero hides the letter while keeping it as the view's text, which
				// getSelectedOptions reads back.
				tmp.setTextSize(0); // 选项字体大小
				optionGroup.addView(tmp);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						DensityUtil.dip2px(optionSize, maxWidth), DensityUtil.dip2px(optionSize, maxWidth));
				params.setMargins(0, 0, 0, DensityUtil.dip2px(margin, maxWidth));
				tmp.setLayoutParams(params);
			}
		} else {
			for (int i = 0; i < questionNum; i++) {
				CheckBox tmp = new CheckBox(AskResultActivity.this);
				tmp.setBackgroundResource(optionDrawables[i]);
				tmp.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));// 去除单选框
				tmp.setText(optionLabels[i]);
				tmp.setTextSize(0);
				optionGroup.addView(tmp);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						DensityUtil.dip2px(optionSize, maxWidth), DensityUtil.dip2px(optionSize, maxWidth));
				params.setMargins(0, 0, 0, DensityUtil.dip2px(margin, maxWidth));
				tmp.setLayoutParams(params);
			}
		}
	}
	private OnClickListener deleteOnClickLis = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The adapter stores each item's list position as an Integer tag. Deleting an untagged
			// entry removes it without touching picCount.
			int position = (Integer)v.getTag();
			if ("1".equals(picInfos.get(position).getTag())) {
				picCount--;
			}
			picInfos.remove(position);
			// The list is rebuilt after removal so the remaining items get new position tags.
			refreshPicList();
		}
	};
	private OnClickListener getOnPicClickLis(){
		return new OnClickListener() {				
			@Override
			public void onClick(View v) {
				if(app.PreventRepeatedClick()){
					int position = (Integer)v.getTag();
					List<Pic> pics = new ArrayList<Pic>();
					// Only tagged entries go to the preview, so each untagged entry before the
					// tapped one shifts the index down. For example, tags [none,"1","1"] with a
					// tap at 2 give two pictures and realPosition 1.
					int realPosition = position;
					for(int i=0;i<picInfos.size();i++){
						PicInfo picInfo = picInfos.get(i);
						if ("1".equals(picInfo.getTag())) {
							Pic pic = new Pic();
							pic.setId(picInfo.getId());
							pic.setUrl("file://"+picInfo.getAbsultepath());
							pics.add(pic);
						}else{
							if(realPosition > i){
								realPosition--;
							}
						}
					}
					Intent intent = new Intent(mContext,BigPictureActivity.class);
					intent.putExtra("Pics", (Serializable)pics);
					intent.putExtra("position", realPosition);
					startActivity(intent);
				}
			}
		};
	}
	private void refreshPicList(){
		// A fresh adapter and fresh listeners are built on every refresh. initPicView sets no
		// listeners, because picInfos is still empty at that point.
		picAdapter = new MediaGridAdapter(mContext, picInfos, picView);
		picView.setAdapter(picAdapter, picAdapter.getCount(), 0, 0, 0);
		picAdapter.setDeleteOnClickListener(deleteOnClickLis);
		picAdapter.setOnPicClickListener(getOnPicClickLis());
	}
	private void initPicView(){
		picAdapter = new MediaGridAdapter(mContext, picInfos, picView);
		picView.setAdapter(picAdapter, picAdapter.getCount(), 0, 0, 0);
		picView.initSelectView(0);
	}

	private void submitChoiceAnswer(String myAnswer) {

		// Network replies are not handled on this thread. The success and error listeners post to
		// messageHandler, which makes the UI changes.
		SubmitChoiceRequest sendRequest = new SubmitChoiceRequest(app.getCurrentUserId(),app.sUser.getRealName(), questionCode,
				myAnswer);

		IResponseListener successListener = new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse response,
					BaseHttpRequest request, ControlRunnable controlRunnable) {
				messageHandler.sendEmptyMessage(1);
			}
		};
		IErrorListener errorListener = new IErrorListener() {

			@Override
			public void onError(ErrorResponse response,
					BaseHttpRequest request, ControlRunnable controlRunnable) {
				// A null error response posts nothing, so the user sees no message in that case.
				if (response != null) {
					Message msg = messageHandler.obtainMessage(2, response);
					messageHandler.sendMessage(msg);
				}
			}
		};
		ClientSession.getInstance().asynGetResponse(sendRequest, successListener, errorListener,null);
	}
	
	private void uploadPic(String path) {

		// path is the compressed file from onPicCompressed. The success listener copies it onto
		// the returned PicInfo.
		FileUploadRequest sendRequest = new FileUploadRequest(app.sUser.getId(), path, 4, null,
				"", null);

		IResponseListener successListener = new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse response,
					BaseHttpRequest request, ControlRunnable controlRunnable) {
				// The entry is tagged "1" and given the local
				// path so it can be counted, previewed and included in getPicIds.
				PicInfo uploadInfo = (PicInfo) ((SocketInfoResponse) response).result;
				uploadInfo.setAbsultepath(path);
				uploadInfo.setTag("1");
				Message msg = messageHandler.obtainMessage(3, uploadInfo);
				messageHandler.sendMessage(msg);
			}
		};
		IErrorListener errorListener = new IErrorListener() {

			@Override
			public void onError(ErrorResponse response,
					BaseHttpRequest request, ControlRunnable controlRunnable) {
				if (response != null) {
					Message msg = messageHandler.obtainMessage(2, response);
					messageHandler.sendMessage(msg);
				}
			}
		};
		ClientSession.getInstance().asynGetResponse(sendRequest, successListener, errorListener,null);
	}
	
	
	private void submitSubjectiveAnswer(String myAnswer,String pics) {
		SubmitSubjectiveRequest sendRequest = new SubmitSubjectiveRequest(app.getCurrentUserId(),app.sUser.getRealName(), questionCode,
				myAnswer,pics);

		IResponseListener successListener = new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse response,
					BaseHttpRequest request, ControlRunnable controlRunnable) {
				messageHandler.sendEmptyMessage(1);
			}
		};
		IErrorListener errorListener = new IErrorListener() {

			@Override
			public void onError(ErrorResponse response,
					BaseHttpRequest request, ControlRunnable controlRunnable) {
				if (response != null) {
					Message msg = messageHandler.obtainMessage(2, response);
					messageHandler.sendMessage(msg);
				}
			}
		};
		ClientSession.getInstance().asynGetResponse(sendRequest, successListener, errorListener,null);
	}

	
	/**
	 * The Handler is created during field setup, so it binds to the looper of the thread that
	 * builds the activity. Code 1 marks success and closes the screen, code 2 shows the error
	 * description, and code 3 adds an uploaded picture.
	 */
	Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				isResult = true;
				finish();
				ToastUtils.showCustomTextToast(mContext,"提交成功");
				break;
			case 2:
				ToastUtils.showCustomTextToast(mContext,((ErrorResponse) msg.obj).getErrorDesc());
				break;
			case 3:
				// The new picture goes to the front of the list, and its thumbnail is decoded from
				// the local file at thumbnailSize on both sides.
				picCount++;
				PicInfo uploadInfo = (PicInfo) msg.obj;
				uploadInfo.setThumbnail(BitmapUtils.setThumbnailBitmap(new File(uploadInfo.getAbsultepath()), thumbnailSize, thumbnailSize));
				picInfos.add(0, uploadInfo);
				refreshPicList();
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnIntent);
		// Cancelled or failed pick results are ignored, so no picture is added.
		if(resultCode != RESULT_OK)
			return;
		switch(requestCode) {
		case 3021:
			//相册
			Uri selectedImage = imageReturnIntent.getData();
			String imgPath = PicUtils.getInstance().getImageAbsolutePath(this, selectedImage);
			Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
			options.config = Bitmap.Config.RGB_565;
			// Gallery images are scaled to width 480. Camera shots set only the RGB_565 config.
			options.width = 480;
			Tiny.getInstance().source(imgPath).asFile().withOptions(options).compress(new FileCallback() {
	            @Override
	            public void callback(boolean isSuccess, String outfile) {
	                if(isSuccess){
	                    // Compression reports back through this callback, and a successful output
	                    // file is uploaded. A failure shows a toast and uploads nothing.
	                    onPicCompressed(outfile);
	                }else{
	                	ToastUtils.showCustomTextToast(mContext,"当前SD卡不可用");
	                }
	            }
	        });
			break;
		case 3023:
			//拍照
			String path = cameraHelper.getCameraPath();
			Tiny.FileCompressOptions options1 = new Tiny.FileCompressOptions();
			options1.config = Bitmap.Config.RGB_565;
			Tiny.getInstance().source(path).asFile().withOptions(options1).compress(new FileCallback() {
	            @Override
	            public void callback(boolean isSuccess, String outfile) {
	                if(isSuccess){
	                    onPicCompressed(outfile);
	                }else{
	                	ToastUtils.showCustomTextToast(mContext,"当前SD卡不可用");
	                }
	            }
	        });
			break;
		}
	}

	private void initView() {
		optionsLayout = (LinearLayout) findViewById(R.id.options_ll);
		subjectiveLayout = (LinearLayout) findViewById(R.id.zgt_ll);
		optionGroup = (RadioGroup) findViewById(R.id.result_view);
		submitBtn = (Button) findViewById(R.id.submit_btn);
		answerEdit = (EditText) findViewById(R.id.ans_et);
		picBtn = (Button) findViewById(R.id.pic_btn);
		picView = (CustomHorizontalScrollViewInLesson) findViewById(R.id.pic_view);
		// Type "3" shows the text and photo area. Every other type shows the choice options.
		if("3".equals(questionType)){
			optionsLayout.setVisibility(View.GONE);
			subjectiveLayout.setVisibility(View.VISIBLE);
		}else{
			optionsLayout.setVisibility(View.VISIBLE);
			subjectiveLayout.setVisibility(View.GONE);
		}
        initPicView();	
	}
	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		// A question type outside 1 to 4 leaves the title message unset.
		if (askResultInfo.getQuestionType().equals("1")) {
			titleNavBarView.setMessage("单选题");
		} else if (askResultInfo.getQuestionType().equals("2")) {
			titleNavBarView.setMessage("多选题");
		} else if (askResultInfo.getQuestionType().equals("3")) {
			titleNavBarView.setMessage("主观题");
		} else if (askResultInfo.getQuestionType().equals("4")) {
			titleNavBarView.setMessage("投票题");
		}
		// The cancel button gets an empty listener and is then hidden, as is the OK button, so the
		// title bar offers no actions.
		titleNavBarView.setCancelButton("", -1, new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		titleNavBarView.setCancelButtonVisibility(View.INVISIBLE);
		titleNavBarView.setOkButtonVisibility(View.INVISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back to the screen clears the success flag, so tijiao_ans can submit again.
		isResult = false;
	}

	public void tijiao_ans() {
		// tijiao_ans skips the two-second throttle and the empty-selection check, so a choice
		// answer may be sent as an empty string. It does nothing once a submit has succeeded since
		// the last resume.
		if (!isResult) {
			if("3".equals(questionType)){
				String n = getAnswerText(answerEdit);
				String picIds = getPicIds();	
				submitSubjectiveAnswer(n,picIds);
				}else{
				String selectedOptions = getSelectedOptions();
				submitChoiceAnswer(selectedOptions);
			}
		}
	}

	private LinearLayout optionsLayout;
	private LinearLayout subjectiveLayout;
	private RadioGroup optionGroup;
	private Button submitBtn;
	private EditText answerEdit;
	private Button picBtn;
	private CustomHorizontalScrollViewInLesson picView;
	/**
	 * The six labels and drawables are paired by index, and each label is also the answer value
	 * sent to the server.
	 */
	private String[] optionLabels = { "A", "B", "C", "D", "E", "F" };
	private int[] optionDrawables = { R.drawable.aselect, R.drawable.bselect, R.drawable.cselect,
			R.drawable.dselect, R.drawable.eselect, R.drawable.fselect };
	private String answerMode = "1";
	private int questionNum = 0; // 选项个数
	private String questionCode;
	private String questionType;
	private long lastClickTime = 0;
	private AskResultInfo askResultInfo;
	private boolean isResult = false;
	private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
	/**
	 * thumbnailSize is static and is overwritten in each onCreate with 80 dip converted to pixels,
	 * so all instances share the last value.
	 */
	private static int thumbnailSize = 80;
	private PhotoPicker cameraHelper = null;
	private MediaGridAdapter picAdapter;
	/**
	 * Together, maxPicCount and picCount cap the number of uploaded pictures that picBtn will add.
	 */
	private int maxPicCount = 9;
	private int picCount = 0;
	/**
	 * picInfos is the list the picture adapter shows, with the newest uploads first. Only entries
	 * tagged "1" are counted, previewed or sent as ids.
	 */
	private List<PicInfo> picInfos = new ArrayList<PicInfo>();

}

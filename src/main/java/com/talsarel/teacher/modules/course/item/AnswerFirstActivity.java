/*
 * Starts a quick-answer round in which the first N students to respond join the class activity.
 * The teacher picks N from a grid of 1–4 or "other"; "other" shows a field limited to the class
 * size. On confirm, the screen first asks the server for the current class schedule and stops if
 * it is "0". Otherwise it sends a grab request with N; on success it sends a socket message and
 * opens WaitAnswerFirstActivity with the returned id. selectPosition ties the grid, the text field
 * and the confirm path together.
 */
package com.talsarel.teacher.modules.course.item;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.OpenRangeData;
import com.talsarel.teacher.entitys.SocketInfo;
import com.talsarel.teacher.http.response.SocketInfoResponse;
import com.talsarel.teacher.http.response.StatusResponse;
import com.talsarel.teacher.http.socket.SocketInfoRequest;
import com.talsarel.teacher.protocol.answer.GrabAnswerRequest;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.listener.ItemClickListener;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

import socket.client.core.protocol.message.SocketMessage;

public class AnswerFirstActivity extends BaseActivity {
	/**
	 * Indices 0–3 are fixed counts; index 4 ("other") switches to the free-text field. Grid
	 * positions match these indices.
	 */
	private String[] numbers = new String[] { "1名", "2名", "3名", "4名", "其他" };
	private TextView hintText;
	private GridView gridView;
	private TextView confirmBtn;
	private EditText et_answer_first_num;
	private OpenRangeAdapter answerAdapter;
	private List<OpenRangeData> rangeDatas = new ArrayList<OpenRangeData>();
	/**
	 * Stays at -1 until a grid cell is tapped; confirming while it is -1 only shows the "not
	 * selected" message.
	 */
	private int selectPosition = -1;
	/**
	 * Upper limit for a typed count, taken from the "students" extra; it is 0 when the extra is
	 * missing.
	 */
	private int totalNum;
	/**
	 * what 0 means the grab request succeeded; msg.obj is the response data, cast to String and
	 * passed on as quickResponseId. what 1 shows msg.obj as a toast.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				SocketMessage sm = new SocketMessage();
				// Uses appSession.curGID, which startQuickResponse stores before any grab request
				// is sent.
				sm.pack("{'FLAG':'0','GID':'" + appSession.curGID + "','SUBJECT':'" + appSession.getCurrentUserId()
						+ "','CMD':'2'}abcdefghijklmnopqrstuvwxyz\n");
				appSession.socketUser.send(sm);
				Intent intent = new Intent(context, WaitAnswerFirstActivity.class);
				intent.putExtra("quickResponseId", (String) msg.obj);
				startActivity(intent);
				break;
			case 1:
				ToastUtils.showCustomTextToast(context, msg.obj.toString());
				break;
			}
		}
	};

	/**
	 * 发起抢答
	 */
	private void grabAnswer(String titlePageId, String num) {
		GrabAnswerRequest grabAnswerRequest = new GrabAnswerRequest(appSession.getCurrentUserId(), titlePageId, num);
		IResponseListener responseListener = new IResponseListener() {			
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable cr) {				
				StatusResponse statusResponse = (StatusResponse) response;
				// A null response sends no message, so nothing is shown.
				if (statusResponse != null) {
					// Only status "0" continues. Any other status shows a failure message.
					if ("0".equals(statusResponse.status)) {
						handler.sendMessage(handler.obtainMessage(0, statusResponse.data));
					} else {
						handler.sendMessage(handler.obtainMessage(1, "发起抢答失败"));
					}
				}
			}
		};
		
		IErrorListener errorListener = new IErrorListener() {			
			@Override
			public void onError(ErrorResponse response, BaseHttpRequest request, ControlRunnable cr) {
				if (response != null) {
					handler.sendMessage(handler.obtainMessage(1, "发起抢答失败"));
				}
			}
		};
		
		ClientSession.getInstance().asynGetResponse(grabAnswerRequest, responseListener, errorListener);
	}

	private void selectRange(int postion) {
		// Keeps exactly one cell selected by clearing the flag on every other cell.
		for (int i = 0; i < rangeDatas.size(); i++) {
			if (i == postion) {
				rangeDatas.get(i).isSelected = true;
			} else {
				rangeDatas.get(i).isSelected = false;
			}
		}
		answerAdapter.notifyDataSetChanged();
		// Only the "other" cell (index 4) shows the count field; any other choice hides it.
		if (postion == 4) {
			et_answer_first_num.setVisibility(View.VISIBLE);
		} else {
			et_answer_first_num.setVisibility(View.GONE);
		}
		selectPosition = postion;
	}

	private void initView() {
		hintText = (TextView) findViewById(R.id.tv2);
		gridView = (GridView) findViewById(R.id.gridView);
		confirmBtn = (TextView) findViewById(R.id.tv_sure);
		et_answer_first_num = (EditText) findViewById(R.id.et_answer_first_num);
		// One entry per label, in the same order, so adapter position i shows numbers[i].
		for (int i = 0; i < numbers.length; i++) {
			OpenRangeData rangeData = new OpenRangeData();
			rangeData.setName(numbers[i]);
			rangeData.isSelected = false;
			rangeDatas.add(rangeData);
		}
		answerAdapter = new OpenRangeAdapter();
		gridView.setAdapter(answerAdapter);
	}

	private void setListeren() {
		gridView.setOnItemClickListener(new ItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int arg2) {
				selectRange(arg2);
				// For "other", the hint is updated later from afterTextChanged instead.
				if (selectPosition <= 3) {
					hintText.setText("最先抢答的" + numbers[selectPosition] + "学生将参加课堂活动");
				}
			}
		});
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startQuickResponse();
			}
		});
		et_answer_first_num.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					// Empty or non-numeric text makes parseInt throw, and the catch leaves the
					// hint unchanged. A value above totalNum clears the field; for example, with
					// 30 students, typing 35 empties it and shows the limit toast. Clearing the
					// field calls afterTextChanged again with empty text.
					if (Integer.parseInt(s.toString()) <= totalNum) {
						hintText.setText("最先抢答的" + s.toString() + "名学生将参加课堂活动");
					} else {
						et_answer_first_num.setText("");
						ToastUtils.showCustomTextToast(context, "抢答人数不能大于学生人数");
					}

				} catch (Exception e) {
				}
			}
		});
	}

	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage("抢答");
		titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnswerFirstActivity.this.finish();
			}
		});
		titleNavBarView.setOkButtonVisibility(View.GONE);
	}

	/**
	 * 查询当前上课信息后发起抢答
	 */
	private void startQuickResponse() {
		ClientSession.getInstance().asynGetResponse(
				new SocketInfoRequest(appSession.getCurrentUserId()), 
				new IResponseListener() {					
					@Override
					public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable cr) {
						SocketInfoResponse infoResponse = (SocketInfoResponse) response;
						SocketInfo info = (SocketInfo) infoResponse.info;
						// The schedule id is stored in the session before the check, because the
						// handler's socket message reads it later.
						appSession.curGID = info.getCourseSchedId();
						// A schedule id of "0" ends the flow with the "not in class time" toast,
						// and no grab request is sent.
						if (appSession.curGID.equals("0")) {
							handler.sendMessage(handler.obtainMessage(1, "您当前不在上课时间，不能发起抢答"));
						} else {
							if (selectPosition != -1) {
								if (selectPosition <= 3) {
									// The count is the label without "名", so "3名" becomes "3". For
									// "other", the raw field text is sent unless it is empty.
									grabAnswer(info.getCourseSchedId(), numbers[selectPosition].replace("名", ""));
								} else {
									String num = et_answer_first_num.getText().toString();
									if (num.length() == 0) {
										handler.sendMessage(handler.obtainMessage(1, "您还没有选择抢答人数"));
									} else {
										grabAnswer(info.getCourseSchedId(), num);
									}
								}
							} else {
								handler.sendMessage(handler.obtainMessage(1, "您还没有选择抢答人数"));
							}
						}
					}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answer_first);
		totalNum = getIntent().getIntExtra("students", 0);
		initView();
		setTitleNavBar();
		// ADJUST_PAN moves the window so the count field stays visible above the soft keyboard.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setListeren();
	}

	/**
	 * Draws the grid from rangeDatas by position. getItem and getItemId return placeholders and
	 * are not used by this screen.
	 */
	class OpenRangeAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return rangeDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup arg2) {
			ViewHolder holder;
			if (view == null) {
				holder = new ViewHolder();
				view = View.inflate(context, R.layout.adapter_answer_first_item, null);
				holder.tv_num = (TextView) view.findViewById(R.id.tv_num);
				holder.view_line = view.findViewById(R.id.view_line);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.tv_num.setText(rangeDatas.get(position).getName());
			// The selected cell gets green text and a visible underline. Other cells use INVISIBLE
			// rather than GONE, so the underline keeps its space and cell heights stay equal.
			if (rangeDatas.get(position).isSelected) {
				holder.tv_num.setTextColor(context.getResources().getColor(R.color.green_15A260));
				holder.view_line.setVisibility(View.VISIBLE);
			} else {
				holder.tv_num.setTextColor(context.getResources().getColor(R.color.black));
				holder.view_line.setVisibility(View.INVISIBLE);
			}
			return view;
		}

		class ViewHolder {
			TextView tv_num;
			View view_line;
		}
	}
}

/*
 * Lets a teacher shake the device to pick a random student from the list passed in the intent,
 * then enter a score for that student and submit it. Start registers the accelerometer listener
 * and Stop removes it. A shake past the threshold stops listening, vibrates, shows a wait dialog
 * and posts message 1 one second later. The handler then picks an index, fills the student card
 * and shows the title bar OK button. Clicking OK records the score in the on-screen history,
 * submits it, removes the student and shows the select panel again. Listening resumes after each
 * pick and on restart, and stops in onStop.
 */
package com.talsarel.teacher.modules.course.item;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.gaojiao.Student;
import com.talsarel.teacher.http.response.StatusResponse;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.widget.roundedimageview.RoundedImageView;
import com.talsarel.teacher.modules.course.protocol.SubmitScoreRequest;
import com.talsarel.teacher.utils.ToastUtils;

import java.util.ArrayList;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

public class SelectPeopleActivity extends BaseActivity {

	private RelativeLayout selectLayout;
	private LinearLayout listLayout;
	private RelativeLayout scoreLayout;

	private TitleNavBarView titleNavBar;
	/**
	 * Replaced in initView by the intent data, which may be null; the handler checks for null or
	 * empty before picking.
	 */
	private ArrayList<Student> students = new ArrayList<Student>();

	private EditText scoreEdit;

	private SensorManager sensorManager;
	private Vibrator vibrator;

	private RoundedImageView headImageView;
	private TextView nameView;
	private TextView numberView;
	/**
	 * Index into students of the current pick. The OK click reads it and then removes that entry,
	 * so it is only valid until that click.
	 */
	private int selectedIndex;
	
	private String courseSchedId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_people);
		setTitleNavBar();

		initView();

		// Read after initView has already started listening; it is only used once the OK button
		// submits a score.
		courseSchedId = getIntent().getStringExtra("courseSchedId");
	}

	@Override
	protected void onStop() {
		super.onStop();
		// A queued message 1 means a shake's wait dialog is showing. Once the message is removed,
		// the handler will not hide the dialog, so it is hidden here.
		if (handler.hasMessages(1)) {
			handler.removeMessages(1);
			mDialogUtil.hidenWaitDialog();
		}
		// Unregistering stops sensor events while the activity is not visible; onRestart registers
		// again.
		Stop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Start();
	}

	private void initView() {
		students = (ArrayList<Student>) getDataFromIntent("students");

		listLayout = (LinearLayout) findViewById(R.id.linearLayout);
		selectLayout = (RelativeLayout) findViewById(R.id.rl_select_people);
		scoreLayout = (RelativeLayout) findViewById(R.id.rl_set_score);

		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		headImageView = (RoundedImageView) findViewById(R.id.headImageView);
		nameView = (TextView) findViewById(R.id.tv_name);
		numberView = (TextView) findViewById(R.id.tv_student_num);
		scoreEdit = (EditText) findViewById(R.id.et_score);
		// Must come after sensorManager is assigned, since Start skips registration while it is
		// null.
		Start();
	}

	private SensorEventListener shakeListener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent event) {
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];
			Math.abs(x);
			// Accelerometer readings include gravity (about 9.8 on the axis facing down), so a
			// device at rest stays under 13. A reading of 14 on any one axis counts as a shake.
			if (Math.abs(x) > 13 || Math.abs(y) > 13 || Math.abs(z) > 13) {
				// Unregistering first keeps the rest of the same shake from queuing more delayed
				// messages.
				Stop();
				vibrator.vibrate(200);
				mDialogUtil.showWaitDialog("\u6b63\u5728\u9009\u4eba\uff0c\u8bf7\u7a0d\u540e");
				handler.sendEmptyMessageDelayed(1, 1000);
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}
	};

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mDialogUtil.hidenWaitDialog();
				// With no students left, message 2 only hides the OK button and no card is shown.
				if (students == null || students.size() == 0) {
					handler.sendMessage(handler.obtainMessage(2, "\u6682\u65e0\u5b66\u751f\u6570\u636e"));
				} else {
					// Math.random is in [0,1), so for 5 students the product lies in [0,5) and
					// truncates to 0 through 4, never 5.
					selectedIndex = (int) (Math.random() * (students.size()));
					RequestOptions options = new RequestOptions().error(R.drawable.iv_head);
					Glide.with(mContext).load(students.get(selectedIndex).getStuPicUrl()).apply(options).into(headImageView);
					nameView.setText(students.get(selectedIndex).getStuName());
					numberView.setText(students.get(selectedIndex).getStuNum());
					selectLayout.setVisibility(View.INVISIBLE);
					scoreLayout.setVisibility(View.VISIBLE);
					titleNavBar.setOkButtonVisibility(View.VISIBLE);
					titleNavBar.setOkButton("\u5b8c\u6210", -1, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							titleNavBar.setOkButtonVisibility(View.GONE);
							String score = scoreEdit.getText().toString();
							// The history row and the submit both read the student before it is
							// removed, because removal shifts later entries down.
							addScoreItem(students.get(selectedIndex), score);
							submitScore(students.get(selectedIndex).getStuId(), courseSchedId, score, mApplication.getCurrentUserId());
							// A removed student cannot be picked again. After the last one is
							// gone, the next shake takes the empty branch.
							students.remove(selectedIndex);
							selectLayout.setVisibility(View.VISIBLE);
							scoreLayout.setVisibility(View.INVISIBLE);
							scoreEdit.setText("");
						}
					});
				}
				// Runs after both branches, so shaking works again whether or not a student was
				// picked.
				Start();
				break;
			case 2:
				// Reached from a successful submit and from the empty list; in both cases only the
				// OK button is hidden.
				titleNavBar.setOkButtonVisibility(View.GONE);
				break;
			case 3:
				// A failed submit shows its error, so the teacher knows the score was not saved.
				ToastUtils.showCustomTextToast(mContext, (String) msg.obj);
				break;
			}
		}
	};

	private void addScoreItem(Student student, String score) {
		// Keeps at most five history rows. With five children, the oldest at index 0 is dropped
		// before adding, so the count stays at five.
		if (listLayout.getChildCount() > 4) {
			listLayout.removeViewAt(0);
		}
		View itemView = View.inflate(mContext, R.layout.select_people_item, null);
		RoundedImageView headImageView = (RoundedImageView) itemView.findViewById(R.id.headImageView);
		TextView name = (TextView) itemView.findViewById(R.id.tv_name);
		TextView tv_score = (TextView) itemView.findViewById(R.id.tv_score);
		name.setText(student.getStuName());
		tv_score.setText(score);
		// An empty score still adds the student's row but hides the score text.
		if (score.equals(""))
		{
			tv_score.setVisibility(View.GONE);
		}
		RequestOptions options = new RequestOptions().error(R.drawable.iv_head);
		Glide.with(mContext).load(student.getStuPicUrl()).apply(options).into(headImageView);
		listLayout.addView(itemView);
	}
	
	/**
	 * Sends the score asynchronously. Success posts message 2 and an error posts message 3, so all
	 * view changes go through the handler, which was created on the main thread.
	 */
	private void submitScore(String stuId, String courseSchedId, String score, String teacherId) {
		SubmitScoreRequest request = new SubmitScoreRequest(stuId, courseSchedId, score, teacherId);
		IResponseListener listener = new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
				StatusResponse statusResponse = (StatusResponse) response;
				if (statusResponse != null) {
					handler.sendMessage(handler.obtainMessage(2, statusResponse.message));
				}
			}
		};
		IErrorListener errorListener = new IErrorListener() {

			@Override
			public void onError(ErrorResponse response, BaseHttpRequest request, ControlRunnable runnable) {
				if (response != null) {
					handler.sendMessage(handler.obtainMessage(3, response.getErrorDesc()));
				}
			}
		};
		ClientSession.getInstance().asynGetResponse(request, listener, errorListener);
	}

	private void setTitleNavBar() {
		titleNavBar = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBar.setMessage("\u968f\u673a\u9009\u4eba");
		titleNavBar.setCancelButton("", -1, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The OK button stays hidden until a student has been picked.
		titleNavBar.setOkButtonVisibility(View.INVISIBLE);
	}

	private void Start() {
		if (sensorManager != null) {// 注册监听器
			sensorManager.registerListener(shakeListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	private void Stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(shakeListener);
		}
	}
}

/*
 * Lets the user pick an identity (teacher or student), a school, an academy and a major, type a
 * name and a student or staff number, and submit these to the server for verification. The school,
 * academy and major lists are fetched asynchronously into lists held on the shared application
 * object. Network callbacks never touch views; they post numbered messages to mHandler, which
 * shows toasts, opens SelectSchoolActivity or stores the results. Picking a school switches the
 * protocol domain, saves the school to preferences, prefetches that school's academies and majors
 * and clears earlier picks. A successful check saves user settings and, after a short delay, opens
 * login or registration depending on the returned status.
 */
package com.talsarel.teacher.modules.init;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.Dict;
import com.talsarel.teacher.entitys.gaojiao.Academy;
import com.talsarel.teacher.entitys.gaojiao.School;
import com.talsarel.teacher.entitys.gaojiao.ValidInfo;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.widget.CustomToast;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;
import com.talsarel.teacher.protocol.base.BaseListResponse;
import com.talsarel.teacher.protocol.common.GetAcademyListRequest;
import com.talsarel.teacher.protocol.common.GetDictRequest;
import com.talsarel.teacher.protocol.common.GetSchoolListRequest;
import com.talsarel.teacher.protocol.login.ValidUserRequest;
import com.talsarel.teacher.utils.ToolUtil;

import java.util.ArrayList;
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

/**
 * 学校信息核对
 * 
 */
public class VerifyActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Both fields get a text watcher and an input filter in init, so any edit can reset a failed
	 * verification through updateView.
	 */
	private EditText et_name, et_phone;
	private Button bt_verify, bt_exit;
	private CheckBox mcheckbox;

	/**
	 * tv_substitute shows the chosen school's name and opens the school picker when clicked.
	 */
	private TextView tv_phone, tv_substitute, tv_academy, tv_major;
	private View rl_select, tv_teacher, tv_student;
	/**
	 * Request codes tell onActivityResult which picker returned, and so which extra key ("school",
	 * "academy" or "major") to read.
	 */
	private static final int REQUEST_FOR_SCHOOL = 1001;
	private static final int REQUEST_FOR_ACADEMY = 1002;
	private static final int REQUEST_FOR_MAJOR = 1003;

	/**
	 * Set from the verification response; read by handler case 2, showVerifySucceed and
	 * enterNextActivity, so it must be non-null before message 2 is sent.
	 */
	private ValidInfo validInfo;
	/**
	 * The picks stay null until chosen; selectedAcademy and selectedMajor are reset to null
	 * whenever a new school is chosen.
	 */
	private School selectedSchool;
	private Academy selectedAcademy;
	private Dict selectedMajor;
	private SharedPreferences sp;
	SharedPreferences sp_school;

	/**
	 * The chosen school's service URL, which is written to ConfigManager only after verification
	 * succeeds.
	 */
	private java.lang.String schoolUrlDomain;
	/**
	 * Mirrors the checkbox as 1 or 0 and is sent to the server as the string "1" or "0"; it starts
	 * at 1 before the checkbox is first changed.
	 */
	private int isJoinPeer = 1;
	/**
	 * Verify state: 0 means the verify button submits, 1 means it succeeded, 2 means it failed. In
	 * states 1 and 2 the button does nothing; only updateView moves state 2 back to 0.
	 */
	private int isVerifyDone = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verifys);

		init();
		// Defaults to the teacher identity at start: identityTag becomes 1, is saved, and the id
		// field is labelled as a staff number.
		selectTeacherView();
	}

	private void init() {
		setTitleNavBar();

		rl_select = findViewById(R.id.rl_select);
		tv_teacher = findViewById(R.id.tv_teacher);
		tv_student = findViewById(R.id.tv_student);
		mcheckbox = (CheckBox) findViewById(R.id.mcheckbox);
		bt_verify = (Button) findViewById(R.id.bt_verify);
		bt_exit = (Button) findViewById(R.id.bt_exit);
		tv_teacher.setOnClickListener(this);
		tv_student.setOnClickListener(this);
		bt_verify.setOnClickListener(this);
		bt_exit.setOnClickListener(this);

		tv_phone = (TextView) findViewById(R.id.tv_phone);
		et_name = (EditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		setOnTextChangeListener(et_name);
		setOnTextChangeListener(et_phone);

		setFilter(et_name);
		setFilter(et_phone);

		tv_substitute = (TextView) findViewById(R.id.tv_substitute);
		tv_academy = (TextView) findViewById(R.id.tv_academy);

		tv_major = (TextView) findViewById(R.id.tv_major);

		// The school list is fetched only while the cached list is empty; after that, message 6
		// reopens the picker with the cached list.
		tv_substitute.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (schoolApplication.schoolList.size() == 0) {
					getSchoolList();
				} else
					mHandler.sendEmptyMessage(6);
			}
		});
		// The academy list belongs to the chosen school, so a school is required. An empty cache
		// triggers a fetch with flag 1 so the handler opens the picker once the data arrives.
		tv_academy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (selectedSchool == null) {
					ToolUtil.showCustomTextToast(mContext, "请先选择学校!");
					return;
				}
				if (schoolApplication.academyList.size() == 0)
					getAcademyList(1);
				else {
					Intent intent = new Intent(mContext, SelectSchoolActivity.class);
					intent.putExtra("academyList", schoolApplication.academyList);
					startActivityForResult(intent, REQUEST_FOR_ACADEMY);
				}
			}
		});
		// Same flow as the academy picker, but for the major list, using message 5 and
		// REQUEST_FOR_MAJOR.
		tv_major.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (selectedSchool == null) {
					ToolUtil.showCustomTextToast(mContext, "请先选择学校!");
					return;
				}
				if (schoolApplication.majorList.size() == 0)
					getMajorList(1);
				else {
					Intent intent = new Intent(mContext, SelectSchoolActivity.class);
					intent.putExtra("majorList", schoolApplication.majorList);
					startActivityForResult(intent, REQUEST_FOR_MAJOR);
				}
			}
		});

		mcheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					isJoinPeer = 1;
				} else {
					isJoinPeer = 0;
				}
			}
		});

	}

	/**
	 * Each text change in a watched field calls updateView, which only has an effect after a
	 * failed verification.
	 */
	private void setOnTextChangeListener(EditText eText) {
		eText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateView();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Acts only in the failed state (2). It returns the state to 0 and restyles the button as
	 * "verify again", so the user can resubmit after changing a field or a pick.
	 */
	private void updateView() {
		if (isVerifyDone == 2) {
			isVerifyDone = 0;
			bt_verify.setTextColor(Color.WHITE);
			bt_verify.setText("重新验证");
			bt_verify.setBackgroundResource(R.drawable.bt_gaojiao_xml);
		}
	}

	/**
	 * Replaces the cached school list. A non-empty result opens the picker (message 6). An empty
	 * result shows a toast (message 0). A network error shows a hint to turn on mobile data
	 * (message 7).
	 */
	private void getSchoolList() {
		GetSchoolListRequest getSchoolListRequest = new GetSchoolListRequest();
		IResponseListener responseListener = new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse httpResponse, BaseHttpRequest httpRequest, ControlRunnable controlRunnable) {
				BaseListResponse<School> mResponse = (BaseListResponse<School>) httpResponse;
				schoolApplication.schoolList.clear();
				if (mResponse.list != null && mResponse.list.size() > 0) {
					for (School sch : mResponse.list)
						schoolApplication.schoolList.add(sch);
					mHandler.sendEmptyMessage(6);
				} else {
					mHandler.sendMessage(mHandler.obtainMessage(0, "暂无法获得学校信息"));
				}
			}

		};
		IErrorListener error = new IErrorListener() {

			@Override
			public void onError(ErrorResponse errorResponse, BaseHttpRequest httpRequest, ControlRunnable controlRunnable) {
				mHandler.sendEmptyMessage(7);
			}
		};
		ClientSession.getInstance().asynGetResponse(getSchoolListRequest, responseListener, error);

	}

	/**
	 * flag 1 means a user click, so the picker opens after loading; flag 0 is the quiet prefetch
	 * after a school is chosen. The cache is cleared first, so an empty reply leaves it empty and
	 * handler case 1 shows the failure toast.
	 */
	private void getAcademyList(final int flag) {
		GetAcademyListRequest getAcademyListRequest = new GetAcademyListRequest();

		System.out.println("请求院系数据列表" + getAcademyListRequest.getAbsoluteURI());

		IResponseListener responseListener = new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse httpResponse, BaseHttpRequest httpRequest, ControlRunnable controlRunnable) {
				schoolApplication.academyList.clear();
				BaseListResponse<Academy> mResponse = (BaseListResponse<Academy>) httpResponse;
				if (mResponse.list != null && mResponse.list.size() > 0) {
					for (Academy academy : mResponse.list)
						schoolApplication.academyList.add(academy);
				} else {
					mHandler.sendMessage(mHandler.obtainMessage(0, "暂无院系信息，请稍后重试"));
				}
				mHandler.sendMessage(mHandler.obtainMessage(1, flag));
			}

		};
		IErrorListener errorListener = new IErrorListener() {

			@Override
			public void onError(ErrorResponse errorResponse, BaseHttpRequest httpRequest, ControlRunnable controlRunnable) {
				// The list is cleared before the bare message 1 is sent. Because the list is
				// empty, handler case 1 takes its failure branch and never unboxes the null
				// msg.obj as a flag.
				if (errorResponse != null) {
					schoolApplication.academyList.clear();
					mHandler.sendMessage(mHandler.obtainMessage(0, errorResponse.getErrorDesc()));
					mHandler.sendEmptyMessage(1);
				}
			}
		};
		ClientSession.getInstance().asynGetResponse(getAcademyListRequest, responseListener, errorListener);

	}

	/**
	 * Majors come from the dictionary request "priSubject" and follow the academy pattern: the
	 * cache is cleared and refilled, then message 5 carries the flag.
	 */
	private void getMajorList(final int flag) {
		GetDictRequest request = new GetDictRequest("priSubject");
		IResponseListener responseListener = new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse httpResponse, BaseHttpRequest httpRequest, ControlRunnable controlRunnable) {
				BaseListResponse<Dict> mResponse = (BaseListResponse<Dict>) httpResponse;
				schoolApplication.majorList.clear();
				if (mResponse.list != null && mResponse.list.size() > 0) {
					for (Dict dict : mResponse.list)
						schoolApplication.majorList.add(dict);
				} else {
					mHandler.sendMessage(mHandler.obtainMessage(0, "暂无学科信息，请稍后重试"));
				}
				mHandler.sendMessage(mHandler.obtainMessage(5, flag));
			}

		};
		IErrorListener errorListener = new IErrorListener() {

			@Override
			public void onError(ErrorResponse errorResponse, BaseHttpRequest httpRequest, ControlRunnable controlRunnable) {
				// As with academies, clearing the list makes handler case 5 take the empty branch,
				// so the null obj of the bare message 5 is never cast.
				if (errorResponse != null) {
					schoolApplication.majorList.clear();
					mHandler.sendMessage(mHandler.obtainMessage(0, errorResponse.getErrorDesc()));
					mHandler.sendEmptyMessage(5);
				}
			}
		};
		ClientSession.getInstance().asynGetResponse(request, responseListener, errorListener);
	}

	/**
	 * Created on the UI thread, so every case runs there. Codes: 0 is a toast of msg.obj, 1 is
	 * academies loaded, 5 is majors loaded, 2 is success, 3 is failure, 6 opens the school picker,
	 * and 7 is the network-error toast.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					ToolUtil.showCustomTextToast(mContext, msg.obj.toString());
					break;
				case 1:
					// An empty list here means the fetch failed or returned nothing. With data and
					// flag 0 (a prefetch), nothing visible happens; with flag 1, the picker opens.
					if (schoolApplication.academyList.size() == 0) {
						ToolUtil.showCustomTextToast(mContext, "获取院系失败!请检查是否选择了正确的学校!");
					} else {
						int flag = (Integer) msg.obj;
						if (flag == 1) { // 由用户点击触发时打开选择页面
							Intent intent = new Intent(mContext, SelectSchoolActivity.class);
							intent.putExtra("academyList", schoolApplication.academyList);
							startActivityForResult(intent, REQUEST_FOR_ACADEMY);
						}
					}
					break;
				case 5:

					if (schoolApplication.majorList.size() == 0) {
						tv_major.setText("请选择");
						ToolUtil.showCustomTextToast(mContext, "获取科目失败!请检查是否选择了正确的学校!");
					} else {
						int flag = (Integer) msg.obj;
						if (flag == 1) { // 由用户点击触发时打开选择页面
							Intent intent = new Intent(mContext, SelectSchoolActivity.class);
							intent.putExtra("majorList", schoolApplication.majorList);
							startActivityForResult(intent, REQUEST_FOR_MAJOR);
						}
					}
					break;
				case 2:
					// Saves the major and the school and user settings for later screens before
					// showing success. Setting state 1 afterwards makes further verify clicks do
					// nothing.
					schoolApplication.sPreferences.edit().putString("priCode", selectedMajor.getDictCode()).commit();
					schoolApplication.sPreferences.edit().putString("priName", selectedMajor.getDictName()).commit();

					ConfigManager.getInstance(mContext).putString("SchoolServiceURL", schoolUrlDomain);
					ConfigManager.getInstance(mContext).putString("verificationType", selectedSchool.getVerificationType());
					ConfigManager.getInstance(mContext).putString("verificationUrl", selectedSchool.getVerificationUrl());
					ConfigManager.getInstance(mContext).putString("userName", validInfo.getUserName());
					ConfigManager.getInstance(mContext).putString("userLevel", validInfo.getUserLevel() + "");

					showVerifySucceed();
					isVerifyDone = 1;
					break;
				// State 2 keeps the verify button inactive until an edit or a new pick calls
				// updateView.
				case 3:
					showVerifyFailure();
					isVerifyDone = 2;
					break;
				case 6:
					Intent intent = new Intent(mContext, SelectSchoolActivity.class);
					intent.putExtra("schoolList", schoolApplication.schoolList);
					startActivityForResult(intent, REQUEST_FOR_SCHOOL);
					break;
				case 7:
					CustomToast.makeText(mContext, "选学校时需要开启一下手机网络，完成后即可用教室wifi", Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};

	/**
	 * A chunk is dropped only when the whole inserted text is exactly a newline or a single space.
	 * Typing "a b" key by key loses the space, but pasting "a b" keeps it. LengthFilter caps the
	 * field at 20 characters.
	 */
	private void setFilter(EditText etView) {
		etView.setFilters(new InputFilter[]{new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				if (source.toString().equals("\n") || source.toString().equals(" "))
					return "";
				return source;
			}
		}, new InputFilter.LengthFilter(20)});
	}

	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage("身份验证");
		titleNavBarView.setCancelButtonVisibility(View.GONE);
		titleNavBarView.setOkButtonVisibility(View.GONE);
	}

	/**
	 * Relabels the id field: 0 means student number and 1 means staff number; any other tag leaves
	 * the label unchanged.
	 */
	private void selectDone() {
		switch (schoolApplication.identityTag) {
			case 0:
				tv_phone.setText("学号： ");
				break;
			case 1:
				tv_phone.setText("工号： ");
				break;
		}
	}

	private void submit() {
		if (isCanSubmit())
			executeVerify();
	}

	private void executeVerify() {

		// The identity sent is identityTag + 1, so a student is sent as 1 and a teacher as 2. This
		// relies on isCanSubmit having checked that selectedAcademy and selectedMajor are
		// non-null.
		ValidUserRequest validUserRequest = new ValidUserRequest(schoolApplication.identityTag + 1, selectedAcademy.getId(),
				et_name.getEditableText().toString(), selectedMajor.getDictCode(), isJoinPeer + "", et_phone.getEditableText().toString());

		IResponseListener responseListener = new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse httpResponse, BaseHttpRequest httpRequest, ControlRunnable controlRunnable) {
				BaseEntityResponse<ValidInfo> mResponse = (BaseEntityResponse<ValidInfo>) httpResponse;
				validInfo = mResponse.object;
				// A reply without an object counts as a failure: a toast and then message 3.
				if (validInfo != null) {
					mHandler.sendEmptyMessage(2);
				} else {
					mHandler.sendMessage(mHandler.obtainMessage(0, "暂时无法获得验证结果"));
					mHandler.sendEmptyMessage(3);
				}
			}
		};
		IErrorListener errorListener = new IErrorListener() {

			@Override
			public void onError(ErrorResponse errorResponse, BaseHttpRequest httpRequest, ControlRunnable controlRunnable) {
				if (errorResponse != null) {
					mHandler.sendMessage(mHandler.obtainMessage(0, errorResponse.getErrorDesc()));
					mHandler.sendEmptyMessage(3);
				}
			}
		};
		ClientSession.getInstance().asynGetResponse(validUserRequest, responseListener, errorListener);

	}

	/**
	 * Checks run in order, and the first missing item shows its toast and blocks submission. For
	 * example, with no school chosen, only "please choose a school" appears.
	 */
	private boolean isCanSubmit() {
		if (selectedSchool == null) {
			ToolUtil.showCustomTextToast(mContext, "请选择学校");
			return false;
		}
		if (selectedAcademy == null) {
			ToolUtil.showCustomTextToast(mContext, "请选择院系");
			return false;
		}
		if (selectedMajor == null) {
			ToolUtil.showCustomTextToast(mContext, "请选择科目");
			return false;
		}
		if (TextUtils.isEmpty(et_name.getEditableText().toString())) {
			ToolUtil.showCustomTextToast(mContext, "请填写姓名");
			return false;
		}
		if (TextUtils.isEmpty(et_phone.getEditableText().toString())) {
			// For a tag other than 0 or 1, an empty id field still blocks submission but shows no
			// toast.
			if (schoolApplication.identityTag == 0) {
				ToolUtil.showCustomTextToast(mContext, "请填写学号");
			} else if (schoolApplication.identityTag == 1) {
				ToolUtil.showCustomTextToast(mContext, "请填写工号");
			}
			return false;
		}

		return true;
	}

	/**
	 * Greys the verify button and shows the exit button so the user can leave after a failure.
	 */
	private void showVerifyFailure() {
		bt_verify.setTextColor(Color.DKGRAY);
		bt_verify.setText("验证失败");
		bt_verify.setBackgroundResource(R.drawable.btn_grey_normal);
		bt_exit.setVisibility(View.VISIBLE);
	}

	private void showVerifySucceed() {
		bt_verify.setTextColor(Color.WHITE);
		// validStatus 1 labels the user as already verified; any other value labels them as just
		// verified. The same test picks the next screen in enterNextActivity.
		if (validInfo.getValidStatus() == 1)
			bt_verify.setText("已验证");
		else
			bt_verify.setText("验证通过");
		bt_verify.setBackgroundResource(R.drawable.bt_gaojiao_normal);

		bt_exit.setVisibility(View.GONE);

		// The 400 ms delay lets the success label show before leaving. The task cancels its own
		// timer so the timer thread ends after this single run.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				timer.cancel();
				enterNextActivity();
			}
		}, 400);
	}

	/**
	 * 验证成功，进入下一个页面
	 */
	private void enterNextActivity() {
		Intent intent = null;
		// Already verified users go to login with a prefilled login name. Teachers use the typed
		// staff number; students use the returned phone number only if ToolUtil.isStringLegal
		// accepts it. Everyone else goes to registration.
		if (validInfo.getValidStatus() == 1) {
			intent = new Intent(this, LoginActivity.class);
			intent.putExtra("isfromverify", true);
			if (schoolApplication.identityTag == 1) {
				ClientSession.getInstance().setUserName(et_phone.getText().toString()); // loginName
			} else {
				if (ToolUtil.isStringLegal(validInfo.getPhone()))
					ClientSession.getInstance().setUserName(validInfo.getPhone()); // loginName
			}
		} else {
			intent = new Intent(this, RegisterActivity.class);
		}

		intent.putExtra("validInfo", validInfo);
		startActivity(intent);
		// Finishing removes this screen, so the back button does not return to verification.
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// Only state 0 submits; in states 1 and 2 the click is ignored.
			case R.id.bt_verify:
				if (isVerifyDone == 0)
					submit();
				break;
			case R.id.bt_exit:
				finish();
				break;
			case R.id.tv_teacher: {
				selectTeacherView();
				break;
			}
			case R.id.tv_student: {
				// The student choice mirrors selectTeacherView with tag 0.
				schoolApplication.identityTag = 0;
				putIdentityTag(schoolApplication.identityTag);
				selectDone();
				break;
			}
		}

	}

	private void selectTeacherView() {
		schoolApplication.identityTag = 1;
		putIdentityTag(schoolApplication.identityTag);
		selectDone();
	}

	/**
	 * Only RESULT_OK is handled. Each picker returns its serialized choice under its own extra
	 * key.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_FOR_SCHOOL:
					selectedSchool = (School) data.getSerializableExtra("school");
					tv_substitute.setText(selectedSchool.getSchoolName());

					schoolUrlDomain = selectedSchool.getSchoolServiceURL();
					// The domain is switched before the prefetches below, so those requests and
					// later ones go to the chosen school's server.
					ProtocolDef.getInstance().setDomain(schoolUrlDomain);
					SchoolApplication.VE_URL = selectedSchool.getVeURL();
					sp = getSharedPreferences("VE_URL", Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = sp.edit();// 获取编辑器
					edit.putString("VE_URL", selectedSchool.getVeURL()).commit();
					Log.e("老师保存", sp.getString("VE_URL", ""));
					Log.e("写死路径", schoolUrlDomain);

					// 获取学校名称、domain保存
					sp_school = getSharedPreferences("school_save", Context.MODE_PRIVATE);
					SharedPreferences.Editor edit_school = sp_school.edit();// 获取编辑器
					edit_school.putString("school_name", selectedSchool.getSchoolName());
					edit_school.putString("school_domain", selectedSchool.getSchoolServiceURL());
					edit_school.putString("school_veurl", selectedSchool.getVeURL());
					edit_school.commit();

					// Prefetches with flag 0 so the pickers can open at once later. The old
					// academy and major picks are cleared because they belonged to the previous
					// school.
					getAcademyList(0);
					getMajorList(0);
					selectedAcademy = null;
					selectedMajor = null;
					tv_academy.setText("请选择");
					tv_major.setText("请选择");
					// Any new pick also undoes a failed state, making verification possible again.
					updateView();
					break;
				case REQUEST_FOR_ACADEMY:
					selectedAcademy = (Academy) data.getSerializableExtra("academy");
					tv_academy.setText(selectedAcademy.getName());
					updateView();
					break;
				case REQUEST_FOR_MAJOR:
					selectedMajor = (Dict) data.getSerializableExtra("major");
					tv_major.setText(selectedMajor.getDictName());
					updateView();
					break;
			}
		}
	}

	/**
	 * Saves the identity tag to the application's preferences with commit, which writes
	 * synchronously.
	 */
	private void putIdentityTag(int identityTag) {
		((SchoolApplication) getApplication()).sPreferences.edit().putInt("identityTag", identityTag).commit();
	}

	// 给spinner定制adapter
	private class MySpinnerAdapter<String> extends ArrayAdapter<String> {
		private ArrayList<String> stringList;

		/**
		 * The textViewResourceId argument is ignored; the closed spinner always uses
		 * R.layout.spinner_text.
		 */
		public MySpinnerAdapter(Context context, int textViewResourceId, ArrayList<String> stringList) {
			super(context, R.layout.spinner_text, stringList);
			this.stringList = stringList;
		}

		/**
		 * Drop-down rows are inflated from spinner_item only when no recycled view is given. The
		 * item is cast to CharSequence because the type parameter named String is a generic type
		 * variable.
		 */
		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(VerifyActivity.this, R.layout.spinner_item, null);
			}
			TextView spinner_item_text = (TextView) convertView.findViewById(R.id.spinner_item_text);
			spinner_item_text.setText((CharSequence) stringList.get(position));
			return convertView;
		}

	}
}

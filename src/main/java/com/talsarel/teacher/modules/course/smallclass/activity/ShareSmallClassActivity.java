/*
 * Lets a teacher publish a small class by choosing a subject, a course within that subject, a
 * share range and, for the partial range, a list of people, then sending one share request.
 * onCreate reads the SmallClassData extra, builds the views and routes every tappable field to
 * onClick. Each picker is a ChoiceDialog whose OK callback stores the chosen index in
 * disciplinePosition, coursePosition or shareRangePosition, where -1 means nothing chosen yet.
 * Network callbacks never touch views directly; they post to the handler with what codes 1 (finish
 * after success), 2 (show a toast) and 3 (courses loaded, open the course picker).
 */
package com.talsarel.teacher.modules.course.smallclass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.Dict;
import com.talsarel.teacher.entitys.OpenRangeData;
import com.talsarel.teacher.entitys.SmallClassData;
import com.talsarel.teacher.entitys.SubjectDict;
import com.talsarel.teacher.entitys.User;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.http.response.StatusResponse;
import com.talsarel.teacher.h.i.GetSubjectRequest;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.dialog.ConfirmDialog;
import com.talsarel.teacher.modules.base.view.NoScrollGridView;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.course.request.ShareSmallClassRequest;
import com.talsarel.teacher.modules.questiontest.SelectOpenPeopleActivity;
import com.talsarel.teacher.modules.questiontest.test_view.ChoiceDialog;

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

/**
 * Handles its own clicks; setListeren registers this activity as the click listener for all six
 * input views.
 */
public class ShareSmallClassActivity extends BaseActivity implements OnClickListener {

  private NoScrollGridView openPeopleGrid;
  private OpenPeopleAdapter openPeopleAdapter;
  /**
   * Replaced wholesale by the list returned from SelectOpenPeopleActivity and shrunk by
   * confirmDeleteUser; the grid adapter reads it directly, so every change must be followed by
   * notifyDataSetChanged.
   */
  private List<User> selectedUsers = new ArrayList<User>();//公开人员
  private EditText courseNameEdit;
  private EditText disciplineNameEdit;

  private TextView sureText;
  private EditText openPeopleEdit;
  private View lineView;
  private ImageView sanjiaoOpenPeopleArrow;
  private RelativeLayout openPeopleLayout;

  //选择学科
  private List<Dict> disciplines = new ArrayList<Dict>();

  //选择课程
  private List<SubjectDict> courses = new ArrayList<SubjectDict>();

  //选择分享范围
  private RadioButton stuTrueRadio;
  private RadioButton stuFalseRadio;
  private RelativeLayout shareTeaLayout;
  private EditText shareTeacherEdit;
  /**
   * Filled once in initView from openRangeNames, so the list index doubles as the range position
   * and each id is that index plus one.
   */
  private List<OpenRangeData> openRanges = new ArrayList<OpenRangeData>();
  /**
   * The names mean all public, partly public and private; positions 0 and 2 need no people, while
   * position 1 requires at least one selected user before submitting.
   */
  private String[] openRangeNames = new String[]{"全部公开", "部分公开", "私有"};
  /**
   * Holds the most recently created picker so its OK listener can read the chosen position from
   * it.
   */
  private ChoiceDialog dialog;
  //添加人员
  private ImageView addPeopleIcon;

  /**
   * All three stay -1 until the user confirms a choice, and tv_sure refuses to submit while any of
   * them is still -1.
   */
  private int disciplinePosition = -1;
  private int coursePosition = -1;
  private int shareRangePosition = -1;

  private SmallClassData smallClass;
  /**
   * Taken from smallClass in onCreate and sent unchanged as the id of the class being shared.
   */
  private String smallClassId;

  /**
   * Cancel closes the screen without setting a result; the OK button is hidden because submitting
   * happens through tv_sure.
   */
  private void setTitleNavBar() {
    TitleNavBarView tiatleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
    tiatleNavBarView.setMessage("发布");
    tiatleNavBarView.setCancelButton("", -1, new OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    tiatleNavBarView.setOkButtonVisibility(View.GONE);
  }


  /**
   * Shows one cell per selected user; getItem returns null and getItemId returns 0, so anything
   * needing the user must index selectedUsers by position.
   */
  class OpenPeopleAdapter extends BaseAdapter {


    @Override
    public int getCount() {
      return selectedUsers.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {

      // Inflates and caches the two child views only for new cells; recycled cells reuse the
      // holder stored in their tag.
      ViewHolder holder = null;
      if (convertView == null) {
        holder = new ViewHolder();
        convertView = View.inflate(mContext, R.layout.adapter_gridview_open_people_item, null);
        holder.nameText = (TextView) convertView.findViewById(R.id.tv_teacher_name);
        holder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_delete);
        convertView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }

      User user = selectedUsers.get(position);
      String nickName = user.getNickName();
      holder.nameText.setText(nickName);
      // The listener is set again on every bind so that a recycled cell deletes the position it
      // currently shows, not the one it was first built for.
      holder.deleteIcon.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {

          confirmDeleteUser(position);

        }
      });

      return convertView;
    }

    class ViewHolder {

      TextView nameText;
      ImageView deleteIcon;

    }

  }

  /**
   * Asks for confirmation before removing the user at position from both the grid and the session
   * selection flags; cancel does nothing.
   */
  private void confirmDeleteUser(final int position) {
    new ConfirmDialog(mContext, R.style.ShadowCustomDialog).setTitle(-1, "温馨提示").setMessage("确定删除吗").setOkButton("确定",
                                                                                                                -1,
                                                                                                                new OnClickListener() {
                                                                                                                  @Override
                                                                                                                  public void onClick(View v) {
                                                                                                                    //去除之前的选择项
                                                                                                                    String nickName =
                                                                                                                        selectedUsers
                                                                                                                            .get(
                                                                                                                                position)
                                                                                                                            .getNickName();
                                                                                                                    // The nick name is read before remove because
                                                                                                                    // removal shifts later users down and the position
                                                                                                                    // would then point at someone else.
                                                                                                                    deselectUserByName(
                                                                                                                        nickName);
                                                                                                                    selectedUsers
                                                                                                                        .remove(
                                                                                                                            position);
                                                                                                                    openPeopleAdapter
                                                                                                                        .notifyDataSetChanged();

                                                                                                                  }
                                                                                                                })
                                                                                         .setCancelButton(
                                                                                             "取消",
                                                                                             -1,
                                                                                             new OnClickListener() {
                                                                                               @Override
                                                                                               public void onClick(
                                                                                                   View v) {
                                                                                               }
                                                                                             })
                                                                                         .show();
  }

  /**
   * Matches by nick name, so every session user sharing that name is unflagged, not just the first
   * match.
   */
  private void deselectUserByName(String nickName) {
    for (int i = 0; i < AppSession.userList.size(); i++) {
      if (nickName.equals(AppSession.userList.get(i).getNickName())) {
        AppSession.userList.get(i).isSelected = false;
      }
    }

  }

  /**
   * Binds views, attaches the adapter to an initially empty grid, builds the range options and
   * sets the visibility controls from the incoming class.
   */
  private void initView() {

    courseNameEdit = (EditText) findViewById(R.id.et_course_name);
    disciplineNameEdit = (EditText) findViewById(R.id.et_discipline_name);
    openPeopleEdit = (EditText) findViewById(R.id.et_open_people);

    stuTrueRadio = (RadioButton) findViewById(R.id.rb_stu_true);
    stuFalseRadio = (RadioButton) findViewById(R.id.rb_stu_false);

    shareTeaLayout = (RelativeLayout) findViewById(R.id.rl_share_tea);
    shareTeacherEdit = (EditText) findViewById(R.id.et_share_teacher);

    addPeopleIcon = (ImageView) findViewById(R.id.iv_add_people);

    sureText = (TextView) findViewById(R.id.tv_sure);
    openPeopleGrid = (NoScrollGridView) findViewById(R.id.gridView);
    lineView = findViewById(R.id.view_line);
    openPeopleLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
    sanjiaoOpenPeopleArrow = (ImageView) findViewById(R.id.iv_sanjiao_open_people_right);

    openPeopleAdapter = new OpenPeopleAdapter();
    openPeopleGrid.setAdapter(openPeopleAdapter);

    // Assigns the session list itself, so the selected flags written by selectDiscipline are seen
    // by anything else holding AppSession.majorList.
    disciplines = AppSession.majorList;

    // For example, index 0 gives name 全部公开 with id "1", and index 2 gives 私有 with id "3".
    for (int i = 0; i < openRangeNames.length; i++) {
      OpenRangeData rangeData = new OpenRangeData();
      rangeData.setName(openRangeNames[i]);
      rangeData.setId("" + (i + 1));
      rangeData.isSelected = false;
      openRanges.add(rangeData);
    }

    //设置学员是否可见
    if ("0".equals(smallClass.getStatus())) {
      stuFalseRadio.setChecked(true);
    } else {
      stuTrueRadio.setChecked(true);
    }

    //设置分享老师的权限
    if (!TextUtils.isEmpty(smallClass.getQuote_cut_id())) {
      shareTeaLayout.setVisibility(View.GONE);
    } else {
      shareTeaLayout.setVisibility(View.VISIBLE);
    }

  }

  /**
   * Every field here is tapped rather than typed into; onClick dispatches on the view id.
   */
  private void setListeren() {

    shareTeacherEdit.setOnClickListener(this);
    openPeopleEdit.setOnClickListener(this);
    disciplineNameEdit.setOnClickListener(this);
    courseNameEdit.setOnClickListener(this);
    sureText.setOnClickListener(this);
    addPeopleIcon.setOnClickListener(this);

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_share_smallclass);

    // The "data" extra is a precondition: getId is called on it immediately, so starting this
    // screen without it throws.
    smallClass = (SmallClassData) getIntent().getSerializableExtra("data");
    smallClassId = smallClass.getId();

    initView();

    setListeren();

    setTitleNavBar();

    AppSession.GetAllTeacher();//获取全部的老师

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 0, used by both people-picker entry points, is handled; cancelled pickers
    // leave the current selection as it was.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case 0:
          selectedUsers.clear();
          // The returned "user" list becomes the new selection, so people removed in the picker
          // disappear here too.
          selectedUsers = (List<User>) data.getSerializableExtra("user");

          openPeopleAdapter.notifyDataSetChanged();
          // With people now shown in the grid, the arrow, divider and hint are hidden and the add
          // icon takes over as the way back into the picker.
          sanjiaoOpenPeopleArrow.setVisibility(View.INVISIBLE);
          lineView.setVisibility(View.INVISIBLE);
          openPeopleEdit.setHint("");
          addPeopleIcon.setVisibility(View.VISIBLE);
          break;

        default:
          break;
      }
    }
  }

  /**
   * 提交到服务器的总数据
   * @param rangeId 范围标识
   * @param kmId 学科id
   * @param courseId 课程id
   * @param expert 公开人员
   */
  private void submitShare(String smallClassId, String rangeId, String kmId, String courseId,
      String userId, String expert, String status) {

    // The current user's id is added first, ahead of the values collected from the form.
    ShareSmallClassRequest shareSmallClassRequest =
        new ShareSmallClassRequest(AppSession.getCurrentUserId(), smallClassId, rangeId, kmId, courseId,
                                   userId, expert, status);

    IResponseListener responseListener = new IResponseListener() {

      @Override
      public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {

        final StatusResponse statusResponse = (StatusResponse) response;

        // Only code "0" counts as success; any other code leaves the screen open. The finish is
        // posted to the handler instead of being done in the callback.
        if (statusResponse != null && "0".equals(statusResponse.code)) {

          Message msg = new Message();
          msg.what = 1;
          handler.sendMessage(msg);
        }
      }
    };

    ClientSession.getInstance().asynGetResponse(shareSmallClassRequest, responseListener);

  }

  /**
   * 获取学科下的课程数据
   * @param kmId 学科id
   */
  public void getSubjectData(String kmId) {
    // Requests the courses of one subject and opens the course picker through handler message 3
    // once they arrive.
    GetSubjectRequest getSubjectRequest = new GetSubjectRequest(kmId);

    IResponseListener responseListener = new IResponseListener() {

      @Override
      public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {

        ListResponse listResponse = (ListResponse) response;
        List list = listResponse.list;
        // A null or empty list keeps the previous courses and opens no picker.
        if (list != null && list.size() > 0) {
          courses.clear();

          // The field now points at the response list, so later selectCourse calls flag those
          // objects.
          courses = listResponse.list;
          handler.sendEmptyMessage(3);
        }
      }
    };

    IErrorListener errorListener = new IErrorListener() {

      @Override
      public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable controlRunnable) {
        // Errors become a "no course data" toast through message 2.
        if (errorResponse != null) {
          handler.sendMessage(handler.obtainMessage(2, "暂无课程数据"));
        }
      }
    };

    ClientSession.getInstance().asynGetResponse(getSubjectRequest, responseListener, errorListener, null);

  }

  /**
   * Created with the no-argument constructor while the activity is built, so it runs on that
   * thread's looper and may safely update views and finish.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {

      super.handleMessage(msg);
      switch (msg.what) {
        // Returns RESULT_OK with an empty intent; the caller only learns that sharing succeeded.
        case 1:

          Intent intent = new Intent();
          setResult(RESULT_OK, intent);
          finish();

          break;
        case 2:
          ToastUtils.showCustomTextToast(mContext, msg.obj.toString());
          break;

        case 3:

          if (courses != null) {
            // Re-applies the stored course choice before showing the list; after a subject change
            // coursePosition is -1, so no course starts flagged.
            selectCourse(coursePosition);
            showPickerDialog(null, courses, null, "请选择课程");
          } else {
            ToastUtils.showCustomTextToast(mContext, "没有课程数据");
          }
          break;

        default:
          break;
      }
    }

  };

  /**
   * Flags only the item at position and clears the rest; for example, position 1 of three gives
   * false, true, false, and -1 clears them all.
   */
  private void selectCourse(int position) {
    for (int i = 0; i < courses.size(); i++) {
      if (i == position) {
        courses.get(i).selected = true;
      } else {
        courses.get(i).selected = false;
      }
    }
  }

  /**
   * Same single-flag rule as selectCourse, applied to the three range options.
   */
  private void selectOpenRange(int position) {
    for (int i = 0; i < openRanges.size(); i++) {
      if (i == position) {
        openRanges.get(i).isSelected = true;
      } else {
        openRanges.get(i).isSelected = false;
      }
    }
  }

  /**
   * Same single-flag rule, written into the shared session subject list.
   */
  private void selectDiscipline(int position) {
    for (int i = 0; i < disciplines.size(); i++) {
      if (i == position) {
        disciplines.get(i).selected = true;
      } else {
        disciplines.get(i).selected = false;
      }
    }

  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    switch (id) {

      case R.id.et_open_people:
        // Picking people requires a range first, since people are only used by the partial range.
        if (shareRangePosition != -1) {
          Intent intent = new Intent(mContext, SelectOpenPeopleActivity.class);
          // Passes the current selection so the picker can start from it.
          intent.putExtra("SelectUser", (Serializable) selectedUsers);
          startActivityForResult(intent, 0);
        } else {
          ToastUtils.showCustomTextToast(mContext, "请先选择分享范围");
        }

        break;

      case R.id.et_discipline_name:
        if (disciplines != null) {
          selectDiscipline(disciplinePosition);
          showPickerDialog(disciplines, null, null, "请选择学科");
        } else {
          ToastUtils.showCustomTextToast(mContext, "没有学科数据");
        }

        break;

      case R.id.et_course_name:

        // The course list depends on the subject, so it is fetched again from the server on every
        // tap, using the chosen subject's id.
        if (disciplinePosition == -1) {
          ToastUtils.showCustomTextToast(mContext, "请先选择学科");
        } else {
          getSubjectData(disciplines.get(disciplinePosition).getKmId());
        }

        break;

      case R.id.tv_sure:

        // Submission needs a subject, a course and a range; otherwise a "complete the share info"
        // toast is shown.
        if (disciplinePosition != -1 && coursePosition != -1 && shareRangePosition != -1) {
          // The student-visibility radio becomes "1" for visible and "0" for hidden.
          String status = stuTrueRadio.isChecked() ? "1" : "0";
          // Whole-public and private ranges send empty user id and name strings.
          if (shareRangePosition == 0 || shareRangePosition == 2) {
            String rangeId = openRanges.get(shareRangePosition).getId();
            String kmId = disciplines.get(disciplinePosition).getKmId();
            String courseId = courses.get(coursePosition).getCourseId();
            submitShare(smallClassId, rangeId, kmId, courseId, "", "", status);
          } else if (selectedUsers.size() != 0) {
            String rangeId = openRanges.get(shareRangePosition).getId();
            String kmId = disciplines.get(disciplinePosition).getKmId();
            String courseId = courses.get(coursePosition).getCourseId();
            String userId = "";
            String expert = "";
            // Joins ids and nick names with ";"; for example, users 7 "A" and 9 "B" give "7;9;"
            // and "A;B;", and the trailing ";" is cut to leave "7;9" and "A;B". The size check
            // above guarantees at least one ";" to cut.
            for (int i = 0; i < selectedUsers.size(); i++) {
              userId = userId + selectedUsers.get(i).getId() + ";";
              expert = expert + selectedUsers.get(i).getNickName() + ";";
            }
            userId = userId.substring(0, userId.length() - 1);
            expert = expert.substring(0, expert.length() - 1);

            submitShare(smallClassId, rangeId, kmId, courseId, userId, expert, status);
          } else {
            ToastUtils.showCustomTextToast(mContext, "您还没有选择公开人员");
          }

        } else {
          ToastUtils.showCustomTextToast(mContext, "请先完善分享信息");
        }

        break;
      // Opens the same people picker without the range check; the icon is only made visible once
      // the partial range is chosen with people present, or after people are returned.
      case R.id.iv_add_people:
        Intent intent = new Intent(mContext, SelectOpenPeopleActivity.class);
        intent.putExtra("SelectUser", (Serializable) selectedUsers);
        startActivityForResult(intent, 0);
        break;
      case R.id.et_share_teacher:

        // Flags the current range so the picker can show it, then opens the three fixed options.
        selectOpenRange(shareRangePosition);
        showPickerDialog(null, null, openRanges, getResources().getString(R.string.mini_share_tea));
        break;

      default:
        break;
    }
  }

  /**
   * Callers pass exactly one non-null list; the OK handler decides what was picked by comparing
   * title against the same strings the callers use, so a changed title string would make a pick do
   * nothing.
   */
  private void showPickerDialog(final List<Dict> disciplines, final List<SubjectDict> courses, final List<OpenRangeData> shareType, final String title) {

    // A fresh dialog is built on every call, so the isShowing check below only guards this new
    // instance.
    dialog = new ChoiceDialog(mContext, R.style.ButtomDialogStyle, disciplines, courses, shareType, null, title);

    if (!dialog.isShowing()) {
      dialog.setOkButton(new OnClickListener() {
        @Override
        public void onClick(View v) {

          if (title.equals("请选择学科")) {

            if (dialog.getPosition() != -1) {
              // Choosing the same subject again keeps the course; a different subject clears the
              // course field and position, because courses belong to one subject.
              if (disciplinePosition != dialog.getPosition()) {
                disciplinePosition = dialog.getPosition();

                courseNameEdit.setText("");
                coursePosition = -1;

                disciplineNameEdit.setText(disciplines.get(disciplinePosition).getKmName());

              }
            }

          } else if (title.equals("请选择课程")) {

            // Stored even when -1, which clears the course choice and makes tv_sure refuse to
            // submit.
            coursePosition = dialog.getPosition();

            if (coursePosition != -1) {
              courseNameEdit.setText(courses.get(coursePosition).getCourseName());
            }

          } else if (title.equals(getResources().getString(R.string.mini_share_tea))) {

            // A position of -1 means nothing was picked, and the range is left as it was.
            if (dialog.getPosition() == -1) {
              return;
            }
            shareRangePosition = dialog.getPosition();
            shareTeacherEdit.setText(shareType.get(shareRangePosition).getName());

            // Ranges 0 and 2 hide the people section; range 1 shows it, and the add icon appears
            // only if people are already selected, otherwise the empty people field opens the
            // picker. The selection is kept when hidden but is not sent for those ranges.
            if (shareRangePosition == 0 || shareRangePosition == 2) {
              openPeopleLayout.setVisibility(View.GONE);
              openPeopleGrid.setVisibility(View.GONE);
              addPeopleIcon.setVisibility(View.GONE);
            } else {
              openPeopleLayout.setVisibility(View.VISIBLE);
              openPeopleGrid.setVisibility(View.VISIBLE);
              if (selectedUsers.size() != 0) {
                addPeopleIcon.setVisibility(View.VISIBLE);
              }
            }
          }
        }
      });
      dialog.show();
    }

  }
}

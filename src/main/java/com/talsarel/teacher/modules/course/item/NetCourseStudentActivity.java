/*
 * Shows the students of one network course in a grid of four per row, with placeholder cells
 * filling an incomplete last row. onCreate reads "netcourse_id" and requests the student list. The
 * response listener refills the shared students list and posts message 1 to the handler, or
 * message 2 with a notice text when the list is empty or the request fails. Message 1 builds
 * CourseStudentAdapter the first time and only refreshes it after that. The adapter pads the list
 * when it is constructed and draws each cell either as a student or as a grey placeholder.
 */
package com.talsarel.teacher.modules.course.item;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.gaojiao.NetCourseStudent;
import com.talsarel.teacher.http.ApiUrls;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.dialog.StudentInfoDialog;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.widget.roundedimageview.RoundedImageView;
import com.talsarel.teacher.modules.course.request.NetCourseStudentsRequest;

import java.util.ArrayList;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

/**
 * 网络课学生界面
 */
public class NetCourseStudentActivity extends BaseActivity {
    private String netCourseId;

    private GridView gridView;

    /**
     * Shared by the activity and the adapter; the response listener clears and refills it, and the
     * adapter appends placeholder entries to it.
     */
    private ArrayList<NetCourseStudent> students = new ArrayList<NetCourseStudent>();

    /**
     * Null until the first successful load; the handler uses this to tell a first build from a
     * refresh.
     */
    private CourseStudentAdapter adapter;
    /**
     * 该类用于课程学生的信息操作
     *
     */
    class CourseStudentAdapter extends BaseAdapter {
        private ArrayList<NetCourseStudent> students;
        private StudentInfoDialog dialog;

        /**
         * Also sets the activity's context and appSession fields before padding the list.
         */
        public CourseStudentAdapter(Context context, ArrayList<NetCourseStudent> students2) {
            NetCourseStudentActivity.this.context = context;
            appSession = (SchoolApplication) ((Activity) NetCourseStudentActivity.this.context).getApplication();
            students = students2;
            fillEmptyItems();
        }

        /**
         * 弹出学生详情
         *
         * @param student
         */
        private void showStudentInfo(NetCourseStudent student) {
            // One dialog is created and reused for later students.
            if (dialog == null) {
                dialog = new StudentInfoDialog(context, R.style.ShadowCustomDialog);
            }
            dialog.setCanceledOnTouchOutside(true);
            String userName = "姓名：";
            String sex = "";
            String school = "";
            String grade = "";
            if (student.getStu_name() != null && !"".equals(student.getStu_name())) {
                userName += student.getStu_name();
            }
            dialog.setMessage(userName, sex, school, grade);
            dialog.show();
        }

        /**
         * 填满每行（每行显示4个item）
         */
        private void fillEmptyItems() {
            // Pads to the next multiple of 4 so the last row is full. For example, 6 students give
            // (6 / 4 + 1) * 4 = 8, so 2 placeholders are added; 0, 4 or 8 students need none.
            if (students.size() % 4 != 0) {
                // 求出填充之后的size
                int fullToSize = (students.size() / 4 + 1) * 4;
                for (int i = students.size(); i < fullToSize; i++) {
                    // 需要填充的完全是空项
                    NetCourseStudent emptyStudent = new NetCourseStudent();
                    // isForFill marks the entry as a placeholder, so getView draws it empty.
                    emptyStudent.isForFill = true;
                    students.add(emptyStudent);
                }
            }
        }

        @Override
        public int getCount() {
            return students.size();
        }

        @Override
        public Object getItem(int position) {
            return students.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // On first inflate, the cell's original background is stored as a tag on the cell
            // itself, so a recycled view last drawn as a placeholder can get it back.
            if (view == null) {
                view = View.inflate(context, R.layout.course_student_attendance_item, null);
                View rlInflated = view.findViewById(R.id.rl_item);
                rlInflated.setTag(R.id.rl_item, rlInflated.getBackground());
            }
            final NetCourseStudent student = students.get(position);
            View rlItem = view.findViewById(R.id.rl_item);
            RoundedImageView headImageView = (RoundedImageView) view.findViewById(R.id.headImageView);

            TextView tvName = (TextView) view.findViewById(R.id.tv_name);
            View view_line = view.findViewById(R.id.iv_tag);
            // Hidden for every cell, student or placeholder.
            view_line.setVisibility(View.INVISIBLE);
            if(student.isForFill){
                // 该项为空（用来占位使用）
                headImageView.setVisibility(View.INVISIBLE);
                tvName.setVisibility(View.INVISIBLE);
                view_line.setVisibility(View.INVISIBLE);
                // Placeholders get a flat grey background in place of the layout's own.
                rlItem.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.grey_DCDDDD)));
            }else{

                headImageView.setVisibility(View.VISIBLE);
                tvName.setVisibility(View.VISIBLE);
                // Restores the background saved at inflate time, since this view may last have
                // been a grey placeholder.
                rlItem.setBackgroundDrawable((Drawable) rlItem.getTag(R.id.rl_item));
                // The photo path is appended to FILE_BASE_URL and loaded into the avatar by Glide.
                String accessory = ApiUrls.FILE_BASE_URL + student.getStu_pic();
                Glide.with(context).load(accessory).into(headImageView);

                tvName.setText(student.getStu_name());
            }

            return view;
        }
    }

    /**
     * Created on the main thread along with the activity, so messages posted from network
     * callbacks update the views there.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    //课程学生数据
                    if (adapter == null) {
                        adapter = new CourseStudentAdapter(NetCourseStudentActivity.this, students);
                        gridView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 2:
                    // msg.obj carries the notice text set by getStudents.
                    ToastUtils.showCustomTextToast(context, msg.obj.toString());
                    break;
                default:
                    break;
            }
        };
    };

    private void getStudents(String userId, String netCourseId) {
        NetCourseStudentsRequest studentsRequest = new NetCourseStudentsRequest(userId, netCourseId);
        IResponseListener responseListener = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable runnable) {
                ListResponse studentsResponse = (ListResponse) response;
                students.clear();
                // The list is cleared before this check, so an empty or missing list leaves
                // students empty and shows the notice.
                if (studentsResponse.list != null && studentsResponse.list.size() > 0) {
                    for (Object info : studentsResponse.list) {
                        students.add((NetCourseStudent) info);
                    }
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendMessage(handler.obtainMessage(2, "暂无学生信息"));
                }
            }
        };
        IErrorListener errorListener = new IErrorListener() {
            @Override
            public void onError(ErrorResponse error, BaseHttpRequest request, ControlRunnable runnable) {
                // A null error sends no message.
                if (error != null) {
                    handler.sendMessage(handler.obtainMessage(2, "暂无学生信息"));
                }
            }
        };
        ClientSession client = ClientSession.getInstance();
        // The success and failure paths both report through the handler, so any UI change they
        // cause happens on the main thread.
        client.asynGetResponse(studentsRequest, responseListener, errorListener);

    }

    /**
     * 初始化titleBar
     */
    private void setTitleNavBar() {
        TitleNavBarView titleNavBarView = (TitleNavBarView)findViewById(R.id.titleNavBarView);
        titleNavBarView.setMessage("学生");
        titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetCourseStudentActivity.this.finish();
            }
        });
        // Removes the title bar's OK button from the layout.
        titleNavBarView.setOkButtonVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coursestudent);
        netCourseId = getIntent().getStringExtra("netcourse_id");
        gridView = (GridView) findViewById(R.id.gridView);

        setTitleNavBar();
        // Loading starts in onCreate only. The user id comes from appSession.getCurrentUserId().
        getStudents(appSession.getCurrentUserId(),netCourseId);
    }
}

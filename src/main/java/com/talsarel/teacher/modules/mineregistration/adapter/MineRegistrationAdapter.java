/*
 * Backs the course list: each row shows course name, teacher, classroom, date range and the number
 * of missed sign-ins. Tapping a row's class-name area toggles a grid of that course's sign-in
 * records below it; the records are fetched over the network and cached in mLessonCourseLists by
 * position, and later taps reuse them if the cached list is non-empty. Expanded state lives per
 * position in mMap, which notifyDataSetChanged resets to collapsed and getView reapplies to
 * recycled rows. setGridView sizes a horizontal scroll view to hold rows of five cells and gives
 * it a MineRegistrationGridAdapter.
 */
package com.talsarel.teacher.modules.mineregistration.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.TeacherCourse;
import com.talsarel.teacher.entitys.gaojiao.Student;
import com.talsarel.teacher.modules.base.handlerui.HandlerPostUI;
import com.talsarel.teacher.modules.base.view.CustomHorizontalScrollView;
import com.talsarel.teacher.protocol.base.BaseListResponse;
import com.talsarel.teacher.protocol.signin.GetMyCourseSignDetailRequest;
import com.talsarel.teacher.utils.DateUtils;
import com.talsarel.teacher.utils.ImageUtil;
import com.talsarel.teacher.utils.ScreenUtils;
import com.talsarel.teacher.utils.ToolUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 我的签到ListView..
 */
public class MineRegistrationAdapter extends BaseAdapter {

    private Context mContext;
    private List<TeacherCourse> mRegistrationList;
    /**
     * Side length in pixels of one grid cell: the first value from ScreenUtils.getScreenBounds
     * minus 20dp, split five ways. With 1080 and 20dp at 60px, it is (1080 - 60) / 5 = 204.
     */
    private int mBounds = 0;

    /**
     * Position to expanded flag. getView unboxes mMap.get(position), so every position needs an
     * entry, which notifyDataSetChanged supplies.
     */
    private Map<Integer, Boolean> mMap = new HashMap<Integer, Boolean>();
    
    private Bitmap mDividerBitmap;
	/**
	 * Student records per list position, filled by the detail request. notifyDataSetChanged does
	 * not clear it.
	 */
	private Map<Integer, List<Student>> mLessonCourseLists = new HashMap<Integer, List<Student>>();
	
	/**
	 * Used only to read the current user's id for the detail request.
	 */
	private SchoolApplication mApplication;

    public MineRegistrationAdapter(Context context, List<TeacherCourse> registrationList) {
        this.mContext = context;
        this.mRegistrationList = registrationList;
        mApplication = (SchoolApplication) mContext.getApplicationContext();

        int[] bounds = ScreenUtils.getScreenBounds(mContext);
        // MineRegistrationGridAdapter uses the same formula, so the scroll view's height here
        // matches the height of its cells.
        mBounds = (bounds[0] - ToolUtil.dipToPx(mContext, 20)) / 5;
        mDividerBitmap = ImageUtil.drawable2Bitmap(mContext.getResources().getDrawable(R.drawable.divider));
    }

    @Override
    public int getCount() {
        return mRegistrationList.size();
    }

    @Override
    public Object getItem(int position) {
        return mRegistrationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public void notifyDataSetChanged() {
        // 初始化的时候默认是隐藏的
        for (int i = 0; i < mRegistrationList.size(); i++) {
            // Entries for positions at or past a shrunken list's size stay in the map, but getView
            // is only asked for positions below getCount.
            mMap.put(i, false);
        }
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	final View tempView;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_mine_registration, null);
        }
        // A final copy of the row view, needed because the click listener and network callback
        // below capture it while convertView itself is reassigned.
        tempView = convertView;
        final TeacherCourse teacherCourse = mRegistrationList.get(position);
        
        final ViewGroup gridViewLayout = (ViewGroup) convertView.findViewById(R.id.gridViewLayout);
        // Reapplying the stored flag stops a recycled row from keeping the grid visibility of the
        // row it last showed.
        if (mMap.get(position)) { // 需要displayGridView
            gridViewLayout.setVisibility(View.VISIBLE);
        } else { // 不需要displayGridView
            gridViewLayout.setVisibility(View.GONE);
        }
        
        ViewGroup classNameLayout = (ViewGroup) convertView.findViewById(R.id.classNameLayout);
        // A new listener is set on every bind, so it always captures the current position, course
        // and views of this row.
        classNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A cached non-empty record list toggles the grid at once; a missing or empty list
                // triggers a fetch, so a course with no records refetches on every tap.
                if(mLessonCourseLists.get(position) != null && mLessonCourseLists.get(position).size() > 0) {
	                // 8 is the value of View.GONE.
	                if (8 == gridViewLayout.getVisibility()) {
	                    // set visibility visible
	                	gridViewLayout.setVisibility(View.VISIBLE);
	                    mMap.put(position, true);
	                    // The grid is rebuilt only on expanding; collapsing just hides it.
	                    setGridView(position, tempView);
	                } else if (gridViewLayout.getVisibility() == View.VISIBLE) {
	                    // set visibility invisible
	                	gridViewLayout.setVisibility(View.GONE);
	                    // 记录状态
	                    mMap.put(position, false);
	                }
                } else {
	    			GetMyCourseSignDetail(teacherCourse, new IResponseListener() {
	
	    				@SuppressWarnings("unchecked")
	    				@Override
	    				public void onResponse(BaseHttpResponse baseHttpResponse, BaseHttpRequest request, ControlRunnable controlRunnable) {
	    					final BaseListResponse baseListResponse = (BaseListResponse) baseHttpResponse;
	
	    					HandlerPostUI.getHandlerPostUI(new Runnable() {
	    						@Override
	    						public void run() {
									List<Student> students = (List<Student>) baseListResponse.list;
	    							// An empty result is cached too, but the size check above
	    							// sends the next tap back to the network.
	    							mLessonCourseLists.put(position, students);
	    							// A hidden row with records expands, a visible row collapses,
	    							// and a hidden row with no records stays hidden.
	    							if (8 == gridViewLayout.getVisibility() && students.size() > 0) {
	    					            // set visibility visible
	    					            gridViewLayout.setVisibility(View.VISIBLE);
	    					            mMap.put(position, true);
	    					            setGridView(position, tempView);
	    					        } else if (gridViewLayout.getVisibility() == View.VISIBLE) {
	    					            // set visibility invisible
	    					            gridViewLayout.setVisibility(View.GONE);
	    					            // 记录状态
	    					            mMap.put(position, false);
	    					        }
	    						}
	    					});
	    				}
	    			});
                }
            }
        });
        TextView classNameTextView = (TextView) convertView.findViewById(R.id.classNameTextView);
        classNameTextView.setText(teacherCourse.getCourseName());
        
        TextView teacherNameTextView = (TextView) convertView.findViewById(R.id.teacherNameTextView);
        teacherNameTextView.setText(teacherCourse.getTeacherName());

        TextView classRoomTextView = (TextView) convertView.findViewById(R.id.classRoomTextView);
        classRoomTextView.setText(teacherCourse.getClassroomName());

        TextView dateTextView = (TextView) convertView.findViewById(R.id.dateTextView);
        // Begin and end dates arrive as yyyyMMdd and are shown with dots, joined by " ~ ".
        String beginDateString = DateUtils.dateFormat(teacherCourse.getBeginDate(), "yyyyMMdd", "yyyy.MM.dd");
        String endDateString = DateUtils.dateFormat(teacherCourse.getEndDate(), "yyyyMMdd", "yyyy.MM.dd");
        dateTextView.setText(beginDateString + " ~ " + endDateString);

        TextView weiqiandaotextView = (TextView) convertView.findViewById(R.id.weiqiandaotextView);
        String tempString = "未签到" + teacherCourse.getMyNoSignNum() + "次";
        SpannableString spannableString = new SpannableString(tempString);
        // The span runs from index 3, just after the three-character prefix, to length - 1, just
        // before the trailing character, so only the number turns red. For a count of 12 the text
        // has length 6 and the span covers indexes 3 to 5, the "12".
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 3, tempString.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        weiqiandaotextView.setText(spannableString);

        return convertView;
    }

    /**
	 * http接口
	 */
	private void GetMyCourseSignDetail(TeacherCourse teacherCourse, IResponseListener iResponseListener) {
		// Details are requested for the current user and this row's course id.
		GetMyCourseSignDetailRequest myCourseSignDetailRequest = new GetMyCourseSignDetailRequest(mApplication.sUser.getId(), teacherCourse.getId());
		ClientSession.getInstance().asynGetResponse(myCourseSignDetailRequest, iResponseListener);
	}

	/**
	 * 设置签到记录网格
	 * @param position
	 * @param view 
	 */
    private void setGridView(int position, View view) {
		// 获取每一门课程学生的记录
		List<Student> students = mLessonCourseLists.get(position);

		// Number of five-cell rows, rounded up: 12 students give 12 / 5 + 1 = 3 rows, 10 give
		// exactly 2. Only callers with a non-empty list reach here.
		int rowNum = students.size() % 5 == 0 ? students.size() / 5 : students.size() / 5 + 1;
        CustomHorizontalScrollView customHorizontalScrollView = (CustomHorizontalScrollView) view.findViewById(R.id.customHorizontalScrollView);
        // Height is one cell side per row, so every row shows at once; with mBounds 204 and 3 rows
        // it is 612 pixels.
        customHorizontalScrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mBounds * rowNum));
        MineRegistrationGridAdapter mineRegistrationGridAdapter = new MineRegistrationGridAdapter(mContext, students);
        // The 5 here matches the divisor used for rowNum and for mBounds.
        customHorizontalScrollView.setAdapter(mineRegistrationGridAdapter, 5, 0, 1, mContext.getResources().getColor(R.color.text_color_grey_cdcdcd), 1);
    }
}

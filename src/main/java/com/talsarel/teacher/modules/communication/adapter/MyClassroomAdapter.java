/*
 * Backs a list whose row 0 is a header showing the first top user's avatar and nickname, and whose
 * other rows each show one TeacherCourse, so row p maps to course p-1. A course row can expand to
 * show its lessons. The first click on its title fetches the lessons asynchronously and caches
 * them by course index. The expanded flag is also kept by course index, and getView reads both
 * maps when binding, so a row's state survives view recycling. The overridden notifyDataSetChanged
 * collapses every row, which is why the fetch callback calls the superclass version instead.
 */
package com.talsarel.teacher.modules.communication.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.LessonCourse;
import com.talsarel.teacher.entitys.TeacherCourse;
import com.talsarel.teacher.entitys.User;
import com.talsarel.teacher.modules.base.handlerui.HandlerPostUI;
import com.talsarel.teacher.modules.base.toast.HandlerToastUI;
import com.talsarel.teacher.modules.base.view.LinearLayoutForListView;
import com.talsarel.teacher.modules.base.widget.roundedimageview.RoundedImageView;
import com.talsarel.teacher.protocol.base.BaseListResponse;
import com.talsarel.teacher.protocol.common.ProcessMessageRequest;
import com.talsarel.teacher.protocol.friend.AddFriendRequest;
import com.talsarel.teacher.protocol.homepage.GetSimpleCourseCharRequest;
import com.talsarel.teacher.service.DownloadHandoutsService;
import com.talsarel.teacher.utils.DateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * @ClassName: MyClassroomAdapter
 * @Description: 我的课堂适配器
 */
public class MyClassroomAdapter extends BaseAdapter {

	/**
	 * Only the first entry is shown, in the header row; when the list is empty the header falls
	 * back to a blank User.
	 */
	private List<User> mTopUserList = new ArrayList<User>();
	private SchoolApplication mApplication;
	/**
	 * Tags set on inflated views to tell a header view from a course row view when a recycled view
	 * comes back; HEAD also serves as the item returned for position 0.
	 */
	private static final String HEAD = "head";
	private static final String ITEM = "item";
	/**
	 * Courses are indexed from zero here, while their adapter positions start at one because of
	 * the header.
	 */
	private List<TeacherCourse> mCurriculumList;
	private Context mContext;
	/**
	 * Handed to each lesson sub-adapter when that sub-adapter is created.
	 */
	private DownloadHandoutsService mService;
	/*
	 * 记录展开合并状态
	 */
	private Map<Integer, Boolean> mMap = new HashMap<Integer, Boolean>();

	/**
	 * Lessons fetched per course index; a missing or empty entry makes the next title click fetch
	 * again instead of toggling locally.
	 */
	private Map<Integer, List<LessonCourse>> mLessonCourseLists = new HashMap<Integer, List<LessonCourse>>();

	/**
	 * Marks every index from 0 up to and including the course count as collapsed, which is one
	 * more entry than there are courses.
	 */
	public MyClassroomAdapter(Context context, List<TeacherCourse> curriculumList, List<User> topUserList, int flag, DownloadHandoutsService mService) {
		this.mContext = context;
		this.mCurriculumList = curriculumList;
		this.mApplication = (SchoolApplication) mContext.getApplicationContext();
		this.mTopUserList = topUserList;
		this.mService = mService;
		for (int i = 0; i < mCurriculumList.size() + 1; i++) {
			mMap.put(i, false);
		}
	}

	/**
	 * Only sub-adapters built after this call receive the new service, since each one is given the
	 * reference when it is created.
	 */
	public void setService(DownloadHandoutsService mService) {
		this.mService = mService;
	}

	@Override
	public int getCount() {
		// One extra row for the header.
		return mCurriculumList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Position 0 yields the HEAD tag string, not a course.
		return position == 0 ? HEAD : mCurriculumList.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * @Description: 刷新并全部收起
	 */
	@Override
	public void notifyDataSetChanged() {
		// Collapses every row; cached lessons in mLessonCourseLists are kept, so a later click
		// expands a row without fetching again.
		for (int i = 0; i < mCurriculumList.size() + 1; i++) {
			mMap.put(i, false);
		}
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Two row layouts share this adapter and no view types are declared, so a recycled view
		// may be of the wrong kind; its tag decides whether it can be reused or a fresh layout
		// must be inflated.
		if (convertView == null) {
			if (position == 0) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.view_teacher_homepage_head, null);
				convertView.setTag(HEAD);
			} else {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_my_classroom, null);
				convertView.setTag(ITEM);
			}
		} else {
			if (position == 0 && !HEAD.equals(convertView.getTag())) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.view_teacher_homepage_head, null);
				convertView.setTag(HEAD);
			} else if (position != 0 && !ITEM.equals(convertView.getTag())) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_my_classroom, null);
				convertView.setTag(ITEM);
			}
		}
		if (position == 0) {
			User topUser = new User();
			if (mTopUserList.size() > 0) {
				// position is 0 here, so this takes the first top user.
				topUser = mTopUserList.get(position);
			}
			RoundedImageView headImageView = (RoundedImageView) convertView.findViewById(R.id.headImageView);
			if (!TextUtils.isEmpty(topUser.getPicUrl())) {
				ImageLoader.getInstance().displayImage(topUser.getPicUrl(), headImageView, mApplication.mDisplayImageOptions, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					}
				});
			}
			TextView nameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
			if (!TextUtils.isEmpty(topUser.getNickName())) {
				nameTextView.setText(topUser.getNickName());
			}
			TextView classNameTextView = (TextView) convertView.findViewById(R.id.classNameTextView);
			classNameTextView.setText("课表");
			ViewGroup stateHandlerLayout = (ViewGroup) convertView.findViewById(R.id.stateHandlerLayout);
			// The header layout carries request-handling, messaging and friend controls that this
			// list does not use, so all of them are hidden.
			stateHandlerLayout.setVisibility(View.GONE);
			Button refusalButton = (Button) convertView.findViewById(R.id.refusalButton);
			refusalButton.setVisibility(View.GONE);
			Button acceptButton = (Button) convertView.findViewById(R.id.acceptButton);
			acceptButton.setVisibility(View.GONE);
			Button sendMessageButton = (Button) convertView.findViewById(R.id.sendMessageButton);
			sendMessageButton.setVisibility(View.GONE);
			Button addFriendButton = (Button) convertView.findViewById(R.id.addFriendButton);
			addFriendButton.setVisibility(View.GONE);
		} else {
			final TeacherCourse teacherCourse = mCurriculumList.get(position - 1);
			TextView classNameTextview = (TextView) convertView.findViewById(R.id.classNameTextview);
			classNameTextview.setText(teacherCourse.getCourseName());

			TextView mineFlagTextView = (TextView) convertView.findViewById(R.id.mineFlagTextView);
			// The mine badge shows only when identityTag is 0 and the course reports isMyCourse as
			// the string "1".
			if (mApplication.identityTag == 0) {
				if ("1".equals(teacherCourse.getIsMyCourse())) {
					mineFlagTextView.setVisibility(View.VISIBLE);
				} else {
					mineFlagTextView.setVisibility(View.GONE);
				}
			} else {
				mineFlagTextView.setVisibility(View.GONE);
			}

			TextView dateTextView = (TextView) convertView.findViewById(R.id.dateTextView);
			// Dates arrive as yyyyMMdd strings and are shown as yyyy.MM.dd, joined by a tilde.
			String beginDateString = DateUtils.dateFormat(teacherCourse.getBeginDate(), "yyyyMMdd", "yyyy.MM.dd");
			String endDateString = DateUtils.dateFormat(teacherCourse.getEndDate(), "yyyyMMdd", "yyyy.MM.dd");
			dateTextView.setText(beginDateString + " ~ " + endDateString);
			TextView countCurriculumTextView = (TextView) convertView.findViewById(R.id.countCurriculumTextView);
			// The literal string "null" is treated like an empty value. The count view is then
			// made INVISIBLE, not GONE, so the row keeps its layout. A value of 12 is shown as
			// 共12讲.
			if (!TextUtils.isEmpty(teacherCourse.getCourseCharacters()) && !"null".equals(teacherCourse.getCourseCharacters())) {
				countCurriculumTextView.setVisibility(View.VISIBLE);
				countCurriculumTextView.setText("共" + teacherCourse.getCourseCharacters() + "讲");
			} else {
				countCurriculumTextView.setVisibility(View.INVISIBLE);
			}

			final ViewGroup listViewLayout = (ViewGroup) convertView.findViewById(R.id.listViewLayout);
			// An expanded row rebuilds its lesson sub-list on every bind, from the lessons cached
			// for this course.
			if (mMap.get(position - 1)) {
				listViewLayout.setVisibility(View.VISIBLE);
				setCurriculumListView(position - 1, convertView);
			} else {
				listViewLayout.setVisibility(View.GONE);
			}
			ViewGroup classNameLayout = (ViewGroup) convertView.findViewById(R.id.classNameLayout);
			// Final copy so the click handler can reach this row's
			// linearLayoutForListView.
			final View tempView = convertView;
			classNameLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without cached lessons, the click fetches them and the callback sets the
					// state. With cached lessons, the row toggles locally.
					if (mLessonCourseLists.get(position - 1) == null || mLessonCourseLists.get(position - 1).size() <= 0) {
						GetSimpleCourseChar(teacherCourse, new IResponseListener() {
							@Override
							public void onResponse(final BaseHttpResponse response, BaseHttpRequest request, ControlRunnable runnable) {
								HandlerPostUI.getHandlerPostUI(new Runnable() {
									@Override
									public void run() {
										// The response is read as a BaseListResponse whose list
										// holds the course's lessons.
										List<LessonCourse> lessonCourses = ((BaseListResponse) response).list;
										mLessonCourseLists.put(position - 1, lessonCourses);

										// The stored state is toggled, not the row view, which may be
										// recycled. The row expands only if the fetch returned
										// lessons; an empty result leaves it collapsed.
										if (!mMap.get(position - 1) && lessonCourses.size() > 0) {
											mMap.put(position - 1, true);
										} else if (mMap.get(position - 1)) {
											mMap.put(position - 1, false);
										}
										// Calls the base implementation because the override would
										// reset every row to collapsed and undo the toggle just
										// made.
										MyClassroomAdapter.super.notifyDataSetChanged();
									}
								});
							}
						});
					} else {
						// 8 is the value of View.GONE. Visibility is flipped directly on this
						// row's views and mirrored into mMap, so a later bind keeps the state
						// without a full data refresh.
						if (8 == listViewLayout.getVisibility()) {
							listViewLayout.setVisibility(View.VISIBLE);
							mMap.put(position - 1, true);
							setCurriculumListView(position - 1, tempView);
						} else if (listViewLayout.getVisibility() == View.VISIBLE) {
							listViewLayout.setVisibility(View.GONE);
							mMap.put(position - 1, false);
						}
					}
				}
			});
		}
		return convertView;
	}

	private void setCurriculumListView(int position, View convertView) {
		LinearLayoutForListView linearLayoutForListView = (LinearLayoutForListView) convertView.findViewById(R.id.linearLayoutForListView);
		// A new sub-adapter is built each time, holding this course's cached lesson list and the
		// current service.
		CurriculumDownloadAdapter leaveMessageAdapter = new CurriculumDownloadAdapter(mContext, mLessonCourseLists.get(position), mService);
		linearLayoutForListView.setAdapter(leaveMessageAdapter);
	}

	/**
	 * @Description: 加载课程课时
	 */
	private void GetSimpleCourseChar(TeacherCourse teacherCourse, IResponseListener responseListener) {
		// The request carries the signed-in user's id and the course id; the response arrives
		// through the listener, and callers post their UI work through HandlerPostUI.
		GetSimpleCourseCharRequest request = new GetSimpleCourseCharRequest(mApplication.sUser.getId(), teacherCourse.getId());
		ClientSession.getInstance().asynGetResponse(request, responseListener);
	}

	/**
	 * @Description: 添加好友
	 */
	private void addFriend(final User user) {
		// The third request argument is null. The toast ignores the response content and picks its
		// text by the target's friendAuth: 0 reports the friend as added, and any other value says
		// the request awaits acceptance.
		AddFriendRequest addFriendRequest = new AddFriendRequest(mApplication.sUser.getId(), user.getId(), null);
		IResponseListener responseListener = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable runnable) {
				HandlerPostUI.getHandlerPostUI(new Runnable() {
					@Override
					public void run() {
						if (user.getFriendAuth() == 0) {
							HandlerToastUI.getHandlerToastUI(mContext, "添加成功");
						} else {
							HandlerToastUI.getHandlerToastUI(mContext, "添加好友成功，等待对方接受验证");
						}
					}
				});
			}
		};
		ClientSession.getInstance().asynGetResponse(addFriendRequest, responseListener);
	}

	/**
	 * @Description: 处理系统消息结果
	 */
	private void processMessage(final User user, String processType) {
		// Sends the current user's processType decision about the given user. The callback posts
		// an empty runnable, so nothing on screen changes.
		ProcessMessageRequest processMessageRequest = new ProcessMessageRequest(mApplication.getCurrentUserId(), user.getId(), processType);
		IResponseListener responseListener = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable runnable) {
				HandlerPostUI.getHandlerPostUI(new Runnable() {
					@Override
					public void run() {

					}
				});
			}
		};
		ClientSession.getInstance().asynGetResponse(processMessageRequest, responseListener);
	}
}

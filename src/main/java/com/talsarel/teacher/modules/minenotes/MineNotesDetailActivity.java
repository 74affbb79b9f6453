/*
 * Lists a student's notes for one course, with paged loading and voice playback inherited from the
 * recording base activity. The course comes from the "studentnote" extra, which supplies both the
 * header text and the course id for each request. Pulling down reloads from offset 0, pulling up
 * appends the next 10, and results always reach mStudentNotes from the posted response Runnable.
 * An edit result replaces a note in place, and playback completion or errors tell the adapter to
 * reset its image.
 */
package com.talsarel.teacher.modules.minenotes;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.StudentNote;
import com.talsarel.teacher.modules.base.handlerui.HandlerPostUI;
import com.talsarel.teacher.modules.base.recorder.BaseRecordActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.minenotes.adapter.MineNotesDetailAdapter;
import com.talsarel.teacher.protocol.base.BaseListResponse;
import com.talsarel.teacher.protocol.homepage.GetCourseNoteByCourseIdRequest;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class MineNotesDetailActivity extends BaseRecordActivity {

	private PullToRefreshListView mListView;
	private MineNotesDetailAdapter mMineNotesDetailAdapter;
	private int mStart = 0;
	private List<StudentNote> mStudentNotes = new ArrayList<StudentNote>();
	/**
	 * Set from the Intent in init and needed by every request for its course id.
	 */
	private StudentNote mTranStudentNote;

	/**
	 * Message 0 ends the pull-to-refresh animation.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mListView.onRefreshComplete();
				break;

			default:
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_mine_notes_detail);

		init();

	}

	private void init() {

		// The "studentnote" extra must be present, because its course name is read on the next
		// lines.
		mTranStudentNote = (StudentNote) getIntent().getSerializableExtra("studentnote");

		TextView classTextView = (TextView) findViewById(R.id.classTextView);
		classTextView.setText(mTranStudentNote.getCourseName());

		mListView = (PullToRefreshListView) findViewById(R.id.listView);
		ListView listView = mListView.getRefreshableView();
		listView.setDividerHeight(10);
		listView.setDivider(null);
		mListView.setMode(PullToRefreshBase.Mode.BOTH);

		// mRecorder comes from BaseRecordActivity, which lets the adapter trigger playback that
		// ends in onCompletion or onError below.
		mMineNotesDetailAdapter = new MineNotesDetailAdapter(mContext, mStudentNotes, mRecorder);
		mListView.setAdapter(mMineNotesDetailAdapter);

		// The first page is requested before listeners are attached, and its response is handled
		// later on the posted Runnable.
		GetCourseNoteByCourseId(false);

		setListener();
		setTitleNavBar();
	}

	private void setListener() {

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			}
		});

		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				GetCourseNoteByCourseId(false);
				// The refresh indicator is ended as soon as the request is queued, independent of
				// when the response arrives.
				mHandler.sendEmptyMessage(0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				GetCourseNoteByCourseId(true);
				mHandler.sendEmptyMessage(0);
			}

		});

	}

	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage("我的笔记");
		titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleNavBarView.setOkButtonVisibility(View.INVISIBLE);
	}

	/**
	 * Paging example: the first load uses offset 0 and moves mStart to 10, a pull-up requests
	 * offset 10 and moves it to 20, and a pull-down resets it to 0.
	 */
	private void GetCourseNoteByCourseId(final boolean moreFlag) {
		if (!moreFlag) {
			mStart = 0;
		}
		ClientSession.getInstance().asynGetResponse(
				new GetCourseNoteByCourseIdRequest(schoolApplication.sUser.getId(), mStart + "", "10", mTranStudentNote.getCourseId()),
				new IResponseListener() {

					@Override
					public void onResponse(final BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
						HandlerPostUI.getHandlerPostUI(new Runnable() {

							@Override
							public void run() {
								// Advances by 10 even when fewer notes come back.
								mStart += 10;
								List<StudentNote> studentNotes = ((BaseListResponse<StudentNote>) response).list;

								if (moreFlag) {
									mStudentNotes.addAll(studentNotes);
								} else {
									// A reload replaces the list contents instead of the list
									// object, so the adapter keeps referring to the same list.
									mStudentNotes.clear();
									mStudentNotes.addAll(studentNotes);
								}

								mMineNotesDetailAdapter.notifyDataSetChanged();
							}
						});
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 with RESULT_OK is handled, and it carries an edited note plus its
		// list position.
		switch (requestCode) {
		case 0:
			switch (resultCode) {
			case RESULT_OK:// 修改笔记返回值
				if (data != null) {
					int position = data.getIntExtra("position", -1);
					StudentNote studentNote = (StudentNote) data.getSerializableExtra("studentnote");
					// A missing position defaults to -1 and skips the update, and a present
					// position must lie within mStudentNotes.
					if (studentNote != null && -1 != position) {
						// Removing and re-inserting at the same index keeps the edited note in its
						// original place.
						mStudentNotes.remove(position);
						mStudentNotes.add(position, studentNote);
						mMineNotesDetailAdapter.notifyDataSetChanged();
					}
				}
				break;
			default:
				break;
			}
			break;

		default:
			break;
		}
	}

	// 语音播放
	@Override
	public void onCompletion() {
		// The base class handles playback completion first, then the adapter resets its playing
		// indicator.
		super.onCompletion();
		Log.e("MineNoteDetail", "onCompletion");
		mMineNotesDetailAdapter.resetImageView();
	}

	@Override
	public void onError(int error) {
		super.onError(error);
		Log.e("MineNoteDetail", "onError");
		// Errors reset the indicator in the same way as normal completion, so it never stays in
		// the playing state.
		mMineNotesDetailAdapter.resetImageView();
	}

}

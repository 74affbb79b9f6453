/*
 * Shows one row per student answer: the student's avatar and name, the answer text in a
 * collapsible view and, when the answer carries pictures, a strip of thumbnails whose clicks open
 * a full-size picture screen. getView fills the text parts and hands the picture part to
 * setImageGridView, which builds a new thumbnail adapter for that row's own answer each time the
 * row is bound. All avatar loads use the display options held by the application object.
 */
package com.talsarel.teacher.modules.questiontest.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.Pic;
import com.talsarel.teacher.entitys.QuestionAnswer;
import com.talsarel.teacher.modules.base.view.CollapsibleTextView;
import com.talsarel.teacher.modules.base.view.LinearLayoutForListView;
import com.talsarel.teacher.modules.base.widget.roundedimageview.RoundedImageView;
import com.talsarel.teacher.modules.classroom.adapter.DoingsInterestingImageAdapter;
import com.talsarel.teacher.modules.minenotes.BigPictureActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class QuestionSubjectiveResultAdapter extends BaseAdapter {
	private Context mContext = null;
	private SchoolApplication mSchoolApplication = null;
	private List<QuestionAnswer> mQuestionAnswer = null;

	public QuestionSubjectiveResultAdapter(Context mContext, List<QuestionAnswer> mQuestionAnswer) {
		this.mContext = mContext;
		// The application context must be a SchoolApplication or this cast throws; it is kept to
		// reach the shared image display options.
		this.mSchoolApplication = (SchoolApplication) this.mContext.getApplicationContext();
		this.mQuestionAnswer = mQuestionAnswer;
	}

	@Override
	public int getCount() {
		return mQuestionAnswer.size();
	}

	@Override
	public Object getItem(int position) {
		return mQuestionAnswer.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A non-null convertView is reused as it is, so every view in it is filled again below
			// to replace the previous answer's data.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_question_subjective_result, null);
		}
		QuestionAnswer  question = mQuestionAnswer.get(position);
		RoundedImageView headImageView = (RoundedImageView) convertView.findViewById(R.id.headImageView);
		// A null or empty URL skips the image load and resets the avatar.
		if(!TextUtils.isEmpty(question.getStuPicUrl())){
			ImageLoader.getInstance().displayImage(question.getStuPicUrl(), headImageView, mSchoolApplication.mDisplayImageOptions);		
		} else {
			ImageLoader.getInstance().displayImage(null, headImageView, mSchoolApplication.mDisplayImageOptions);
		}
		TextView publicAccountNameTextView = (TextView) convertView.findViewById(R.id.publicAccountNameTextView);
		publicAccountNameTextView.setText(question.getStuName());
		CollapsibleTextView collapsibleTextView = (CollapsibleTextView) convertView.findViewById(R.id.collapsibleTextView);
		collapsibleTextView.setDesc(question.getAnswerContent(), TextView.BufferType.NORMAL);
		// Runs on every bind because a recycled row may still hold another answer's thumbnails or
		// visibility.
		setImageGridView(position,convertView);				
		return convertView;
	}

	private void setImageGridView(final int position, View view) {
		final List<Pic> picList = mQuestionAnswer.get(position).getPics();
		LinearLayoutForListView imageLayoutForListView = (LinearLayoutForListView) view.findViewById(R.id.imageLinearLayoutForListView);
			// Null and empty picture lists are treated alike and hide the strip with GONE, so the
			// row keeps no space for it.
			if (null != picList && picList.size() !=0) {
				imageLayoutForListView.setVisibility(View.VISIBLE);
				DoingsInterestingImageAdapter imageAdapter = new DoingsInterestingImageAdapter(mContext, picList);
				imageLayoutForListView.setAdapter(imageAdapter);
				imageAdapter.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The clicked thumbnail's tag must hold an Integer index or this cast
						// throws; this local shadows the row position and picks the picture shown
						// first.
						int position=(Integer)v.getTag();
						System.out.println("position : " + position);
						Intent intent = new Intent(mContext, BigPictureActivity.class);
						// The cast only works if getPics returned an ArrayList; the list travels
						// as a Serializable extra together with the starting index.
						intent.putExtra("Pics", (ArrayList<Pic>) picList);
						intent.putExtra("position", position);
						mContext.startActivity(intent);
					}
				});
			} else {
				imageLayoutForListView.setVisibility(View.GONE);
			}
		}
}

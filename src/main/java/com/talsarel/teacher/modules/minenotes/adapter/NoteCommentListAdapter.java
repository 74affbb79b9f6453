/*
 * Renders LessonComment rows with the commenter's avatar, name, content and relative time, and
 * offers delete on the user's own comments. The avatar is loaded through Universal Image Loader
 * with the application's shared display options. Name and content use one pixel size, taken from a
 * dimension resource in the constructor. Deletion goes from a confirm dialog to an asynchronous
 * DelCourseNoteCommentRequest. The response shows a toast, removes the row through HandlerPostUI
 * and calls the optional DeleteListener so the host can react.
 */
package com.talsarel.teacher.modules.minenotes.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.LessonComment;
import com.talsarel.teacher.modules.base.dialog.CustomAlertDialog;
import com.talsarel.teacher.modules.base.handlerui.HandlerPostUI;
import com.talsarel.teacher.modules.base.toast.HandlerToastUI;
import com.talsarel.teacher.modules.base.widget.roundedimageview.RoundedImageView;
import com.talsarel.teacher.modules.im.FaceConversionUtil;
import com.talsarel.teacher.protocol.classroom.DelCourseNoteCommentRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class NoteCommentListAdapter extends BaseAdapter{
    private List<LessonComment>    mCommentList;
    private Context              mContext;
    private DeleteListener       mDeleteListener;
    private SchoolApplication    mApplication;
    /**
     * Text size in pixels, resolved once from the dimension resource passed to the constructor.
     */
    private float                mTextSize;

    public NoteCommentListAdapter(Context context, List<LessonComment> list,int textSize) {
        mCommentList = list;
        mContext = context;
        mApplication = (SchoolApplication) mContext.getApplicationContext();
        // The textSize argument is a dimension resource id, not a size. getDimension turns it into
        // pixels, which is why the setters below use COMPLEX_UNIT_PX.
        mTextSize = mContext.getResources().getDimension(textSize);
    }

    @Override
    public int getCount() {
        return mCommentList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCommentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_comment_list, null);
        }
        final LessonComment diaryComment = mCommentList.get(position);
        RoundedImageView headImageView = (RoundedImageView) convertView.findViewById(R.id.headImageView);
        // The avatar is requested only when a picture URL is present.
        if(!TextUtils.isEmpty(diaryComment.getCommentUserPicUrl())){
            ImageLoader.getInstance().displayImage(diaryComment.getCommentUserPicUrl(), headImageView, mApplication.mDisplayImageOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                }
            });
        }
        TextView nameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
        nameTextView.setText(diaryComment.getCommentUserName());
        nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        TextView contentTextView = (TextView) convertView.findViewById(R.id.contentTextView);
        // The content is prefixed with a colon separator so it reads after the name.
        // FaceConversionUtil turns the text into a SpannableString before it is shown.
        SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(mContext,
                                                                              " :  " + diaryComment.getContent());
        contentTextView.setText(spannableString);
        contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        TextView createDateTextView = (TextView) convertView.findViewById(R.id.createDateTextView);
        createDateTextView.setText(setCreateDate(diaryComment.getCreateDate()));
        TextView deleteTextView = (TextView) convertView.findViewById(R.id.deleteTextView);
        // Only the commenter sees the delete control. INVISIBLE keeps the row layout unchanged.
        if (mApplication.sUser.getId().equals(diaryComment.getCommentUserId())) {
            deleteTextView.setVisibility(View.VISIBLE);
        } else {
            deleteTextView.setVisibility(View.INVISIBLE);
        }
        deleteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog(position, diaryComment);
            }
        });
        return convertView;
    }

    /**
     * 删除评论弹出框
     */
    private void showDeleteDialog(final int position, final LessonComment diaryComment) {
        CustomAlertDialog customAlertDialog = new CustomAlertDialog(mContext, R.style.CustomDialog);
        customAlertDialog.setTitle(-1, "温馨提示");
        customAlertDialog.setMessage("是否删除当前评论？");
        customAlertDialog.setOkButton("删除", -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DelCourseNoteComment(position, diaryComment);
            }
        });
        customAlertDialog.setCancelButton("取消", -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        customAlertDialog.show();
    }

    /**
     * 删除评论
     */
    private void DelCourseNoteComment(final int position, final LessonComment LessonComment) {
        // Sends the current user's id and the comment's id. Any call to onResponse counts as
        // success.
        DelCourseNoteCommentRequest request = new DelCourseNoteCommentRequest(mApplication.sUser.getId(), LessonComment.getId());
        IResponseListener responseListener = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest baseRequest,
                                   ControlRunnable controlRunnable) {
                // The toast is shown straight from onResponse. The list change is posted
                // separately through HandlerPostUI.
                HandlerToastUI.getHandlerToastUI(mContext, "删除成功");

                HandlerPostUI.getHandlerPostUI(new Runnable() {
                    @Override
                    public void run() {
                        // Removes by the index captured when the row was bound, unlike the note
                        // adapter, which removes by object.
                        mCommentList.remove(position);
                        NoteCommentListAdapter.this.notifyDataSetChanged();
                        // The listener is optional and is called only after the row has been
                        // removed and the list refreshed.
                        if (mDeleteListener != null) {
                            mDeleteListener.onDeleteListener();
                        }
                    }
                });
            }
        };
        ClientSession.getInstance().asynGetResponse(request, responseListener);
    }

    /**
     * Replaces any earlier listener. Passing null stops the notifications.
     */
    public void setDeleteListener(DeleteListener deleteListener) {
        mDeleteListener = deleteListener;
    }

    /**
     * 评论删除监听回调接口
     */
    public interface DeleteListener {
        void onDeleteListener();
    }
    /**
     * 将创建时间转换为距今的相对时间描述
     */
    private String setCreateDate(String date) {
        long nowTime = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm");
        String tmpString = null;
        try {
            long time = nowTime - sdf.parse(date).getTime();
            long day = time / (24 * 60 * 60 * 1000);
            long hour = (time / (60 * 60 * 1000) - day * 24);
            long min = ((time / (60 * 1000)) - day * 24 * 60 - hour * 60);
            if (day > 0) {
                tmpString = day + "天前";
            } else {
                if (hour > 0) {
                    tmpString = hour + "小时前";
                } else {
                    if (min > 0) {
                        tmpString = min + "分钟前";
                    } else {
                        tmpString = "刚刚";
                    }
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return tmpString;
    }
}

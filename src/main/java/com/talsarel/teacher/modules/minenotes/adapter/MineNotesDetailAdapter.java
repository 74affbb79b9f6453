/*
 * Renders each StudentNote as a list row: the author's name with its suffix, content, relative
 * creation time, praise and comment counts, a delete button for the author only, a picture strip
 * and an optional voice clip. Click listeners capture the row's note. Praise and delete send
 * asynchronous requests through ClientSession, then hand their UI changes to HandlerPostUI, which
 * mutate the note or the shared list. Comment taps start CommentListActivity for a result through
 * the hosting MineNotesDetailActivity. Voice playback keeps one curImageView across all rows, so
 * starting a clip first resets the animation of the clip that was playing.
 */
package com.talsarel.teacher.modules.minenotes.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.StudentNote;
import com.talsarel.teacher.modules.base.dialog.CustomAlertDialog;
import com.talsarel.teacher.modules.base.handlerui.HandlerPostUI;
import com.talsarel.teacher.modules.base.recorder.Recorder;
import com.talsarel.teacher.modules.base.view.LinearLayoutForListView;
import com.talsarel.teacher.modules.classroom.CommentListActivity;
import com.talsarel.teacher.modules.classroom.adapter.DoingsInterestingImageAdapter;
import com.talsarel.teacher.modules.minenotes.BigPictureActivity;
import com.talsarel.teacher.modules.minenotes.MineNotesDetailActivity;
import com.talsarel.teacher.protocol.classroom.AddNotePraiseRequest;
import com.talsarel.teacher.protocol.classroom.DelCourseNoteRequest;
import com.talsarel.teacher.utils.DownloadRecords;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class MineNotesDetailAdapter extends BaseAdapter{
    /**
     * Held by reference, not copied here, so deletions made by this adapter also change the
     * caller's list.
     */
    private List<StudentNote>    mNotesList;
    private Context              mContext;
    private SchoolApplication    mApplication;
    private Recorder             mRecorder;
    /**
     * Play icon of the row whose voice clip was started last; it stays null until the first voice
     * tap.
     */
    private ImageView           curImageView;

    public MineNotesDetailAdapter(Context context, List<StudentNote> list,Recorder recorder) {
        mContext = context;
        // The application object must be a SchoolApplication; its sUser supplies the current
        // user's id and level for ownership checks and requests.
        mApplication = (SchoolApplication) mContext.getApplicationContext();
        mNotesList = list;
        mRecorder  = recorder;
    }

    @Override
    public int getCount() {
        return mNotesList.size();
    }

    @Override
    public Object getItem(int position) {
        return mNotesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every view below is set again on each call rather than only when
        // the view is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_mine_notes_detail, null);
        }
        final StudentNote studentNote = mNotesList.get(position);
        TextView notesNameTextView = (TextView) convertView.findViewById(R.id.notesNameTextView);
        String nameString = studentNote.getUserNickName() + "笔记";
        SpannableString ss = new SpannableString(nameString);
        // The span ends two characters before the end, so only the nickname is coloured and the
        // appended suffix keeps the default colour; for the nickname "Li" the text has length 4
        // and the span covers 0 to 2.
        ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue)),
                   0,
                   nameString.length() - 2,
                   Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        notesNameTextView.setText(ss);
        TextView notesContentTextView = (TextView) convertView.findViewById(R.id.contentTextView);
        notesContentTextView.setText(studentNote.getContent());
        TextView dateTextView = (TextView) convertView.findViewById(R.id.createTimeTextView);
        dateTextView.setText(setCreateDate(studentNote.getCreateDate()));
        final String idString;
        // Note type "1" uses the note's own id and type "2" uses its noteId; any other type gives
        // an empty id. This id is sent for praise and passed to the comment screen.
        if("1".equals(studentNote.getNoteType())){
            idString = studentNote.getId();
        } else if("2".equals(studentNote.getNoteType())){
            idString = studentNote.getNoteId();
        } else idString = "";
        final Button zanButton = (Button) convertView.findViewById(R.id.zanButton);
        // An empty count or the literal text "null" is shown as 0.
        if(TextUtils.isEmpty(studentNote.getPraiseNum()) || "null".equals(studentNote.getPraiseNum()))
            zanButton.setText("0");
        else
            zanButton.setText(studentNote.getPraiseNum());
        zanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePraise(idString,zanButton,studentNote);
            }
        });
        final TextView commentTextView = (TextView) convertView.findViewById(R.id.commentTextView);
        if(TextUtils.isEmpty(studentNote.getCommentNum()) || "null".equals(studentNote.getCommentNum()))
            commentTextView.setText("评论"+"0");
        else
            commentTextView.setText("评论"+studentNote.getCommentNum());
        commentTextView.setTag(R.id.list_item_index, position);
        commentTextView.setTag(R.id.list_item_view, convertView);
        commentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = (Integer) v.getTag(R.id.list_item_index);

                Intent intent = new Intent(mContext, CommentListActivity.class);
                // The comment screen is told the user is a teacher when the user level is "2". The
                // cast below requires the context to be a MineNotesDetailActivity.
                intent.putExtra("isTeacher", "2".equals(mApplication.sUser.getUserLevel()));
                intent.putExtra("flag", 1);
                intent.putExtra("commentid", idString);
                intent.putExtra("position", position);
                intent.putExtra("studentnote", studentNote);
                ((MineNotesDetailActivity) mContext).startActivityForResult(intent, 0);
            }
        });
        Button deleteButton = (Button) convertView.findViewById(R.id.deleteButton);
        // Only the note's author sees the button. INVISIBLE keeps the row layout the same height,
        // and the listener is attached either way.
        if (mApplication.sUser.getId().equals(studentNote.getUserId())) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.INVISIBLE);
        }
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog(position, studentNote);
            }
        });
        setImageGridView(studentNote,convertView);
        TextView voiceLenghtTextView = (TextView) convertView.findViewById(R.id.voiceLenghtTextView);
        // The stored length is shown with a seconds suffix, for example "12" becomes "12s".
        if(!TextUtils.isEmpty(studentNote.getVoiceRecordTime())){
            voiceLenghtTextView.setText(new StringBuilder(studentNote.getVoiceRecordTime()).append("s").toString());
        }
        final ViewGroup voiceLayout = (ViewGroup) convertView.findViewById(R.id.voiceLayout);
        if(TextUtils.isEmpty(studentNote.getVoiceRecordUrl()) || "null".equals(studentNote.getVoiceRecordUrl()))
            voiceLayout.setVisibility(View.GONE);
        else
            voiceLayout.setVisibility(View.VISIBLE);
        final ImageView playImageView = (ImageView) convertView.findViewById(R.id.playImage);
        voiceLayout.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
                // Stops and rewinds the previously playing row so that only one animation runs at
                // a time.
                if(curImageView != null){
                    resetImageView();
                }
                curImageView = playImageView;
                // The play icon's background must be an AnimationDrawable. Clearing the foreground
                // image lets the animated frames show.
                AnimationDrawable animator = (AnimationDrawable)playImageView.getBackground();
                playImageView.setImageDrawable(null);
                animator.start();
                // Integer.parseInt requires the record time to be a plain integer string.
                // Otherwise a NumberFormatException is thrown before playback starts.
                DownloadRecords.getInstance().executeDownload(mContext, studentNote.getVoiceRecordUrl(),mRecorder,animator,Integer.parseInt(studentNote.getVoiceRecordTime()));
            }
        });
        return convertView;
    }

    /**
     * 设置图片
     */
    private void setImageGridView(final StudentNote studentNote,View view) {
        // Only the exact string "0" hides the strip. Any other value, including null, shows it and
        // binds a new image adapter each time the row is bound.
        LinearLayoutForListView imageLayoutForListView = (LinearLayoutForListView) view.findViewById(R.id.imageLinearLayoutForListView);
        if("0".equals(studentNote.getPicNum())){
            imageLayoutForListView.setVisibility(View.GONE);
        }else{
            imageLayoutForListView.setVisibility(View.VISIBLE);
            DoingsInterestingImageAdapter imageAdapter = new DoingsInterestingImageAdapter(mContext, studentNote.getPics());
            imageLayoutForListView.setAdapter(imageAdapter);
            imageAdapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each clicked image view is expected to carry its Integer index as its tag.
                    // This index becomes the starting picture in BigPictureActivity.
                    int position = (Integer)v.getTag();
                    System.out.println("position : "+position);
                    Intent intent = new Intent(mContext,BigPictureActivity.class);
                    // The cast requires getPics to return an ArrayList so that it can be placed in
                    // the Intent as a serializable extra.
                    intent.putExtra("Pics", (ArrayList)studentNote.getPics());
                    intent.putExtra("position", position);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * 删除笔记弹出框
     */
    private void showDeleteDialog(final int position, final StudentNote studentNote) {
        // Confirming the dialog runs deleteNote. The cancel listener does nothing itself.
        CustomAlertDialog customAlertDialog = new CustomAlertDialog(mContext, R.style.CustomDialog);
        customAlertDialog.setTitle(-1, "温馨提示");
        customAlertDialog.setMessage("是否删除当前笔记？");
        customAlertDialog.setOkButton("删除", -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteNote(position, studentNote);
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
     * 删除笔记
     */
    private void deleteNote(final int position, final StudentNote studentNote) {
        // The request carries the current user's id and the note's getId value. This is not the
        // type-dependent id that praise uses.
        DelCourseNoteRequest request = new DelCourseNoteRequest(mApplication.sUser.getId(), studentNote.getId());
        IResponseListener responseListener = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest baseRequest,
                                   ControlRunnable controlRunnable) {
                HandlerPostUI.getHandlerPostUI(new Runnable() {
                    @Override
                    public void run() {
                        // Removal is by object, not by index, so it still finds the right note if
                        // positions shifted while the request was in flight. The list is updated
                        // whenever onResponse is called, and the response itself is not read.
                        mNotesList.remove(studentNote);
                        MineNotesDetailAdapter.this.notifyDataSetChanged();
                    }
                });
            }
        };
        ClientSession.getInstance().asynGetResponse(request, responseListener);
    }
    /**
     * 更新点赞数量
     */
    protected void updatePraise(String courseNoteId, final TextView tv_praise_count, final StudentNote studentNote) {
        // After any response, the displayed count is raised by one locally; no count is read back
        // from the server.
        AddNotePraiseRequest request = new AddNotePraiseRequest(mApplication.sUser.getId(), courseNoteId);
        IResponseListener responseListener = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest baseRequest, ControlRunnable controlRunnable) {
                HandlerPostUI.getHandlerPostUI(new Runnable() {
                    @Override
                    public void run() {
                        // An unparsable count such as empty or "null" falls back to 0, so it
                        // becomes "1". A count of "5" becomes "6".
                        int praiseNum = 0;
                        try {
                            praiseNum = Integer.parseInt(studentNote.getPraiseNum());
                        } catch (Exception e) {
                            
                        }
                        studentNote.setPraiseNum(String.valueOf(praiseNum+1));
                        tv_praise_count.setText(studentNote.getPraiseNum());
                    }

                });
            }
        };
        ClientSession.getInstance().asynGetResponse(request, responseListener);
    }
    /**
     * 将创建时间转换为距今的相对时间描述
     */
    private String setCreateDate(String date) {
        // Parses the "yyyyMMdd HH:mm" text in the default time zone and splits the elapsed
        // milliseconds into whole days, leftover hours and leftover minutes. The first nonzero
        // unit is shown. For example, 26 hours gives day 1 and a days label, and 90 minutes gives
        // day 0, hour 1 and min 30, so the hours label is used. Differences under one minute, or
        // times in the future, give the just-now text. A ParseException leaves the result null.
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
    /**
     * Stops the animation, rewinds it to frame 0 and restores the play background. Public so that
     * the host screen can stop the visible animation as well.
     */
    public void resetImageView(){
        if(curImageView != null){
            AnimationDrawable animator = (AnimationDrawable)curImageView.getBackground();
            animator.stop();
            animator.selectDrawable(0);
            curImageView.setImageDrawable(null);
            curImageView.setBackgroundResource(R.anim.anim_play_record);
        }
    }
}

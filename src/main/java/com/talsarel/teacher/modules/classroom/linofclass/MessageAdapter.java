/*
 * Shows the class chat with ChatMessageAdapter's rows, and keeps a reference to the same list
 * object the parent was given, so messages appended here are the ones the parent draws.
 */
package com.talsarel.teacher.modules.classroom.linofclass;

import android.content.Context;

import com.talsarel.teacher.entitys.Message;
import com.talsarel.teacher.modules.base.recorder.Recorder;
import com.talsarel.teacher.modules.im.adapter.ChatMessageAdapter;

import java.util.List;

/**
 * 线上课的聊天：班级对话的消息行（ChatMessageAdapter），外加 append：课堂 socket 收到的消息加到列表末尾.
 */
public class MessageAdapter extends ChatMessageAdapter {

    private final List<Message> messages;

    public MessageAdapter(Context context, List<Message> messages, Recorder recorder, String classBeginTime, String classEndTime) {
        super(context, messages, recorder, classBeginTime, classEndTime);
        this.messages = messages;
    }

    public void append(Message message) {
        // Adds after the last message and redraws at once, so it must be called on the UI thread.
        messages.add(message);
        notifyDataSetChanged();
    }
}

/*
 * Keeps its own growing list of live chat messages in arrival order. Callers add only through
 * append, which redraws, and nothing is ever removed.
 */
package com.talsarel.teacher.modules.classroom.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.ResearchChat;

import java.util.ArrayList;
import java.util.List;

/**
 * The live class chat: one row per message, "name:" and the text, in the order they came.
 */
public class ChatAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Owned by the adapter, so the rows show only what has been appended since it was created.
     */
    private final List<ResearchChat> chats = new ArrayList<ResearchChat>();

    public ChatAdapter(Context context) {
        this.context = context;
    }

    public void append(ResearchChat chat) {
        // Redraws at once, so append must be called on the UI thread.
        chats.add(chat);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return chats.size();
    }

    @Override
    public Object getItem(int position) {
        return chats.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_live_chat, parent, false);
        }
        // String concatenation turns a null userName into the label "null:".
        ResearchChat chat = chats.get(position);
        ((TextView) convertView.findViewById(R.id.tv_chat_name)).setText(chat.userName + ":");
        ((TextView) convertView.findViewById(R.id.tv_chat_msg)).setText(chat.msg);
        return convertView;
    }
}

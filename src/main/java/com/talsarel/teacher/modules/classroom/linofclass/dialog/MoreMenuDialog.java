/*
 * Builds a bottom menu with members, documents and cancel entries. The two listeners are set after
 * construction and read only when an entry is tapped, so they can be set at any time before the
 * tap.
 */
package com.talsarel.teacher.modules.classroom.linofclass.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.talsarel.teacher.R;

/**
 * The online class's "more" menu from the bottom: the members, the documents, cancel. A choice
 * closes the menu and runs its listener.
 */
public class MoreMenuDialog extends Dialog {

    private View.OnClickListener peopleNumListener, wordListener;

    public MoreMenuDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_more_menu);
        // Pins the window to the bottom edge, full width and as tall as its content.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.tv_more_members).setOnClickListener(v -> choose(peopleNumListener, v));
        findViewById(R.id.tv_more_documents).setOnClickListener(v -> choose(wordListener, v));
        findViewById(R.id.tv_more_cancel).setOnClickListener(v -> dismiss());
    }

    private void choose(View.OnClickListener listener, View v) {
        // Dismisses first and then calls the listener with the tapped view; an unset listener just
        // closes the menu.
        dismiss();
        if (listener != null) {
            listener.onClick(v);
        }
    }

    public void setOpenPeopleNumOnClickListener(View.OnClickListener listener) {
        peopleNumListener = listener;
    }

    public void setOpenWordOnClickListener(View.OnClickListener listener) {
        wordListener = listener;
    }
}

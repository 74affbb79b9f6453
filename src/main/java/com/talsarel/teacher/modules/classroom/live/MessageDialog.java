package com.talsarel.teacher.modules.classroom.live;

import android.content.Context;
import android.view.View;

import com.talsarel.teacher.R;
import com.talsarel.teacher.modules.base.dialog.CustomAlertDialog;

/**
 * The live class's notice: a message and its buttons, as CustomAlertDialog.
 */
public class MessageDialog extends CustomAlertDialog {

    public MessageDialog(Context context, int theme) {
        super(context, theme);
    }

    /** leaves only the cancel (right) button */
    public void hideLeftButton() {
        findViewById(R.id.okLinearLayout).setVisibility(View.GONE);
    }
}

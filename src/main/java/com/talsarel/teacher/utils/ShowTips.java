/*
 * Shows a drawable resource as a full-screen overlay dialog, the image stretched to fill it by
 * FIT_XY and dismissed by a tap anywhere on the image. The window background is set from a color
 * resource.
 */
package com.talsarel.teacher.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.talsarel.teacher.R;

/**
 * 显示界面上的示意图
 */
public class ShowTips {

    public static void showTips(Context context, int id) {
        final Dialog dialog = new Dialog(context, R.style.Dialog_Fullscreen);
        ImageView iv = new ImageView(context);
        iv.setImageResource(id);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setContentView(iv, lp);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(R.color.tips_background);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // Window alpha applies to the whole window, so the image itself is drawn 70% opaque.
        p.alpha = 0.7f;
        dialogWindow.setAttributes(p);
        dialog.show();
    }

}

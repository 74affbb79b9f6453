/*
 * Builds the title bar in code as one horizontal row: title, elapsed time, sign-in state, the
 * earpiece and camera buttons, and the leave text. The owner fills in the texts and supplies the
 * three click listeners. The view keeps no state beyond its children.
 */
package com.talsarel.teacher.modules.classroom.linofclass.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.modules.base.view.WordImageView;

/**
 * The online class's title bar: the class name, the time it has run, the sign-in state, and the
 * earpiece/speaker (its word names the one in use), camera switch and leave buttons.
 */
public class InteractionVideoTitleView extends LinearLayout {

    private final TextView titleText, timeText, signText, leaveText;
    private final ImageView earPhoneImage, cameraImage;

    public InteractionVideoTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.parseColor("#2B2B2B"));
        titleText = text(context, 15);
        // Width 0 with weight 1 gives the title whatever space the fixed-size items leave, so a
        // long name is squeezed instead of pushing the buttons off the row.
        addView(titleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        timeText = text(context, 12);
        addView(timeText);
        signText = text(context, 12);
        addView(signText);
        // the buttons' faces are plain, so each writes its word over it
        earPhoneImage = new WordImageView(context);
        addView(earPhoneImage, button());
        cameraImage = new WordImageView(context);
        // The camera button gets a flat grey face; the earpiece button has no image until
        // setEarPhoneImage is called.
        cameraImage.setImageDrawable(new ColorDrawable(Color.parseColor("#616161")));
        cameraImage.setContentDescription("切换镜头");
        addView(cameraImage, button());
        leaveText = text(context, 14);
        leaveText.setText("退出");
        addView(leaveText);
    }

    private TextView text(Context context, int sp) {
        TextView t = new TextView(context);
        t.setTextColor(Color.WHITE);
        t.setTextSize(sp);
        t.setPadding(dp(6), dp(6), dp(6), dp(6));
        return t;
    }

    private LayoutParams button() {
        // Each button is 44 by 28 dp, with a 4 dp gap before it.
        LayoutParams params = new LayoutParams(dp(44), dp(28));
        params.leftMargin = dp(4);
        return params;
    }

    private int dp(int dp) {
        // Converts dp to pixels by screen density and truncates; at a density of 2.75, 6 dp gives
        // 16.5, stored as 16 pixels.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setTimeElapse(String time) {
        timeText.setText(time);
    }

    public void setSign_State(String state) {
        signText.setText(state);
    }

    public void setEarPhoneImage(int resId) {
        earPhoneImage.setImageResource(resId);
        // Only ic_earphone is described as the earpiece; any other resource is described as the
        // speaker.
        earPhoneImage.setContentDescription(resId == R.drawable.ic_earphone ? "听筒" : "扬声器");
    }

    public void setOnEarPhoneListener(View.OnClickListener listener) {
        earPhoneImage.setOnClickListener(listener);
    }

    public void setOnCameraSwitchListener(View.OnClickListener listener) {
        cameraImage.setOnClickListener(listener);
    }

    public void setOnLeaveListener(View.OnClickListener listener) {
        leaveText.setOnClickListener(listener);
    }
}

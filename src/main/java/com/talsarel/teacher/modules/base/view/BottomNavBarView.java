/*
 * A bottom bar widget with an OK button, a cancel button, a central title area and a navigator
 * button that opens a popup menu. The public setters pack text and image resource ids into Bundles
 * and post them to a Handler. The Handler callback applies them to the views later, on the looper
 * of the thread that built the view. Touch listeners swap between pressed and normal looks, and
 * the single onClick sends each click by view id to the listener a setter stored. Title views are
 * looked up and wired only by findTitleViews, so a setMessage overload must run before the title
 * area responds.
 */
package com.talsarel.teacher.modules.base.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.modules.MainActivity;
import com.talsarel.teacher.utils.ToolUtil;

/**
 * 自定义的底部导航条
 */
public class BottomNavBarView extends LinearLayout implements View.OnClickListener {
    /**
     * These values pick which of the three title layouts is shown, and they match the case labels
     * that the Handler and mTitleOnTouchListener switch on.
     */
    public static final int TITLE_MODEL_0 = 0;
    public static final int TITLE_MODEL_1 = 1;
    public static final int TITLE_MODEL_2 = 2;

    /**
     * 消息的外观模式
     */
    public enum MessageModel {
        /**
         * The Handler's what=4 branch maps LEFT to left-aligned, vertically centred text, and
         * CENTER to centred text.
         */
        LEFT,
        /**
         * 居中对齐
         */
        CENTER,
    }

    /**
     * With attachToRoot true, inflate returns the root it attached to, so this holds the bar
     * itself and every findViewById searches the inflated layout.
     */
    private View mView;
    private Context mContext;

    private RelativeLayout mOkRelativeLayout;
    private TextView mOkTextView;
    /**
     * This is a TextView used as an icon: its background is set from an image id and its selected
     * state is toggled while the button is pressed.
     */
    private TextView mOkImage;
    private RelativeLayout mTitleRelativeLayout;

    private RelativeLayout mCancelRelativeLayout;
    private TextView mCancelTextView;
    private TextView mCancelImage;
    private LinearLayout mCancelBackgroundLayout;

    private TextView mTitleMessageTextView;
    private TextView mTitleImage;

    /**
     * 标题的布局样式：0、1、2，对应titleModel0、titleModel1、titleModel2
     */
    private int mTitleModel = TITLE_MODEL_0;
    /**
     * These are assigned only in findTitleViews and stay null until a setMessage overload has run.
     */
    private View titleModel0;
    private View titleModel1;
    private View titleModel2;
    private TextView mTitleMessageTextView_model2;
    private ImageView mTitleImage_model2;

    /**
     * 点击OK时的响应
     */
    private View.OnClickListener mOkOnClickListener;
    /**
     * Each listener is stored by its setter and called from onClick, and a null listener means
     * clicks on that area do nothing.
     */
    private View.OnClickListener mCancelOnClickListener;
    private View.OnClickListener mMessageOnClickListener;

    /**
     * 按下确定按钮时的效果
     */
    private View.OnTouchListener mOkOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // ACTION_DOWN and ACTION_MOVE show the pressed colour and ACTION_UP restores the
            // normal one. Returning false leaves the event unconsumed, which the view's own click
            // handling needs so that onClick still fires.
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mOkImage.setSelected(true);
                mOkRelativeLayout.setBackgroundResource(R.color.bottom_bar_bg_pressed);
                break;
            case MotionEvent.ACTION_UP:
                mOkImage.setSelected(false);
                mOkRelativeLayout.setBackgroundResource(R.color.bottom_bar_bg_normal);
                break;
            case MotionEvent.ACTION_MOVE:
                mOkImage.setSelected(true);
                mOkRelativeLayout.setBackgroundResource(R.color.bottom_bar_bg_pressed);
                break;
            }
            return false;
        }
    };

    /**
     * 按下取消按钮时的效果
     */
    private View.OnTouchListener mCancelOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mCancelImage.setSelected(true);
                mCancelRelativeLayout.setBackgroundResource(R.color.bottom_bar_bg_pressed);
                break;
            case MotionEvent.ACTION_UP:
                mCancelImage.setSelected(false);
                mCancelRelativeLayout.setBackgroundResource(R.color.bottom_bar_bg_normal);
                break;
            case MotionEvent.ACTION_MOVE:
                mCancelImage.setSelected(true);
                mCancelRelativeLayout.setBackgroundResource(R.color.bottom_bar_bg_pressed);
                break;
            }
            return false;
        }
    };

    /**
     * 按下标题按钮时的效果
     */
    private View.OnTouchListener mTitleOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The current title model decides what gets the pressed look: the whole model 1 or
                // model 2 container gets a new background, while model 0 only toggles the selected
                // state of its icon.
                switch (mTitleModel) {
                case 1:
                    titleModel1.setBackgroundResource(R.drawable.btn_blue_pressed);
                    break;
                case 2:
                    titleModel2.setBackgroundResource(R.drawable.btn_blue_pressed);
                    break;
                default:
                    mTitleImage.setSelected(true);
                    break;
                }
                break;
            case MotionEvent.ACTION_UP:
                switch (mTitleModel) {
                case 1:
                    titleModel1.setBackgroundResource(R.drawable.btn_blue_normal);
                    break;
                case 2:
                    titleModel2.setBackgroundResource(R.drawable.btn_blue_normal);
                    break;
                default:
                    mTitleImage.setSelected(false);
                    break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                switch (mTitleModel) {
                case 1:
                    titleModel1.setBackgroundResource(R.drawable.btn_blue_pressed);
                    break;
                case 2:
                    titleModel2.setBackgroundResource(R.drawable.btn_blue_pressed);
                    break;
                default:
                    mTitleImage.setSelected(true);
                    break;
                }
                break;
            }
            return false;
        }
    };

    // what: 0 标题，1 确定按钮，2 取消按钮，3 带前景/背景图的取消按钮，4 消息外观模式
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Each case reads the Bundle or obj that the matching setter put in. Returning false
            // lets the Handler fall through to its own, empty, handleMessage.
            switch (msg.what) {
            case 0:
                mTitleRelativeLayout.setVisibility(VISIBLE);
                // mTitleModel is read when the message is handled, not when it was queued, so the
                // latest setMessage value wins.
                switch (mTitleModel) {
                case 0:
                    titleModel0.setVisibility(VISIBLE);
                    titleModel1.setVisibility(GONE);
                    titleModel2.setVisibility(GONE);

                    // setMessage queues this message only when the text is non-null, so a null
                    // string never reaches here.
                    String messageString = msg.getData().getString("messageString");
                    mTitleMessageTextView.setText(messageString);
                    // The -1 default covers setMessage(String), which puts no imageId, so the
                    // current icon is kept. Callers of the four-argument form can also pass -1 to
                    // keep it.
                    int imageId = msg.getData().getInt("imageId", -1);
                    if (-1 != imageId) {
                        mTitleImage.setBackgroundResource(imageId);
                    }
                    break;
                // Model 1 only switches which layout is visible. Any text or image in the message
                // is ignored.
                case 1:
                    titleModel0.setVisibility(GONE);
                    titleModel1.setVisibility(VISIBLE);
                    titleModel2.setVisibility(GONE);

                    break;
                case 2:
                    titleModel0.setVisibility(GONE);
                    titleModel1.setVisibility(GONE);
                    titleModel2.setVisibility(VISIBLE);
                    mTitleMessageTextView_model2.setText(msg.getData().getString("messageString"));
                    int imageId_model2 = msg.getData().getInt("imageId", -1);
                    if (-1 != imageId_model2) {
                        mTitleImage_model2.setImageResource(imageId_model2);
                    }
                    break;
                default:
                    break;
                }

                break;
            case 1:
                String okString = msg.getData().getString("okString");
                // No default is given here, so a missing key would read as 0. setOkButton always
                // puts imageId, so a caller passes -1 to leave the icon unchanged.
                int imageId = msg.getData().getInt("imageId");
                if (okString != null) {
                    // Font and padding depend on label length. A 4-character label gets 12sp text
                    // with 9dp side padding, a 2-character label gets 15sp with 7dp, and any other
                    // length, such as 3, gets 12sp with 5dp. setTextSize(float) works in sp.
                    if (okString.length() == 4) {
                        mOkTextView.setTextSize(12);
                        mOkTextView.setPadding(ToolUtil.dipToPx(mContext, 9), 0, ToolUtil.dipToPx(mContext, 9), 0);
                    } else if (okString.length() == 2) {
                        mOkTextView.setTextSize(15);
                        mOkTextView.setPadding(ToolUtil.dipToPx(mContext, 7), 0, ToolUtil.dipToPx(mContext, 7), 0);
                    } else {
                        mOkTextView.setTextSize(12);
                        mOkTextView.setPadding(ToolUtil.dipToPx(mContext, 5), 0, ToolUtil.dipToPx(mContext, 5), 0);
                    }
                    mOkTextView.setText(okString);
                    // A non-null label reveals the button even if no click listener was ever set.
                    if (mOkRelativeLayout.getVisibility() != VISIBLE) {
                        mOkRelativeLayout.setVisibility(VISIBLE);
                    }
                }
                if (-1 != imageId) {
                    mOkImage.setBackgroundResource(imageId);
                    if (mOkRelativeLayout.getVisibility() != VISIBLE) {
                        mOkRelativeLayout.setVisibility(VISIBLE);
                    }
                }
                break;
            case 2:
                String cancelString = msg.getData().getString("cancelString");
                int imageId1 = msg.getData().getInt("imageId");
                // Unlike the OK branch, which only checks for null, an empty label here neither
                // replaces the text nor reveals the button.
                if (!TextUtils.isEmpty(cancelString)) {
                    mCancelTextView.setText(cancelString);
                    if (mCancelRelativeLayout.getVisibility() != VISIBLE) {
                        mCancelRelativeLayout.setVisibility(VISIBLE);
                    }
                }
                if (-1 != imageId1) {
                    mCancelImage.setBackgroundResource(imageId1);
                    if (mCancelRelativeLayout.getVisibility() != VISIBLE) {
                        mCancelRelativeLayout.setVisibility(VISIBLE);
                    }
                }
                break;
            case 3:
                String cancelString_i = msg.getData().getString("cancelString");
                int foregroundImageId = msg.getData().getInt("foregroundImageId");
                int backgroundImageId = msg.getData().getInt("backgroundImageId");
                if (cancelString_i != null) {
                    mCancelTextView.setText(cancelString_i);
                    if (mCancelRelativeLayout.getVisibility() != VISIBLE) {
                        mCancelRelativeLayout.setVisibility(VISIBLE);
                    }
                }
                // Both ids must differ from -1. If either is -1, neither background changes,
                // although a label can still be applied above.
                if (-1 != foregroundImageId && -1 != backgroundImageId) {
                    mCancelTextView.setBackgroundResource(foregroundImageId);
                    mCancelBackgroundLayout.setBackgroundResource(backgroundImageId);
                    if (mCancelRelativeLayout.getVisibility() != VISIBLE) {
                        mCancelRelativeLayout.setVisibility(VISIBLE);
                    }
                }
                break;
            case 4:
                // msg.obj is the model passed by setMessage(String, MessageModel). A null model
                // would throw NullPointerException at the switch below.
                MessageModel messageModel = (MessageModel) msg.obj;
                // The text view is widened to fill its parent in both directions so the chosen
                // gravity has room to move the text. The params object is changed in place.
                ViewGroup.LayoutParams layoutParams = mTitleMessageTextView.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                switch (messageModel) {
                case LEFT:
                    mTitleMessageTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    break;
                case CENTER:
                    mTitleMessageTextView.setGravity(Gravity.CENTER);
                    break;
                default:
                    break;
                }
                break;
            }
            return false;
        }
    });
    private ImageView navImage;
    private LinearLayout navLayout;

    /**
     * Both constructors run init, so the views are found and the buttons start hidden whichever
     * one the framework or code uses.
     */
    public BottomNavBarView(Context context) {
        super(context);
        init(context);
    }

    public BottomNavBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 获取标题的TextView，此处提供对TextView的控制
     *
     * @return 标题的TextView
     */
    public TextView getMessageTextView() {
        // This returns null until findTitleViews has run through a setMessage overload.
        return mTitleMessageTextView;
    }

    /**
     * 显示底部的导航按钮
     */
    public void openNavigator() {
        // navLayout is set in init, so the null check only matters if this is called from inside
        // the superclass constructor.
        if (navLayout != null) navLayout.setVisibility(VISIBLE);
    }

    /**
     * 设置确定按钮
     *
     * @param okString            文字内容
     * @param imageId             图片资源Id
     * @param onOkClickListener   确认按钮点击
     */
    public void setOkButton(String okString, int imageId, View.OnClickListener onOkClickListener) {
        // The listener is stored and the button shown right away, while the label and icon are
        // applied later by the Handler. A null listener keeps the previous one, and imageId -1
        // keeps the current icon.
        Message message = null;
        if (onOkClickListener != null) {
            mOkOnClickListener = onOkClickListener;
            if (mOkRelativeLayout.getVisibility() != VISIBLE) {
                mOkRelativeLayout.setVisibility(VISIBLE);
            }
        }
        message = mHandler.obtainMessage(1);

        Bundle bundle = new Bundle();
        bundle.putString("okString", okString);
        bundle.putInt("imageId", imageId);
        message.setData(bundle);

        mHandler.sendMessage(message);
    }

    /**
     * 使用自定义的View代替默认的标题View
     *
     * @param view 自定义View
     */
    public void setTitleView(View view) {
        // The default title children are removed and the given view is added to fill the title
        // area.
        mTitleRelativeLayout.removeAllViews();
        mTitleRelativeLayout.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置消息
     *
     * @param messageString 消息字符串
     */
    public void setMessage(String messageString, int imageId, View.OnClickListener onMessageClickListener) {
        // This is the same as the four-argument form with title model 0.
        findTitleViews();
        setMessage(messageString, imageId, onMessageClickListener, TITLE_MODEL_0);
    }

    public void setMessage(String messageString, int imageId, View.OnClickListener onMessageClickListener, int titleModel) {
        findTitleViews();
        mMessageOnClickListener = onMessageClickListener;
        // The model is stored now but only read when the queued message is handled. Another call
        // in between changes which layout is shown.
        mTitleModel = titleModel;
        // With null text nothing is queued, but the listener and model above are still replaced.
        if (messageString != null) {
            Message message = mHandler.obtainMessage(0);
            Bundle bundle = new Bundle();
            bundle.putInt("imageId", imageId);
            bundle.putString("messageString", messageString);
            message.setData(bundle);
            mHandler.sendMessage(message);
        }
    }

    /**
     * 设置消息
     *
     * @param messageString 消息字符串
     */
    public void setMessage(String messageString) {
        // No imageId is put, so the Handler keeps the current icon. The title model and click
        // listener stay as they are.
        findTitleViews();
        if (messageString != null) {
            Message message = mHandler.obtainMessage(0);

            Bundle bundle = new Bundle();
            bundle.putString("messageString", messageString);
            message.setData(bundle);

            mHandler.sendMessage(message);
        }
    }

    public void setMessage(String messageString, MessageModel messageModel) {
        findTitleViews();
        // The text message is queued before the alignment message, and the Handler processes them
        // in order, so the text is set before the gravity changes.
        setMessage(messageString);
        mHandler.sendMessage(mHandler.obtainMessage(4, messageModel));
    }

    /**
     * 设置取消按钮
     *
     * @param cancelString 消息字符串
     * @param imageId 图片资源Id
     * @param onCancelClickListener 取消按钮点击
     */
    public void setCancelButton(String cancelString, int imageId, View.OnClickListener onCancelClickListener) {
        // This works like setOkButton: the listener and visibility apply immediately and the label
        // and image are applied through the Handler's what=2 branch.
        Message message = null;
        if (onCancelClickListener != null) {
            mCancelOnClickListener = onCancelClickListener;
            if (mCancelRelativeLayout.getVisibility() != VISIBLE) {
                mCancelRelativeLayout.setVisibility(VISIBLE);
            }
        }
        message = mHandler.obtainMessage(2);

        Bundle bundle = new Bundle();
        bundle.putString("cancelString", cancelString);
        bundle.putInt("imageId", imageId);
        message.setData(bundle);

        mHandler.sendMessage(message);
    }

    /**
     * 设置取消按钮
     *
     * @param cancelString 消息字符串
     * @param foregroundImageId 前景图片
     * @param backgroundImageId 背景图片
     * @param onCancelClickListener 取消按钮点击
     */
    public void setCancelButton(String cancelString, int foregroundImageId, int backgroundImageId, View.OnClickListener onCancelClickListener) {
        // Uses the Handler's what=3 branch, which sets the label's background to the foreground
        // image and the surrounding layout's background to the background image.
        Message message = null;
        if (onCancelClickListener != null) {
            mCancelOnClickListener = onCancelClickListener;
            if (mCancelRelativeLayout.getVisibility() != VISIBLE) {
                mCancelRelativeLayout.setVisibility(VISIBLE);
            }
        }
        message = mHandler.obtainMessage(3);

        Bundle bundle = new Bundle();
        bundle.putString("cancelString", cancelString);
        bundle.putInt("foregroundImageId", foregroundImageId);
        bundle.putInt("backgroundImageId", backgroundImageId);
        message.setData(bundle);

        mHandler.sendMessage(message);
    }

    /**
     * This is applied at once. A still-queued setOkButton message with a label or image can make
     * the button visible again afterwards.
     */
    public void setOkButtonVisibility(int visibility) {
        mOkRelativeLayout.setVisibility(visibility);
    }

    public void setCancelButtonVisibility(int visibility) {
        mCancelRelativeLayout.setVisibility(visibility);
    }

    /**
     * Setting an image also reveals the navigator button, which init hides.
     */
    public void setNavImage(int resId) {
        navImage.setImageResource(resId);
        navLayout.setVisibility(VISIBLE);
    }

    /**
     * The layout is inflated into this view. The OK, cancel and navigator areas start GONE and
     * appear only through the setters or openNavigator. Title views are not looked up here.
     */
    private void init(Context context) {
        mContext = context;
        mView = LayoutInflater.from(mContext).inflate(R.layout.view_bottom_nav_bar, this, true);
        mOkRelativeLayout = (RelativeLayout) mView.findViewById(R.id.okRelativeLayout);
        mOkRelativeLayout.setOnClickListener(this);
        mOkRelativeLayout.setOnTouchListener(mOkOnTouchListener);
        mOkRelativeLayout.setVisibility(View.GONE);

        mOkTextView = (TextView) mView.findViewById(R.id.okTextView);
        mOkImage = (TextView) mView.findViewById(R.id.okImage);
        mTitleRelativeLayout = (RelativeLayout) mView.findViewById(R.id.titleRelativeLayout);

        mCancelRelativeLayout = (RelativeLayout) mView.findViewById(R.id.cancelRelativeLayout);
        mCancelRelativeLayout.setOnClickListener(this);
        mCancelRelativeLayout.setOnTouchListener(mCancelOnTouchListener);
        mCancelRelativeLayout.setVisibility(View.GONE);

        mCancelTextView = (TextView) mView.findViewById(R.id.cancelTextView);
        mCancelImage = (TextView) mView.findViewById(R.id.cancelImage);
        mCancelBackgroundLayout = (LinearLayout) mView.findViewById(R.id.cancelBackgroundLayout);

        navLayout = (LinearLayout) mView.findViewById(R.id.bottombar_navLayout);
        navLayout.setOnClickListener(this);
        navLayout.setVisibility(View.GONE);
        navImage = (ImageView) mView.findViewById(R.id.navigatorImage);
    }

    /**
     * Besides finding the title views, this attaches the click and touch listeners to the title
     * area. Before the first setMessage call, taps on the title do nothing.
     */
    private void findTitleViews() {
        mTitleMessageTextView = (TextView) mView.findViewById(R.id.titleMessageTextView);
        mTitleRelativeLayout.setOnClickListener(this);
        mTitleRelativeLayout.setOnTouchListener(mTitleOnTouchListener);
        mTitleImage = (TextView) mView.findViewById(R.id.titleImage);

        titleModel0 = mView.findViewById(R.id.titleModel0);
        titleModel1 = mView.findViewById(R.id.titleModel1);
        titleModel2 = mView.findViewById(R.id.titleModel2);
        mTitleMessageTextView_model2 = (TextView) mView.findViewById(R.id.titleMessageTextView_model2);
        mTitleImage_model2 = (ImageView) mView.findViewById(R.id.titleImage_model2);
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by view id. A navigator tap opens the popup instead of calling a
        // stored listener.
        switch (v.getId()) {
        case R.id.okRelativeLayout:
            if (mOkOnClickListener != null) {
                mOkOnClickListener.onClick(v);
            }
            break;
        case R.id.titleRelativeLayout:
            if (mMessageOnClickListener != null) {
                mMessageOnClickListener.onClick(v);
            }
            break;
        case R.id.cancelRelativeLayout:
            if (mCancelOnClickListener != null) {
                mCancelOnClickListener.onClick(v);
            }
            break;

        case R.id.bottombar_navLayout:
            showPopupWindow(v);
            break;
        }
    }

    private PopupWindow popupWindow;
    private View popupWinView;

    /**
     * 自定义popwindow的样式
     */
    public void setPopupWinView(View popupWinView) {
        // Clearing the cached popup makes the next navigator tap build a new PopupWindow around
        // this view. A view supplied this way gets no item click listeners from this class.
        popupWindow = null;
        this.popupWinView = popupWinView;
    }

    private void showPopupWindow(View v) {
        // The popup is built on the first tap and then reused until setPopupWinView clears it.
        if (popupWindow == null) {
            if (popupWinView == null) {
                // mContext is cast to Activity, so this view must be created with an Activity
                // context or a ClassCastException is thrown here.
                popupWinView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.dialog_navigator, null);
                View quote = popupWinView.findViewById(R.id.quote);
                View bargain = popupWinView.findViewById(R.id.bargain);
                View select_car = popupWinView.findViewById(R.id.select_car);
                View mine = popupWinView.findViewById(R.id.mine);

                quote.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener reads the popupWindow field, which is assigned below before
                        // the popup can be shown. All four items dismiss the popup and start
                        // MainActivity with FLAG_ACTIVITY_CLEAR_TOP.
                        popupWindow.dismiss();
                        Intent intent = new Intent(mContext, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(intent);
                    }
                });
                bargain.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        Intent intent = new Intent(mContext, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(intent);
                    }
                });
                select_car.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        Intent intent = new Intent(mContext, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(intent);
                    }
                });
                mine.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        Intent intent = new Intent(mContext, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(intent);
                    }
                });
            }
            popupWindow = new PopupWindow(popupWinView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // 将背景设为Transparent以使点击外部区域能够取消，此外还需要popupWindow.setOutsideTouchable(true)支持
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            // The width is measured with at most the bar's width, and a height spec of 0 means
            // UNSPECIFIED. The measured size becomes the popup size, so its height is known for
            // the placement below.
            popupWinView.measure(View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.AT_MOST), 0);
            popupWindow.setWidth(popupWinView.getMeasuredWidth());
            popupWindow.setHeight(popupWinView.getMeasuredHeight());
            // This undoes the setSelected(true) done when the popup is shown, so the navigator
            // loses its selected look however the popup closes.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    navLayout.setSelected(false);
                }
            });
        }

        int[] location = new int[2];
        v.getLocationOnScreen(location);

        popupWindow.setAnimationStyle(R.style.bottomNavPopupAnim);

        // The popup's top-left is placed at the anchor's x and at its y minus the popup height, so
        // the popup sits directly above the button. For example, with the anchor at y=1800 and a
        // popup 400px tall, the popup is drawn from y=1400.
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - popupWindow.getHeight());

        navLayout.setSelected(true);

    }

    /**
     * This returns null until the navigator has been tapped once, and again after setPopupWinView.
     */
    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

}

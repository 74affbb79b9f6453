/*
 * Shows text collapsed to about three lines with a green tappable 更多 label, and expands to the
 * full text with a 隐藏 label that collapses it again. init stores the text and posts the measuring
 * work to the view's queue. Characters per line are estimated as screen width minus 40 dp, divided
 * by the text size. The public expanded flag is flipped by the two click spans, and each span
 * calls the other display method.
 */
package com.talsarel.teacher.modules.base.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talsarel.teacher.utils.ToastUtils;

public class CustomTextview extends TextView {
    /**
     * Estimated characters per line, set in updateText and reused for the collapsed cut. It is
     * only meaningful after the posted runnable has run.
     */
    private int charsPerLine;
    private String content;
    private Context context;
    private Layout layout;
    public boolean expanded = false;
    private Runnable expandRunnable;

    public CustomTextview(Context context) {
        super(context);
    }

    public void init(Context context, String content) {
        this.context = context;
        this.content = content;
        this.expandRunnable = new ExpandRunnable();
        // Posting runs the measuring and text setting later on the view's message queue, not
        // inside init.
        post(expandRunnable);
    }

    public CustomTextview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextview(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 首先构造一个runnable去执行操作
     */
    class ExpandRunnable implements Runnable {

        @Override
        public void run() {
            updateText();
        }

        private void updateText() {
            // 获取textview当前的布局
            layout = getLayout();
            //屏幕宽度 - 左右边距
            int mWidth = context.getResources().getDisplayMetrics().widthPixels - ToastUtils.dip2px(context, 40);
            //获得该textView上文本的字体大小
            int mTextSize = (int) getTextSize();
            //计算得到每行最多有几个汉字
            charsPerLine = mWidth / mTextSize;
            //以每行最多个数 * 最大行数得到一个极数,如果这个极数比传入的文本的大说明要隐藏文字
            if (content.length() > charsPerLine * 3) {
                // For example, 1040 px of usable width and 40 px text give 26 characters per line,
                // so any text longer than 78 characters is collapsed.
                showCollapsed();
            } else {
                setText(content);
            }


        }

        private void showCollapsed() {
            // Keeps charsPerLine * 3 - 6 characters (72 when there are 26 per line), then adds an
            // ellipsis, three full-width spaces and the two-character label. The spans address the
            // label as the last two characters.
            String temp = content.substring(0, charsPerLine * 3 - 6) + "..." + "　　　更多";
            SpannableString spannableString = new SpannableString(temp);
            ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(Color.parseColor("#15A160"));
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (!expanded) {
                        expanded = !expanded;
                        setText(content);
                        showExpanded();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    //取消下划线显示
                    ds.setUnderlineText(false);
                }
            };
            //字符串中字体发生变化的位置
            spannableString.setSpan(clickableSpan, temp.length() - 2, temp.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(foregroundSpan, temp.length() - 2, temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(spannableString);
            //textview中char点击后没有背景颜色
            setHighlightColor(Color.TRANSPARENT);
            //让spannableString中的东西可用
            setMovementMethod(LinkMovementMethod.getInstance());
        }

        /**
         * Pads with full-width spaces so 隐藏 lands at the end of the last line. The line figures
         * come from the current layout, read after the full content has been set.
         */
        private void showExpanded() {
            layout = getLayout();
            //原始的行数
            int fact =layout.getLineCount();
            //最后一行的首个字在文本中的偏移量
            int start = layout.getLineStart(fact - 1);

            //第一行的结束偏移量
            int end = layout.getLineEnd(0);
            //对不齐换行符的个数
            int num=end-(content.length()-start);
            String temp="";
            // num is the first line's length minus the last line's length. For example, a first
            // line of 26 and a last line of 10 give 16, so 14 full-width spaces come before the
            // label. When num is under 2, a further first-line length is added, so a last line of
            // 25 gives 1 + 26 - 2 = 25 spaces.
            if(num>=2){
                for (int i = 0; i < num-2; i++) {
                    temp+="　";
                }
            }else{
                for (int i = 0; i < num+end-2; i++) {
                    temp+="　";
                }
            }
            temp=content+temp+"隐藏";
            SpannableString spannableString=new SpannableString(temp);
            ForegroundColorSpan foregroundSpan=new ForegroundColorSpan(Color.parseColor("#15A160"));
            // The label is again the last two characters, so both spans cover temp.length() - 2 to
            // the end.
            spannableString.setSpan(foregroundSpan,temp.length()-2,temp.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan clickableSpan=new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (expanded) {
                        expanded = !expanded;
                        showCollapsed();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };
            // No movement method is set here; this relies on the one showCollapsed set before the
            // first expand.
            spannableString.setSpan(clickableSpan,temp.length()-2,temp.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            setText(spannableString);
            //textview中char点击后没有背景颜色
            setHighlightColor(Color.TRANSPARENT);
        }
    }


}

/*
 * Draws a circular progress indicator: a full outer ring in the progress color, a filled disc
 * inside it in the background color, and a pie wedge in the center color drawn over that disc. The
 * size of the wedge shows progress. Colors, stroke width, padding and the starting angles come
 * from the RoundProgressView styleable. setMax and setProgress turn a value into the wedge's sweep
 * and redraw the view.
 */
package com.talsarel.teacher.modules.classroom.live.widght;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.talsarel.teacher.R;

public class RoundProgressView extends View {
    private Paint centerPaint;
    private Paint progressPaint;
    private Paint backgroundPaint;
    int backgroundColor;
    int progressColor;
    int centerColor;
    float strokeWidth = 4;
    private float padding = 10; //进度圆环与中心圆的空白
    private float sectorInsetX, sectorInsetY;
    private float strokeInsetX, strokeInsetY; //描边偏移量
    private float startAngle = 270;//开始的角度
    private float sweepAngle = 0;//扫过的角度
    /**
     * Must be set to a non-zero value before setProgress is called, because toAngle divides by it.
     */
    private float max;//总的进度
    private RectF sectorRect = new RectF();
    private RectF strokeRect = new RectF();

    public RoundProgressView(Context context) {
        super(context);
        init(context, null, -1);
    }

    public RoundProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, -1);
    }

    public RoundProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }
    /**
     * 进度转角度
     *
     * @param value 进度值
     */
    private float toAngle(float value) {
        // Maps progress linearly onto 0 to 360 degrees; with max 50, a value of 25 gives 180.
        return value / max * 360;
    }
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Attributes are read by index: 3 is the progress color (default white), 4 the stroke
        // width (default 1), 0 the background color, 2 the center color, 1 the padding, and 5 and
        // 6 the start and sweep angles. These values replace the field initializers.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressView);
        progressColor = typedArray.getColor(3, getResources().getColor(android.R.color.white));
        strokeWidth = typedArray.getDimension(4, 1);
        backgroundColor = typedArray.getColor(0, Color.TRANSPARENT);
        centerColor = typedArray.getColor(2,Color.TRANSPARENT);
        padding = typedArray.getDimension(1, 0);
        startAngle = typedArray.getInteger(5, 0);
        sweepAngle = typedArray.getInteger(6, 0);
        typedArray.recycle();
        // The ring's rect is inset by half the stroke because the stroke is centered on its path
        // and must stay inside the view. The disc sits inside the whole ring plus the padding gap;
        // with stroke 4 and padding 10, the ring is inset 2 and the disc 14.
        sectorInsetX = sectorInsetY = strokeWidth + padding;
        strokeInsetX = strokeInsetY = strokeWidth / 2;
        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setColor(centerColor);
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        strokeRect.set(0 + strokeInsetX, 0 + strokeInsetY, getWidth() - strokeInsetX, getHeight() - strokeInsetX);
        canvas.drawArc(strokeRect, 270, 360, false, progressPaint);
        sectorRect.set(0 + sectorInsetX, 0 + sectorInsetY, getWidth() - sectorInsetX, getHeight() - sectorInsetX);
        canvas.drawArc(sectorRect, 270, 360, true, backgroundPaint);
        canvas.drawArc(sectorRect, startAngle, sweepAngle, true, centerPaint);
    }
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        getMeasuredWidth();
        getMeasuredHeight();
    }

    public void setMax(float max) {
        this.max = max;
    }

    /**
     * 进度
     *
     * @param progress 进度值
     */
    public void setProgress(float progress) {
        // startAngle keeps the value read from the attributes, so only the sweep changes here, and
        // invalidate schedules onDraw.
        sweepAngle = toAngle(progress);
        invalidate();//刷新
    }
}

/*
 * Draws a row of vertical rounded bars from a list of integer heights, which starts with 23 sample
 * values and grows through setHeight. Each value is read as a fraction of 40 of the measured
 * height, and bars sit at a fixed pitch from the left. After setProgressNum, each full bar is
 * drawn in lineColor 30px to the right, with a red bar grown from the bottom by the progress
 * fraction. The setters only change state and never request a redraw.
 */
package com.talsarel.teacher.modules.course.homework.record.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.LinkedList;

public class CustomVoiceView extends View {
    private Context context;
    private Paint paint;
    private Paint progressPaint;
    private LinkedList<Integer> heights = new LinkedList<>();
    private Float barWidth = 10f;
    private Float lineWidth = 16f;
    private long duration = 20 * 1000;
    private int lineColor = Color.BLACK;
    private ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
    private float scale = 1.0f;
    private Boolean flag = false;
    private Path path = new Path();
    float scaleFactor = 1.0f;

    public int[] sampleHeights = {14,19,24,26,13,23,24,18,14,32,21,18,26,15,11,30,23,26,18,21,18,10,32};

    float startX = 0f;
    float startY = 0f;
    float endX = 0f;
    float endY = 0f;
    private boolean progressMode = false;
    private float progressNum;

    public CustomVoiceView(Context context) {
        super(context);
        init(context);
    }

    public CustomVoiceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomVoiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        this.context = context;

        for (int i = 0; i< sampleHeights.length; i++)
            heights.add(sampleHeights[i]);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        path.reset();
        if (progressMode){
            progressPaint.setStrokeWidth(lineWidth);
            progressPaint.setColor(Color.RED);
            paint.setStrokeWidth(lineWidth);
            paint.setColor(lineColor);
            for (int i = 0; i <heights.size(); i++){
                // A value of 32 in a 200px-tall view gives 32/40*200 = 160px, so the bar runs from
                // y=40 to y=190; values above 40 reach past the top.
                final float height = (float) ((heights.get(i)/40.0 * getMeasuredHeight()) * scaleFactor);
                // With lineWidth 16 and barWidth 10, bar i is centred at 8 + 26*i, so the 8px
                // round half-stroke of bar 0 touches x=0.
                startX = lineWidth/2 + i * (barWidth + lineWidth);
                endX = startX;
                startY = getMeasuredHeight()-10;
                // With a 160px bar in a 200px view, progressNum 0.5 ends at y=120 and 1 reaches
                // full height; 0 gives a short stub from y=190 down to y=200.
                endY = getMeasuredHeight() - (height*progressNum);
                // full bar shifted 30px to the right, progress bar drawn from the bottom up
                canvas.drawLine(startX+30,getMeasuredHeight() - height,endX+30,getMeasuredHeight()-10,paint);
                canvas.drawLine(startX,startY,endX,endY,progressPaint);
            }

            // startX and startY are fields overwritten on each loop pass, so this logs only the
            // last bar's position.
            System.out.println("startx=="+startX+"=="+"startY=="+startY);
        }else {
            paint.setStrokeWidth(lineWidth);
            paint.setColor(lineColor);
            for (int i = 0; i <heights.size(); i++){
                final float height = (float) ((heights.get(i)/40.0 * getMeasuredHeight()) * scaleFactor);
                startX = lineWidth/2 + i * (barWidth + lineWidth);
                endX = startX;
                startY =  getMeasuredHeight() - height;
                endY = getMeasuredHeight()-10;
                System.out.println("startx=="+startX+"=="+"startY=="+startY);
                canvas.drawLine(startX,startY,endX,endY,paint);
            }
        }

    }

    public void setHeight(int height){
        heights.add(height);
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    /**
     * Nothing sets progressMode back to false, so the view stays in this mode once this is called.
     */
    public void setProgressNum(float progressNum) {
        progressMode = true;
        this.progressNum = progressNum;
    }

}

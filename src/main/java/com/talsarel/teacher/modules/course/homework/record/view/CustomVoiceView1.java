/*
 * Bar view that starts with no heights and draws only after setProgressNum has been called. In
 * that mode each bar is drawn in lineColor, rising from 10px above the bottom to its scaled height
 * times the progress fraction. It uses a scale of 40 units to the full view height and a 26px
 * pitch per bar.
 */
package com.talsarel.teacher.modules.course.homework.record.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.LinkedList;

public class CustomVoiceView1 extends View {
    private Context context;
    private Paint paint;
    private Paint progressPaint;
    /**
     * Starts empty; setHeight appends one bar per call and nothing removes bars, so repeated calls
     * keep widening the row.
     */
    private LinkedList<Integer> heights = new LinkedList<>();
    private Float barWidth = 10f;
    private Float lineWidth = 16f;
    private long duration = 20 * 1000;
    private int lineColor = Color.BLACK;
    private Path path = new Path();
    private int maxHeight = 80 ;
    float scaleFactor = 1.0f;
    float startX = 0f;
    float startY = 0f;
    float endX = 0f;
    float endY = 0f;
    private boolean progressMode = false;
    private float progressNum;


    public CustomVoiceView1(Context context) {
        super(context);
        init(context);
    }

    public CustomVoiceView1(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomVoiceView1(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        this.context = context;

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
            progressPaint.setColor(lineColor);
            for (int i = 0; i <heights.size(); i++){
                // A value of 20 in a 100px view gives 20/40*100 = 50px; with progressNum 0.4 the
                // bar ends at 100 - 20 = 80 and runs up from y=90.
                final float height = (float) ((heights.get(i)/40.0 * getMeasuredHeight()) * scaleFactor);
                startX = lineWidth/2 + i * (barWidth + lineWidth);
                endX = startX;
                startY = getMeasuredHeight()-10;
                endY = getMeasuredHeight() - (height*progressNum);
                canvas.drawLine(startX,startY,endX,endY,progressPaint);
            }

            // Logs the last bar's coordinates, since the loop leaves them in the shared fields.
            System.out.println("startx=="+endX+"=="+"startY=="+startY+"=="+"time=="+progressNum);
        }else {
            paint.setStrokeWidth(lineWidth);
            paint.setColor(lineColor);
            // only computes positions; nothing is drawn until progress is set
            for (int i = 0; i <heights.size(); i++){
                final float height = (float) ((heights.get(i)/40.0 * getMeasuredHeight()) * scaleFactor);
                startX = lineWidth/2 + i * (barWidth + lineWidth);
                endX = startX;
                startY =  getMeasuredHeight() - height;
                endY = getMeasuredHeight()-10;
                System.out.println("startx=="+startX+"=="+"startY=="+startY);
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
     * Switches drawing on permanently; neither this nor setHeight triggers a redraw, so the caller
     * must invalidate the view to show a new fraction.
     */
    public void setProgressNum(float progressNum) {
        progressMode = true;
        this.progressNum = progressNum;
    }

}

/*
 * Draws a pie chart from a double array. onMeasure records the spec sizes; onDraw finds the center
 * and shrinks the radius to fit; drawPie fills the slices clockwise from the 3 o'clock position;
 * drawLabels walks the same angles again to give each non-zero slice a bent leader line with its
 * caption and percentage. Data, total, captions and colors are shared fields set through the
 * setters. setDatas and setTexts do not call invalidate, so their values appear on the next
 * redraw. At most maxNum slices are drawn, and the last one drawn closes the circle.
 */
package com.talsarel.teacher.modules.course.bigdata.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 扇形图表，带标注线、文字和百分比
 *
 */
public class ChartView extends View {

    /**
     * Large on purpose: onDraw replaces it with a fitted size whenever the view's shorter side is
     * under 4000 px.
     */
    private static final int POINT_RADIUS = 2000; // 默认的扇形图半径


    private int maxNum = 4; // 最多显示的模块数

    /**
     * Indexed by slice position, so it needs at least as many entries as slices drawn.
     */
    private int[] colors = new int[] { Color.parseColor("#C75000"), Color.parseColor("#13B5B1"),
            Color.parseColor("#AE5DA1"), Color.parseColor("#1348B5"),
            Color.parseColor("#C75000"),Color.parseColor("#008256")}; // 不够可以自行添加

    /**
     * onDraw overwrites this once it is too large, so the fitted value persists for later draws.
     */
    private int radius = POINT_RADIUS; // 扇形图半径

    double[] datas; // 输入的数据源, [1, 1, 1, 1] 输入几个就显示几个扇区
    /**
     * Kept in step with datas by setDatas; every angle and percentage is a share of it.
     */
    double total; // 数据的总和
    String[] texts; // 对应的文字
    private Paint paint;
    private Paint textPaint;
    private int textSize; // 线条上数字的大小



    private int centerX; // 中心点坐标
    private int centerY;

    //控件的高度
    private int viewHeight;
    //控件的宽度
    private int viewWidth;

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();

    }

    public ChartView(Context context) {
        super(context);
        initPaints();
    }

    // 画笔一些初始化
    private void initPaints() {
        // The same value is also set on textPaint below, which does the measuring and drawing.
        textSize = 36;
        paint = new Paint();
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);// 去锯齿
        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setStrokeWidth(3);
        textPaint.setAntiAlias(true); // 去锯齿
        textPaint.setColor(Color.BLACK);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (datas == null || datas.length == 0)
            return;
        // Center in view-local coordinates. drawPie uses it directly, while drawLabels translates
        // the canvas to this point instead.
        centerX = (getRight() - getLeft()) / 2; // 中心坐标
        centerY = (getBottom() - getTop()) / 2;

        // 根据view的大小确定扇形图半径
        int min=0;
        // Takes the smaller measured side so the circle fits in both directions.
        if(viewHeight>viewWidth){
            min=viewWidth;
        }else{
            min=viewHeight;
        }
        if (radius > min/2) { // 如果半径设置过大，即超出本view的大小，则设为能容纳的最大的半径
            // Example: a 600 px shorter side with no vertical padding gives 600 / 2.5 = 240,
            // leaving a margin for labels that start at radius + 40.
            radius = (int) ((min - getPaddingTop() - getPaddingBottom()) / 2.5);
        }

        // 绘制顺时针扇形图，即起始于水平的位置开始，顺时针画扇形
        canvas.save(); // save/restore可以保证当前状态为初始状态
        drawPie(canvas);
        canvas.restore();

        canvas.save();
        drawLabels(canvas);
        canvas.restore();

    }


    private void drawPie(Canvas canvas) {
        // num is the smaller of maxNum and the data length.
        int num = maxNum >= datas.length ? datas.length : maxNum; //最多只支持显示个数maxNum
        int sAngle = 0;
        for (int i = 0; i < num; i++) {
            // Square bounding box of the circle around the view center.
            RectF rect = new RectF(centerX - radius * 1, centerY - radius * 1,
                    centerX + radius * 1, centerY + radius * 1); // 矩形轮廓

            // Position of the final slice drawn: the last data item when everything fits,
            // otherwise slot maxNum - 1.
            int index = num >= datas.length ? datas.length - 1 : num - 1;
            float angle;

            if (i == index) {
                // 最后一块取剩余的角度，补满整圆
                angle=360-sAngle;
                paint.setColor(colors[i]);

                canvas.drawArc(rect, sAngle, angle, true, paint); // 画扇形


            } else {
                 angle= (float) (datas[i]* 1.0 / total * 360);
                paint.setColor(colors[i]);
                // 画扇形

                canvas.drawArc(rect, sAngle, angle, true, paint);


            }


            // sAngle is an int, so each step drops the fraction, and the final slice absorbs the
            // accumulated loss.
            sAngle += angle;

        }

    }

    /**
     * Draws one label with the canvas origin at the pie center. squareX is the slice's start
     * angle, ddragnum its sweep, baba the caption, and len the slice index. The index picks where
     * inside the slice the leader starts and which datas entry supplies the percentage.
     */
    private void drawLabel(Canvas canvas,int squareX,float  ddragnum,String baba,int color ,int len){

        paint.setColor(color);

        float r = radius + 40; // 标注线开始点到圆点的长度
        // Example: start 90 and sweep 90 give (180 + 90) / 2 = 135 degrees, the slice's midline;
        // because y points down, this lies at the lower left.
        double mangle = (squareX * 2 + ddragnum) / 2.0F * Math.PI / 180.0; // 扇形中线所在角度的弧度
        float x = (float) (r * Math.cos(mangle)); // 开始点的x坐标
        float y = (float) (r * Math.sin(mangle)); // 开始点的y坐标
        float radianPointX = 0, radianPointY = 0;
        // The slice index sets the leader's inner end as a fraction of radius: 0.5, 0.8, 1 and 0.9
        // for indexes 0 to 3, and 1 beyond that.
        switch (len) {
            case 0:{
                radianPointX = (float) (radius*0.5*  Math.cos(mangle));
                radianPointY = (float) (radius*0.5 * Math.sin(mangle));

            }break;
            case 1:{

                radianPointX = (float) (radius*0.8*  Math.cos(mangle));
                radianPointY = (float) (radius*0.8 * Math.sin(mangle));
            }break;

            case 2:{

                radianPointX = (float) (radius*1 *  Math.cos(mangle));
                radianPointY = (float) (radius*1 * Math.sin(mangle));

            }break;
            case 3:{

                radianPointX = (float) (radius*0.9*  Math.cos(mangle));
                radianPointY = (float) (radius*0.9 * Math.sin(mangle));
            }break;

            default:{

                radianPointX = (float) (radius*1 *  Math.cos(mangle));
                radianPointY = (float) (radius*1 * Math.sin(mangle));

            }
        }
        canvas.drawLine(radianPointX, radianPointY, x, y, paint); // 画出斜线
        float endY = y; // 横线结束点的y坐标
        // The horizontal run extends 180 px outward: to the right when x is positive, to the left
        // otherwise, with x truncated to int first.
        float endX = x > 0 ? (int)x + 180 : (int)x - 180; // 横线结束点的x坐标
        canvas.drawLine(x, y, endX, endY, paint); // 画出横线

        // 写例如百分之x这样的文字
        int flag = (int) (endX - x); // 判断横线方向往左还是往右边
        Rect bounds = new Rect(); // 测量文字区域的矩形
        textPaint.getTextBounds(baba, 0, baba.length(), bounds);
        int textWidth = bounds.width(); // 获得文字宽度
        int textHeight = bounds.height(); // 获得文字高度

        textPaint.setColor(Color.BLACK); // 文字颜色设为黑色
        // The caption sits just above the horizontal line, starting 20 px past the bend on the
        // right side, or ending 20 px before it on the left.
        canvas.drawText(baba, 0, baba.length(),
                flag > 0 ? x + 20 : x - textWidth - 20, endY - 5,
                textPaint); // 画出文字

        // Example: datas[len] of 1 and a total of 4 give 25.0, formatted as "25.00%".
        double percent = Double.parseDouble("" + datas[len] / total * 100.0); // 求百分比
        String result = String.format("%.2f", percent); // 保留两位小数
        result += "%";
        textPaint.getTextBounds(result, 0, result.length(), bounds);
        int dis = bounds.width() - 10; // 计算百分比数据的宽度，并减去10
        textPaint.setColor(color);// 数字颜色
        // The percentage is placed below the line, one caption height down.
        canvas.drawText(result, 0, result.length(),
                flag > 0 ? x + 20 : x - dis - 20, endY + textHeight,
                textPaint); // 画出百分比数据

    }
    /**
     * 画各扇形相对应的标记数字和其所占百分比
     *
     * @param canvas
     */
    private void drawLabels(Canvas canvas) {
        // drawLabel's coordinates need the origin at the center; onDraw's save/restore undoes this
        // translation.
        canvas.translate(centerX, centerY); // 设置画布
        paint.setStrokeWidth(4);

        int num = maxNum >= datas.length ? datas.length : maxNum;

        int sAngle = 0;
        for (int i = 0; i < num; i++) {
            float angle = 0;
            int index = num >= datas.length ? datas.length - 1 : num - 1;
            // Mirrors drawPie's last-slice sweep. Zero-valued slices get no label, and this one
            // skips it with continue.
            if (i == index) {
                angle = 360 - sAngle;
                if (datas[i] == 0)
                    continue;

                drawLabel(canvas,sAngle,angle,texts[i],colors[i],i);


            } else {
                angle = (float) (datas[i] * 1.0 / total * 360);
                if (datas[i] != 0)
                    drawLabel(canvas,sAngle,angle,texts[i],colors[i],i);

                sAngle += angle;
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
          super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Raw spec sizes, read without checking the mode; onDraw uses them only to pick the
        // smaller side.
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);

    }

    public void setColors(int[] colors) {
        // The new array must cover every slice index drawn.
        this.colors = colors;
        invalidate();
    }

    // 数据源输入
    public void setDatas(double[] datas) {
        // Sums the values into total for the angle and percentage math; a null array throws here.
        this.datas = datas;
        total = 0;
        for (int i = 0; i < datas.length; i++) {
            total = total + datas[i];
        }
    }

    // 显示的扇形的个数
    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
        invalidate();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    // 设置扇形上数字的大小
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        // textPaint is updated because drawLabel measures and draws text through it.
        textPaint.setTextSize(textSize);
        invalidate();
    }

    public void setTexts(String[] texts) {
        // Must hold a caption for every labelled slice index.
        this.texts = texts;
    }



}

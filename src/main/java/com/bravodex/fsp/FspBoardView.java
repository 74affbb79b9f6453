/*
 * Provides a SurfaceView-backed drawing board whose private helpers paint a background, a bitmap,
 * lines, cubic curves and text onto one shared Canvas field. The holder is captured in
 * surfaceCreated and cleared in surfaceDestroyed. lockCanvas takes a canvas from it, the draw
 * helpers act on that canvas, and unlockCanvas posts it, so drawing must happen between those two
 * calls, and every helper silently does nothing while the canvas is null. Touches reach
 * nativeOnMouseEvent only while an FspBoardImpl is attached through setFspBoardImpl, and unInit
 * clears the surface to white and detaches it.
 */
package com.bravodex.fsp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bravodex.fsp.internal.FspBoardImpl;

public class FspBoardView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Mode codes passed to nativeOnMouseEvent as its event argument.
     */
    private static final int MODE_ONE=1;
    private static final int MODE_TWO=2;
    private static final int MODE_THREE=3;
    private FspBoardImpl boardImpl;
    private SurfaceHolder holder;
    /**
     * Set by lockCanvas and still holding the reference after unlockCanvas posts it, so it is only
     * valid between those two calls.
     */
    private Canvas canvas;
    private int boardWidth;
    private int boardHeight;
    private float density;

    Paint linePaint=new Paint();
    Paint bitmapPaint=new Paint();
    TextPaint textPaint=new TextPaint();
    Handler handler= new Handler();
    public FspBoardView(Context ctx){
        super(ctx);
        initView();
    }

    private void initView(){
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);
        DisplayMetrics dm=getResources().getDisplayMetrics();
        density =dm.density;
        this.getHolder().addCallback(this);
        // At construction the view usually has no layout yet, so this rect is typically empty;
        // onSizeChanged replaces it with the real size.
        bounds=new Rect(0,0,getWidth(),getHeight());
    }

    private void lockCanvas(){
        // Without a holder the canvas becomes null; SurfaceHolder.lockCanvas can also return null
        // when the surface is not ready, and either case turns the draw helpers into no-ops.
        if(null==holder)
            canvas =null;
        else
            canvas = holder.lockCanvas();
    }

    private void drawBackground(int r,int g,int b) {
        if(null!= canvas){
            canvas.drawRGB(r,g,b);
        }
    }

    Bitmap bitmap;
    String bitmapPath;
    Rect bounds;
    private  void loadBitmap(String path){
        if(null!=path){
            // Decodes only when there is no bitmap yet or the path differs from the cached one, so
            // repeated calls with one path reuse the decoded image; a null path just redraws the
            // cached bitmap.
            if(null==bitmap||!path.equals(bitmapPath)){
                bitmapPath=path;
                if(null!=bitmap)
                    bitmap.recycle();
                bitmap=BitmapFactory.decodeFile(path);
            }
        }
        if(null!=bitmap&&null!=canvas){
            // A null source rect scales the whole bitmap into bounds, stretching it to the view
            // size without keeping its aspect ratio.
            canvas.drawBitmap(bitmap,null,bounds,bitmapPaint);
        }
    }

    private void drawLine(int x1, int y1, int x2, int y2) {
        if(null!= canvas){
            canvas.drawLine(x1,y1,x2,y2,linePaint);
        }
    }

    /**
     * Builds one path where x[0],y[0] is the start and point i ends a cubic segment whose controls
     * sit at index i-1. Three points therefore need at least two entries in each control array and
     * give two segments, and an empty x array throws.
     */
    private void drawCurve(int[] x, int[] y, int cp1x[], int cp1y[], int cp2x[], int cp2y[]) {
        Path path = new Path();
        path.moveTo(x[0], y[0]);
        for(int i=1; i<x.length; ++i) {
            path.cubicTo(cp1x[i-1], cp1y[i-1], cp2x[i-1], cp2y[i-1], x[i], y[i]);
        }
        // Stroke style keeps the path from being filled as a shape; the style stays on linePaint,
        // so later drawLine calls use it too.
        linePaint.setStyle(Paint.Style.STROKE);
        if(null!=canvas){
            canvas.drawPath(path, linePaint);
        }
    }

    private void drawText(String value, int x, int y,
                          int textFlag,int textAlign) {
        if(null!=canvas){
            canvas.drawText(value, x, y, textPaint);
        }
    }

    private void unlockCanvas(){
        if(null!=holder) {
            if(null!= canvas) {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    private int getBoardHeight() {
        return boardHeight;
    }

    private int getBoardWidth() {
        return boardWidth;
    }

    private void drawPlaceholder(int x, int y,
                                 int width,int height){

    }

    private void setTextStyle(String fontFamily,int textFlag,int color) {
        textPaint.setAntiAlias(true);
        textPaint.setColor(color);
        // Size is textFlag times three in pixels, not scaled by density: textFlag 12 gives 36 px.
        textPaint.setTextSize(textFlag*3);
    }

    private void setLinePaintStyle(int strokeWidth,int color){
        linePaint.setAntiAlias(true);
        linePaint.setColor(color);
        // Width is given in density-independent units: strokeWidth 2 on a density 3.0 screen draws
        // 6 px lines.
        linePaint.setStrokeWidth(strokeWidth*density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    private native void  nativeOnMouseEvent(int event, int x, int y);

    private int unusedCounter;

    // Forwards touches to the native board: 1 = down, 2 = move, 3 = up or cancel
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The super call runs first for the usual dispatch, but its result is discarded.
        super.dispatchTouchEvent(event);
        // Returning false with no board attached means a down event is not consumed, so the rest
        // of that gesture does not come to this view.
        if(null==boardImpl) return false;
        // Coordinates are view-relative and truncated to whole pixels.
        final int x = (int) event.getX();
        final int  y = (int) event.getY();
        final int action = event.getAction();
        // The raw action is switched on without masking, so multi-touch pointer down and up
        // actions match no case and are not forwarded, yet true is still returned.
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                nativeOnMouseEvent(MODE_ONE, x,y);
            }
            break;
            case MotionEvent.ACTION_MOVE:{
                nativeOnMouseEvent(MODE_TWO, x,y);
            }
            break;
            case MotionEvent.ACTION_UP: {
                nativeOnMouseEvent(MODE_THREE, x,y);
            }
            break;
            case MotionEvent.ACTION_CANCEL: {
                nativeOnMouseEvent(MODE_THREE, x,y);
            }
            break;
        }
        return true;
    }

    public FspBoardView(Context context, @Nullable AttributeSet attributeSet){
        super(context, attributeSet);
        initView();
    }

    public FspBoardView(Context context, @Nullable AttributeSet attributeSet, int pageIndex){
        super(context, attributeSet, pageIndex);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FspBoardView(Context context, @Nullable AttributeSet attributeSet,
                 int pageIndex, int buttonId){
        super(context, attributeSet, pageIndex, buttonId);
        initView();
    }

    @Override
    protected void onSizeChanged(int w, int h, int duration, int limit) {
        super.onSizeChanged(w,h,duration,limit);
        // The stored size feeds getBoardWidth and getBoardHeight, and the new bounds make
        // loadBitmap fill the resized view.
        boardWidth=w;
        boardHeight=h;
        bounds=new Rect(0,0,boardWidth,boardHeight);
    }

    public  void setFspBoardImpl(FspBoardImpl impl){
        boardImpl=impl;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder=surfaceHolder;
        holder.addCallback(this);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Clearing holder makes later lockCanvas calls yield a null canvas, so drawing after the
        // surface is gone does nothing.
        holder=null;
    }

    public void unInit(){
        // Paints the surface white one last time before detaching; if the surface is already
        // destroyed this does nothing, and touches stop being forwarded once boardImpl is null.
        lockCanvas();
        drawBackground(255,255,255);
        unlockCanvas();
        boardImpl=null;
    }
}

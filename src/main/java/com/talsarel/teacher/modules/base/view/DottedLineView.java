/*
 * Draws a dashed horizontal line along the view's top edge. Color, dash length and gap come from
 * the dottedLine styleable attributes when inflated, with opaque black, 8 px and 5 px as defaults.
 * The two-argument constructor also parses the raw layout_height string into lineHeight through
 * getDimension and logs the values. onDraw strokes a path from (0, 0) to the view width with a
 * DashPathEffect built from those settings.
 */
package com.talsarel.teacher.modules.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.talsarel.teacher.R;

public class DottedLineView extends View{

	private Context mContext;
	
    private int paintColor;

    private int dashWidth;

    private int dashGap;

    /**
     * Set only by the two-argument constructor; the other constructors leave it 0.
     */
    private int lineHeight;

    public DottedLineView(Context context) {

        super(context);
        mContext = context;
        paintColor = 0xff000000;
        dashWidth = 8;
        dashGap = 5;
    }

    public DottedLineView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        mContext = context;
        // A styled lookup that also applies defStyle; indexes 0 to 2 are read as in the
        // two-argument constructor.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.dottedLine, defStyle, 0);
        paintColor = a.getColor(0, 0xff000000);
        dashWidth = a.getDimensionPixelSize(1, 8);
        dashGap = a.getDimensionPixelSize(2, 5);
        a.recycle();

    }

    public DottedLineView(Context context, AttributeSet attrs) {

        super(context, attrs);
        mContext = context;
        // Indexes 0, 1 and 2 are positions in R.styleable.dottedLine. The defaults are opaque
        // black, 8 px and 5 px.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.dottedLine);
        paintColor = a.getColor(0, 0xff000000);
        dashWidth = a.getDimensionPixelSize(1, 8);
       
        dashGap = a.getDimensionPixelSize(2, 5);

        String height = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "layout_height");
        lineHeight = getDimension(height);
        Log.e("dotted", "lineHeight: " + lineHeight);
        Log.e("dotted", "dashWidth: " + dashWidth);
        Log.e("dotted", "dashGap: " + dashGap);
        a.recycle();

        
    }
    
    
    private int getDimension(String dimension) {
    	int retsult = 1;
    	try {
    		// Keeps the text before the first '.', so "2.0dip" gives 2, then converted to px, and
    		// "3.0px" stays 3. The fraction is dropped, so "1.5dip" gives 1.
    		String subHeight = dimension.substring(0, dimension.indexOf("."));
    		retsult = Integer.parseInt(subHeight);
    		if(dimension.contains("dip") || dimension.contains("dp")) {
    			retsult = dipToPx(mContext, retsult);
    		}
    	} catch (Exception e) {
    		// A null string or one with no '.' throws above, and the result stays 1.
    		e.printStackTrace();
    	}
    	return retsult;
    }
    
    /** 
	 * 计算单位转换(dip_wp_dp_px) 
	 * @return px值 
	 */  
	public static int dipToPx(Context context, int dip) {  
		DisplayMetrics dm = new DisplayMetrics();
		float density = context.getApplicationContext().getResources().getDisplayMetrics().density;  
		// The cast truncates: 3 dip at density 1.5 gives 4, not 4.5.
		return (int)(dip * density);  
	}  


    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        
        int height = canvas.getHeight();

        // 先画线
        Paint paint = new Paint();

        paint.setStyle(Paint.Style.STROKE); // 空心

        paint.setStrokeWidth(5);

        paint.setColor(paintColor); // 设置画笔颜色

        Path path = new Path();
        // The path runs along y = 0 and the 5 px stroke is centered on it, so only its lower half
        // lies inside the view.
        path.moveTo(0, 0);

        path.lineTo(getWidth(), 0);
        // The intervals alternate dashWidth on and dashGap off, and phase 1 shifts the pattern
        // start by one pixel; the defaults draw 8 px dashes with 5 px gaps.
        PathEffect effects = new DashPathEffect(new float[] { dashWidth, dashGap, dashWidth, dashGap }, 1);
        paint.setPathEffect(effects);
        canvas.drawPath(path, paint);
        
    }

}

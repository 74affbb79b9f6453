/*
 * Draws an image clipped to a rounded rectangle. The view is drawn on a hardware layer. After the
 * image is drawn, a black rounded-rectangle shape is painted with DST_IN, which keeps only the
 * image pixels under the shape. The shape is built from borderRadius at the first layout and
 * resized to the view at every layout.
 */
package com.talsarel.teacher.modules.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.talsarel.teacher.R;

import java.util.Arrays;

public class ShapeImageView extends ImageView {

    private Paint paint;
    private float borderRadius;
    private Shape shape;

    public ShapeImageView(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        // The hardware layer gives the DST_IN paint an offscreen buffer to blend into, so the cut
        // corners become transparent instead of black.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.MessageList);
            int defaultRadius = context.getResources().getDimensionPixelSize(R.dimen.aurora_radius_photo_message);
            // Reads index 29 of the MessageList styleable as the radius and falls back to a
            // dimension resource; without attributes the radius stays 0.
            borderRadius = ta.getDimensionPixelSize(29, defaultRadius);
            ta.recycle();
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(Color.BLACK);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Restoring to the count taken before save() also undoes any extra saves the superclass
        // drawing left behind.
        int save = canvas.getSaveCount();
        canvas.save();

        super.onDraw(canvas);

        if (shape != null) {
            shape.draw(canvas, paint);
        }
        canvas.restoreToCount(save);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (shape == null) {
            // All eight values, x and y for each of the four corners, get the same radius. The
            // shape is created only once, so the radius in use is the one set before the first
            // layout.
            float[] dst = new float[8];
            Arrays.fill(dst, borderRadius);
            shape = new RoundRectShape(dst, null, null);
        }
        shape.resize(getWidth(), getHeight());
    }

    public ShapeImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ShapeImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * set border radius, DO NOT support size and position adjustable.
     *
     * @param pixels radius
     */
    public void setBorderRadius(int pixels) {
        borderRadius = pixels;
        invalidate();
    }
}

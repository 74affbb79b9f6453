/*
 * Shows a popup of six colour swatches for a DrawView and applies the tapped colour to it. The
 * constructor inflates the layout, registers each swatch for clicks and highlights the one whose
 * constant equals the view's current paint colour. A tap re-highlights the swatches, sets the
 * paint colour on the DrawView and closes the popup. The public colour constants are also used by
 * FingerPaintFragment for its own swatches.
 */
package com.talsarel.teacher.modules.drawingboard.drawing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.modules.base.CustomPopupWindow;
import com.talsarel.teacher.utils.ToolUtil;

public class ColorFloatWindow extends CustomPopupWindow implements View.OnClickListener {
	/**
	 * ARGB values with a fully opaque alpha byte, compared with == against
	 * DrawView.getPaintColor().
	 */
	public static final int red = 0xFFF44624;
	public static final int blue = 0xFF2486F4;
	public static final int green = 0xFF48CB4F;
	public static final int yellow = 0xFFF47C24;
	public static final int pink = 0xFFEC65B8;
	public static final int black = 0xFF555555;
	private DrawView mDrawView;
	private TextView yellowTextView;
	private TextView blueTextView;
	private TextView greenTextView;
	private TextView pinkTextView;
	private TextView blackTextView;
	private TextView redTextView;
	/**
	 * Fixed order of the six swatches; setTextViewBackground walks this array, so every slot has
	 * to be filled before it is first called.
	 */
	private TextView[] textViews = new TextView[6];
	public ColorFloatWindow(Context context,DrawView drawView) {
		super(context);
		this.mDrawView=drawView;
		View mainLayout = LayoutInflater.from(context).inflate(R.layout.window_float_color,null);
		this.yellowTextView = (TextView) mainLayout.findViewById(R.id.yellowTextView);
		this.yellowTextView.setOnClickListener(this);
		this.blueTextView = (TextView) mainLayout.findViewById(R.id.blueTextView);
		this.blueTextView.setOnClickListener(this);
		this.greenTextView = (TextView) mainLayout.findViewById(R.id.greenTextView);
		this.greenTextView.setOnClickListener(this);
		this.pinkTextView = (TextView) mainLayout.findViewById(R.id.pinkTextView);
		this.pinkTextView.setOnClickListener(this);
		this.blackTextView = (TextView) mainLayout.findViewById(R.id.blackTextView);
		this.blackTextView.setOnClickListener(this);
		this.redTextView = (TextView) mainLayout.findViewById(R.id.redTextView);
		this.redTextView.setOnClickListener(this);
		this.textViews[0] = this.yellowTextView;
		this.textViews[1] = this.blueTextView;
		this.textViews[2] = this.greenTextView;
		this.textViews[3] = this.pinkTextView;
		this.textViews[4] = this.blackTextView;
		this.textViews[5] = this.redTextView;
		// If the current colour equals none of the six constants, no branch runs and every swatch
		// keeps its background from the layout.
		if(drawView.getPaintColor()==yellow){
			this.setTextViewBackground(this.yellowTextView);
		}else if(drawView.getPaintColor()==blue){
			this.setTextViewBackground(this.blueTextView);
		}else if(drawView.getPaintColor()==green){
			this.setTextViewBackground(this.greenTextView);
		}else if(drawView.getPaintColor()==pink){
			this.setTextViewBackground(this.pinkTextView);
		}else if(drawView.getPaintColor()==black){
			this.setTextViewBackground(this.blackTextView);
		}else if(drawView.getPaintColor()==red){
			this.setTextViewBackground(this.redTextView);
		}
		// The popup is 150 by 200 dp, converted to pixels; mContext is not declared in this class,
		// so it comes from CustomPopupWindow.
		this.setContentView(mainLayout, ToolUtil.dipToPx(mContext, 150), ToolUtil.dipToPx(mContext, 200));
	}	
	/**
	 * Gives the swatch whose id matches view its _selected drawable and every other swatch its
	 * plain drawable, so at most one looks selected. For example, tapping blue sets
	 * colour_blue_2486f4_selected on blueTextView and the plain drawable on the other five.
	 */
	private void setTextViewBackground(View view){
		for(int i=0;i<this.textViews.length;i++){
			TextView textView=this.textViews[i];
			if(textView.getId()==view.getId()){
				switch (textView.getId()) {
					case R.id.yellowTextView:						
						this.yellowTextView.setBackgroundResource(R.drawable.colour_yellow_f47c24_selected);
						break;
					case R.id.blueTextView:						
						this.blueTextView.setBackgroundResource(R.drawable.colour_blue_2486f4_selected);
						break;
					case R.id.greenTextView:						
						this.greenTextView.setBackgroundResource(R.drawable.colour_green_48cb4f_selected);
						break;
					case R.id.pinkTextView:						
						this.pinkTextView.setBackgroundResource(R.drawable.colour_pink_ec65b8_selected);
						break;
					case R.id.blackTextView:						
						this.blackTextView.setBackgroundResource(R.drawable.colour_black_555555_selected);
						break;
					case R.id.redTextView:						
						this.redTextView.setBackgroundResource(R.drawable.colour_red_f44624_selected);
						break;	
					default:
						break;
				}
			}else{
				switch (textView.getId()) {
					case R.id.yellowTextView:						
						this.yellowTextView.setBackgroundResource(R.drawable.colour_yellow_f47c24);
						break;
					case R.id.blueTextView:						
						this.blueTextView.setBackgroundResource(R.drawable.colour_blue_2486f4);
						break;
					case R.id.greenTextView:						
						this.greenTextView.setBackgroundResource(R.drawable.colour_green_48cb4f);
						break;
					case R.id.pinkTextView:						
						this.pinkTextView.setBackgroundResource(R.drawable.colour_pink_ec65b8);
						break;
					case R.id.blackTextView:						
						this.blackTextView.setBackgroundResource(R.drawable.colour_black_555555);
						break;
					case R.id.redTextView:						
						this.redTextView.setBackgroundResource(R.drawable.colour_red_f44624);
						break;	
					default:
						break;
				}
			}
		}
	}
	@Override
	public void onClick(View v) {
		// The highlight is updated before the colour is applied, and the id switch below picks the
		// matching constant.
		this.setTextViewBackground(v);
		switch (v.getId()) {
			case R.id.yellowTextView:					
				this.mDrawView.setPaintColor(yellow);
				break;
			case R.id.blueTextView:					
				this.mDrawView.setPaintColor(blue);
				break;
			case R.id.greenTextView:					
				this.mDrawView.setPaintColor(green);
				break;
			case R.id.pinkTextView:					
				this.mDrawView.setPaintColor(pink);
				break;
			case R.id.blackTextView:					
				this.mDrawView.setPaintColor(black);
				break;
			case R.id.redTextView:					
				this.mDrawView.setPaintColor(red);
				break;	
			default:
				break;
		}
		// Runs after every click, including ids that match no case, so the popup always closes.
		dismiss();
	}
}

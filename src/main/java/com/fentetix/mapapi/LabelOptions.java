/*
 * Holds a label's settings and turns them into a JavaScript object literal used to create the
 * label in the page. Plain values go through a JSONObject. The position and pixelOffset Points are
 * spliced in afterwards as their own JavaScript text. cloneOptions copies every field, and merge
 * copies from another LabelOptions only the fields it has set.
 */
package com.fentetix.mapapi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定义Label选项类
 * <p>
 * 该类包括定义定制标注的标注对齐类型，地理坐标，像素坐标，标注样式字符串，标注文字信息，标注的可见性。
 * <p>
 */
public class LabelOptions extends Options {

	/** 标注的对齐类型 */	
	public Label.AlignType align = Label.AlignType.BOTTOM;
	
	private Point pixelOffset = null; 
	private Point position = null; 
	
	/** 标注样式 */	
	public String style = null;
	
	/** 标注文字信息 */	
	public String title = null;
	
	/** 定义标注的可见性 */	
	public boolean visible = true;
	
	/** 标注的zIndex */	
	public int zIndex = 0;
	
	/**
	 * 构造函数。
	 */	
	public LabelOptions() {
		super();
	}
	
	/**
	 * 设置标注的像素偏移
	 * @param pixelOffset 一个Point对象，该对象用于指定一个平面像素坐标
	 */	
	public void setPixelOffset(Point pixelOffset) {
		this.pixelOffset = pixelOffset;
	}
	
	/**
	 * 获取标注的像素偏移
	 * @return 一个Point对象，该对象用于指定一个平面像素坐标
	 */
	public Point getPixelOffset() {
		return pixelOffset;
	}
	
	/**
	 * 设置标注的位置
	 * @param position 一个Point对象， 为要设置的标注位置的像素坐标
	 */
	public void setPosition(Point position){
		this.position = position;
	}
	
	/**
	 * 设置标注的位置
	 * @param position 一个GeoPoint对象， 为要设置的标注位置的地理坐标
	 */
	public void setPosition(GeoPoint position){
		// Convertor.translate turns the GeoPoint into a Point, so the field holds Points only and
		// getPosition returns the converted value.
		this.position = Convertor.translate(position);
	}
	
	/**
	 * 获取标注的位置
	 * @return 一个Point对象， 为获取到的标注位置的像素坐标，如果标注无位置，则返回null
	 */	
	public Point getPosition(){
		return position;
	}
	
    @Override
    protected String toJavaScriptString()
    {
        JSONObject json = new JSONObject();
        
        try {
        	// BOTTOM, the default align, is reached through the default branch.
        	switch(align) {
        	case TOP:
        		json.put("align", "TOP");
        		break;
        	
        	case RIGHT:
        		json.put("align", "RIGHT");
        		break;
        		
        	case LEFT:
        		json.put("align", "LEFT");
        		break;
        		
        	default:
        		json.put("align", "BOTTOM");       		
        	};
        	
        	json.put("visible", visible);
        	
			if(title != null) {
				json.put("title", title);
			}
			
			if(style != null) {
				json.put("style", style);
			}
        	
		} catch (JSONException e) {
			e.printStackTrace();
		}
        
		StringBuffer sb = new StringBuffer(json.toString());
		// The closing brace is dropped so the Point fields can be appended as raw JavaScript.
		// Since align and visible are put before this point, the added leading comma follows a
		// key. Example: {"align":"BOTTOM","visible":true} becomes
		// {"align":"BOTTOM","visible":true,"position":...}.
		sb.deleteCharAt(sb.length() - 1);
		
		if(position != null) {
        	sb.append(",\"position\":" + position.toJavaScriptString());
        }
		
		if (pixelOffset != null) {
			sb.append(",\"pixelOffset\":" + pixelOffset.toJavaScriptString());
		}
		
		sb.append("}");
        
        return sb.toString();
    }
    
    @Override
	public Options cloneOptions() {
		LabelOptions options = new LabelOptions();
		
		options.align = align;
		if(pixelOffset != null) {
			// Points are copied through clone(), while strings, the enum and primitives are
			// assigned directly.
			options.pixelOffset = pixelOffset.clone();
		}
		if(position != null) {
			options.position = position.clone();
		}
		options.style = style;
		options.visible = visible;
		options.title = title;
		options.zIndex = zIndex;
		
		return options;
	}
    
	/* 合并两个不同的Options类 */
	public void merge(final LabelOptions options) {
				
		if(options.align != null) {
			align = options.align;
		}
		
		if(options.pixelOffset != null) {
			pixelOffset = options.pixelOffset.clone();
		}
				
		if(options.position != null) {
			position = options.position.clone();
		}
		
		if(options.style != null) {
			style = options.style;
		}
		
		// visible is always overwritten, because a boolean has no unset state. The other fields
		// are copied only when set (non-null, or non-zero for zIndex), so an unset value never clears one.
		visible = options.visible;
		
		if(options.title != null) {
			title = options.title;
		}
		
		if(options.zIndex != 0) {
			zIndex = options.zIndex;
		}
	}
    
    @Override
	public void merge(final Options options) {
    	// The argument must be a LabelOptions, or the cast throws ClassCastException.
    	merge((LabelOptions)options);
	}
    
}

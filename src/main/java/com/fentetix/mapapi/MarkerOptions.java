/*
 * Holds a map marker's settings and turns them into an object literal for the page's scripts,
 * copies them, or merges another marker's settings into them. toJavaScriptString writes the scalar
 * fields with org.json, removes the closing brace, and appends the label, icons, position and
 * shadows as text from their own serialisers. Icon and shadow slots may hold a String, a
 * MarkerImage or a StyleImg, and the static helpers serialise and copy each slot by its runtime
 * type. cloneOptions and merge copy the nested label, position and shape through their own
 * cloneOptions or clone methods.
 */
package com.fentetix.mapapi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标记(marker)相关配置对象
 */
public class MarkerOptions extends Options{
	/** 不显示文字标签, 默认false. 即默认显示文字标签 */
	public boolean disableLabel = false;
	/** 标记是否可以拖动. 默认false. 即默认标记不能拖动 */
	public boolean draggable = false;
	/** 
	 * 设置一个字符串作为对象的ID, 默认null
	 * 可以通过id来索引一个标记对象. 比较方便.  
	 */
	public String id = null;
	/** 
	 * label: 文字标签相关配置对象 默认null<br/>
	 * 在距离标记的一定位置显示文字，比如名称。
	 */
	public LabelOptions labelOptions = null;
	/** 
	 * 标记的锚点位置，相对于图标的左上角，根据图标大小适当移动。<br/>
	 * 不是必须设置的，有默认的锚点：<br/>
	 * 如果是静态图标，锚点就设置在图标的中央<br/>
	 * 如果是非静态图标，锚点就设置在图标底部中点。<br/>
	 * 如果设置了不合理的锚点，虽然不会报错，但是标记可能不显示。也不需要关注样式的css是否设置。
	 * (不过建议锚点设置在图标范围内，否则可能难以触发事件)
	 */
	private Point position = null;
	/**
	 * 配置标记点击时的可触发图形，如果没有设置，则使用图标作为图形
	 */
	public MarkerShape shape = null;
	/** 
	 * 标记可见与否, 默认为true<br/>
	 * 这只是一个初始值，标记的可见性可以再用修改方法设置
	 */
	public boolean visible = true;
	/** 标记的叠加顺序, 默认0. 值大的在上面 */
	public int zIndex = 0;
	/**
	 * 是否阻止事件在该标记点上冒泡。如果不阻止，即当标记点被删除后，如果有父覆盖物注册同样类型的事件，则会冒泡到父覆盖物中。
	 */
	public boolean stopEvent = false;
	/**
	 * 标记的样式ID，默认null
	 */
	public String styleId = null;
	
	/** 标记的标题 */
	public String title = null;
	
	/** 
	 * 标记的图标，多张图片组成数组。index=0，图片状态为不受影响<br/> 
	 * index=1, 图片状态为受影响的(选中、滑过)<br/>
	 * 如果指定字符串, 表示该图片将作为一个样式<br/>
	 * 如果提供多张图片(大于一张)，那么该标记一定是使用雪碧样式<br/>
	 * 但是当你只提供一张图片的时候，样式是否为静态，取决于这张图片是否包含固定的高度或者宽度，只要包含了其中之一，那么该标记就被认为是一张静态图片
	 */
	public final Object[] icons = new Object[2];
	/** 
	 * 标记阴影的图片, index 的值参照 icons[]
	 */
	public final Object[] shadows = new Object[2];
	
	public void setPosition(Point position){
		this.position = position;
	}
	
	/**
	 * The GeoPoint is converted by Convertor.translate before it is stored, so the field only ever
	 * holds a Point.
	 */
	public void setPosition(GeoPoint position){
		this.position = Convertor.translate(position);
	}
	
	public Point getPosition(){
		return this.position;
	}
	
	/**
	 * The scalar fields go through JSONObject so their strings are escaped. The nested parts are
	 * appended as raw text after the final '}' is removed. A JSONException only prints a stack
	 * trace, and the keys already put are still written.
	 */
	protected String toJavaScriptString() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("disableLabel", disableLabel);
			obj.put("draggable", draggable);
			obj.put("stopEvent", stopEvent);
			obj.put("visible", visible);
			obj.put("zIndex", zIndex);
			
			// id, styleId and title are left out when null rather than written as JSON null.
			if(id != null){
				obj.put("id", id);
			}
			if(styleId != null){
				obj.put("styleId", styleId);
			}
			if(title != null){
				obj.put("title", title);
			}
			if(shape != null ){
				// The shape text is parsed again so it nests as an object, not as a quoted string.
				obj.put("shape", new JSONObject(shape.toJavaScriptString()));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The object holds the five scalar keys, so each appended part can begin with a comma.
		// Example: {"draggable":false,...} loses its '}', gains ,"label":{...}, and is closed
		// again below.
		StringBuffer sb = new StringBuffer(obj.toString());
		//删除最后的}
		sb.deleteCharAt(sb.length()-1);
		
		if(labelOptions != null){
			sb.append(",\"label\":" + labelOptions.toJavaScriptString());
		}
		// Only slot 0 decides whether the key is written, so a marker with only icons[1] set emits
		// no icons key.
		if(icons[0] != null){
			sb.append(",\"icons\":" + imgArrayToJavaScriptString(icons));
		}
		if(position != null){
			sb.append(",\"position\":" + position.toJavaScriptString());
		}
		if(shadows[0] != null){
			sb.append(",\"shadows\":" + imgArrayToJavaScriptString(shadows));
		}
		
		sb.append("}");
		return sb.toString();
	}

	@Override
	public Options cloneOptions() {
		// Strings are shared because they are immutable. The image slots, label, position and
		// shape are copied through their own copy methods.
		MarkerOptions options = new MarkerOptions();
		
		options.disableLabel = disableLabel;
		options.draggable = draggable;
		cloneImgArray(options.icons, icons);
		options.id = id;
		if(labelOptions != null){
			options.labelOptions = (LabelOptions) labelOptions.cloneOptions();
		}
		if(position != null){
			options.position = position.clone();
		}
		cloneImgArray(options.shadows, shadows);
		if(shape != null){
			options.shape = (MarkerShape) shape.clone();
		}
		options.stopEvent = stopEvent;
		options.styleId = styleId;
		options.title = title;
		
		options.visible = visible;
		options.zIndex = zIndex;
			
		return options;
	}

	@Override
	public void merge(Options options) {
		// Passing an Options that is not a MarkerOptions throws ClassCastException.
		this.merge((MarkerOptions)options);
	}
	
	/**
	 * 合并另一个配置对象。<br/>
	 * 对象类型的配置项只有在源对象中不为空时才会被复制
	 * @param options
	 */
	public void merge(MarkerOptions options){
		// Scalars, styleId and title are always overwritten, even with null. id is not merged, so
		// this object keeps its own id.
		disableLabel = options.disableLabel;
		draggable = options.draggable;
		// Both image arrays are cleared and refilled from the source, so empty source slots also
		// empty the target slots.
		cloneImgArray(this.icons, options.icons);
		if(options.labelOptions != null){
			this.labelOptions = (LabelOptions) options.labelOptions.cloneOptions();
		}
		if(options.position != null){
			this.position = options.position.clone();
		}
		cloneImgArray(this.shadows, options.shadows);
		if(options.shape != null){
			this.shape = (MarkerShape) options.shape.clone();
		}
		stopEvent = options.stopEvent;
		styleId = options.styleId;
		title = options.title;
		
		visible = options.visible;
		zIndex = options.zIndex;
	}
	
	/**
	 * Null or unrecognised slots are skipped. List.toString adds the brackets and ", " separators,
	 * so {"a.png", null} gives ["a.png"].
	 */
	static String imgArrayToJavaScriptString(Object[] imgArray){
		List<String> stringArray = new ArrayList<String>();
		for(int i = 0; i < imgArray.length; i++){
			String itemstring = imgItemToJavaScriptString(imgArray[i]);
			if(itemstring != null) stringArray.add(itemstring);
		}
		return stringArray.toString();
	}
	
	static String imgItemToJavaScriptString(Object item){
		if(item instanceof String){
			return JSONObject.quote(item.toString());
		}else if(item instanceof MarkerImage){
			MarkerImage img = (MarkerImage) item;
			return img.toJavaScriptString();
		}else if(item instanceof StyleImg){
			// A StyleImg is written as a quoted string of its JSON text, not as a nested object.
			return JSONObject.quote(((StyleImg) item).toJSONString());
		}
		return null;
	}
	
	/**
	 * markerImg数组的复制. 会清空to原数组, 然后将数组中每个元素进行clone, 如果数组元素不支持clone会直接使用原对象引用<br/>
	 * @param to 副本.<br/>只复制to长度范围内的元素. to中的值会被清空
	 * @param from 原数组
	 */
	static void cloneImgArray(Object[] to, Object[] from){
		// Clearing first means that when from is shorter than to, the trailing slots end up null
		// instead of keeping old values.
		for(int i = 0; i < to.length; i++){
			to[i] = null;
		}
		
		for(int i = 0; i < from.length && i < to.length; i++){
			to[i] = cloneImgItem(from[i]);
		}
	}
	
	static Object cloneImgItem(Object obj){
		if(obj instanceof String){
			return obj;
		}else if(obj instanceof MarkerImage){
			return ((MarkerImage) obj).clone();
		}else if(obj instanceof StyleImg){
			return ((StyleImg) obj).clone();
		}
		// Objects of other types are kept by reference, not copied.
		return obj;
	}
}

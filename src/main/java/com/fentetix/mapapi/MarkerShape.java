package com.fentetix.mapapi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标记(marker)点击时的可触发图形配置
 */
public class MarkerShape{
	/** 
	 * type规定了与type值前加Shape所映射的图形类型中会使用的des属性, 映射图形类型 存放在相应参数对应的des中<br/> 
	 * point:  	Number[2]  				像素坐标点详细说明, type为点<br/>
	 * circle: 	Number[3]				中心点像素坐标和半径详细说明, type为圆<br/>
	 * ellipse: Number[4]  				矩型boundbox的左上点和右下点像素坐标详细说明, type为椭圆<br/>
	 * poly: 	Number[2n] n1,...,n点坐标 type为折线<br/>
	 * poly: 	Number[2n] n1,...,n点坐标 type为多边形<br/>
	 * rect: 	Number[4] 					矩型boundbox的左上点和右下点像素坐标详细说明, type为矩型
	 */
	public List<Integer> coord;
	/** 指定图形类型. 不同图形类型需要的坐标信息不同 */
	public String type;
	
	/**
	 * coord gets its own list, so changes to the clone's list leave this one alone. A null coord
	 * stays null.
	 */
	@Override
	protected Object clone() {
		MarkerShape markerShape = new MarkerShape();
		if(coord != null) markerShape.coord = new ArrayList<Integer>(coord);
		markerShape.type = this.type;
		return markerShape;
	}
	
	String toJavaScriptString() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("coord", new JSONArray(coord));
			// org.json removes a key whose value is null, so a null type leaves no "type" entry.
			obj.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}
}

package com.fentetix.mapapi;

/**
 * Holds one search's parameters as strings. Setters return false and change nothing on null. On an
 * empty string they return false and keep the previous value.
 */
public class G2MSearchRequest{
	
	public final static long   TYPE_BOUNDFLAG_CITY  = 0l;            //城市范围
	public final static long   TYPE_BOUNDFLAG_DARWINGRECT= 1l;       //绘图区域范围
	public final static long   TYPE_BOUNDFLAG_BOUNDS= 2l;            //矩形区域范围
	
	public final static long   TYPE_RADIUS_UPLIMITED= 0L;            //搜索半径设为建议不超过5km
	public final static long   TYPE_RADIUS_LIMITED  = 1L;            //搜索半径限制模式为：严格将范围限制在圆形区域
		
	/**
	 * String values for setLocationSort: composite, match rank, or nearest distance.
	 */
	public final static String TYPE_LOCATIONSORT_COMPOSITE="0";
	public final static String TYPE_LOCATIONSORT_MATCHRANK="1";   
	public final static String TYPE_LOCATIONSORT_DISTANCE ="2";   
	
	public final static String TYPE_FROM_SOURCE = "MobileAPI";       //附加信息，建议传入客户端标识，以便于定位问题。
	
	private MapView  m_MapView = null;
	
	private String  m_Range      = "";  //查询范围
	private String  m_What       = "";  //查询内容
	private String  m_ClassFilter= "";  //分类过滤
	private String  m_ClientId   = "";  //客户端标识
	private String  m_ClassSort  = "";  //分类排序
	private String  m_LocationSort= ""; //位置排序
	private String  m_Pageinfo   = "";  //分页信息

	public G2MSearchRequest() {
		
	}
	
	public void setMapView(MapView pMapView) {
		m_MapView= pMapView;
	}
	
	public MapView getMapView() {
		return m_MapView;
	}
	
	/**
	 * 查询范围，任选其中一种
	 * @param pRange 格式如：bound:14329572,3334200:14579572,3634300  原样传入后台，不做处理，像這样的范围不太全
	 * @return 设置是否成功
	 */
	private boolean setRange(String pRange) {
		// An empty pRange returns false and leaves m_Range as it was.
		boolean rtn=true;
		
		if (pRange==null) return false;		
		if (pRange.equals("")) rtn=false;
		
		if (!pRange.equals("")) m_Range=pRange;
				
		return rtn;
	}
	
	public String getRange() {
		return m_Range;
	}
	
	/**
	 * 按照城市设置查询范围
	 * @param pRange 格式如：北京/上海市或/深圳市
	 * @return 设置是否成功
	 */
	public boolean setRangeByCity(String pRange) {
		boolean rtn=true;
		
		if (pRange==null) return false;		
		if (pRange.equals("")) rtn=false;
		
		if (!pRange.equals("")) m_Range="city:"+pRange;	
		
		return rtn;
	}
	
	/**
	 * 按照多边形范围设置查询范围（注意区别：center、id模式是要以位置点为中心，而此种模式则根据给定的范围搜索），
	 * 也就是说如果搜索的点不在自定义范围内，则搜不出来
	 * @param pBounds 
	 * @param pBoundFlag 范围列表形态
	 * @return 设置是否成功
	 */
	public boolean setRangeByBounds(Bounds pBounds,long pBoundFlag) {
		boolean rtn=true; long l=pBoundFlag;
		
		// Flags outside 0..2 fall back to TYPE_BOUNDFLAG_BOUNDS, so the last field is always 0, 1
		// or 2. For example, flag 5 gives "bound:<bounds>:2".
		if (l<0 || l>2) l=this.TYPE_BOUNDFLAG_BOUNDS;
				
		// A null pBounds throws in toString. The catch then returns false and leaves m_Range
		// unchanged.
		try{
		    m_Range="bound:"+pBounds.toString()+":"+l;	
		}catch(Exception  E){rtn=false;}
		
		return rtn;
	}
		
	/**
	 * 按照圆类型设置范围
	 * @param pCenter 中心位置
	 * @param pRadius 半径
	 * @param pLimit 范围限制模式为：0设为建议不超过5km 1限制模式为：严格将范围限制在圆形区域
	 * @return 设置是否成功
	 */
	public boolean setRangeByCenterAndRadius(Point pCenter,long pRadius,long pLimit) {
		boolean rtn=true;	    
		
		// These checks only set the return value. A negative radius is still written into m_Range,
		// but the call reports false.
		if (pCenter==null) rtn=false;		
		if (pRadius<0) rtn=false;	
		try{
		    long l=pLimit;	
			// Any limit other than 0 or 1 becomes TYPE_RADIUS_LIMITED. For example, radius 500
			// with limit 7 gives "center:<point>:500:1".
			if (pLimit!=this.TYPE_RADIUS_UPLIMITED && pLimit!=this.TYPE_RADIUS_LIMITED) l=this.TYPE_RADIUS_LIMITED;	
		    // A null pCenter throws here, so the catch keeps the previous m_Range.
		    m_Range="center:"+pCenter.toString()+":"+pRadius+":"+l;	   
		}catch(Exception  E){rtn=false;}
		return rtn;
	}
	
	/**
	 * 按照圆类型设置查询范围
	 * @param pCenter 中心位置
	 * @param pRadius 半径
	 * @param pLimit 范围限制模式为：0设为建议不超过5km 1限制模式为：严格将范围限制在圆形区域
	 * @return 设置是否成功
	 */
	public boolean setRangeByCenterAndRadius(GeoPoint pCenter,long pRadius,long pLimit) {
		boolean rtn=true;	    
		
		if (pCenter==null) rtn=false;		
		if (pRadius<0) rtn=false;	
		try{
		    long l=pLimit;	
			if (pLimit!=this.TYPE_RADIUS_UPLIMITED && pLimit!=this.TYPE_RADIUS_LIMITED) l=this.TYPE_RADIUS_LIMITED;	
		    // GeoPoint.toString gives "latE6,lngE6". For example, 39.9/116.4 with radius 1000 and
		    // limit 0 gives "center:39900000,116400000:1000:0".
		    m_Range="center:"+pCenter.toString()+":"+pRadius+":"+l;	   
		}catch(Exception  E){rtn=false;}
		return rtn;
	}
	
	
	
	/**
	 * 按照指定id位置设置查询范围，
	 * 以某个已知位置点作为中心点，抓其周围的信息，可结合whatByClassID使用。
	 * @param pUID 位置点Id
	 * @param pRadius 半径
	 * @param pLimit 范围限制模式为：0设为建议不超过5km 1限制模式为：严格将范围限制在圆形区域
	 * @return 设置是否成功
	 */
	public boolean setRangeByIDAndRadius(String pUID,long pRadius,long pLimit) {
		boolean rtn=true;	
		
		if (pUID==null) return false;
		if (pUID.equals("")) rtn=false;		
		if (pRadius<0) rtn=false;	
		try{
		    long l=pLimit;	
			if (pLimit!=this.TYPE_RADIUS_UPLIMITED && pLimit!=this.TYPE_RADIUS_LIMITED) l=this.TYPE_RADIUS_LIMITED;	
		    // Same limit fallback as the center forms. The id is written between "id:" and the
		    // radius.
		    if (!pUID.equals("")) m_Range="id:"+pUID.toString()+":"+pRadius+":"+l;	   
		}catch(Exception  E){rtn=false;}
		return rtn;
	}
	
	
	/**
	 * 查询内容，任选其中一种
	 * @param pWhat
	 * @return 设置是否成功
	 */
	private boolean setWhat(String pWhat) {
		boolean rtn=true;
		
		if (pWhat==null) return false;		
		if (pWhat.equals("")) rtn=false;
		
		if (!pWhat.equals("")) m_What=pWhat;		
		
		return rtn;
	}
	
	/**
	 * 按照关键字设置查询内容
	 * @param pKeyword 格式：keyword:北京 碧波园  keyword:北京 高新技术产业园
	 * @return 设置是否成功
	 */
	public boolean setWhatByKeyword(String pKeyword) {
		boolean rtn=true;
		
		if (pKeyword==null) return false;		
		if (pKeyword.equals("")) rtn=false;
		
		// The "keyword:" prefix is added here, so callers pass only the keyword text.
		if (!pKeyword.equals("")) m_What="keyword:"+pKeyword;		
		
		return rtn;
	}
	
	/**
	 * 按照ID设置查询内容
	 * @param pUID 格式：id:u1852319389
	 * @return 设置是否成功
	 */
	public boolean setWhatByID(String pUID) {
		boolean rtn=true;
		
		if (pUID==null) return false;		
		if (pUID.equals("")) rtn=false;
		
		// Adds the "id:" prefix, so pass the bare id.
		if (!pUID.equals("")) m_What="id:"+pUID;	
		
		return rtn;
	}
	
	/**
	 * 按照分类设置查询内容
	 * @param pClassID 格式：id:610300
	 * @return 设置是否成功
	 */
	public boolean setWhatByClassID(String pClassID) {
		boolean rtn=true;
		
		if (pClassID==null) return false;		
		if (pClassID.equals("")) rtn=false;
		
		// Adds the "classid:" prefix, so pass only the class code.
		if (!pClassID.equals("")) m_What="classid:"+pClassID;		
		
		return rtn;
	}

	public String getWhat() {
		return m_What;
	}
	
	/**
	 * 分类过滤
	 * @param pClassFilter 具体可参照附录四分类表
	 * @return 设置是否成功
	 */
	public boolean setClassFilter(String pClassFilter) {
		boolean rtn=true;
		
		if (pClassFilter==null) return false;		
		if (pClassFilter.equals("")) rtn=false;
		
		
		if (!pClassFilter.equals("")) m_ClassFilter=pClassFilter;	
				
		return rtn;
	}
	
	public String getClassFilter() {
		return m_ClassFilter;
	}
	
	/**
	 * 设置分类排序
	 * @param pClassSort 分类排序（按照classid的顺序排序）
	 * @return 设置是否成功
	 */
	public boolean setClassSort(String pClassSort) {
		boolean rtn=true;
		
		if (pClassSort==null) return false;		
		if (pClassSort.equals("")) rtn=false;
		
		
		if (!pClassSort.equals("")) m_ClassSort=pClassSort;	
				
		return rtn;
	}
	
	public String getClassSort() {
		return m_ClassSort;
	}
	
	/**
	 * 设置位置排序
	 * @param pLocationSort 0为综合排序 (默认)
	 *                      1为匹配度排序
	 *                      2为距离最近排序
	 * @return 设置是否成功
	 */
	public boolean setLocationSort(String pLocationSort) {
		boolean rtn=true;
		
		if (pLocationSort==null) return false;		
		if (pLocationSort.equals("")) rtn=false;
		
		
		if (!pLocationSort.equals("")) m_LocationSort=pLocationSort;	
				
		return rtn;
	}
	
	public String getLocationSort() {
		return m_LocationSort;
	}
	
	/**
	 * 设置ClientId
	 * @param pClientId
	 * @return 设置是否成功
	 */
	public boolean setClientId(String pClientId) {
		boolean rtn=true;
		
		if (pClientId==null) return false;		
		if (pClientId.equals("")) rtn=false;
		
		
		if (!pClientId.equals("")) m_ClientId=pClientId;	
				
		return rtn;
	}
	
	public String getClientId() {
		return m_ClientId;
	}
	
	/**
	 * 设置Pageinfo
	 * @param pPageinfo 格式如：0,20</ br>
	 *                     其中0标识当前页码，20标识每页多少条信息；
	 *                     若不传递此参数，则getpagenum的值默认为0，resultnum的值默认为10。</ br>
	 *                     注：resultnum取值范围为0~200,若超过200，则按200进行处理。
	 * @return 设置是否成功
	 */
	public boolean setPageinfo(String pPageinfo) {
		boolean rtn=true;
		
		if (pPageinfo==null) return false;		
		if (pPageinfo.equals("")) rtn=false;
		
		
		// Stored as given, with no check of the "page,count" form.
		if (!pPageinfo.equals("")) m_Pageinfo=pPageinfo;	
				
		return rtn;
	}
	
	public String getPageinfo() {
		return m_Pageinfo;
	}
	
	
}

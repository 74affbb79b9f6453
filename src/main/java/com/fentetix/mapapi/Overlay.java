/*
 * Base class for map overlays. Each instance gets a unique ID from JavascriptInterface and an
 * EventManager when built, and keeps either a copy of the given options or the subclass default
 * from createOption. An overlay belongs to at most one MapView. doAdd records that map and runs
 * doAddAction at once if the map has loaded; otherwise onMapViewFinishLoaded runs it later.
 * doRemove clears the listeners, runs doRemoveAction and forgets the map.
 */
package com.fentetix.mapapi;

/**
 * 覆盖对象的基类
 */
public abstract class Overlay implements IOverlay{
	/** 
	 * 配置对象
	 */
	protected Options options;
	
	private String id = null;
	protected EventManager eventListenerManager;
	/**
	 * 覆盖相应的地图容器
	 */
	protected MapView parent = null;
	/**
	 * 创建一个默认的覆盖对象.<br/>
	 * 之后要添加到地图上，添加过的覆盖物在地图加载完成后才会在地图中创建
	 */
	public Overlay(){
		init(null);
	}
	
	/**
	 * 以配置对象为参数创建一个覆盖对象，配置对象会被复制<br/>
	 * 之后要添加到地图上，添加过的覆盖物在地图加载完成后才会在地图中创建
	 * 
	 * @param options 配置对象
	 */
	public Overlay(Options options){
		init(options);
	}

	/**
	 * @hide	 
	 */
	public void onMapViewFinishLoaded(){
		if(this.parent != null){
			doAddAction();
			eventListenerManager.onMapViewFinishLoaded(parent);
		}
	}
	
	private void init(Options options){
		this.id = JavascriptInterface.uniqueID();
		this.eventListenerManager = new EventManager(this);

		if(options == null){
			this.options = this.createOption();
		}else{
			// The options are copied, so later changes to the caller's object do not affect the
			// overlay.
			this.options = options.cloneOptions();
		}
	}
	
	/**
	 * 得到覆盖对象的的唯一ID
	 * @return 相应JS对象的ID
	 */
	public String getUniqueID(){
		return id; 
	}
	
	/**
	 * 将覆盖加载到地图上
	 * @param parent 覆盖所属的地图容器
	 */
	public boolean doAdd(MapView parent){
		// Returns false while attached to any map, including this same one.
		if(this.parent == null){
			this.parent = parent;
			
			//如果地图已经加载完毕，则可以直接加载覆盖，否则等待地图初始化完毕后再加载覆盖
			if(parent.isFinishLoaded()){
				doAddAction();
				eventListenerManager.onMapViewFinishLoaded(parent);
			}
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 从地图上删除覆盖
	 */
	public boolean doRemove(MapView parent){
		// Only the map the overlay was added to can remove it.
		if(this.parent != null && this.parent == parent){
			eventListenerManager.clearAllListeners();
			doRemoveAction();
			this.parent = null;
			return true;
		}
		return false;
	}

	/**
	 * 在地图(MapView)中执行的操作补充
	 */
	abstract void doAddAction();
	/**
	 * 在地图(MapView)中执行的删除操作 补充
	 */
	abstract void doRemoveAction();
	
	abstract Options createOption();
	
	/**
	 * @hide
	 * @return 
	 */
	public MapView getMapView(){
		return parent;
	}
	
	/**
	 * @hide
	 * 返回一个覆盖对象的配置的副本
	 * 
	 * @return 配置对象的副本
	 */
	Options getOptions(){
		// Returns a copy so callers cannot change the stored options. MyLocationOverlay overrides
		// this because its options are null.
		return this.options.cloneOptions();
	}
		
	/**
	 * 移除地图中添加的所有监听.
	 * 只要调用过事件监听的方法，都会被移除
	 */
	public void clearAllListeners(){
		this.eventListenerManager.clearAllListeners();
	}
}

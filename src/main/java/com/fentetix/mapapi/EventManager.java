/*
 * Bridges the Java listener callbacks of map objects to events in the page's JavaScript map, which
 * is driven through MapView.exec. For each listener, the typed addListener overloads use
 * reflection to find which callbacks its class overrides. For each such callback they bind an
 * Android Handler to a fresh callback id and execute script that subscribes to the matching event
 * on the overlay's object. That script forwards the event, with any point string, through
 * Caller.getString. Bookkeeping lives in listener2Datas, keyed by listener; subscriptions asked
 * for before the map finishes loading are stored without a callback id and emitted later by
 * onMapViewFinishLoaded. removeListener and clearAllListeners undo both the Java binding and the
 * script subscription.
 */
package com.fentetix.mapapi;

import android.os.Handler;
import android.os.Message;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * One instance serves one overlay; all state is per instance, and nothing here synchronizes access
 * to it.
 */
class EventManager {
    /**
     * Supplies the map view and the unique id that is the AMK key of the overlay's script object.
     * It is read on every call, so a view attached after construction is picked up.
     */
    private IOverlay                    overlay;
    /**
     * Never reset, not even by clearAllListeners, so ListenerData ids stay distinct within this
     * manager.
     */
    private long                        listenerCounter = 0;
    /**
     * Maps each listener object to its subscriptions, one ListenerData per script event.
     * ListenerData does not override equals, so the sets compare by identity and never merge
     * entries.
     */
    private HashMap<Object, HashSet<ListenerData>>
                                        listener2Datas = null;

    /**
     * Methods as declared by the three listener types. A lookup on a listener's runtime class
     * returns a Method equal to one of these only when that class inherits the declaration
     * unchanged, so membership here means the callback is not overridden.
     */
    private static HashSet<Method>      defaultMethods = new HashSet<Method>();
    static {
        // A failed lookup leaves the block at that point, so every later method stays out of the
        // set and would then count as overridden.
        try{
            Class<?> mclass = MapView.MapViewListener.class;
            defaultMethods.add(mclass.getMethod("onBoundsChange"));
            defaultMethods.add(mclass.getMethod("onCenterChange"));
            defaultMethods.add(mclass.getMethod("onClick", new Class[]{Point.class}));
            defaultMethods.add(mclass.getMethod("onDoubleClick", new Class[]{Point.class}));
            defaultMethods.add(mclass.getMethod("onDragEnd"));
            defaultMethods.add(mclass.getMethod("onDrag"));
            defaultMethods.add(mclass.getMethod("onDragStart"));
            defaultMethods.add(mclass.getMethod("onMapTypeChange"));
            defaultMethods.add(mclass.getMethod("onResize"));
            defaultMethods.add(mclass.getMethod("onTouchDown", new Class[]{Point.class}));
            defaultMethods.add(mclass.getMethod("onTouchMove", new Class[]{Point.class}));
            defaultMethods.add(mclass.getMethod("onTouchUp", new Class[]{Point.class}));
            defaultMethods.add(mclass.getMethod("onZoomChange"));

            mclass = Marker.MarkerListener.class;
            defaultMethods.add(mclass.getMethod("onClick", new Class[]{Point.class}));
            defaultMethods.add(mclass.getMethod("onDragEnd", new Class[]{Point.class}));
            defaultMethods.add(mclass.getMethod("onDrag", new Class[]{Point.class}));
            defaultMethods.add(mclass.getMethod("onDragStart", new Class[]{Point.class}));
            defaultMethods.add(mclass.getMethod("onTouchDown"));
            defaultMethods.add(mclass.getMethod("onTouchUp"));
            defaultMethods.add(mclass.getMethod("onPositionChange"));
            defaultMethods.add(mclass.getMethod("onZIndexChange"));
            defaultMethods.add(mclass.getMethod("onIconChange"));
            defaultMethods.add(mclass.getMethod("onDraggableChange"));
            defaultMethods.add(mclass.getMethod("onTitleChange"));
            defaultMethods.add(mclass.getMethod("onVisibleChange"));

            mclass = InfoWindow.InfoWindowListener.class;
            defaultMethods.add(mclass.getMethod("onPositionChange"));
            defaultMethods.add(mclass.getMethod("onZIndexChange"));
            defaultMethods.add(mclass.getMethod("onContentChange"));
            defaultMethods.add(mclass.getMethod("onClose"));
            defaultMethods.add(mclass.getMethod("onCloseClick"));

        }catch(SecurityException e){
            e.printStackTrace();
        }catch(NoSuchMethodException e){
            e.printStackTrace();
        }
    }

    /**
     * The map starts empty; the overlay may not have a map view yet, which each method checks for
     * itself.
     */
    public EventManager(IOverlay mapElement) {
        this.overlay = mapElement;
        this.listener2Datas = new HashMap<Object, HashSet<ListenerData>>();
    }

    // return the code, not the function
    private String generateAddCode(ListenerData data, String eventType){
        // Stays null when the map view is missing or not loaded; callers in this file call it only
        // after the same check. The script fetches the overlay object and subscribes to eventType.
        // It stores the returned handle in AMK under data.id so that generateRemoveCode can find
        // it again. Using setTimeout with 5 ms, the handler defers the call to Caller.getString.
        // It passes data.callbackId, the id the Handler was bound to with on, plus the event point
        // as a string, or an empty string when the event has no point.
        String s = null;
        MapView mapView = this.overlay.getMapView();
        if(mapView != null && mapView.isFinishLoaded()){
            StringBuffer jsCodes = new StringBuffer();

            jsCodes.append(getTarget("target", this.overlay.getUniqueID()));
            jsCodes.append("AMK['" + data.id +"']=sogou.maps.event.addListener(target,'"+eventType+"',function(e){" +
                    "window.setTimeout(function(){" +
                    "Caller.getString('"+ data.callbackId + "',"+
                    "(e&&e.point)?e.point.toString():''"+
                    ")},5)});");
            s = jsCodes.toString();
        }
        return s;
    }

    private String generateRemoveCode(ListenerData data, String eventType){
        // Makes no loaded check; callers do it. This is the reverse of generateAddCode: it
        // unsubscribes with the handle stored at AMK[data.id], then deletes that entry so the
        // script side keeps nothing for it. Example: overlay "m1", data.id "m1_0" and event
        // "click" give var target=AMK['m1']; followed by
        // removeListener(target,'click',AMK['m1_0']); and delete AMK['m1_0'];.
        StringBuffer jsCodes = new StringBuffer();

        jsCodes.append(getTarget("target", this.overlay.getUniqueID()));
        jsCodes.append("sogou.maps.event.removeListener(target,'" + eventType + "',AMK['" + data.id + "']);");
        jsCodes.append("delete AMK['" + data.id +"'];");

        return jsCodes.toString();
    }

    // in the context of overlays
    public void clearAllListeners() {
        MapView mapView = this.overlay.getMapView();
        boolean mapViewFinishLoaded = mapView != null && mapView.isFinishLoaded();

        // Removal script for every entry is gathered into one buffer and executed once. Without a
        // loaded map, nothing is sent and only the bookkeeping is dropped.
        if(mapViewFinishLoaded){
            StringBuffer codes = new StringBuffer();
            Set<Object> s = this.listener2Datas.keySet();
            for(Object listener : s){
                HashSet<ListenerData> datas = this.listener2Datas.get(listener);
                for(ListenerData data : datas){
                    mapView.un(data.callbackId);
                    codes.append(generateRemoveCode(data, data.jsEventName));
                }
            }
            if(codes.length() > 0){
                mapView.exec(codes.toString());
            }
        }
        // Cleared in both cases, so after this call no listener is known here, even if the script
        // side was not reached.
        this.listener2Datas.clear();
    }

    /**
     * Example: getTarget("target", "m1") yields var target=AMK['m1'];. Every snippet redeclares
     * the same var, which JavaScript allows, so several snippets can be joined into one exec
     * batch, as the loops in this class do.
     */
    public String getTarget(String name, String id){
        return "var " + name + "=AMK['" + id + "'];";
    }

    public void onMapViewFinishLoaded(MapView mapView){
        // Emits the subscriptions that addListener deferred while the map was not ready. Only
        // entries whose callbackId is null are handled, so entries added after loading, which
        // already have an id, are not subscribed twice. A repeat call emits nothing new.
        if(mapView == null || !mapView.isFinishLoaded()) return;

        StringBuffer jscodes = new StringBuffer();
        Set<Object> s = this.listener2Datas.keySet();
        for(Object listener : s){
            HashSet<ListenerData> datas = this.listener2Datas.get(listener);
            for(ListenerData data : datas){
                if(data.callbackId == null){
                    // Assigning the id marks the entry as done. The id is bound with on before the
                    // batched script is executed after the loop, so a Handler is in place when the
                    // subscription first fires.
                    data.callbackId = JavascriptInterface.uniqueID();
                    mapView.on(data.callbackId, data.handler);
                    jscodes.append(generateAddCode(data, data.jsEventName));
                }
            }
        }
        if(jscodes.length() != 0){
            mapView.exec(jscodes.toString());
        }
    }

    /**
     * Records one subscription of listener to jsEventName, with handler receiving the callbacks.
     * With a loaded map it gets a callback id, binds the handler and executes the subscription at
     * once; otherwise the entry waits with a null id for onMapViewFinishLoaded. Always returns
     * true. Two calls with the same arguments create two entries and two subscriptions.
     */
    public boolean addListener(String jsEventName, Object listener, Handler handler){
        MapView mapView = this.overlay.getMapView();
        boolean mapViewFinishLoaded = mapView != null && mapView.isFinishLoaded();
        String callbackId = null;
        if(mapViewFinishLoaded){
            callbackId = JavascriptInterface.uniqueID();
        }

        // Building ListenerData uses up a counter value, which fixes the AMK key even for a
        // deferred entry.
        ListenerData ld = new ListenerData(callbackId, jsEventName, handler);
        if(!this.listener2Datas.containsKey(listener)){
            this.listener2Datas.put(listener, new HashSet<ListenerData>());
        }
        this.listener2Datas.get(listener).add(ld);

        if(mapViewFinishLoaded){
            mapView.on(callbackId, ld.handler);
            mapView.exec(generateAddCode(ld, jsEventName));
        }
        return true;
    }

    /**
     * Drops every subscription of listener at once; a single event cannot be dropped alone.
     * Returns false when the listener has no entries. Script removal is sent with one exec per
     * entry, and only with a loaded map; the bookkeeping is removed either way.
     */
    public boolean removeListener(Object listener){
        HashSet<ListenerData> datas = this.listener2Datas.get(listener);
        if(datas == null || datas.size() == 0) return false;

        MapView mapView = this.overlay.getMapView();
        if(mapView != null && mapView.isFinishLoaded()){
            for(ListenerData data : datas){
                mapView.un(data.callbackId);
                mapView.exec(generateRemoveCode(data, data.jsEventName));
            }
        }

        this.listener2Datas.remove(listener);
        return true;
    }

    /**
     * Subscribes only the callbacks that the listener's runtime class overrides, as decided
     * against defaultMethods. Example: a listener that overrides only onClick(Point) yields a
     * single click entry. Returns false when the listener is already registered. The String
     * overload always returns true, so every other outcome is true. A listener that overrides
     * nothing gets no entry, so a repeat call with it is not rejected.
     */
    public boolean addListener(final MapView.MapViewListener listener){
        if(this.listener2Datas.containsKey(listener)) return false;
        boolean success = true;
        @SuppressWarnings("unchecked")
        Class<MapView.MapViewListener> mclass = (Class<MapView.MapViewListener>)listener.getClass();

        // The Java callbacks map to script event names. onTouchDown, onTouchMove and onTouchUp
        // become mousedown, mousemove and mouseup, onMapTypeChange becomes maptypeid_changed, and
        // onDoubleClick becomes dblclick. The rest follow the callback name, as in bounds_changed
        // or zoom_changed.
        try{
            Method mMethod = mclass.getMethod("onBoundsChange");
            if(!defaultMethods.contains(mMethod)){
                success &= addListener("bounds_changed", listener, new Handler(){
                    public void handleMessage(Message msg){
                        listener.onBoundsChange();
                    }
                });
            }

            mMethod = mclass.getMethod("onCenterChange");
            if(!defaultMethods.contains(mMethod)){
                success &= addListener("center_changed", listener, new Handler(){
                    public void handleMessage(Message msg){
                        listener.onCenterChange();
                    }
                });
            }

            mMethod = mclass.getMethod("onClick", new Class[]{Point.class});
            if(!defaultMethods.contains(mMethod)){
                success &= addListener("click", listener, new Handler(){
                    public void handleMessage(Message msg){
                        // msg.obj carries the string sent by Caller.getString, here the event
                        // point's toString, so this relies on Point.parse reading that format.
                        // Callbacks without a Point ignore msg.
                        listener.onClick(Point.parse(msg.obj.toString()));
                    }
                });
            }

            mMethod = mclass.getMethod("onDoubleClick", new Class[]{Point.class});
            if(!defaultMethods.contains(mMethod)){
                success &= addListener("dblclick", listener, new Handler(){
                    public void handleMessage(Message msg){
                        listener.onDoubleClick(Point.parse(msg.obj.toString()));
                    }
                });
            }

            mMethod = mclass.getMethod("onDragEnd");
            if(!defaultMethods.contains(mMethod)){
                success &= addListener("dragend", listener, new Handler(){
                    public void handleMessage(Message msg){
                        listener.onDragEnd();
                    }
                });
            }

            mMethod = mclass.getMethod("onDrag");
            if(!defaultMethods.contains(mMethod)){
                success &= addListener("drag", listener, new Handler(){
                    public void handleMessage(Message msg){
                        listener.onDrag();
                    }
                });
            }

            mMethod = mclass.getMethod("onDragStart");
            if(!defaultMethods.contains(mMethod)){
                success &= addListener("dragstart", listener, new Handler(){
                    public void handleMessage(Message msg){
                        listener.onDragStart();
                    }
                });
            }

            mMethod = mclass.getMethod("onMapTypeChange");
            if(!defaultMethods.contains(mMethod)){
                success &= addListener("maptypeid_changed", listener, new Handler(){
                    public void handleMessage(Message msg){
                        listener.onMapTypeChange();
                    }
                });
            }

            mMethod = mclass.getMethod("onResize");
            if(!defaultMethods.contains(mMethod)){
                success &= addListener("resize", listener, new Handler(){
                    public void handleMessage(Message msg){
                        listener.onResize();
                    }
                });
            }

            mMethod = mclass.getMethod("onTouchDown", new Class[]{Point.class});
            if(!defaultMethods.contains(mMethod)){
                success &= addListener("mousedown", listener, new Handler(){
                    public void handleMessage(Message msg){
                        listener.onTouchDown(Point.parse(msg.obj.toString()));
                    }
                });
            }

            mMethod = mclass.getMethod("onTouchMove", new Class[]{Point.class});
            if(!defaultMethods.contains(mMethod)){
                success &= addListener("mousemove", listener, new Handler(){
                    public void handleMessage(Message msg){
                        listener.onTouchMove(Point.parse(msg.obj.toString()));
                    }
                });
            }

            mMethod = mclass.getMethod("onTouchUp", new Class[]{Point.class});
            if(!defaultMethods.contains(mMethod)){
                success &= addListener("mouseup", listener, new Handler(){
                    public void handleMessage(Message msg){
                        listener.onTouchUp(Point.parse(msg.obj.toString()));
                    }
                });
            }

            mMethod = mclass.getMethod("onZoomChange");
            if(!defaultMethods.contains(mMethod)){
                success &= addListener("zoom_changed", listener, new Handler(){
                    public void handleMessage(Message msg){
                        listener.onZoomChange();
                    }
                });
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        return success;
    }

    // marker listener
    public boolean addListener(final Marker.MarkerListener  listener){
        if(this.listener2Datas.containsKey(listener)) return false;
        boolean success = true;
        @SuppressWarnings("unchecked")
        Class<Marker.MarkerListener> mclass = (Class<Marker.MarkerListener>)listener.getClass();

        try{
            Method mMethod = mclass.getMethod("onClick", new Class[]{Point.class});
            if(!defaultMethods.contains(mMethod)){
                success &= addListener("click", listener, new Handler(){
                    public void handleMessage(Message msg){
                        listener.onClick(Point.parse(msg.obj.toString()));
                    }
                });
            }

            mMethod = mclass.getMethod("onDragEnd", new Class[]{Point.class});
            if(!defaultMethods.contains(mMethod)){
                success &= addListener("dragend", listener, new Handler(){
                    public void handleMessage(Message msg){
                        listener.onDragEnd(Point.parse(msg.obj.toString()));
                    }
                });
            }

            mMethod = mclass.getMethod("onDrag", new Class[]{Point.class});
            if(!defaultMethods.contains(mMethod)){
                success &= addListener("drag", listener, new Handler(){
                    public void handleMessage(Message msg){
                        listener.onDrag(Point.parse(msg.obj.toString()));
                    }
                });
            }

            mMethod = mclass.getMethod("onDragStart", new Class[]{Point.class});
            if(!defaultMethods.contains(mMethod)){
                success &= addListener("dragstart", listener, new Handler(){
                    public void handleMessage(Message msg){
                        listener.onDragStart(Point.parse(msg.obj.toString()));
                    }
                });
            }

            mMethod = mclass.getMethod("onTouchDown");
            if(!defaultMethods.contains(mMethod)){
                success &= addListener("mousedown", listener, new Handler(){
                    public void handleMessage(Message msg){
                        listener.onTouchDown();
                    }
                });
            }

            mMethod = mclass.getMethod("onTouchUp");
            if(!defaultMethods.contains(mMethod)){
                success &= addListener("mouseup", listener, new Handler(){
                    public void handleMessage(Message msg){
                        listener.onTouchUp();
                    }
                });
            }

            // Property-change callbacks map to event names of the form property_changed, such as
            // position_changed, zindex_changed and draggable_changed.
            mMethod = mclass.getMethod("onPositionChange");
            if(!defaultMethods.contains(mMethod)){
                success &= addListener("position_changed", listener, new Handler(){
                    public void handleMessage(Message msg){
                        listener.onPositionChange();
                    }
                });
            }

            mMethod = mclass.getMethod("onZIndexChange");
            if(!defaultMethods.contains(mMethod)){
                success &= addListener("zindex_changed", listener, new Handler(){
                    public void handleMessage(Message msg){
                        listener.onZIndexChange();
                    }
                });
            }

            mMethod = mclass.getMethod("onIconChange");
            if(!defaultMethods.contains(mMethod)){
                success &= addListener("icon_changed", listener, new Handler(){
                    public void handleMessage(Message msg){
                        listener.onIconChange();
                    }
                });
            }

            mMethod = mclass.getMethod("onDraggableChange");
            if(!defaultMethods.contains(mMethod)){
                success &= addListener("draggable_changed", listener, new Handler(){
                    public void handleMessage(Message msg){
                        listener.onDraggableChange();
                    }
                });
            }

            mMethod = mclass.getMethod("onTitleChange");
            if(!defaultMethods.contains(mMethod)){
                success &= addListener("title_changed", listener, new Handler(){
                    public void handleMessage(Message msg){
                        listener.onTitleChange();
                    }
                });
            }

            mMethod = mclass.getMethod("onVisibleChange");
            if(!defaultMethods.contains(mMethod)){
                success &= addListener("visible_changed", listener, new Handler(){
                    public void handleMessage(Message msg){
                        listener.onVisibleChange();
                    }
                });
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        return success;
    }

    // infoWindow listener
    public boolean addListener(final InfoWindow.InfoWindowListener listener){
        // Same scheme for info window callbacks. None of them take a point, so no Handler reads
        // msg. onClose maps to close and onCloseClick to closeclick.
        if(this.listener2Datas.containsKey(listener)) return false;
        boolean success = true;
        @SuppressWarnings("unchecked")
        Class<InfoWindow.InfoWindowListener> mclass = (Class<InfoWindow.InfoWindowListener>)listener.getClass();

        try{
            Method mMethod = mclass.getMethod("onPositionChange");
            if(!defaultMethods.contains(mMethod)){
                success &= addListener("position_changed", listener, new Handler(){
                    public void handleMessage(Message msg){
                        listener.onPositionChange();
                    }
                });
            }

            mMethod = mclass.getMethod("onZIndexChange");
            if(!defaultMethods.contains(mMethod)){
                success &= addListener("zindex_changed", listener, new Handler(){
                    public void handleMessage(Message msg){
                        listener.onZIndexChange();
                    }
                });
            }

            mMethod = mclass.getMethod("onContentChange");
            if(!defaultMethods.contains(mMethod)){
                success &= addListener("content_changed", listener, new Handler(){
                    public void handleMessage(Message msg){
                        listener.onContentChange();
                    }
                });
            }

            mMethod = mclass.getMethod("onClose");
            if(!defaultMethods.contains(mMethod)){
                success &= addListener("close", listener, new Handler(){
                    public void handleMessage(Message msg){
                        listener.onClose();
                    }
                });
            }

            mMethod = mclass.getMethod("onCloseClick");
            if(!defaultMethods.contains(mMethod)){
                success &= addListener("closeclick", listener, new Handler(){
                    public void handleMessage(Message msg){
                        listener.onCloseClick();
                    }
                });
            }

        }catch(Exception e){
            e.printStackTrace();
        }

        return success;
    }

    /**
     * One script subscription. id keys the subscription handle in AMK. callbackId names the
     * Java-side binding and stays null until the map has loaded. jsEventName is kept so removal
     * can name the event, and handler receives the forwarded callbacks.
     */
    private class ListenerData{
        private String id;
        private String callbackId;
        private String jsEventName;
        private Handler handler;

        public ListenerData(String callbackId, String jsEventName, Handler handler) {
            // Reads the enclosing manager's overlay and counter. Example: overlay id "m1" with the
            // counter at 2 gives "m1_2" and leaves the counter at 3.
            this.id = overlay.getUniqueID() + "_" + (listenerCounter ++);
            this.callbackId = callbackId;
            this.jsEventName = jsEventName;
            this.handler = handler;
        }
    }
}

/*
 * Connects a MapView's WebView with Java in both directions. Java runs script by loading
 * javascript: URLs. The page answers through a global Caller object whose functions raise alert or
 * prompt dialogs tagged with an id made in bind. bind installs a WebChromeClient that intercepts
 * those tagged dialogs and splits each into a callback id, a method and a value. The value goes to
 * the Handler registered under that callback id. execCallBack registers a Handler under a fresh id
 * and wraps the caller's expression in the Caller function for the requested type. Registrations
 * stay in the map until un removes them.
 */
package com.fentetix.mapapi;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class JavascriptInterface {
	private MapView mapView = null;
	/**
	 * Shared by all instances; uniqueID is static and synchronized, so its increments do not
	 * interleave.
	 */
	private static long counter = 0;
	final public String caller = "Caller";
	
	public void execCallBack(String jscode,final Handler handler,int callBackDataType) {
		String id = uniqueID();
		// Commas and double quotes in the expression are backslash-escaped before it is placed in
		// the call.
		jscode = jscode.replace(",", "\\,");
		jscode = jscode.replace("\"", "\\\"");
		on(id,handler);
		String callbackmethod;
		switch(callBackDataType) {
		case CallBackDataType.TYPE_BOOLEAN:
			callbackmethod = caller+".getBoolean";
			break;
		case CallBackDataType.TYPE_DOUBLE:
			callbackmethod = caller+".getDouble";
			break;
		case CallBackDataType.TYPE_FLOAT:
			callbackmethod = caller+".getFloat";
			break;
		case CallBackDataType.TYPE_INT:
			callbackmethod = caller+".getInt";
			break;
		case CallBackDataType.TYPE_JSONARRAY:
			callbackmethod = caller+".getJSONArray";
			break;
		case CallBackDataType.TYPE_JSONOBJECT:
			callbackmethod = caller+".getJSONArray";
			break;
		case CallBackDataType.TYPE_LONG:
			callbackmethod = caller+".getLong";
			break;
		case CallBackDataType.TYPE_STRING:
			callbackmethod = caller+".getString";
			break;
		default:
			callbackmethod = caller+".getString";
			break;
		}
		// The expression goes in unquoted as the second argument, e.g.
		// Caller.getInt('_callback_10007',map.getZoom()) for type int, time 1000 and counter 7.
		callbackmethod += "('"+id+"',"+jscode+")";
		exec(callbackmethod);
	}
	
	private HashMap<String,Handler> callers = null;
	
	public static class CallBackDataType {
		public final static int TYPE_STRING = 0;
		public final static int TYPE_BOOLEAN = 1;
		public final static int TYPE_INT = 2;
		public final static int TYPE_LONG = 3;
		public final static int TYPE_FLOAT = 4;
		public final static int TYPE_DOUBLE = 5;
		public final static int TYPE_JSONOBJECT = 6;
		public final static int TYPE_JSONARRAY = 7;
	}
	
	public JavascriptInterface(MapView mapView) {
		super();
		this.mapView = mapView;		
		this.callers = new HashMap<String,Handler>();		
	}
		
	private void __get(String id,Object value) {
		// Values for unregistered ids are dropped; the Message targets the handler, so it is
		// handled on that handler's thread.
		if(callers.containsKey(id)) {
			Handler handler = callers.get(id);
			Message msg = Message.obtain(handler);
			msg.obj = value;
			msg.sendToTarget();		
		}
	}
	
	public void exec(String jscode) {
		mapView.webView.loadUrl("javascript:"+jscode);
	}
	
	public synchronized static String uniqueID() {
		// Joins the time in milliseconds with the counter, e.g. time 1000 and counter 7 give
		// "_callback_10007".
		return "_callback_"+(new Date().getTime())+(counter++);
	}
	
	public void on(String callbackId,Handler handler) {
		if(callbackId == null) {
			return ;
		}
		// A second registration under the same id replaces the first handler.
		callers.put(callbackId,handler);
	}
	
	public boolean un(String callbackId) {
		if(callbackId == null) {
			return false;
		}
		// Returns true even when no handler was registered under the id.
		callers.remove(callbackId);
		return true;
	}
	
	public void bind() {	
		// Only dialogs whose message starts with this id and a colon are handled; the others
		// return false and get the WebView's default handling.
		final String uid = uniqueID();
		
		mapView.webView.setWebChromeClient(new WebChromeClient() {
			
			@Override
			public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {			
				if(message.startsWith(uid+":")) {
					// The limit of 4 keeps colons inside the value, so "uid:cb:getString:a:b"
					// yields the value "a:b".
					String datas[] = message.split(":",4);
					String callbackid = datas[1];
					String method = datas[2];
					String value = datas[3];
					// The prompt's return value in the page is handle's result: the map options
					// script for getMapOptions, null otherwise.
					result.confirm(
							handle(callbackid,
								   method,
								   value)
						);			
					return true;
				}
		        return false;
			}
			
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				if(message.startsWith(uid+":")) {
					String datas[] = message.split(":",4);
					String callbackid = datas[1];
					String method = datas[2];
					String value = datas[3];
					// Confirming the alert at once lets the page continue while the value is
					// dispatched.
					result.confirm();
					handle(callbackid,
						   method,
						   value);			
		        	return true;
				}
				return false;
			}
			
			@Override
			public boolean onJsConfirm(WebView view, String url, String message,
					JsResult result) {
				if(message.startsWith(uid+":")) {
					String datas[] = message.split(":",4);
					String callbackid = datas[1];
					String method = datas[2];
					String value = datas[3];
					result.confirm();
					handle(callbackid,
						   method,
						   value);
					return true;
				}
				return false;
			}
			
			// JSON that fails to parse is printed and no handler is called. Other methods pass the
			// raw text, so a getInt callback with 12 delivers the String "12".
			private String handle(String callbackid,String method,String value) {
				if("getJSONObject".equals(method)) {
					try {
						JavascriptInterface.this.__get(callbackid,
								new JSONObject(value));						
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if("getJSONArray".equals(method)) {
					try {
						JavascriptInterface.this.__get(callbackid,
								new JSONArray(value));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if("getMapOptions".equals(method)) {
					return mapView.options.toJavaScriptString();
				} else {
					JavascriptInterface.this.__get(callbackid,
							(Object)value);
				}	
				return null;
			}
		});
				
		int sdkInt = Build.VERSION.SDK_INT;
		StringBuffer jscode = new StringBuffer();
		jscode.append("window.Caller={};");//执行javascript全局变量 Caller
		// Every Caller function sends uid:id:method:value through alert, except getMapOptions,
		// which uses prompt so Java can return a string to the page.
		jscode.append("Caller.getString=function(id,value){alert('"+uid+":'+id+':getString:'+value)};");
		jscode.append("Caller.getInt=function(id,value){alert('"+uid+":'+id+':getInt:'+value)};");
		jscode.append("Caller.getLong=function(id,value){alert('"+uid+":'+id+':getLong:'+value)};");
		jscode.append("Caller.getFloat=function(id,value){alert('"+uid+":'+id+':getFloat:'+value)};");
		jscode.append("Caller.getDouble=function(id,value){alert('"+uid+":'+id+':getDouble:'+value)};");
		jscode.append("Caller.getBoolean=function(id,value){alert('"+uid+":'+id+':getBoolean:'+value)};");
		jscode.append("Caller.getJSONObject=function(id,value){alert('"+uid+":'+id+':getJSONObject:'+value)};");
		jscode.append("Caller.getJSONArray=function(id,value){alert('"+uid+":'+id+':getJSONArray:'+value)};");
		jscode.append("Caller.getMapOptions=function(id,value){return prompt('"+uid+":'+id+':getMapOptions:'+value)};");
		exec(jscode.toString());		
	}
}

/*
 * Shows network progress and errors for requests run through ClientSession. As an
 * INetStateListener and IErrorListener it turns request callbacks into Handler messages, and the
 * two handlers show or hide one WaitDialog, pop a toast or open a dialog. onStartConnect picks a
 * wait hint from the request id and message 1 shows the dialog; onRecvFinish, onNetError, onCancel
 * and a null error send message 0 to hide it. Errors cancel the request's ControlRunnable first,
 * then getErrorDesc maps them to text. errMsg and waitMsg are written by the callback and read
 * later by a handler.
 */
package com.talsarel.teacher.components;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.talsarel.teacher.R;
import com.talsarel.teacher.modules.base.dialog.CustomAlertDialog;
import com.talsarel.teacher.modules.base.widget.CustomToast;

import java.util.Hashtable;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.INetStateListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseJSONRequest;
import org.tbbj.framework.protocol.BaseXMLRequest;
import org.tbbj.framework.protocol.ErrorResponse;

public class StateAlert implements INetStateListener, IErrorListener {

	public Context context;
	
	/**
	 * Both handlers are built with the default Handler constructor, so they run on the Looper of
	 * the thread that creates this object, and callbacks from any thread reach the dialogs only
	 * through messages.
	 */
	protected WaitHandler waitHandler = new WaitHandler();
	protected AlertHandler alertHandler = new AlertHandler();
	/**
	 * Static, so it applies to every instance at once. When false, onStartConnect and onCancel
	 * skip their messages, while onRecvFinish, onNetError and showWaitDialog still send theirs.
	 */
	public static boolean isshow = true;
	
	/**
	 * Maps request ids to wait hints and is filled once by the static block below. Ids not found
	 * fall back to the default text in hintOrDefault.
	 */
	private static Hashtable<String,String> hintHashs = new Hashtable<String,String>();
	static
	{
		hintHashs.put("1000000", "请稍候...");
	}
	
	/**
	 * 异常提示框句柄
	 */
	class AlertHandler extends Handler{
		
		public void handleMessage(Message msg) {
			// Message 0 hides the wait dialog and then shows the stored errMsg as a toast. Message
			// 1 opens the fixed network-check dialog and leaves the wait dialog as it is.
			switch(msg.what){
			case 0:
				if (dlgWait.isShowing()) {
					dlgWait.hide();
				}
				
				// 网络问题的提示不再弹出
				if(!"您当前的网络好像有些问题".equals(errMsg)){
					showAlert(errMsg);
				}
				break;
			case 1:
				showDialog("请检查网络连接是否正常");
				break;
			}
			};
		
	}
	
	/**
	 * 等待框句柄
	 */
	class WaitHandler extends Handler{
		
		public void handleMessage(Message msg) {
			// What 0 dismisses the dialog and clears its ControlRunnable. Any other value shows it
			// with whatever waitMsg holds when the message is handled.
			if (msg.what == 0) {
				hideWait();
			}else{
				if (dlgWait != null)
					dlgWait.show(waitMsg);
			}
		};
		
	};
	
	
	/**
	 * Made once per instance by init and reused for every request. hideWait dismisses it, and
	 * later show calls bring the same object back.
	 */
	public WaitDialog dlgWait = null;

	private String errMsg = "";										// 出错信息
	private String waitMsg = "正在努力加载";						// 等待框的提示字
	private String dialogTitle = "" ;  //等待框显示的标题信息
	
	
	/**
	 * 构造器
	 * @param context
	 */
	public StateAlert(Context context) {
		this.context = context;
		init();
	}
	
	/**
	 * 构造器
	 * @param context
	 */
	public StateAlert(Context context, String dialogTitle) {
		this.context = context;
		this.dialogTitle = dialogTitle ;
		init();
	}
	
	private void init() {
		// dialogTitle must already be set when this runs, which is why the two-argument
		// constructor assigns it before calling init.
		dlgWait = new WaitDialog(context,dialogTitle);
	}

	// 隐藏等待框
	private void hideWait() {
		try{
			if (dlgWait != null) {
				dlgWait.dismiss();
			}
			dlgWait.setControlRunnable(null);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void onStartConnect(BaseHttpRequest request,
			ControlRunnable currentThread) {
		// The dialog gets the running request's ControlRunnable here, and hideWait clears it
		// again.
		dlgWait.setControlRunnable(currentThread);
		// Only XML and JSON requests set a hint here; any other request type keeps the waitMsg
		// left from before.
		if(request instanceof BaseXMLRequest){
			waitMsg = hintOrDefault(((BaseXMLRequest) request)
					.getRequestId());
		}else if(request instanceof BaseJSONRequest){
			waitMsg = hintOrDefault(((BaseJSONRequest) request)
					.getRequestId());
		}
		
		if (isshow) {
			waitHandler.sendEmptyMessage(1);
		}
	}
	
	/**
	 * requestId must not be null, because Hashtable rejects null keys with NullPointerException.
	 * An id of "1000000" gives its mapped hint, and any other id gives the default loading text.
	 */
	private static String hintOrDefault(Object requestId) {
		String hint = hintHashs.get(requestId);
		return hint != null ? hint : "正在努力加载";
	}
	
	/**
	 * Unlike onStartConnect, this ignores isshow and always queues the show message.
	 */
	public void showWaitDialog(String showMsg){
		waitMsg = showMsg;
		waitHandler.sendEmptyMessage(1);
	}
	
	
	public void hidenWaitDialog(){
		waitHandler.sendEmptyMessage(0);
	}

	public void onCancel(BaseHttpRequest request, ControlRunnable currentThread) {
		// The request is cancelled in the shared ClientSession before the dialog is asked to hide.
		ClientSession.getInstance().cancel(currentThread);
		
		if (isshow) {
			waitHandler.sendEmptyMessage(0);
		}
	}

	public void onConnected(BaseHttpRequest request,
			ControlRunnable currentThread) {
	}

	public void onError(ErrorResponse errorResponse, BaseHttpRequest request,
			ControlRunnable currentThread) {
		// Every branch below runs only after the request has been cancelled.
		ClientSession.getInstance().cancel(currentThread);

		// A null error only hides the wait dialog and shows no text.
		if(errorResponse == null){
			waitHandler.sendEmptyMessage(0);
		}else if(errorResponse.getErrorType() >= 100001 && errorResponse.getErrorType() <= 100003){
			alertHandler.sendEmptyMessage(1);
		} else {
			// 处理错误信息
			errMsg = getErrorDesc(errorResponse);
			alertHandler.sendEmptyMessage(0);
		}

	}
	

	/**
	 * Same mapping as onError but without cancelling and without a null check, so errorResponse
	 * must be non-null.
	 */
	public void showError(ErrorResponse errorResponse) {
		if(errorResponse.getErrorType() >= 100001 && errorResponse.getErrorType() <= 100003){
			alertHandler.sendEmptyMessage(1);
		} else {
			// 处理错误信息
			errMsg = getErrorDesc(errorResponse);
			
			alertHandler.sendEmptyMessage(0);
		}

	}

	/**
	 * Codes are checked in order and the first match wins. For example, 100009 returns the
	 * response's own text, 100002 gives err_net, 100305 gives err_limite, and an unlisted code
	 * such as 100006 falls through to getErrorDesc.
	 */
	public String getErrorDesc(ErrorResponse errorResponse) {
		if (errorResponse.getErrorType() == 100005) {
			return getResString(R.string.err_null);
		}
		if (errorResponse.getErrorType() == 100009) {
			return errorResponse.getErrorDesc();
		}
		if(errorResponse.getErrorType() >= 100001 && errorResponse.getErrorType() <= 100003){
			return getResString(R.string.err_net);
		}
		if(errorResponse.getErrorType() == 100010){
			return getResString(R.string.err_client_net);
		}
		if(errorResponse.getErrorType() == 100303 || errorResponse.getErrorType() == 100305){
			return getResString(R.string.err_limite);
		}
		if(errorResponse.getErrorType() == 100004){
			return getResString(R.string.err_server);
		}
		return errorResponse.getErrorDesc();
	}
	
	public String getResString(int res_string_id) {
		return context.getResources().getString(res_string_id);
	}

	
	// 提供需要显示的title的方式的接口
	public void setTitle(String title) {
		dialogTitle = title;
		// Also retitles the existing dialog, which the constructor has already created.
		dlgWait.setTitle(dialogTitle);
	}

	/**
	 * 提示框显示
	 * @param msg
	 */
	public void showAlert(String msg){
		CustomToast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 提示框显示
	 * @param msg
	 */
	public void showDialog(String msg){
		// The OK listener does nothing itself; the dialog only carries a fixed title and the given
		// message.
		CustomAlertDialog.getCustomAlertDialog(context, R.style.CustomDialog).setTitle(-1, "温馨提示").setMessage(msg)
		.setOkButton("确定", -1, new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
			}
		})
		.show();
	}
	
	@Override
	public void onNetError(BaseHttpRequest request, ControlRunnable currentThread, ErrorResponse errorInfo) {
		// Only hides the wait dialog; no text is shown from errorInfo here.
		waitHandler.sendEmptyMessage(0);
	}

	@Override
	public void onRecv(BaseHttpRequest request,
			ControlRunnable currentThread, int len) {
	}

	@Override
	public void onRecvFinish(BaseHttpRequest request,
			ControlRunnable currentThread) {
		// This is the normal success point where the wait dialog goes away.
		waitHandler.sendEmptyMessage(0);
	}

	@Override
	public void onSend(BaseHttpRequest request, ControlRunnable currentThread,
			int len) {

	}

	@Override
	public void onSendFinish(BaseHttpRequest request,
			ControlRunnable currentThread) {

	}

	@Override
	public void onStartRecv(BaseHttpRequest request,
			ControlRunnable currentThread, int totalLen) {

	}

	@Override
	public void onStartSend(BaseHttpRequest request,
			ControlRunnable currentThread, int totalLen) {

	}


}

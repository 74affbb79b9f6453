package com.talsarel.teacher.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talsarel.teacher.R;

/**
 * <p>Title:IntentUtils.java</p>
 * <p>Description: Intent跳转类</p>
 */
public class IntentUtils {
	/**
	 * 
	 * 方法说明: 从下往上
	 * @param activity
	 * @param cls
	 * @param code
	 * @param bun
	 * 
	 */
	public static void IntentBottomToTop(Activity activity,Class<?> cls, Integer code ,Bundle bun) {
		Intent intent = new Intent(activity, cls);
		if(bun!=null){
			// Extras travel under the key "bundle", and the started activity must read them with
			// getBundleExtra("bundle").
			intent.putExtra("bundle", bun);
		}
		// A null code starts without expecting a result. Any other value is delivered back to this
		// activity's onActivityResult.
		if(code==null){
			activity.startActivity(intent);
		}else{
			activity.startActivityForResult(intent, code);
		}
		
		// Must follow the start call so the transition applies to this launch. The calling screen
		// stays still while the new one slides in.
		activity.overridePendingTransition(R.anim.activity_bottom_top_enter_anim_translate, R.anim.activity_alpha_fixed);
	}
	
	/**
	 * 
	 * 方法说明: 关闭activity从上到下
	 * @param activity
	 * @param code 传给父Activity的结果码，用于标识结果来源
	 * @param data 携带的数据
	 * 
	 */
	public static void finishTopToBottom(Activity activity,Integer code, Intent data) {		
		// A result is set only when code is non-null. Data passed without a code is dropped and
		// the default result stands.
		if(code!=null&&data!=null){
			activity.setResult(code, data);
		}else if(code!=null){
			activity.setResult(code);
		}
		activity.finish();
		// Called after finish() so this exit animation replaces the default one.
		activity.overridePendingTransition(R.anim.activity_alpha_fixed, R.anim.activity_top_bottom_exit_anim_translate);
	}
	
	/**
	 * 
	 * 方法说明: 从上往下
	 * @param activity
	 * @param cls
	 * @param code
	 * @param bun
	 * 
	 */
	public static void IntentTopToBottom(Activity activity,Class<?> cls, Integer code ,Bundle bun) {
		Intent intent = new Intent(activity, cls);
		if(bun!=null){
			intent.putExtra("bundle", bun);
		}
		if(code==null){
			activity.startActivity(intent);
		}else{
			activity.startActivityForResult(intent, code);
		}
		
		activity.overridePendingTransition(R.anim.activity_top_bottom_enter_anim_translate, R.anim.activity_alpha_fixed);
	}
	
	/**
	 * 
	 * 方法说明: 关闭activity从下到上
	 * @param activity
	 * @param code 传给父Activity的结果码，用于标识结果来源
	 * @param data 携带的数据
	 * 
	 */
	public static void finishBottomToTop(Activity activity,Integer code, Intent data) {		
		if(code!=null&&data!=null){
			activity.setResult(code, data);
		}else if(code!=null){
			activity.setResult(code);
		}
		activity.finish();
		activity.overridePendingTransition(R.anim.activity_alpha_fixed, R.anim.activity_bottom_top_exit_anim_translate);
	}
	
	
	/**
	 * 
	 * 方法说明: 从右到左
	 * @param activity
	 * @param cls
	 * @param code 是否返回 返回码
	 * @param bun  Intent附带数据对象
	 * 
	 */
	public static void IntentRightToLeft(Activity activity,Class<?> cls, Integer code ,Bundle bun) {
		Intent intent = new Intent(activity, cls);
		if(bun!=null){
			intent.putExtra("bundle", bun);
		}
		if(code==null){
			activity.startActivity(intent);
		}else{
			activity.startActivityForResult(intent, code);
		}
		
		activity.overridePendingTransition(R.anim.activity_right_left_enter_anim_translate, R.anim.activity_alpha_fixed);
	}
	
	/**
	 * 
	 * 方法说明: 从左到右结束当前Activity
	 * @param activity
	 * @param code 传给父Activity的结果码，用于标识结果来源
	 * @param data 携带的数据
	 * 
	 */
	public static void finishLeftToRight(Activity activity,Integer code, Intent data) {		
		if(code!=null&&data!=null){
			activity.setResult(code, data);
		}else if(code!=null){
			activity.setResult(code);
		}
		activity.finish();
		activity.overridePendingTransition(R.anim.activity_alpha_fixed, R.anim.activity_left_right_exit_anim_translate);
	}

}

/*
 * Lets a user keep five text fields in the private preferences file FILE, and send one of them as
 * a UDP datagram to the address typed in the hdwg field. onCreate wires the buttons: save calls
 * remember, and remember sets the isMemory flag that onCreate and cancel check before reloading
 * the stored values. Start runs client and start_A runs AndroidClient, each on a new thread. Both
 * runnables write the same socket and packet fields, so Stop closes whichever socket was stored
 * last. Worker threads report results through showToast, which posts to mOtherHandler on the main
 * thread, and AndroidClient also calls connectmethod to open a settings screen chosen from the
 * device's brand and SDK level.
 */
package com.talsarel.teacher.modules;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.gaojiao.SmartDevice;
import com.talsarel.teacher.entitys.gaojiao.SmartDeviceType;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class ScreenMainActivity extends Activity {

	private EditText editText_win;
	private EditText editText_ios;
	private EditText editText_and;
	private EditText editText_dlna;
	private EditText editText_hdwg;
	private Button button_save;
	private Button button_cancel;
	private Button button_start;
	private Button button_stop;
	private Button button_start_A;
	private RadioGroup radioGroup1;
	int radioId;

	/**
	 * Working copies of the five field values. They are filled from preferences on load or cancel
	 * and from the EditTexts on save, but remember and the senders read the EditTexts directly.
	 */
	private String win_url;
	private String ios_ip;
	private String and_mac;
	private String dlna_ip;
	private String hdwg_ip;

	/**
	 * Marker values for the isMemory key: only remember writes YES, and NO is the default when the
	 * key is absent, so a fresh install skips the reload.
	 */
	private String YES ="yes";
	private String NO = "no";
	private SharedPreferences sp = null;
	private String isMemory = "";
	/**
	 * Name of the private SharedPreferences file that holds the five field keys plus isMemory.
	 */
	private String FILE = "saveInfo";
    /**
     * Application context that connectmethod uses to start settings activities; because it is not
     * an Activity, each of those intents carries FLAG_ACTIVITY_NEW_TASK.
     */
    private Context context = null;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
		  setContentView(R.layout.activity_screen_main);
	
		  this.editText_win=(EditText) this.findViewById(R.id.editText_WIN);
		  this.editText_ios=(EditText) this.findViewById(R.id.EditText_IOS);
		  this.editText_and=(EditText) this.findViewById(R.id.EditText_AND);
		  this.editText_dlna=(EditText) this.findViewById(R.id.EditText_DLNA);
		  this.editText_hdwg=(EditText) this.findViewById(R.id.EditText_HDWG);
		  this.button_save=(Button) this.findViewById(R.id.button_save);
		  this.button_cancel=(Button) this.findViewById(R.id.button_cancel);
		  this.button_start=(Button) this.findViewById(R.id.button_start);
		  this.button_stop=(Button) this.findViewById(R.id.button_stop);
		  this.button_start_A=(Button) this.findViewById(R.id.button_start_A);
		  this.radioGroup1=(RadioGroup) this.findViewById(R.id.radioGroup1);
		  
		  this.context = this.getApplicationContext();
		  this.sp = this.getSharedPreferences(FILE, MODE_PRIVATE);  
		  /** 
		   * 判断是否已保存过 
		   */  
		  this.isMemory = this.sp.getString("isMemory", NO);
		  // Only an earlier save sets isMemory to YES; otherwise the fields keep whatever text the
		  // layout gives them.
		  if(isMemory.equals(YES)){  
		   /** 
		    * 获得在配置文件当中指定key的值，如果没有就用后面代替 
		    */  
		   this.win_url = sp.getString("win_url", "");
		   this.ios_ip = sp.getString("ios_ip", "");
		   this.and_mac = sp.getString("and_mac", "");
		   this.dlna_ip = sp.getString("dlna_ip", "");
		   this.hdwg_ip = sp.getString("hdwg_ip", "");
		   this.editText_win.setText(this.win_url);  
		   this.editText_ios.setText(this.ios_ip);  
		   this.editText_and.setText(this.and_mac); 
		   this.editText_dlna.setText(this.dlna_ip); 
		   this.editText_hdwg.setText(this.hdwg_ip);
		  }  
		    
		  /** 
		   * 以指定的key-value对存入SharedPreferences 
		   */  
		  SharedPreferences.Editor editor = sp.edit();
		  editor.putString("win_url", this.editText_win.getText().toString());
		  editor.putString("ios_ip", this.editText_ios.getText().toString());
		  editor.putString("and_mac", this.editText_and.getText().toString());
		  editor.putString("dlna_ip", this.editText_dlna.getText().toString());
		  editor.putString("hdwg_ip", this.editText_hdwg.getText().toString());
		  editor.commit();  
		    
		    
		  /* 
		   * 点击录入按钮 
		   */  
		  this.button_save.setOnClickListener(new View.OnClickListener() {  
		    public void onClick(View v) {  
		     /* 
		      * 获取录入控件中输入的值 
		      */  
		     win_url = editText_win.getText().toString();
		     ios_ip = editText_ios.getText().toString();
		     and_mac = editText_and.getText().toString();
		     dlna_ip = editText_dlna.getText().toString();
		     hdwg_ip = editText_hdwg.getText().toString();
		      
		     remember();  
		    }  
		      
		  });  
		    
		  /* 
		   * 点击取消按钮 
		   */  
		  this.button_cancel.setOnClickListener(new View.OnClickListener() {  
		    public void onClick(View v) {  
		       
		      // Re-reads the preferences file so that text typed since the last save is replaced
		      // by the stored values; with nothing saved, the typed text stays and is written back
		      // below.
		      sp = getSharedPreferences(FILE, MODE_PRIVATE);  
		      /** 
		       * 判断是否已保存过 
		       */  
		      isMemory = sp.getString("isMemory", NO);
		      if(isMemory.equals(YES)){  
		       /** 
		        * 获得在配置文件当中指定key的值，如果没有就用后面代替 
		        */  
		       win_url = sp.getString("win_url", "");
			   ios_ip = sp.getString("ios_ip", "");
			   and_mac = sp.getString("and_mac", "");
			   dlna_ip = sp.getString("dlna_ip", "");
			   hdwg_ip = sp.getString("hdwg_ip", "");
		       
			   editText_win.setText(win_url);  
			   editText_ios.setText(ios_ip);  
			   editText_and.setText(and_mac); 
			   editText_dlna.setText(dlna_ip); 
			   editText_hdwg.setText(hdwg_ip);
		    }  
		        
		      /** 
		       * 以指定的key-value对存入SharedPreferences 
		       */  
		      SharedPreferences.Editor editor = sp.edit();
		      editor.putString("win_url", editText_win.getText().toString());
			  editor.putString("ios_ip", editText_ios.getText().toString());
			  editor.putString("and_mac", editText_and.getText().toString());
			  editor.putString("dlna_ip", editText_dlna.getText().toString());
			  editor.putString("hdwg_ip", editText_hdwg.getText().toString());
			  editor.commit();  
		    }  
		      
		  });
		  
		  /** 
		   * 点击START按钮 
		   */  
		  this.button_start.setOnClickListener(new View.OnClickListener() {  
		    public void onClick(View v) {  
		    		// Each click starts a new thread running client, keeping socket I/O off the
		    		// main thread, where Android rejects network calls.
		    		new Thread(new client()).start();
		    } 
		  });
		  
		  /** 
		   * 点击START_Android按钮 
		   */  
		  this.button_start_A.setOnClickListener(new View.OnClickListener() {  
		    public void onClick(View v) {  
		    	// Runs AndroidClient on its own thread; that run also calls connectmethod once the
		    	// datagram is sent.
		    	new Thread(new AndroidClient()).start(); 
		    } 
		  });

		/** 
		 * 点击STOP按钮 
		 */  
		  this.button_stop.setOnClickListener(new View.OnClickListener() {  
		    public void onClick(View v) {  
		    	// Closes whichever socket the latest client or AndroidClient run stored. A thread
		    	// blocked in receive on it then gets a SocketException, and its IOException
		    	// handler reports that as a network error.
		    	if (sendSocket!= null)
		    	{
		    		sendSocket.close(); 
		    		Toast.makeText(ScreenMainActivity.this, " UDPsocket已关闭!",
			    	         Toast.LENGTH_LONG).show(); 
		    	}
		    	else
		    	{
		    		Toast.makeText(ScreenMainActivity.this, "此时并无UDPsocket建立!",
			    	         Toast.LENGTH_LONG).show(); 
		    	}
		    	
		    } 
		  });
	}
	
	//data数据缓存区大小
	private int DATALEN = 4096 ;	
	//发送端口
	private int PORT = 9999;
	//定义接收网络数据的字节数组
	private byte inBuff[];
	//以指定字节数组创建准备接收数据的DatagramPacket对象
	private DatagramPacket inPacket ;
	//定义一个用于发送的UDPSocket
	private DatagramSocket sendSocket;
	//定义要发送的数据报
	private DatagramPacket outPacket;
	
	/** 
     * 将输入的值保存到SharedPreferences 
     */  
        protected void remember(){  
        // onCreate normally sets the preference handle; this check reopens FILE only if it is
        // still null.
        if(sp == null){  
            sp = getSharedPreferences(FILE, MODE_PRIVATE);  
        }  
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("win_url", this.editText_win.getText().toString());  
        editor.putString("ios_ip", this.editText_ios.getText().toString());
        editor.putString("and_mac", this.editText_and.getText().toString());
        editor.putString("dlna_ip", this.editText_dlna.getText().toString());
        editor.putString("hdwg_ip", this.editText_hdwg.getText().toString());
        // Setting isMemory to YES is what makes onCreate and the cancel button reload these five
        // keys later.
        editor.putString("isMemory", YES);
        // commit writes synchronously on the calling thread before the toast is shown.
        editor.commit();
            
        Toast.makeText(ScreenMainActivity.this, "保存成功！",  
                Toast.LENGTH_LONG).show();  
    }
    
    /**
     * 利用SDK判断产品品牌并开启投屏
     */
    public void connectmethod(){
    	// SmartDevice supplies the brand constant, SDK level and model string that pick one branch
    	// below. Each branch either posts a what=1 message that mOtherHandler turns into a toast,
    	// or starts an activity for an action string.
    	SmartDevice device = new SmartDevice();	
    
    	// Typical threshold: SDK 16 here posts the not-supported message, while SDK 17 starts the
    	// WIFI_DISPLAY_SETTINGS activity.
    	if(device.getProductBrand() == SmartDeviceType.PRODUCT_Nexus)
    	{
    		if(device.getSDKVersion() < 17)
    		{
    			Message msg = mOtherHandler.obtainMessage(1,"您的手机不支持Miracast!!");
				msg.sendToTarget();
    		}
    		else
    		{
    			//作为Activity启动,此时应该加上FLAG_ACTIVITY_NEW_TASK参数  
    			Intent intent = new Intent("android.settings.WIFI_DISPLAY_SETTINGS");	
		    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        context.startActivity(intent);
    		}
    	}
    	else if(device.getProductBrand() == SmartDeviceType.PRODUCT_Samsung)
    	{
    		if(device.getSDKVersion() < 17)
    		{
    			Message msg = mOtherHandler.obtainMessage(1,"您的手机不支持Miracast!!");
				msg.sendToTarget();
    		}
    		else
    		{
    			//作为Activity启动,此时应该加上FLAG_ACTIVITY_NEW_TASK参数  
    			Intent intent = new Intent("com.sec.android.allshare.intent.action.CAST_START");
    			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    			context.startActivity(intent);
    		}
    	}
    	else if(device.getProductBrand() == SmartDeviceType.PRODUCT_LG)
    	{
    		System.out.println("LG version: " + device.getSDKVersion());
    		// This branch, like the next one, accepts SDK 16, one level lower than most branches.
    		if(device.getSDKVersion() < 16)
    		{
    			Message msg = mOtherHandler.obtainMessage(1,"您的手机不支持Miracast!!");
				msg.sendToTarget();
    		}
    		else
    		{
    			Intent intent = new Intent("android.settings.WIFI_SCREEN_SHARE");
    			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   //作为Activity启动app
    			context.startActivity(intent);
    		}
    	}	
    	else if(device.getProductBrand() == SmartDeviceType.PRODUCT_Xiaomi)
    	{
    		// Here the SDK level picks the result: below 16 a message, exactly 16 one action, 17
    		// and 18 the WIFI_DISPLAY_SETTINGS action, and 19 or above depends on the model
    		// string.
    		if(device.getSDKVersion() < 16)
    		{
    			Message msg = mOtherHandler.obtainMessage(1,"Sorry,you phone can't support mirorcast!!");
    			msg.sendToTarget();
    		}
    		else if(device.getSDKVersion() == 16)
    		{
    			Intent intent = new Intent("com.qualcomm.wfd.service.WFD_SETTINGS");
    			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   //作为Activity启动app
    			context.startActivity(intent);
    		}
    		else if(device.getSDKVersion() < 19)
    		{
    			Intent intent = new Intent("android.settings.WIFI_DISPLAY_SETTINGS");
    			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   //作为Activity启动app
    			context.startActivity(intent);
    		}
    		else
    		{		
    			// At SDK 19 or above only the two listed model strings open anything; any other
    			// model leaves the method with no message and no activity.
    			if(device.getDeviceModel().equals("MI 3C"))
    			{
    				Intent intent = new Intent("android.settings.WIFI_DISPLAY_SETTINGS");
    				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   //作为Activity启动app
    				context.startActivity(intent);
    			}
    			else if(device.getDeviceModel().equals("MI 3"))
    			{
    				Intent intent = new Intent("android.settings.SETTINGS");
    				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   //作为Activity启动app
    				context.startActivity(intent);
    			}
    		}
    	}
    	else if(device.getProductBrand() == SmartDeviceType.PRODUCT_Docomo)
    	{
    		if(device.getSDKVersion() < 17)
    		{
    			Message msg = mOtherHandler.obtainMessage(1,"您的手机不支持Miracast!!");
				msg.sendToTarget();
    		}
    		else{
    			Intent intent = new Intent("android.settings.DISPLAY_SETTINGS");
    			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   //作为Activity启动app
    			context.startActivity(intent);
    		}
    	}
    	else if(device.getProductBrand() == SmartDeviceType.PRODUCT_ZTE)
    	{
    		if(device.getSDKVersion() < 17)
    		{
    			Message msg = mOtherHandler.obtainMessage(1,"您的手机不支持Miracast!!");
				msg.sendToTarget();
    		}
    		else
    		{
    			Intent intent = new Intent("android.settings.WIFI_DISPLAY_SETTINGS");
        		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   //作为Activity启动app
    			context.startActivity(intent);
    		}
    	}
    	else if(device.getProductBrand() == SmartDeviceType.PRODUCT_HUAWEI)
    	{
    		// This branch tests with <=, so SDK 17 is rejected here, whereas most other branches
    		// accept 17.
    		if(device.getSDKVersion() <= 17)
    		{
    			Message msg = mOtherHandler.obtainMessage(1,"您的手机不支持Miracast!!");
				msg.sendToTarget();
    		}
    		else
    		{
    			Intent intent = new Intent("android.settings.WIFI_DISPLAY_SETTINGS");
    			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   //作为Activity启动app
    			context.startActivity(intent);
    		}
    	}
    	else if(device.getProductBrand() == SmartDeviceType.PRODUCT_HTC)
    	{
    		if(device.getSDKVersion() < 17)
    		{
    			Message msg = mOtherHandler.obtainMessage(1,"您的手机不支持Miracast!!");
				msg.sendToTarget();
    		}
    		else
    		{
    			Intent intent = new Intent("android.settings.WIFI_DISPLAY_SETTINGS");
    			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   //作为Activity启动app
    			context.startActivity(intent);
    		}
    	}
    	else
    	{
    		// Brands without a branch of their own open the general settings screen at SDK 17 or
    		// above.
    		int version = device.getSDKVersion();
    		if(version < 17)
    		{
    			Message msg = mOtherHandler.obtainMessage(1,"未破解手机类型,版本号太低,不支持miracast!!");
    			msg.sendToTarget();
    		}
    		else 
    		{
    			Intent intent = new Intent("android.settings.SETTINGS"); 	
    			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    			context.startActivity(intent);
    		}
    	}	
    }
    
    /**
     * 在主线程中显示提示消息
     */
    private Handler mOtherHandler = new Handler(){
		// The Handler is built in a field initializer on the main thread that creates the
		// activity, so it binds to that thread's Looper and handleMessage runs there even when
		// workers post to it.
		public void handleMessage(Message msg){		
			switch(msg.what) {
				case 0:
				
					break;
		
				// Only what=1 has an effect: obj must be a String, as showToast and connectmethod
				// supply, and it is shown as a long toast.
				case 1:
					Toast.makeText(ScreenMainActivity.this, (String)msg.obj, Toast.LENGTH_LONG).show();
					break;
		
				default:
				
					break;
			}
		}
	};
    
    /**
     * Lets worker threads show text without touching views: the message is queued on
     * mOtherHandler, and the toast is made on the main thread.
     */
    private void showToast(String text) {
    	mOtherHandler.obtainMessage(1, text).sendToTarget();
    }

    /**
     * 发送HDWG认证信息线程
     */
	public class client implements Runnable{
		public  void run() {
			// A Looper is prepared for this worker thread, and every case below shows its toasts
			// through mOtherHandler on the main thread.
			Looper.prepare();
			// Every mode sends to the address typed in the hdwg field, and the radio group only
			// chooses which field's text becomes the payload. With no button checked the id is -1,
			// so no case runs.
			String ip = editText_hdwg.getText().toString();
			 switch(radioGroup1.getCheckedRadioButtonId()){
			 
			 	case R.id.radio_win:
			 		
    				// Each run replaces the shared receive buffer and packet, and the reply is
    				// read back from these fields.
    				inBuff = new byte[DATALEN];
					//以指定字节数组创建准备接收数据的DatagramPacket对象
					inPacket = new DatagramPacket(inBuff , inBuff.length);

    				// The payload is a prefix plus the field text in brackets: text abc gives
    				// "Windows:[abc]", encoded with the platform default charset.
    				String win_Text = "Windows:" + "["+editText_win.getText().toString()+"]";
    	 			
    	 			byte[] w_senddata = win_Text.getBytes();
    	 			InetAddress w_address;
    	 			
    	 			try {
    	 				// The address is resolved before the socket is opened, so an unresolvable
    	 				// hdwg entry shows a toast and leaves the switch without creating a
    	 				// socket.
    	 				try {
    	 					// As in the iOS and DLNA modes, the local socket is bound to PORT and the
    	 					// packet goes to the address typed in the hdwg field, at PORT.
    	 					w_address = InetAddress.getByName(ip);
    	 					sendSocket = new DatagramSocket(PORT);
    	 				} catch (UnknownHostException e) {
    	 					showToast("ip无效！");
    	 					e.printStackTrace();
    	 					break;
    	 				}
    	 				showToast("建立socket连接！");
						System.out.println("Port:"+sendSocket.getLocalPort());
						System.out.println("Address:"+sendSocket.getLocalAddress());
					} catch (SocketException e) {
						showToast("该端口已被系统占用！");
						e.printStackTrace();
						break;
					}
					outPacket = new DatagramPacket(w_senddata ,  w_senddata.length, w_address, PORT);
					try {
						sendSocket.send(outPacket);
						showToast("IOS认证信息已发送!");
						// receive blocks this thread until a reply arrives or the socket is
						// closed. A reply longer than the buffer is cut to its length, and
						// getLength gives the number of bytes actually stored.
						sendSocket.receive(inPacket);
						String rec = new String(inBuff, 0 , inPacket.getLength());
						showToast("返回的数据为："+rec);
					} catch (IOException e) {
						showToast("网络错误！");
						e.printStackTrace();
					}
    	 			
    	 			break;
    	 		
    	 		case R.id.radio_ios:
    	 			
    	 			inBuff = new byte[DATALEN];
					//以指定字节数组创建准备接收数据的DatagramPacket对象
					inPacket = new DatagramPacket(inBuff, inBuff.length);
    	 			
    	 			String ios_Text = "IOS:" + "["+editText_ios.getText().toString()+"]";
    	 			
    	 			byte[] i_senddata = ios_Text.getBytes();
    	 			
    	 			try {
						// Unlike the Windows case, the socket is opened before the address is
						// resolved, so on an invalid hdwg entry the socket bound to PORT stays in
						// sendSocket until Stop closes it.
						sendSocket = new DatagramSocket(PORT);
						System.out.println("Port:"+sendSocket.getLocalPort());
							System.out.println("Address:"+sendSocket.getLocalAddress());
							try {
								outPacket = new DatagramPacket(i_senddata ,  i_senddata.length, InetAddress.getByName(ip) , PORT);
								try {						
									sendSocket.send(outPacket);
									showToast("IOS认证信息已发送!");
									sendSocket.receive(inPacket);
									String rec = new String(inBuff, 0 , inPacket.getLength());
									showToast("返回的数据为："+rec);
								} catch (IOException e) {
									showToast("网络错误！");
									e.printStackTrace();
								}
							} catch (UnknownHostException e) {
								showToast("ip无效！");
								e.printStackTrace();
							}
					} catch (SocketException e) {
						showToast("该端口已被系统占用！");
						e.printStackTrace();
					}
    	 			break;	
    	 		
    	 		case R.id.radio_android:
    	 			
    	 			inBuff = new byte[DATALEN];
					//以指定字节数组创建准备接收数据的DatagramPacket对象
					inPacket = new DatagramPacket(inBuff , inBuff.length);

    				String and_Text = "Android:" + "["+editText_and.getText().toString()+"]";
    	 			
    	 			byte[] a_senddata = and_Text.getBytes();
    	 			
    	 			try {
    	 				// The Android mode binds an ephemeral local port instead of PORT, so
    	 				// another socket holding PORT does not block it; the destination port is
    	 				// still PORT.
    	 				sendSocket = new DatagramSocket();
    	 				System.out.println("Port:"+sendSocket.getLocalPort());
						System.out.println("Address:"+sendSocket.getLocalAddress());
						try {
							outPacket = new DatagramPacket(a_senddata ,  a_senddata.length, InetAddress.getByName(ip) , PORT);
							try {						
								sendSocket.send(outPacket);
								showToast("android认证信息已发送!");
								sendSocket.receive(inPacket);
								String rec = new String(inBuff, 0 , inPacket.getLength());
								showToast("返回的数据为："+rec);
							} catch (IOException e) {
								showToast("网络错误！");
								e.printStackTrace();
							}
						} catch (UnknownHostException e) {
							showToast("ip无效！");
							e.printStackTrace();
						}
					} catch (SocketException e) {
						showToast("该端口已被系统占用！");
						e.printStackTrace();
					}
    	 			break;
    	 		
    	 		case R.id.radio_dlna:
    	 			
    	 			inBuff = new byte[DATALEN];
					//以指定字节数组创建准备接收数据的DatagramPacket对象
					inPacket = new DatagramPacket(inBuff , inBuff.length);

    				// Same flow as the iOS case with a "DLNA:" prefix: bind PORT, resolve the hdwg
    				// address, send, then wait for one reply.
    				String dlna_Text = "DLNA:" + "["+editText_dlna.getText().toString()+"]";
    	 			
    	 			byte[] d_senddata = dlna_Text.getBytes();
    	 			
    	 			try {
						sendSocket = new DatagramSocket(PORT);
						System.out.println("Port:"+sendSocket.getLocalPort());
						System.out.println("Address:"+sendSocket.getLocalAddress());
						try {
							outPacket = new DatagramPacket(d_senddata ,  d_senddata.length, InetAddress.getByName(ip) , PORT);
							try {						
								sendSocket.send(outPacket);
								showToast("DLNA认证信息已发送!");
								sendSocket.receive(inPacket);
								String rec = new String(inBuff, 0 , inPacket.getLength());
								showToast("返回的数据为："+rec);
							} catch (IOException e) {
								showToast("网络错误！");
								e.printStackTrace();
							}
						} catch (UnknownHostException e) {
							showToast("ip无效！");
							e.printStackTrace();
						}
					} catch (SocketException e) {
						showToast("该端口已被系统占用！");
						e.printStackTrace();
					}
    	 			break;
    	 		}
		}
	}
	
	/**
     * 发送多屏认证信息线程
     */
	public class AndroidClient implements Runnable{
		public  void run() {
			// A Looper is prepared for this worker thread, and the toasts below are shown
			// through mOtherHandler on the main thread.
			Looper.prepare();
			// As in client, the destination comes from the hdwg field; only the Android mode is
			// handled here.
			String ip = editText_hdwg.getText().toString();	
			
			int id=radioGroup1.getCheckedRadioButtonId();
			// For the other checked modes this only shows a hint; the switch below has no case for
			// them, so nothing is sent.
			if(id==R.id.radio_win || id==R.id.radio_dlna || id==R.id.radio_ios || id==R.id.radio_dlna)
 			{
 				showToast("请点击其他认证按钮");
 			}
			 
			switch(radioGroup1.getCheckedRadioButtonId()){
			 
			 	
    	 		case R.id.radio_android:
    	 			
    	 			inBuff = new byte[DATALEN];
					//以指定字节数组创建准备接收数据的DatagramPacket对象
					inPacket = new DatagramPacket(inBuff , inBuff.length);

    				String and_Text = "Android:" + "["+editText_and.getText().toString()+"]";
    	 			
    	 			byte[] a_senddata = and_Text.getBytes();
    	 			
    	 			try {
    	 				sendSocket = new DatagramSocket();
    	 				System.out.println("Port:"+sendSocket.getLocalPort());
						System.out.println("Address:"+sendSocket.getLocalAddress());
						try {
							outPacket = new DatagramPacket(a_senddata ,  a_senddata.length, InetAddress.getByName(ip) , PORT);
							try {						
								sendSocket.send(outPacket);
								showToast("android认证信息已发送!");
								// connectmethod runs after the send and before receive, so the
								// settings screen opens without waiting for the peer's reply. Its
								// messages go through mOtherHandler, and its activities start
								// through the application context.
								connectmethod();
								sendSocket.receive(inPacket);
								String rec = new String(inBuff, 0 , inPacket.getLength());
								showToast("返回的数据为："+rec);
							} catch (IOException e) {
								showToast("网络错误！");
								e.printStackTrace();
							}
						} catch (UnknownHostException e) {
							showToast("ip无效！");
							e.printStackTrace();
						}
					} catch (SocketException e) {
						showToast("该端口已被系统占用！");
						e.printStackTrace();
					}
    	 			break;
    	 		}
		}
	}
}

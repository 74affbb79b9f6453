/*
 * Fills a list of classroom devices from a single asynchronous DeviceListRequest2, whose status
 * code comes from listType. The response list is posted to the handler, which appends it to
 * deviceList and then creates the adapter or refreshes it. A tap on an item passes that element of
 * deviceList to ClassDeviceActivity.
 */
package com.talsarel.teacher.modules.operations.controls.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.OperationData.DeviceLocationData;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.http.request.DeviceListRequest2;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.operations.view.adapter.DeviceListAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

/**
 * Device list for one classroom, loaded once when constructed. Tapping an item opens
 * ClassDeviceActivity with that device.
 */
public class ControlsChildView extends LinearLayout {

	private Context context;   //上下文
	private DeviceLocationData device;
	private View inflatedView;
	private PullToRefreshListView listView;
	/**
	 * initLayout maps "0" to request status "4" and "1" to "5"; any other value sends no request,
	 * and the list stays empty.
	 */
	private String listType;   //0未处置设备 1已处置设备
	
	/**
	 * The adapter receives this same list object, so appending to it and then calling
	 * notifyDataSetChanged is enough to refresh; item clicks index into it by position.
	 */
	private List<DeviceLocationData> deviceList= new ArrayList<DeviceLocationData>();
	private int pageNumber = 0;
	protected SchoolApplication schoolApp;
	private DeviceListAdapter adapter;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:  //加载设备列表成功
				// Results are appended rather than replacing what is already there, so a second
				// load would add duplicates.
				deviceList.addAll((ArrayList<DeviceLocationData>) msg.obj);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				} else {
					// The adapter is created on the first successful load, which is why the
					// adapter null check comes first.
					adapter = new DeviceListAdapter(context, deviceList);
					listView.setAdapter(adapter);
				}
				break;
			case 1:  //加载设备列表失败
				Toast.makeText(context, "加载设备列表失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * The fields are assigned before initLayout runs, because it reads listType and device.
	 */
	public ControlsChildView(Context context,DeviceLocationData thisdevice,String listStyle) {
		super(context);
		
		this.context=context;
		this.device=thisdevice;
		this.listType=listStyle;
		this.schoolApp = (SchoolApplication) context.getApplicationContext();
		initLayout(context);
		
	}

	private void requestDeviceList(String deviceStatus,String classroomId){
		
		DeviceListRequest2 request=new DeviceListRequest2(deviceStatus,classroomId);
		
		IResponseListener responseListener = new IResponseListener() {
			
			@Override
			public void onResponse(final BaseHttpResponse response,
					final BaseHttpRequest request, final ControlRunnable runnable) {
				ListResponse dataresponse=(ListResponse)response;
				List<DeviceLocationData> deviceList=new ArrayList<DeviceLocationData>();
				// The response's own list is posted as it is; the ArrayList created on the line
				// above is discarded.
				deviceList=dataresponse.data;
				handler.sendMessage(handler.obtainMessage(0, deviceList));
			}
		};

		IErrorListener errorListener = new IErrorListener() {
			
			@Override
			public void onError(ErrorResponse error, BaseHttpRequest request,
					ControlRunnable runnable) {
				if (error != null) {
					// Message 1 tells the user that the list failed to load.
					handler.sendEmptyMessage(1);
				}
			}
		};

		ClientSession.getInstance().asynGetResponse(request,
				responseListener, errorListener, null);
	}
	private void initLayout(Context Context){
		
		// With this view as root and attach set to true, inflate returns this view itself. The
		// method's parameter is not used; the context field is.
		inflatedView = LayoutInflater.from(context).inflate(R.layout.fragment_already_process, this, true);
		listView=(PullToRefreshListView) inflatedView.findViewById(R.id.listview);
		// Pull-to-refresh is disabled, which is why the list loads only once.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		if(listType.equals("0")){
			requestDeviceList("4",device.getId());
		}else if(listType.equals("1")){
			requestDeviceList("5",device.getId());
		}
		
		setItemClickListener();
		
	}
	public void getData(){
		
	}
	
	/**
	 * 设置监听器
	 */
	private void setItemClickListener() {

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The activity opens only when PreventRepeatedClick returns true.
				if (schoolApp.PreventRepeatedClick()) {
					Intent intent = new Intent(context,ClassDeviceActivity.class);
					// The "deviceinfo" key matches the extra that ClassDeviceActivity reads.
					intent.putExtra("deviceinfo", (Serializable)deviceList.get(position));
					context.startActivity(intent);
				}
			}
		});
	}
}

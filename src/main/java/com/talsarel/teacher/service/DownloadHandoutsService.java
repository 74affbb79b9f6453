/*
 * Bound service that tracks handout downloads and reports, per file name, whether a handout is not
 * downloaded, downloading or already on external storage. Screens bind, get the service from the
 * binder's getService, and call executeDownload. That call starts a DownloadHandouts worker only
 * when the tracked list is empty after workers whose mCurrentThread is null are dropped. Each
 * worker receives this service, and removeDownloadHandouts drops a worker from the list.
 * updateDownloadUI passes fresh views to the worker for a file name, and getHandoutsDownloadState
 * combines the list with a check for the file under GaoJiao/Download on external storage.
 */
package com.talsarel.teacher.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talsarel.teacher.entitys.Handouts;
import com.talsarel.teacher.entitys.ProgressEntity;
import com.talsarel.teacher.utils.DownloadHandouts;
import com.talsarel.teacher.utils.ToolUtil;

import java.io.File;
import java.util.ArrayList;

public class DownloadHandoutsService extends Service {
	public static final String		FOLDER_NAME_ROOT	= "GaoJiao";
	/**
	 * Path relative to external storage where isExist looks for finished handouts.
	 */
	public static final String		FOLDER_NAME			= FOLDER_NAME_ROOT + "/Download";

	/**
	 * Workers started here; entries leave only through removeDownloadHandouts or the pruning in
	 * isCanDownload, so the list can hold finished workers until then.
	 */
	private ArrayList<DownloadHandouts> downloadHandoutsList = new ArrayList<DownloadHandouts>();

	public DownloadHandoutsService() {

	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new DownloadBinder();
	}

	/**
	 * getService returns this running service instance, so a bound screen calls its methods
	 * directly in the same process.
	 */
	public class MyBinder extends Binder {
		public DownloadHandoutsService getService() {
			return DownloadHandoutsService.this;
		}
	}

	/** The binder handed out; screens cast it to either name. */
	public class DownloadBinder extends MyBinder {
	}

	/**
	 * 执行下载
	 * 
	 * @param mContext
	 * @param downloadUrl
	 * @param tvDownload
	 * @param ivDownload
	 * @param fileName
	 * @param llView
	 * @param adHandout
	 */
	public void executeDownload(Context mContext, String downloadUrl, PopupWindow popWin, TextView tvDownload, ImageView ivDownload, String fileName, View llView,
			BaseAdapter adHandout, ProgressEntity progressEntity) {
		// Starts the worker and adds it to the list, then clears the row's click listener so
		// tapping that row again does nothing; if another download is tracked, only a toast is
		// shown.
		if (isCanDownload()) {
			DownloadHandouts mDownloadHandout = new DownloadHandouts(mContext, downloadUrl, popWin, tvDownload, ivDownload, fileName, llView, this, adHandout,
					progressEntity);
			mDownloadHandout.executeDownload();
			downloadHandoutsList.add(mDownloadHandout);
			llView.setOnClickListener(null);
		} else {
			ToolUtil.showCustomTextToast(mContext, "尚有一个未下载完毕");
		}
	}
	/**
	 * 执行下载
	 * @param mContext
	 * @param downloadUrl
	 * @param popWin
	 * @param tvDownload
	 * @param ivDownload
	 * @param fileName
	 * @param llView
	 * @param adHandout
	 * @param progressEntity
	 * @param ResId
	 * @param teacherId
	 */
	public void executeDownload(Context mContext, String downloadUrl, PopupWindow popWin, TextView tvDownload, ImageView ivDownload, String fileName, View llView,
			BaseAdapter adHandout, ProgressEntity progressEntity,String ResId,String teacherId) {
		// Same as the overload above, but also passes ResId and teacherId to the worker.
		if (isCanDownload()) {
			DownloadHandouts mDownloadHandout = new DownloadHandouts(mContext, downloadUrl, popWin, tvDownload, ivDownload, fileName, llView, this, adHandout,
					progressEntity,ResId,teacherId);
			mDownloadHandout.executeDownload();
			downloadHandoutsList.add(mDownloadHandout);
			llView.setOnClickListener(null);
		} else {
			ToolUtil.showCustomTextToast(mContext, "尚有一个未下载完毕");
		}
	}
	/**
	 * 执行下载
	 * 
	 * @param mContext
	 * @param downloadUrl
	 * @param tvDownload
	 * @param ivDownload
	 * @param fileName
	 * @param llView
	 */
	public void executeDownload(Context mContext, String downloadUrl, PopupWindow popWin, TextView tvDownload, ImageView ivDownload, String fileName, View llView) {
		// Variant with no adapter or progress entity, for callers that only update the given
		// views.
		if (isCanDownload()) {
			DownloadHandouts mDownloadHandout = new DownloadHandouts(mContext, downloadUrl, popWin, tvDownload, ivDownload, fileName, llView, this);
			mDownloadHandout.executeDownload();
			downloadHandoutsList.add(mDownloadHandout);
			llView.setOnClickListener(null);
		} else {
			ToolUtil.showCustomTextToast(mContext, "尚有一个未下载完毕");
		}
	}

	/**
	 * 执行下载
	 * 
	 * @param mContext
	 * @param downloadUrl
	 * @param tv
	 * @param ivDownload
	 * @param fileName
	 * @param llView
	 */
	public void executeDownload(Context mContext, String downloadUrl, TextView tv, ImageView ivDownload, String fileName, View llView) {
		// Passes a null PopupWindow to the seven-argument overload.
		executeDownload(mContext, downloadUrl, null, tv, ivDownload, fileName, llView);
	}

	/**
	 * 更新下载讲义UI
	 * 
	 * @param mContext
	 * @param tvDownload
	 * @param ivDownload
	 * @param fileName
	 * @param llView
	 * @param adHandout
	 */
	public void updateDownloadUI(Context mContext, PopupWindow popWin, TextView tvDownload, ImageView ivDownload, String fileName, View llView,
			BaseAdapter adHandout, ProgressEntity progressEntity) {
		// Every tracked worker whose file name equals fileName gets the new views; the comparison
		// is exact and case-sensitive, and nothing happens if none matches.
		for (DownloadHandouts downloadHandouts : downloadHandoutsList) {
			if (downloadHandouts.getFileName().equals(fileName)) {
				downloadHandouts.updateDownloadUI(mContext, popWin, tvDownload, ivDownload, fileName, llView, adHandout, progressEntity);
			}
		}
	}

	/**
	 * 更新下载讲义UI
	 * 
	 * @param mContext
	 * @param tvDownload
	 * @param ivDownload
	 * @param fileName
	 * @param llView
	 */
	public void updateDownloadUI(Context mContext, PopupWindow popWin, TextView tvDownload, ImageView ivDownload, String fileName, View llView) {
		for (DownloadHandouts downloadHandouts : downloadHandoutsList) {
			if (downloadHandouts.getFileName().equals(fileName)) {
				downloadHandouts.updateDownloadUI(mContext, popWin, tvDownload, ivDownload, fileName, llView);
			}
		}
	}

	/**
	 * 更新下载讲义UI
	 * 
	 * @param mContext
	 * @param tvDownload
	 * @param ivDownload
	 * @param fileName
	 * @param llView
	 */
	public void updateDownloadUI(Context mContext, TextView tvDownload, ImageView ivDownload, String fileName, View llView) {
		// Passes a null PopupWindow to the overload above.
		updateDownloadUI(mContext, null, tvDownload, ivDownload, fileName, llView);
	}

	/**
	 * 移除Handouts下载线程
	 * 
	 * @param downloadHandouts
	 */
	public void removeDownloadHandouts(DownloadHandouts downloadHandouts) {
		// remove(Object) uses equals, and the size and contains checks make a missing worker a
		// no-op.
		if (downloadHandoutsList.size() > 0 && downloadHandoutsList.contains(downloadHandouts)) {
			downloadHandoutsList.remove(downloadHandouts);
		}
	}

	/**
	 * 返回是否下载完毕
	 * 
	 * @return
	 */
	private boolean isCanDownload() {
		boolean isCanDownload = true;
		// Walks backwards so that removing index i does not shift entries not yet visited.
		// Example: two workers, the second with a null thread, removes index 1 and leaves one, so
		// the result is false.
		for (int i = downloadHandoutsList.size() - 1; i >= 0; i--) {
			DownloadHandouts downloadHandouts = downloadHandoutsList.get(i);
			if (downloadHandouts.mCurrentThread == null) {
				downloadHandoutsList.remove(i);
			}
		}
		if (downloadHandoutsList.size() >= 1) {
			isCanDownload = false;
		}
		return isCanDownload;
	}

	/**
	 * 获取下载状态
	 * 
	 * @see 0 : 未下载 1: 下载中 2：下载完毕
	 */
	public int[] getHandoutsDownloadState(ArrayList<Handouts> handoutList) {

		// One state per handout, in the same order as handoutList; an empty list gives an empty
		// array.
		int[] handoutStates = new int[handoutList.size()];

		for (int i = 0; i < handoutList.size(); i++) {
			Handouts handouts = handoutList.get(i);

			if (isExist(handouts.fileName)) {
				handoutStates[i] = 2;
			} else {
				handoutStates[i] = 0;
			}

			// 初始化该讲义的下载状态
			if (downloadHandoutsList.size() > 0) {
				for (int j = 0; j < downloadHandoutsList.size(); j++) {
					if (downloadHandoutsList.get(j).getFileName().equals(handouts.fileName)) {
						handoutStates[i] = 1;
					}
				}
			}
		}
		return handoutStates;
	}

	/**
	 * 获取下载状态
	 * 
	 * @see 0 : 未下载 1: 下载中 2：下载完毕
	 */
	public int getHandoutsDownloadState(String fileName) {
		// 初始化该讲义的下载状态
		if (downloadHandoutsList.size() > 0) {
			for (int j = 0; j < downloadHandoutsList.size(); j++) {
				if (downloadHandoutsList.get(j).getFileName().equals(fileName)) {
					return 1;
				}
			}
		}
		if (isExist(fileName)) {
			return 2;
		} else {
			return 0;
		}
	}

	/**
	 * 返回是否下载完毕
	 */
	private boolean isExist(String fileName) {
		// Looks for fileName directly inside the GaoJiao/Download folder on external storage; the
		// file counts as present if it exists at all, whatever its size.
		File fileDir = new File(Environment.getExternalStorageDirectory(), DownloadHandoutsService.FOLDER_NAME);
		File file = new File(fileDir, fileName);
		return file.exists();
	}
}

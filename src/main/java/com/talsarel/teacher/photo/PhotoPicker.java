/*
 * Starts the camera or gallery for a result on the given activity and handles video files: taking
 * a thumbnail, saving a cover jpg, deleting it, and opening the video in an external player.
 * Photos and covers share the GaoJiao/Camera folder on external storage. The camera writes to a
 * file chosen here, so after CAMERA_WITH_DATA the caller reads getCameraPath, which was set just
 * before the launch.
 */
package com.talsarel.teacher.photo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 拍照、从相册选图（结果回到界面的 onActivityResult：3023 拍照，3021 相册），以及视频封面图.
 */
public class PhotoPicker {

	/** 拍照 */
	public static final int CAMERA_WITH_DATA = 3023;
	/** 相册 */
	public static final int PHOTO_PICKED_WITH_DATA = 3021;

	private static final String PHOTO_DIR = "GaoJiao/Camera";

	private final Activity mActivity;
	/**
	 * Set by doTakePhoto before the camera starts and replaced by each later call; null until the
	 * first photo.
	 */
	private String cameraPath;

	public PhotoPicker(Activity activity) {
		mActivity = activity;
	}

	/** 选择拍照或相册 */
	public void doPickPhotoAction() {
		new AlertDialog.Builder(mActivity).setItems(new String[] { "拍照", "从相册选择" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							doTakePhoto(mActivity);
						} else {
							doPickPhotoFromGallery(mActivity);
						}
					}
				}).show();
	}

	/** 拍照，照片存到 getCameraPath() */
	public void doTakePhoto(Context context) {
		File dir = new File(Environment.getExternalStorageDirectory(), PHOTO_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Names come from the current time to the second, so two photos taken within the same
		// second get the same file and the second replaces the first.
		File photo = new File(dir, new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg");
		cameraPath = photo.getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
		mActivity.startActivityForResult(intent, CAMERA_WITH_DATA);
	}

	/** 从相册选一张图，结果 Intent 的 data 为图片 Uri */
	public void doPickPhotoFromGallery(Context context) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		mActivity.startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
	}

	/** 最近一次拍照的文件 */
	public String getCameraPath() {
		return cameraPath;
	}

	/** 视频的缩略图，居中裁成 width×height */
	@SuppressWarnings("deprecation")
	public Bitmap getVideoThumbnail(String videoPath, int width, int height) {
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
		if (bitmap == null) {
			return null;
		}
		// Centre-crops the frame to width×height; OPTIONS_RECYCLE_INPUT frees the full-size frame
		// once the smaller copy exists.
		return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}

	/** 把视频封面存成 jpg（与视频同名，放在 GaoJiao/Camera），返回其路径；取不到封面时为 null */
	@SuppressWarnings("deprecation")
	public String saveVideoPic(String videoPath) {
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
		if (bitmap == null) {
			return null;
		}
		File file = videoPicFile(videoPath);
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Written as JPEG at quality 90; a failed write is logged and reported as null.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 删去 saveVideoPic 存的封面 */
	public void deleteVideoPic(String videoPath) {
		if (videoPath != null) {
			videoPicFile(videoPath).delete();
		}
	}

	/** 用系统播放器打开视频 */
	public void openVideo(String videoPath, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(videoPath)), "video/*");
		context.startActivity(intent);
	}

	private File videoPicFile(String videoPath) {
		File dir = new File(Environment.getExternalStorageDirectory(), PHOTO_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String name = new File(videoPath).getName();
		int dot = name.lastIndexOf('.');
		// The extension is cut only when a dot follows the first character: "lesson.mp4" becomes
		// "lesson.jpg", "a.b.mp4" becomes "a.b.jpg", and ".clip" becomes ".clip.jpg". Videos with
		// the same name in different folders share one cover file.
		if (dot > 0) {
			name = name.substring(0, dot);
		}
		return new File(dir, name + ".jpg");
	}
}

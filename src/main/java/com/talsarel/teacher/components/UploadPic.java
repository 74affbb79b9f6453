/*
 * Lets the user get a picture from the camera or the gallery, then copies it as a scaled, upright
 * image under the external storage root, in the Tbbj/image folder. doPickPhotoAction shows the
 * choice dialog, and the private launchers start the camera or picker with CAMERA_WITH_DATA or
 * PHOTO_PICKED_WITH_DATA, sent to the fragment if one is set, otherwise to the activity. The
 * caller's onActivityResult must then call getCameraPath or getGalleryPath(Intent) on this same
 * instance. The camera path depends on mCameraPicNameString, which doTakePhoto sets, so the two
 * calls must share one instance. Both getters decode with bounds 480 and 800, apply the stored
 * rotation, and rewrite the file.
 */
package com.talsarel.teacher.components;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.View;

import com.talsarel.teacher.modules.base.dialog.SelectPicDialog;
import com.talsarel.teacher.modules.base.toast.HandlerToastUI;
import com.talsarel.teacher.utils.ImageUtil;
import com.talsarel.teacher.utils.ThumbnailUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.tbbj.framework.utils.FileUtil;

public class UploadPic {
	
	 /**
	  * Used for the dialog, toasts, managedQuery and the fallback startActivityForResult; it stays
	  * null with the no-argument constructor, so only saveBitmap makes sense on such an instance.
	  */
	 private Activity mActivity ;
	 /**
	  * When set, activity results go to this fragment instead of the activity.
	  */
	 private Fragment mFragment ;
	public static final String SDCARD_ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
	 public static final String TBBJ = "Tbbj";
	 public static final String FILE_NAME  = "image";
	 /**
	  * Request codes the caller compares in onActivityResult to choose getGalleryPath(Intent) or
	  * getCameraPath.
	  */
	 public static final int PHOTO_PICKED_WITH_DATA= 3021;
	 public static final int CAMERA_WITH_DATA= 3023;
	 /**
	  * Timestamp base name of the current camera file, set by doTakePhoto and saveBitmap and read
	  * by getCameraBitmap and getCameraPath; calling saveBitmap between a shot and getCameraPath
	  * points the camera getters at the saved file instead.
	  */
	 public String mCameraPicNameString;
	 
	 public static final String IMAGE_CAPTURE_NAME = "cameraTmp.jpg";

	 
	 public UploadPic(Activity activity){
		 this.mActivity = activity ;
	 }
	 public UploadPic(){}
	 
	 public void setFragment(Fragment fragment){
		 this.mFragment = fragment ;
	 }
		/**
		 * The camera option runs only when external storage is mounted; otherwise it shows a toast
		 * and nothing launches.
		 */
		public void doPickPhotoAction() {
			SelectPicDialog.getUpSelectPicDialog(mActivity).setCameraOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
				    final boolean isSDCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
				    if(isSDCardExist){
				    	doTakePhoto();
				    }else{
				    	HandlerToastUI.getHandlerToastUI(mActivity, "没有SD卡");
				    }
				}
				
			}).setGalleryOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					doPickPhotoFromGallery();
				}
				
			}).show();
		}
	    /**
	     * Resolves the picked content Uri to a file path through the DATA column and decodes it
	     * with bounds 480 and 800; a cursor with no rows makes getString throw.
	     */
	    private Bitmap getGalleryBitmap(Uri uri) {
	    	Bitmap bitmap = null;
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = mActivity.managedQuery(uri, proj, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			String pathString = cursor.getString(column_index);
			
			String pictureNameString = pathString.substring(pathString.lastIndexOf("/") + 1);
			String pictureSuffixString = pathString.substring(pathString.lastIndexOf(".") + 1);
	        String absolutePathString = SDCARD_ROOT_PATH + "/" + TBBJ
					+ "/" + FILE_NAME + "/" + pictureNameString;
			bitmap =  ThumbnailUtils.setThumbnailBitmap(new File(pathString), 480, 800);
		
			return bitmap ;
	    }
	    /**
	     * Keeps the original file name, so a pick of ".../DCIM/a.png" becomes
	     * SDCARD_ROOT_PATH/Tbbj/image/a.png saved as PNG; suffixes other than jpg, jpeg or png
	     * keep the name but are written as JPEG.
	     */
	    private String getGalleryPath(Uri uri) {
			String absolutePathString = "";
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = mActivity.managedQuery(uri, proj, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			String pathString = cursor.getString(column_index);
			String pictureNameString = pathString.substring(pathString.lastIndexOf("/") + 1);
			String pictureSuffixString = pathString.substring(pathString.lastIndexOf(".") + 1);
			
			absolutePathString = SDCARD_ROOT_PATH + "/" + TBBJ
					+ "/" + FILE_NAME + "/" + pictureNameString;
			Bitmap mBitmap = getGalleryBitmap( uri);
			// Rotation is read from the source file, since the decoded bitmap carries no
			// orientation data.
			int rotate = ImageUtil.readPictureDegree(pathString);
			if (Math.abs(rotate) > 0) {
				mBitmap = ImageUtil.rotaingImageView(rotate, mBitmap);
			}

			// Parent folder is the target path cut at its last slash, created on first use.
			File  dirFile = new File(absolutePathString.substring(0, absolutePathString.lastIndexOf("/")));
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}

			Bitmap.CompressFormat pictureType = Bitmap.CompressFormat.JPEG;
			if (pictureSuffixString.equalsIgnoreCase("JPG")
					|| pictureSuffixString.equalsIgnoreCase("JPEG")) {
				pictureType = Bitmap.CompressFormat.JPEG;
			} else if (pictureSuffixString.equalsIgnoreCase("PNG")) {
				pictureType = Bitmap.CompressFormat.PNG;
			}
			FileUtil.saveBitmap(mBitmap, absolutePathString, pictureType);
			
			return absolutePathString ;
	    }

		private Bitmap getCameraBitmap() {
			String pathString = SDCARD_ROOT_PATH + "/" + TBBJ
					+ "/" + FILE_NAME + "/"  + mCameraPicNameString + ".jpg" ;
			int rotate = ImageUtil.readPictureDegree(pathString);
			Bitmap mBitmap =  ThumbnailUtils.setThumbnailBitmap(new File(pathString), 480, 800);
			if (Math.abs(rotate) > 0) {
				mBitmap = ImageUtil.rotaingImageView(rotate, mBitmap);
			}
			return mBitmap ;
		}
		/**
		 * The camera's full-size file is decoded first and only then deleted and replaced by the
		 * scaled, rotated JPEG at the same path, so the order of these steps matters.
		 */
		public String getCameraPath() {
			String absolutePathString = SDCARD_ROOT_PATH + "/" + TBBJ
					+ "/" + FILE_NAME + "/"  + mCameraPicNameString + ".jpg" ;
			Bitmap mBitmap = getCameraBitmap();
			File mFile = new File(absolutePathString);
			if(mFile.exists()){
				mFile.delete();
			}
			
			FileUtil.saveBitmap(mBitmap, absolutePathString, Bitmap.CompressFormat.JPEG);
			return absolutePathString ;
		}

		public String getGalleryPath(Intent data) {
			Uri uri = data.getData();
			return getGalleryPath(uri);
		}

		/**
		 * Names have one-second resolution, so two shots within the same second share a file name
		 * and the later overwrites the earlier.
		 */
		private void doTakePhoto() {
			try {
			       SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss"); 
			       mCameraPicNameString = formatter.format(new Date());
			       Log.e("doTakePhoto mCameraPicNameString" , mCameraPicNameString);
				File sohuAutoFile = new File(SDCARD_ROOT_PATH + "/" + TBBJ);
				if (!sohuAutoFile.exists()) {
					sohuAutoFile.mkdirs();
				}
				
				File picDirFile = new File(sohuAutoFile.getAbsolutePath() + "/" + FILE_NAME);
				if(!picDirFile.exists()){
					picDirFile.mkdirs();
				}
				File outFile = new File(picDirFile.getAbsolutePath() + "/" 
						+mCameraPicNameString+".jpg" );
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				// A file Uri in EXTRA_OUTPUT makes the camera write the full image to outFile,
				// which getCameraBitmap later reads by rebuilding the same path.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
				if(mFragment != null){
					mFragment.startActivityForResult(intent, CAMERA_WITH_DATA);
				}else{
					mActivity.startActivityForResult(intent, CAMERA_WITH_DATA);
				}
			
			} catch (ActivityNotFoundException e) {
				HandlerToastUI.getHandlerToastUI(mActivity, "R.string.photoPickerNotFoundText");
			}
		}

	    /**
	     * The returned Intent's data Uri is what getGalleryPath(Intent) resolves.
	     */
	    private void doPickPhotoFromGallery() {
			try {
				final Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				if(mFragment != null){
					mFragment.startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
				}else{
					mActivity.startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
				}
			} catch (ActivityNotFoundException e) {
				HandlerToastUI.getHandlerToastUI(mActivity, "R.string.photoPickerNotFoundText");
			}
		}

		/**
		 * Writes the given bitmap as a new timestamp-named JPEG in the same folder and returns its
		 * absolute path; it also overwrites mCameraPicNameString.
		 */
		public String saveBitmap(Bitmap mBitmap){
			String absolutePathString = null;
			try {
			       SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss"); 
			       mCameraPicNameString = formatter.format(new Date());
			       Log.e("doTakePhoto mCameraPicNameString" , mCameraPicNameString);
				File sohuAutoFile = new File(SDCARD_ROOT_PATH + "/" + TBBJ);
				if (!sohuAutoFile.exists()) {
					sohuAutoFile.mkdirs();
				}
				
				File picDirFile = new File(sohuAutoFile.getAbsolutePath() + "/" + FILE_NAME);
				if(!picDirFile.exists()){
					picDirFile.mkdirs();
				}
				File outFile = new File(picDirFile.getAbsolutePath() + "/" 
						+mCameraPicNameString+".jpg" );
				 absolutePathString = outFile.getAbsolutePath();
				
				FileUtil.saveBitmap(mBitmap, absolutePathString, Bitmap.CompressFormat.JPEG);
			
			} catch (ActivityNotFoundException e) {
				HandlerToastUI.getHandlerToastUI(mActivity, "R.string.photoPickerNotFoundText");
				absolutePathString = null ;
			}
			return absolutePathString;
		}

}

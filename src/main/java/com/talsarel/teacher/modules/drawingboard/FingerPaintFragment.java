/*
 * Hosts a finger-paint canvas (FingerPaintView) with a toolbar and three colour swatches, and
 * routes each toolbar tap to a drawing action on that view. onCreateView inflates the layout,
 * keeps the canvas and wires every button to onClick. Pictures chosen through UploadPic come back
 * in onActivityResult and are added to the canvas as bitmaps. setDrawingView waits on a background
 * thread until the canvas exists, then redraws saved strokes on the UI thread. Most public methods
 * use mFingerPaintView or mView directly, so they need onCreateView to have run first; only
 * getDrawingView checks for null.
 */
package com.talsarel.teacher.modules.drawingboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.components.UploadPic;
import com.talsarel.teacher.modules.drawingboard.drawing.ColorFloatWindow;
import com.talsarel.teacher.modules.drawingboard.drawing.DrawView;
import com.talsarel.teacher.modules.drawingboard.drawing.FingerPaintView;
import com.talsarel.teacher.modules.drawingboard.drawing.graffiti.GraffitiDraw;
import com.talsarel.teacher.utils.ThumbnailUtils;

import java.io.File;
import java.util.ArrayList;

public class FingerPaintFragment extends Fragment implements View.OnClickListener {
	private Context mContext;
	private View mView;
	/**
	 * Volatile so the polling thread in setDrawingView sees the assignment made on the UI thread
	 * in onCreateView; it stays null until the view is created.
	 */
	private volatile FingerPaintView mFingerPaintView;
	private ViewGroup mToolLayout;
	private Activity mMainActivity;
	private UploadPic mUploadPic=null;
	/**
	 * Optional callback run on each onResume; null means nothing is called.
	 */
	private Resume mResume;
	@Override
	public void onAttach(Activity activity) {
		// The activity is kept both as the inflation context and for building UploadPic in
		// onCreateView, so onAttach must come before view creation.
		this.mContext = activity;
		this.mMainActivity=activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A new UploadPic is made on each view creation. onActivityResult reads the picked path
		// back from this same instance, so photo picking has to start through it, from this fragment.
		mUploadPic=new UploadPic(mMainActivity);
		mUploadPic.setFragment(this);
		// Inflated with a null parent, so the root element's layout parameters are not resolved
		// against the container here.
		mView = LayoutInflater.from(this.mContext).inflate(R.layout.fragment_finger_paint, null);

		this.mFingerPaintView = (FingerPaintView) this.mView.findViewById(R.id.fingerPaintView);
		this.mToolLayout = (ViewGroup) this.mView.findViewById(R.id.toolLayout);
		mToolLayout.setVisibility(View.VISIBLE);
		this.mView.findViewById(R.id.previousImageView).setOnClickListener(this);
		this.mView.findViewById(R.id.nextImageView).setOnClickListener(this);
		this.mView.findViewById(R.id.eraseImageView).setOnClickListener(this);
		this.mView.findViewById(R.id.colorImageView).setOnClickListener(this);
		this.mView.findViewById(R.id.strokeWidthImageView).setOnClickListener(this);
		this.mView.findViewById(R.id.writeImageView).setOnClickListener(this);
		this.mView.findViewById(R.id.imageImageView).setOnClickListener(this);
		this.mView.findViewById(R.id.callNameImageView).setOnClickListener(this);
		this.mView.findViewById(R.id.clearImageView).setOnClickListener(this);
		
		// Red starts highlighted with its underscore-suffixed drawable; blue and black keep
		// whatever drawable the layout gives them until a swatch is tapped.
		this.redImageView = (ImageView) this.mView.findViewById(R.id.redImageView);
		this.redImageView.setOnClickListener(this);
		this.redImageView.setTag(0);
		this.redImageView.setImageResource(R.drawable.red_);
		this.blueImageView = (ImageView) this.mView.findViewById(R.id.blueImageView);
		this.blueImageView.setOnClickListener(this);
		this.blueImageView.setTag(1);
		this.blackImageView = (ImageView) this.mView.findViewById(R.id.blackImageView);
		this.blackImageView.setOnClickListener(this);
		this.blackImageView.setTag(1);
		
		return this.mView;
	}
	/**
	 * After any swatch tap, the tapped one shows its underscore-suffixed drawable and the other
	 * two show the plain one.
	 */
	ImageView  redImageView,blueImageView,blackImageView;
	/**
	 * Looks the button up on every call, so mView must already be set.
	 */
	public View getClearImageView(){
		return this.mView.findViewById(R.id.clearImageView);
	}

	public void onClearAllPath() {
		this.mFingerPaintView.clearAllPath();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		System.out.println("newOrientation  === " + newConfig.orientation);
		System.out.println("newConfig  === " + newConfig);
		super.onConfigurationChanged(newConfig);
	}
	
    /**
     * Single-method callback that onResume forwards to after the superclass call.
     */
    public interface Resume{
    	void onResume();
    }
    
    @Override
    public void onResume() {
           super.onResume();
           System.out.println("onResume.......");
           if(mResume!=null){
        	   mResume.onResume();
           }
    }
    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setResumeListener(Resume r){
    	this.mResume=r;
    }

	public void clearAllPath() {
		this.mFingerPaintView.clearAllPath();
	}
	public void hideCallNameImageView(){
		this.mView.findViewById(R.id.callNameImageView).setVisibility(View.GONE);
	}
	public void setIsDrawing(boolean isDrawing){
		this.mFingerPaintView.setDrawing(isDrawing);
	}
	public void setBackgroundColor(int color){
		this.mView.findViewById(R.id.mainLayout).setBackgroundColor(color);
	}
	public void drawView(GraffitiDraw graffitiDraw){
		this.mFingerPaintView.drawView(graffitiDraw);
	}

	@Override
	public void onClick(View view) {
		// Whatever button was tapped, the canvas first drops its xfermode and dotted path, so
		// choosing any tool or colour leaves that state behind.
		this.mFingerPaintView.clearXfermode();
		this.mFingerPaintView.clearDottedPath();
		switch (view.getId()) {
			case R.id.redImageView:
				((ImageView)view).setImageResource(R.drawable.red_);
				blueImageView.setImageResource(R.drawable.blue);
				blackImageView.setImageResource(R.drawable.black);
				mFingerPaintView.setPaintColor(ColorFloatWindow.red);
				break;
			case R.id.blueImageView:
				
				((ImageView) view).setImageResource(R.drawable.blue_);
				redImageView.setImageResource(R.drawable.red);
				blackImageView.setImageResource(R.drawable.black);
				mFingerPaintView.setPaintColor(ColorFloatWindow.blue);

				break;
			case R.id.blackImageView:
				
				((ImageView) view).setImageResource(R.drawable.black_);
				redImageView.setImageResource(R.drawable.red);
				blueImageView.setImageResource(R.drawable.blue);
				mFingerPaintView.setPaintColor(ColorFloatWindow.black);
				break;
			case R.id.previousImageView:
				this.mFingerPaintView.previousStep();

				break;
			case R.id.nextImageView:
				this.mFingerPaintView.returnPreviousStep();

				break;
			case R.id.eraseImageView:
				this.mFingerPaintView.erasePath();
				break;
			case R.id.colorImageView:
				this.mFingerPaintView.colorWindow(view);
				break;
			case R.id.strokeWidthImageView:
				this.mFingerPaintView.strokeWidth(view);
				break;
			case R.id.writeImageView:
				this.mFingerPaintView.handwritten();
				break;
			case R.id.clearImageView:
				clearAllPath();
				break;
			case R.id.imageImageView:
				// The chosen picture does not arrive here; it comes back later through
				// onActivityResult.
				mUploadPic.doPickPhotoAction();
				break;
			default:
				break;
		}
	}
	private void addImage(String imagePathString) {
		// ThumbnailUtils turns the file into a bitmap, with 800 and 800 passed as its size
		// arguments, before the canvas receives it.
		Bitmap bitmap = ThumbnailUtils.setThumbnailBitmap(new File(imagePathString), 800, 800);
		mFingerPaintView.addImage(bitmap);
	}
	public void setIFingerPaintState(DrawView.IFingerPaintListener iFingerPaintState) {
		this.mFingerPaintView.setIFingerPaintState(iFingerPaintState);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks stop here, so addImage only runs for a successful result.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
			// Gallery branch: the path is taken from the returned Intent.
			case 3021:
				String selectedImagePath = mUploadPic.getGalleryPath(data);
				System.out.println("PHOTO_PICKED_WITH_DATA cameraPath : " + selectedImagePath);
				this.addImage(selectedImagePath);
				break;
			// Camera branch: the Intent is ignored and the path comes from the UploadPic instance,
			// which is why the same instance has to be alive when the result arrives.
			case 3023:
				String cameraPath = mUploadPic.getCameraPath();
				System.out.println("CAMERA_WITH_DATA cameraPath : " + cameraPath);
				this.addImage(cameraPath);
				break;
			default:
				break;
		}
	}

	public boolean isDrawing() {
		return this.mFingerPaintView.isDrawing();
	}

	public void setDrawing(boolean isDrawing) {
		this.mFingerPaintView.setDrawing(isDrawing);
	}

	/**
	 * Before onCreateView this returns null instead of throwing, unlike the other canvas
	 * accessors.
	 */
	public ArrayList<GraffitiDraw> getDrawingView() {
		if(mFingerPaintView==null){
			return null;
		}
		return this.mFingerPaintView.getDrawingView();
	}

	/**
	 * The loop checks every 200 ms, so drawing waits at least that long even when the view already
	 * exists. If getActivity() returns null when the loop ends, nothing is drawn.
	 */
	public void setDrawingView(final ArrayList<GraffitiDraw> drawingView) {
		// Wait in the background until the view exists, then draw on the UI thread
		new Thread(new Runnable() {
			public void run() {
				// There is no time limit: if the view is never created, this thread keeps
				// sleeping.
				while(true){
					SystemClock.sleep(200);
					if(mFingerPaintView!=null){
						break;
					}
				}
				// The fragment may have been detached during the wait, which leaves no activity to
				// post to.
				final Activity activity = getActivity();
				if(activity==null){
					return;
				}
				// The strokes are drawn onto a view, so the call is posted to the UI thread.
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						System.out.println("画好了........");
						mFingerPaintView.drawView(drawingView);
					}
				});
			}
		}).start();
		
	}
}

/*
 * Lets the user pick a video stored on the device from a grid of thumbnails and returns its file
 * path to the caller. onCreate measures the screen and starts VideoLoadTask. The task's background
 * step runs loadVideos, which queries the external video store and builds a square thumbnail for
 * each row through createThumbnail and getVideoThumbnail. Its main-thread steps show the loading
 * dialog before the scan and fill the grid after it. videoList is shared: the task fills it and
 * the item click reads the chosen entry from it, so grid positions and list indexes must match.
 */
package com.talsarel.teacher.modules.classroom;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.PicInfo;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.dialog.LoadingDialog;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AllVideosActivity extends BaseActivity {

    private GridView videoGridView;
    private LoadingDialog loadingDialog;
    private VideoGridAdapter videoAdapter;

    private List<PicInfo> videoList = new ArrayList<>();
    private int screenWidth;
    /**
     * Kept so that loadVideos can poll isCancelled and onDestroy can cancel the scan. It is
     * assigned in onCreate before execute, so the background loop never reads it as null.
     */
    private VideoLoadTask videoLoadTask;
    /**
     * 获取视频缩略图
     */
    private Bitmap getVideoThumbnail(String path) throws IOException {
        // If the file cannot be opened or decoded, the exception is printed and thumbnail stays
        // null. The retriever is released in finally on both paths, so it is not held for each
        // scanned video.
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        Bitmap thumbnail = null;
        try {
            media.setDataSource(path);
            thumbnail = media.getFrameAtTime();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            try {
                media.release();
            } catch (RuntimeException ex) {
                // Ignore failures while cleaning up.
                ex.printStackTrace();
            }
        }
        return thumbnail;

    }


    /**
     * 生成视频缩略图
     */
    private Bitmap createThumbnail(String path, int width, int height) throws IOException {
        Bitmap thumbnail = null;
        Bitmap firstVideoFram = getVideoThumbnail(path);

        // OPTIONS_RECYCLE_INPUT lets ThumbnailUtils recycle the full-size frame once it has been
        // cropped and scaled to width by height, so only the small bitmap is kept for each video.
        thumbnail = ThumbnailUtils.extractThumbnail(firstVideoFram, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

        return thumbnail;
    }


    /**
     * 加载视频信息
     */
    private List<PicInfo> loadVideos() {
        ContentResolver mContentResolver = getContentResolver();
        Cursor cursor = null;
        try {
            // A null projection and null selection fetch every column of every external video row.
            // The cursor is closed in finally even when a row throws.
            cursor = mContentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
            if (cursor != null) {
                // Checking isCancelled before each row stops the scan soon after onDestroy cancels
                // the task. Rows already added stay in videoList.
                while (!videoLoadTask.isCancelled() && cursor.moveToNext()) {
                    PicInfo videoInfo = new PicInfo();
                    String videoData = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    videoInfo.setAbsultepath(videoData);
                    // Each cell is a third of the screen width after 30 pixels are set aside. For
                    // example, a 1080-pixel screen gives (1080 - 30) / 3 = 350, so the thumbnail
                    // is 350 by 350. Thumbnails are built one after another on the background
                    // thread, so loading time grows with the number of videos.
                    videoInfo.setThumbnail(createThumbnail(videoInfo.getAbsultepath(),
                            (screenWidth - 30) / 3,
                            (screenWidth - 30) / 3));
                    videoInfo.setTag("2");
                    videoList.add(videoInfo);
                }
            }
        } catch (Exception ex) {
            // Any exception ends the loop early, and the entries built so far are still returned.
            ex.printStackTrace();
        }finally {
            if (cursor != null){
                cursor.close();
            }
        }
        // Returns the field itself, so the adapter and the click handler read the same list.
        return videoList;
    }

    /**
     * 设置标题头
     */
    private void setTitleNavBar() {
        TitleNavBarView titleNavBarView = (TitleNavBarView) this.findViewById(R.id.titleNavBarView);
        titleNavBarView.setMessage("视频");

        titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes without calling setResult, so the caller sees the default canceled
                // result.
                finish();
            }
        });
        titleNavBarView.setOkButtonVisibility(View.GONE);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_video);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        setTitleNavBar();
        videoGridView = (GridView) findViewById(R.id.all_video_gv);

        loadingDialog = new LoadingDialog(AllVideosActivity.this, R.style.ShadowCustomDialog);

        videoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes videoList directly. This holds because the adapter was built
                // from this same list.
                String path = videoList.get(i).getAbsultepath();
                Intent returnValue = new Intent();
                returnValue.putExtra("path", path);
                setResult(RESULT_OK, returnValue);
                finish();
            }
        });
        videoLoadTask = new VideoLoadTask();
        videoLoadTask.execute();
    }

    @Override
    protected void onDestroy() {
        if (videoLoadTask != null) {
            // cancel(true) may interrupt the background thread and marks the task cancelled, which
            // stops the loop in loadVideos. onPostExecute is then not called.
            videoLoadTask.cancel(true);
        }
        super.onDestroy();
    }

    class VideoLoadTask extends AsyncTask<String, String, List<PicInfo>> {

        @Override
        protected List<PicInfo> doInBackground(String... strings) {
            return loadVideos();
        }

        @Override
        protected void onPostExecute(List<PicInfo> picInfoList) {
            super.onPostExecute(picInfoList);
            // Dismissed here after onPreExecute showed it, then set to null, because the task runs
            // once per activity.
            loadingDialog.dismiss();
            loadingDialog = null;
            // picInfoList is videoList itself, as returned by loadVideos.
            videoAdapter = new VideoGridAdapter(context, picInfoList);
            videoGridView.setAdapter(videoAdapter);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread before doInBackground, so the dialog is visible
            // before the scan starts.
            loadingDialog.show();
        }
    }

}

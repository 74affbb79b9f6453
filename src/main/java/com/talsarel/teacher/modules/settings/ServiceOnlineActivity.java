/*
 * Shows an online support screen with a QR code image that can be saved to the device by a long
 * press. saveBitmapToAlbum writes the bundled qxkt drawable as a JPEG into the GaoJiao/Download
 * folder of external storage, naming the file after the current time in milliseconds. It then
 * broadcasts a media-scan request for the file and shows a toast. Any write error is logged and
 * ends the save without a message.
 */
package com.talsarel.teacher.modules.settings;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ServiceOnlineActivity extends BaseActivity {

    // 二维码
    private ImageView qrCodeView;

    /**
     * Also sets up the title bar, so onCreate needs no separate call for it.
     */
    private void initQrCode() {
        setTitleNavBar();
        qrCodeView = (ImageView) findViewById(R.id.zxing_iv);
        // 设置长按监听
        qrCodeView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The saved image is always the packaged drawable, decoded again from resources on
                // each long press, whatever the view is showing.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.qxkt);
                saveBitmapToAlbum(bitmap);
                // Returning false leaves the long press unconsumed, so other click handling on the
                // view may still run.
                return false;
            }
        });
    }

    private void saveBitmapToAlbum(Bitmap bitmap) {
        // 保存到外部存储
        File albumDir = new File(Environment.getExternalStorageDirectory(), "GaoJiao/Download");
        if (!albumDir.exists()) {
            albumDir.mkdirs();
        }
        // Millisecond timestamps give each save its own file name, so repeated saves do not
        // overwrite one another unless two fall in the same millisecond.
        String picName = System.currentTimeMillis() + ".jpg";
        File photoFile = new File(albumDir, picName);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(photoFile);
            // Quality 100 is the highest JPEG quality; an error while opening or writing is
            // logged and the save is abandoned.
            boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            // If compress reports failure, the broadcast and the toast are skipped, just as they
            // are after the exceptions below.
            if (!saved) {
                return;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // 保存图片后发送广播通知更新数据库
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + photoFile.getAbsolutePath())));
        // The toast appears only after the file was written and the scan request was sent.
        ToastUtils.showCustomTextToast(ServiceOnlineActivity.this, "图片已保存到相册");
    }

    private void setTitleNavBar() {
        TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
        titleNavBarView.setMessage("在线客服");
        titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ServiceOnlineActivity.this.finish();
            }
        });
        titleNavBarView.setOkButtonVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serviceonline);
        initQrCode();
    }

}

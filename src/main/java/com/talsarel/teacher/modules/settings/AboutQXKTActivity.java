/*
 * Shows the about screen with the installed app version and icon, and handles two action rows: an
 * update check through Update and a wipe of the download folder on external storage. onCreate
 * builds the title bar, labels and row fields in initView, then initEvent attaches this activity
 * as the rows' click listener. The update flow can call back into exit(), which cancels a
 * notification, finishes the activity and ends the process. delAllFile is a static recursive
 * helper that empties a directory tree and reports whether it found anything to delete.
 */
package com.talsarel.teacher.modules.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talsarel.teacher.R;
import com.talsarel.teacher.components.Update;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.widget.roundedimageview.RoundedImageView;

import java.io.File;

@SuppressLint("HandlerLeak")
public class AboutQXKTActivity extends Activity implements View.OnClickListener {

    private RoundedImageView headImageView;
    private Bitmap icon;
    private TextView current_version_tv;
    private String current_version;
    private RelativeLayout system_notice, check_version, clear_cache;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutaxkt);
        // initView must run before initEvent, because initEvent calls setOnClickListener on the
        // three row fields that initView assigns; swapping them would throw a
        // NullPointerException.
        initView();
        initEvent();
    }

    private void initEvent() {
        system_notice.setOnClickListener(this);
        check_version.setOnClickListener(this);
        clear_cache.setOnClickListener(this);
    }

    private void initView() {
        setTitleNavBar();
        current_version_tv = (TextView) findViewById(R.id.version_tv);
        current_version = getVersion();
        // getVersion returns an empty string when the package lookup fails, so the label then
        // shows only the prefix.
        current_version_tv.setText("当前版本：" + current_version);
        headImageView = (RoundedImageView) findViewById(R.id.headImageView);
        icon = getAppIcon();
        // getAppIcon can return null when the package lookup fails.
        headImageView.setImageBitmap(icon);

        system_notice = (RelativeLayout) findViewById(R.id.system_notice);
        check_version = (RelativeLayout) findViewById(R.id.check_version);
        clear_cache = (RelativeLayout) findViewById(R.id.clear_cache);
    }

    /**
     * 设置顶部NAV
     */
    private void setTitleNavBar() {
        TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
        titleNavBarView.setMessage("关于轻新课堂");
        titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleNavBarView.setOkButtonVisibility(View.INVISIBLE);
    }

    /**
     * Reads versionName from this app's own PackageInfo; any exception is printed and the empty
     * default is returned.
     */
    public String getVersion() {
        String versionName = "";
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Gets this app's launcher icon and casts it to BitmapDrawable to get its Bitmap. Only
     * NameNotFoundException is caught, in which case null is returned.
     */
    public Bitmap getAppIcon() {
        Bitmap bitmap = null;
        try {
            PackageManager manager = getPackageManager();

            ApplicationInfo applicationInfo = manager.getApplicationInfo(getPackageName(), 0);
            Drawable draw = manager.getApplicationIcon(applicationInfo);
            BitmapDrawable bd = (BitmapDrawable) draw;
            bitmap = bd.getBitmap();
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_version:
                // The false argument and the exit listener go to Update; when Update invokes the
                // listener, this activity runs exit().
                Update.getUpdateInstance().checkUpdate(AboutQXKTActivity.this, false, new Update.OnExitListener() {
                    @Override
                    public void onExitListener() {
                        exit();
                    }
                });
                break;
            case R.id.clear_cache:
                String path = Environment.getExternalStorageDirectory().getPath() + "/GaoJiao/Download";
                // flag is true when at least one entry was found and a delete was attempted, not
                // proof that every delete succeeded; an empty or missing folder gives false and
                // the no-cache toast.
                boolean flag = delAllFile(path);
                if (flag) {
                    Toast.makeText(AboutQXKTActivity.this, "清除完成", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AboutQXKTActivity.this, "暂无缓存", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public void exit() {
        // The notification is cancelled and the activity finished before System.exit(0), because
        // System.exit ends the process and nothing after it runs.
        cancelNotification();
        finish();
        System.exit(0);
    }

    private void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the notification posted under the id R.string.notify_id is cancelled.
        notificationManager.cancel(R.string.notify_id);
    }

    /**
     * 删除指定目录下文件及目录
     *
     * @param path 目录路径
     * @return 是否删除了内容
     */
    public static boolean delAllFile(String path) {
        // Deletes everything inside path but leaves path itself in place. Example: Download
        // holding a.apk and an empty folder tmp; a.apk is deleted and sets flag, the recursive
        // call on tmp returns false, tmp is then deleted, and the result is true.
        boolean flag = false;
        File file = new File(path);
        // A missing path or a plain file returns false and nothing is touched.
        if (!file.exists()) {
            return flag;
        }
        if (!file.isDirectory()) {
            return flag;
        }
        String[] tempList = file.list();
        // 目录不可读时 list() 返回 null
        if (tempList == null) {
            return flag;
        }
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
            // Avoids doubling the separator: "/a/b/" plus "x" and "/a/b" plus "x" both give
            // "/a/b/x".
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
                flag = true;
            }
            if (temp.isDirectory()) {
                // Children are emptied depth-first so the folder is empty when delete() runs next;
                // the recursion's return value is ignored because flag is set here anyway.
                delAllFile(path + "/" + tempList[i]);// 先删除文件夹里面的文件
                temp.delete();// 再删除空文件夹
                flag = true;
            }
        }
        return flag;
    }

}

/*
 * Shows a "轻新课堂" page with a server-supplied name, a platform login address and a QR code for the
 * app download link tied to the stored school id, and lets the user share it. onCreate sets the
 * layout first, then the title bar, then initView, which binds every view, and only then starts
 * loadQxktName; that order matters because the async callback writes into nameView. The share
 * button captures the whole ScrollView as a bitmap and hands it to a lazily created ShareDialog
 * together with the same download link that the QR code encodes.
 */
package com.talsarel.teacher.modules.mine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.hmsscankit.WriterException;
import com.huawei.hms.ml.scan.HmsBuildBitmapOption;
import com.huawei.hms.ml.scan.HmsScanBase;
import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.http.response.StatusResponse;
import com.talsarel.teacher.h.n.QxktNameRequest;
import com.talsarel.teacher.utils.DensityUtil;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.components.share.ShareDialog;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 轻新课堂
 */
public class QxktActivity extends BaseActivity{


    private String schoolId;
    private float density;

    private TextView nameView,platformAddressView;
    private ImageView qrCodeView;
    private ShareDialog shareDialog;
    /**
     * Holds the QR bitmap built in initView; it stays null if building it threw WriterException.
     */
    private Bitmap qrBitmap;

    private ScrollView scrollView;

    private void loadQxktName(){
        // The request is sent asynchronously, and the listener later fills nameView with the
        // content of the returned StatusResponse.
        QxktNameRequest request=new QxktNameRequest("2");
        IResponseListener listener=new IResponseListener() {
            @Override
            public void onResponse(org.tbbj.framework.protocol.BaseHttpResponse muessage, BaseHttpRequest request, ControlRunnable transactor) {
                // View updates must run on the main thread, so the callback's work is posted with
                // runOnUiThread; if it is already on the main thread it runs at once.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        StatusResponse response=(StatusResponse) muessage;
                        // A null response leaves the name text as it was in the layout.
                        if(response!=null){
                            nameView.setText(response.content);
                        }

                    }
                });
            }
        };
        ClientSession.getInstance().asynGetResponse(request, listener);
    }

    private void showShareDialog(){
        // The dialog is built once and reused; the isShowing check keeps a second tap from
        // re-showing an open dialog.
        if(shareDialog==null)
            shareDialog=new ShareDialog(this,R.style.umeng_socialize_popup_dialog);
        if(!shareDialog.isShowing()){
            //分享的文字描述
            shareDialog.setMessage("http://app.download-host.example/app/download/download_app.action?schoolCode="+schoolId+"&appType=2");
            // The screenshot is taken again on every share, so it reflects the current name and QR
            // code.
            shareDialog.setBitmap(getBitmapByView(scrollView));
            shareDialog.setCanceledOnTouchOutside(true);

            shareDialog.show();
        }
    }

    /**
     * 将ScrollView的全部内容绘制成一张图片
     * @param scrollView
     * @return
     */
    public static Bitmap getBitmapByView(ScrollView scrollView) {
        // Content height is the sum of the children's heights, not the visible viewport height.
        // For example, a 1080-pixel-wide view with 2400 pixels of content yields a 1080x2400
        // RGB_565 bitmap, about 5.2 MB at 2 bytes per pixel. The view must already be laid out,
        // because Bitmap.createBitmap rejects a zero width or height.
        int h = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            // RGB_565 has no alpha channel, so each child gets an opaque white background before
            // it is drawn.
            scrollView.getChildAt(i).setBackgroundColor(
                    Color.parseColor("#ffffff"));
        }
        final Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }

    private void initView() {
        platformAddressView=(TextView) findViewById(R.id.tv_platform_address);
        qrCodeView=(ImageView) findViewById(R.id.iv_code);
        scrollView=(ScrollView) findViewById(R.id.scrollView);
        nameView=(TextView) findViewById(R.id.tv_qxkt_name);
        // The address drops the last character of VE_URL, so a URL of n characters is shown as its
        // first n-1.
        platformAddressView.setText("平台登录地址:"+SchoolApplication.VE_URL.substring(0,SchoolApplication.VE_URL.length()-1));
        // Falls back to an empty school id when none is stored, and that value ends up in both the
        // QR link and the shared link.
        schoolId = appSession.sp_school.getString("school_id", "");
        density = context.getResources().getDisplayMetrics().density;

        try {
            HmsBuildBitmapOption bitmapOption = new HmsBuildBitmapOption.Creator()
                    //二维码背景色
                    .setBitmapBackgroundColor(Color.WHITE)
                    //二维码字符颜色
                    .setBitmapColor(Color.BLACK)
                    //二维码白边大小（二维码四周边框距离二维码的空白像素点个数）
                    .setBitmapMargin(3)
                    .create();
            // Encodes the download link as a QR code 300 dp square, converted to pixels with
            // appSession.scale, with a 3-module white margin.
            Bitmap bitmap = ScanUtil.buildBitmap("http://app.download-host.example/app/download/download_app.action?schoolCode="+schoolId+"&appType=2", HmsScanBase.QRCODE_SCAN_TYPE,
                    DensityUtil.dip2px(300, appSession.scale),
                    DensityUtil.dip2px(300, appSession.scale), bitmapOption);
            qrCodeView.setImageBitmap(bitmap);
            qrBitmap=bitmap;
        } catch (WriterException e) {
            // On failure the error is only logged, so the ImageView stays blank and qrBitmap stays
            // null.
            Log.w("buildBitmap", e);
        }
    }

    private void setTitleNavBar() {

        TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
        titleNavBarView.setMessage("轻新课堂");
        titleNavBarView.setCancelButton("", -1,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        titleNavBarView.setOkButtonVisibility(View.VISIBLE);
        // The OK slot of the title bar is reused as the share button.
        titleNavBarView.setOkButton("",R.drawable.iv_qxkt_share,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qxkt);
        setTitleNavBar();
        initView();
        loadQxktName();
    }
}

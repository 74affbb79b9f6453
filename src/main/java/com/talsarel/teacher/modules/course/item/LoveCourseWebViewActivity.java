/*
 * Opens an external course page in a WebView, either a resource-sharing course or an open video
 * course. onCreate reads the "courseId" and "courseType" extras, records a timestamp and signs it
 * with buildSignature. It then loads a URL that carries the user id, company code, timestamp, MD5
 * signature, course id and an equipType of phone.
 */
package com.talsarel.teacher.modules.course.item;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.http.ApiUrls;
import com.talsarel.teacher.utils.Md5Util;
import com.talsarel.teacher.modules.base.BaseWebViewActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;

import java.util.Date;

/**
 * 处理爱课程视频,在webView中显示
 */
public class LoveCourseWebViewActivity extends BaseWebViewActivity {
    private SchoolApplication app;

    private String courseId;
    private String courseType;
    private String companyCode = "YOUR_COMPANY_CODE";
    private String secretKey = "YOUR_SECRET_KEY";
    /**
     * Set once in onCreate before buildSignature; the same value goes into the URL, so the signed
     * timestamp and the sent timestamp match.
     */
    private Long requestTimestamp;

    /**
     * 构造签名(secret + timestamp + courseId + userId)
     */
    private String buildSignature() {
        Md5Util md5Util = new Md5Util();
        Long timestamp = requestTimestamp;
        String md5 = Md5Util.MD5Encode(secretKey + timestamp + courseId + appSession.getCurrentUserId());
        return md5;
    }

    /**
     * Milliseconds since the epoch, read from the system clock.
     */
    private Long currentTimestamp() {
        Date date = new Date();
        long timestamp = date.getTime();
        return timestamp;
    }


    /**
     * 初始化titleBar
     */
    private void setTitleNavBar() {
        TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
        // "1" means a resource-sharing course; any other value gets the open-course title.
        if (courseType.equals("1")) {
            titleNavBarView.setMessage("资源共享课");
        } else {
            titleNavBarView.setMessage("视频公开课");
        }
        titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoveCourseWebViewActivity.this.finish();
            }
        });
        titleNavBarView.setOkButtonVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_details);
        app = (SchoolApplication) this.getApplicationContext();
        courseId = getIntent().getStringExtra("courseId");
        courseType = getIntent().getStringExtra("courseType");

        webView = (WebView) findViewById(R.id.webView);
        setWebView(webView);
        setTitleNavBar();

        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Must be set before buildSignature, which reads this field.
        requestTimestamp = currentTimestamp();
        Long timestamp = requestTimestamp;
        String md5 = buildSignature();
        // Same "1" test as the title, so the title and the chosen base URL always agree.
        if (courseType.equals("1")) {
            // 资源共享课
            String url = null;
            url = ApiUrls.SHARE_COURSE_URL + "?userId=" + app.getCurrentUserId() + "&companyCode=" + companyCode + "&timestamp=" + timestamp
                    + "&md5=" + md5 + "&courseId=" + courseId + "&equipType=phone";
            webView.loadUrl(url);
        } else {
            // 视频公开课
            String url = null;
            url = ApiUrls.OPEN_COURSE_URL + "?userId=" + app.getCurrentUserId() + "&companyCode=" + companyCode + "&timestamp=" + timestamp
                    + "&md5=" + md5 + "&courseId=" + courseId + "&equipType=phone";
            webView.loadUrl(url);
        }
    }

}

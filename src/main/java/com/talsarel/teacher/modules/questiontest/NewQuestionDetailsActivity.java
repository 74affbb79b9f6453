/*
 * Shows one answer record's details as a web page. onCreate reads the record id from the
 * "QuestionRecordId" extra, sets up the inherited WebView and the title bar, then loads the
 * details URL with the current user's id and that record id.
 */
package com.talsarel.teacher.modules.questiontest;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.http.ApiUrls;
import com.talsarel.teacher.modules.base.BaseWebViewActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;

/**
 * 新的答题情况信息Activty
 */
public class NewQuestionDetailsActivity extends BaseWebViewActivity {

    private String questionRecordId;
    private SchoolApplication app;

    private void setTitleNavBar() {
        TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
        titleNavBarView.setMessage("答题情况");
        titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleNavBarView.setOkButtonVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_details);

        // The cast requires the manifest's application class to be SchoolApplication, or it throws
        // ClassCastException.
        app = (SchoolApplication) getApplicationContext();
        questionRecordId = getIntent().getStringExtra("QuestionRecordId");

        // webView is the field inherited from BaseWebViewActivity, and initWebView must run on it
        // before loadUrl.
        webView = (WebView) findViewById(R.id.webView);
        initWebView(webView);

        setTitleNavBar();

        // The values are joined as plain strings without URL encoding, so a missing extra becomes
        // the text "null" in the query.
        webView.loadUrl(ApiUrls.QUESTION_RECORD_DETAILS_URL + "?id=" + app.getCurrentUserId() + "&questionRecordId=" + questionRecordId);
    }
}

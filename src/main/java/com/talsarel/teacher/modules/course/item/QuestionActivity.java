/*
 * Shows one question and sends the user's answer to the server. Subjective questions (type 3) use
 * a native text box plus a strip of attached pictures. Every other type loads a server answer page
 * into a WebView, whose title is read back through a JavaScript bridge. Pictures come from the
 * camera or gallery, are compressed with Tiny and uploaded; the server's PicInfo then goes to
 * picHandler, which adds it to picInfos and rebuilds the strip. Submissions and uploads run
 * asynchronously through ClientSession, and their results return through picHandler, so list
 * changes, views and finish() run on the thread that created the activity.
 */
package com.talsarel.teacher.modules.course.item;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.photo.PhotoPicker;
import com.talsarel.teacher.entitys.Pic;
import com.talsarel.teacher.entitys.PicInfo;
import com.talsarel.teacher.entitys.QuestionInfo;
import com.talsarel.teacher.http.ServerConfig;
import com.talsarel.teacher.http.response.SocketInfoResponse;
import com.talsarel.teacher.http.request.FileUploadRequest;
import com.talsarel.teacher.utils.BitmapUtils;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.BaseWebViewActivity;
import com.talsarel.teacher.modules.base.toast.ToastHelper;
import com.talsarel.teacher.modules.base.view.CustomHorizontalScrollViewInLesson;
import com.talsarel.teacher.modules.classroom.adapter.MediaGridAdapter;
import com.talsarel.teacher.protocol.request.SubmitAnswerRequest;
import com.talsarel.teacher.modules.minenotes.BigPictureActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

import tiny.tiny.PicUtils;
import tiny.tiny.Tiny;
import tiny.tiny.callback.FileCallback;

public class QuestionActivity extends BaseWebViewActivity {
    /**
     * Current question: set from the intent in onCreate, replaced by showQuestion, and read by
     * initView, submitAnswer and the record-id saves.
     */
    private QuestionInfo questionInfo;
    /**
     * Preferences file "IsAnswerResult". The editor below stores the questionRecordId when the
     * submit button sends an answer and on each in-page navigation.
     */
    private SharedPreferences complete_data_setting;
    private SharedPreferences.Editor complete_data_editor;
    private TextView backTextView;
    private TextView questionNameTextView;
    private WebView questionWebView;
    private ScrollView questionScrollView;
    private LinearLayout subjectiveLayout;
    private LinearLayout editLayout;
    private Button picButton;
    private Button submitButton;
    private EditText answerEditText;
    private MediaGridAdapter picAdapter;
    private PhotoPicker photoPicker = null;
    /**
     * Upper bound on uploadedPicCount, checked by the picture button.
     */
    private int maxPicCount = 9;
    /**
     * Counts list entries tagged "1". It goes up when an upload result is added and down when such
     * an entry is deleted.
     */
    private int uploadedPicCount = 0;
    /**
     * Edge length in pixels of the square thumbnails made from uploaded files.
     */
    private static int thumbnailSize = 80;
    private CustomHorizontalScrollViewInLesson picScrollView;
    /**
     * Backing list shared with every MediaGridAdapter built here. New uploads are inserted at
     * index 0, so the newest picture comes first.
     */
    private List<PicInfo> picInfos = new ArrayList<PicInfo>();
    /**
     * Cached copy of questionInfo.getQuestionType(). 3 selects the native subjective layout and
     * any other value selects the WebView page.
     */
    private int questionType;
    /**
     * Time of the last submit click in milliseconds, used by the 2-second throttle in onCreate.
     */
    private long lastSubmitTime = 0;
    /**
     * Set true after a successful submit, and reset to false in onCreate and onResume.
     */
    private boolean IsAnswer = false;

    /**
     * 上传压缩后的图片
     */
    private void uploadCompressedPic(String compressedFilePath) {
        // Upload
        uploadPicture(compressedFilePath);
    }

    /**
     * 获取已上传图片的ID
     */
    private String getUploadedPicIds() {
        String picIdStr = "";
        int size = picInfos.size();
        if (size > 0) {
            // Joins the ids of entries tagged "1" with commas and skips all other entries.
            // Example: ids 7 and 9 give "7,9,", which the cut below turns into "7,9". With no
            // tagged entries the result is "".
            for (PicInfo picInfo : picInfos) {
                if ("1".equals(picInfo.getTag())) {
                    picIdStr += picInfo.getId() + ",";
                }
            }
            // A length above 1 means at least one id and its comma were appended, so the last
            // character is always that comma.
            if (picIdStr.length() > 1) {
                picIdStr = picIdStr.substring(0, picIdStr.length() - 1);
            }
        }
        return picIdStr;
    }

    /**
     * 获取答案字符串
     */
    private String getAnswerText(EditText ansEditText) {
        String answerStr = "";
        if (ansEditText != null) {
            answerStr = ansEditText.getText().toString();
            // Both the fixed prompt string and the empty string count as no answer and are sent as
            // "". A null EditText also yields "".
            if (answerStr == null || "请编辑答案".equals(answerStr)
                    || "".equals(answerStr)) {
                answerStr = "";
            }
        }
        return answerStr;
    }

    /**
     * Rebuilds the adapter from picInfos after each add or delete and sets both click listeners on
     * the new adapter.
     */
    private void refreshPicList() {
        picAdapter = new MediaGridAdapter(context, picInfos, picScrollView);
        picScrollView.setAdapter(picAdapter, picAdapter.getCount(), 0, 0, 0);
        picAdapter.setDeleteOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view tag holds the item's index in picInfos. Deleting an uploaded entry also
                // lowers uploadedPicCount, which frees a slot under the 9-picture limit.
                int pos = (Integer) view.getTag();
                if ("1".equals(picInfos.get(pos).getTag())) {
                    uploadedPicCount--;
                }
                picInfos.remove(pos);
                refreshPicList();
            }
        });

        picAdapter.setOnPicClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The viewer opens only when PreventRepeatedClick returns true.
                if (appSession.PreventRepeatedClick()) {
                    int pos = (Integer) view.getTag();
                    // Only entries tagged "1" go into the viewer list, so the clicked index is
                    // shifted down once for each untagged entry before it. Example: with tags [x,
                    // 1, 1], pos 2 becomes index 1, which is the clicked picture's place among the
                    // two viewer pictures.
                    int index = pos;
                    ArrayList<Pic> pics = new ArrayList<Pic>();
                    for (int i = 0; i < picInfos.size(); i++) {
                        PicInfo picInfo = picInfos.get(i);
                        if ("1".equals(picInfo.getTag())) {
                            Pic pic = new Pic();
                            pic.setId(picInfo.getId());
                            pic.setUrl("file://" + picInfo.getAbsultepath());
                            pics.add(pic);
                        } else {
                            if (index > i) {
                                index--;
                            }
                        }
                    }
                    Intent intent = new Intent(context,
                            BigPictureActivity.class);
                    intent.putExtra("Pics", pics);
                    intent.putExtra("position", index);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Applies a QuestionInfo pushed through resetTest. cmd 2 forces submission: type 3 sends the
     * native text and picture ids directly, while other types call the page's commitQuesAnswer()
     * script. Any other cmd shows the question again, and for non-subjective types it reloads the
     * answer page.
     */
    private void showQuestion(QuestionInfo qu) {
        this.questionInfo = qu;
        questionType = qu.getQuestionType();
        if (qu.getCmd() == 2) {
            if (3 == qu.getQuestionType()) {
                submitAnswer(getAnswerText(answerEditText),
                        getUploadedPicIds());
            } else {
                questionScrollView.setVisibility(View.VISIBLE);
                subjectiveLayout.setVisibility(View.GONE);
                // For WebView questions the submission is left to the page's script, and no native
                // request is sent here.
                questionWebView.loadUrl("javascript:commitQuesAnswer()");
            }
        } else {
            if (3 == qu.getQuestionType()) {
                questionScrollView.setVisibility(View.GONE);
                subjectiveLayout.setVisibility(View.VISIBLE);
                editLayout.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.VISIBLE);
            } else {
                questionScrollView.setVisibility(View.VISIBLE);
                subjectiveLayout.setVisibility(View.GONE);
                String url = ServerConfig.QUESTION_ANSWER_URL + "?id=" + appSession.getCurrentUserId()
                        + "&machineType=phone&questionRecordId="
                        + qu.getQuestionRecordId();
                questionWebView.loadUrl(url);
            }
        }
    }

    /**
     * Binds an adapter over picInfos, still empty at this point, and selects position 0. In the
     * code shown, only initView calls this, and only for type 3 questions.
     */
    private void initPicView() {
        picAdapter = new MediaGridAdapter(context, picInfos, picScrollView);
        picScrollView.setAdapter(picAdapter, picAdapter.getCount(), 0, 0, 0);
        picScrollView.initSelectView(0);
    }

    /**
     * Uploads one compressed file under the current user's id. On success the response's PicInfo
     * gets the local path and the tag "1", the marker that getUploadedPicIds and the viewer look
     * for. It is then sent to picHandler as message 3, so the list changes happen on the handler's
     * thread.
     */
    private void uploadPicture(final String path) {
        // Upload Image
        FileUploadRequest info = new FileUploadRequest(appSession.sUser.getId(), path, 4, null, "", null);
        IResponseListener listener = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse baseHttpResponse, BaseHttpRequest baseHttpRequest, ControlRunnable runnable) {
                SocketInfoResponse response = (SocketInfoResponse) baseHttpResponse;
                PicInfo picInfo = (PicInfo) response.picInfo;
                picInfo.setAbsultepath(path);
                picInfo.setTag("1");

                picHandler.sendMessage(picHandler.obtainMessage(3, picInfo));
            }
        };
        ClientSession.getInstance().asynGetResponse(info, listener);
    }

    /**
     * 提交答案给服务器
     */
    private void submitAnswer(String answer, String attachmentIds) {
        // Sends the answer text and the comma-joined picture ids for the current questionRecordId.
        // Success posts message 1 (finish and toast). A non-null error posts message 2 with the
        // ErrorResponse, whose description is shown as a toast; a null error response shows
        // nothing.
        SubmitAnswerRequest iteratorResp = new SubmitAnswerRequest(
                appSession.getCurrentUserId(), questionInfo.getQuestionRecordId(), answer,
                attachmentIds);
        ClientSession.getInstance().asynGetResponse(iteratorResp,
                new IResponseListener() {
                    @Override
                    public void onResponse(
                            BaseHttpResponse response1,
                            BaseHttpRequest request,
                            ControlRunnable runnable) {
                        picHandler.sendEmptyMessage(1);
                    }
                }, new IErrorListener() {
                    @Override
                    public void onError(ErrorResponse response,
                                        BaseHttpRequest request,
                                        ControlRunnable runnable) {
                        if (response != null)
                            picHandler.sendMessage(picHandler.obtainMessage(2, response));
                    }
                });
    }

    /**
     * Runs the results of network callbacks on the thread that created the activity: 1 means the
     * submit succeeded, 2 that it failed, and 3 that a picture finished uploading. resetTest also
     * posts to it.
     */
    Handler picHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    IsAnswer = true;
                    finish();
                    ToastUtils.showCustomTextToast(context, "提交成功");
                    break;
                case 2:
                    ErrorResponse errResponse = (ErrorResponse) msg.obj;
                    ToastUtils.showCustomTextToast(context, errResponse.getErrorDesc());
                    break;
                case 3:
                    uploadedPicCount++;
                    PicInfo picInfo = (PicInfo) msg.obj;
                    // The thumbnail is built from the local file at 80 by 80 pixels, not fetched
                    // from the server.
                    picInfo.setThumbnail(BitmapUtils.setThumbnailBitmap(new File(picInfo.getAbsultepath()), thumbnailSize, thumbnailSize));
                    picInfos.add(0, picInfo);
                    refreshPicList();
                    break;
            }
        }
    };
    /**
     * Receives the page title from PageSourceBridge as message 5 and sets it on titleTextView. A
     * null title falls back to the default text.
     */
    private Handler titleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 5:
                    if (msg.obj != null) {
                        String questionName = (String) msg.obj;
                        titleTextView.setText(questionName);
                    } else {
                        titleTextView.setText("提问");
                    }
                    break;
            }
        }
    };
    private TextView titleTextView;

    @SuppressLint("JavascriptInterface")
    private void initView() {

        titleTextView = (TextView) findViewById(R.id.title_tv);
        // Sets the title for types 1 to 4; any other type keeps the layout's text.
        if (questionInfo.getQuestionType() == 1) {
            titleTextView.setText("单选题");
        } else if (questionInfo.getQuestionType() == 2) {
            titleTextView.setText("多选题");
        } else if (questionInfo.getQuestionType() == 3) {
            titleTextView.setText("主观题");
        } else if (questionInfo.getQuestionType() == 4) {
            titleTextView.setText("投票题");
        }

        backTextView = (TextView) findViewById(R.id.back_tv);
        backTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        questionNameTextView = (TextView) findViewById(R.id.questionname);
        questionNameTextView.setText(questionInfo.getQuestionName());

        questionScrollView = (ScrollView) findViewById(R.id.scrollView);
        questionWebView = (WebView) findViewById(R.id.question_webView);
        editLayout = (LinearLayout) findViewById(R.id.edit_ll);
        subjectiveLayout = (LinearLayout) findViewById(R.id.zgt_ll);
        submitButton = (Button) findViewById(R.id.submit_btn);
        answerEditText = (EditText) findViewById(R.id.ans_et);
        picButton = (Button) findViewById(R.id.pic_btn);
        picScrollView = (CustomHorizontalScrollViewInLesson) findViewById(R.id.pic_view);

        // questionType must already be set, which onCreate does before calling initView. It
        // decides which layout is shown and whether the WebView is set up at all.
        if (3 == questionType) {
            questionScrollView.setVisibility(View.GONE);
            subjectiveLayout.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);
            initPicView();
        } else {
            questionScrollView.setVisibility(View.VISIBLE);
            subjectiveLayout.setVisibility(View.GONE);
            setupWebView(questionWebView);
            questionWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            questionWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // 使用WebView加载显示url
                    view.loadUrl(url);

                    // 返回true
                    return true;
                }
            });
            String url = ServerConfig.QUESTION_ANSWER_URL + "?id=" + appSession.getCurrentUserId()
                    + "&machineType=phone&questionRecordId="
                    + questionInfo.getQuestionRecordId();
            // The URL carries the current user id, machineType=phone and the question record id.
            // LOAD_NO_CACHE above makes each load fetch the page fresh.
            questionWebView.loadUrl(url);
            // 不支持js的话将无效
            questionWebView.addJavascriptInterface(new PageSourceBridge(),
                    "local_obj");

            // 页面加载完成后读取网页标题
            questionWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // After each page load, injected script passes the innerHTML of the first
                    // title element to showSource, which fills the title bar.
                    view.loadUrl("javascript:window.local_obj.showSource(" +
                            "document.getElementsByTagName('title')[0].innerHTML);"
                    );
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view,
                                                        String url) {
                    // Keeps navigation inside this WebView. Each in-page navigation also stores
                    // the current questionRecordId under the same preferences key the submit
                    // button writes.
                    questionWebView.loadUrl(url);
                    complete_data_editor.putString("questionRecordId",
                            questionInfo.getQuestionRecordId());
                    complete_data_editor.commit();
                    return true;
                }
            });
        }

    }

    /**
     * Posting to picHandler makes showQuestion run on the handler's thread, so views are touched
     * there whatever thread calls this.
     */
    public void resetTest(final QuestionInfo qu) {
        picHandler.post(new Runnable() {
            @Override
            public void run() {
                showQuestion(qu);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored. Both paths compress to RGB_565 with Tiny and
        // upload only when compression succeeds; only the gallery path also sets a width of 480.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3023:
                    // Camera result: the image is read from the path PhotoPicker saved, not from
                    // the returned intent.
                    String path = photoPicker.getCameraPath();
                    Tiny.FileCompressOptions option = new Tiny.FileCompressOptions();
                    option.config = Bitmap.Config.RGB_565;
                    Tiny.getInstance().source(path).asFile().withOptions(option).compress(new FileCallback() {
                        @Override
                        public void callback(boolean isSuccess, String outfile) {
                            if (isSuccess) {
                                uploadCompressedPic(outfile);
                            }
                        }
                    });
                    break;
                case 3021:
                    // Gallery result: the content Uri is resolved to a file path before
                    // compression.
                    Uri uri = data.getData();
                    String picPath = PicUtils.getInstance().getImageAbsolutePath(
                            this, uri);
                    Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
                    options.config = Bitmap.Config.RGB_565;
                    options.width = 480;
                    Tiny.getInstance().source(picPath).asFile().withOptions(options).compress(new FileCallback() {
                        @Override
                        public void callback(boolean isSuccess, String outfile) {
                            if (isSuccess) {
                                uploadCompressedPic(outfile);
                            }
                        }
                    });
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        IsAnswer = false;
        complete_data_setting = this.getSharedPreferences(
                "IsAnswerResult", 0);
        complete_data_editor = complete_data_setting.edit();

        // 先设置题目对象，再初始化布局视图
        this.questionInfo = (QuestionInfo) getDataFromIntent("questionInfo");
        questionType = questionInfo.getQuestionType();

        // PhotoPicker must exist before picButton can use it. initView must run before the
        // listeners below are set, because it looks up submitButton and picButton.
        photoPicker = new PhotoPicker(this);
        initView();
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Only type 3 questions submit from this button; for other types a click does
                // nothing.
                if (3 == questionType) {
                    long IsSubmitAnswerTime = System.currentTimeMillis()
                            - lastSubmitTime;
                    // A click counts only if at least 2000 ms have passed since the previous
                    // click, and ignored clicks also reset the timer. Example: clicks at 0, 1500
                    // and 3000 ms send only the first one, because each later gap is 1500 ms.
                    if (IsSubmitAnswerTime >= 2000) {
                        // The record id is saved before the request is sent, so it is stored even
                        // if the submission then fails.
                        complete_data_editor.putString("questionRecordId",
                                questionInfo.getQuestionRecordId());
                        complete_data_editor.commit();
                        lastSubmitTime = System.currentTimeMillis();
                        String answerText = getAnswerText(answerEditText);
                        String attachmentIds = getUploadedPicIds();
                        submitAnswer(answerText, attachmentIds);
                    } else {
                        lastSubmitTime = System.currentTimeMillis();
                    }
                }
            }
        });

        picButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // uploadedPicCount counts pictures that are uploaded and still listed. At 9, a
                // toast is shown instead of the picker.
                if (uploadedPicCount >= maxPicCount) {
                    ToastHelper.getHandlerToastUI(context, "最多只能上传"
                            + maxPicCount + "张图片");
                } else {
                    photoPicker.doPickPhotoAction();
                }
            }
        });
    }

    /**
     * Page JavaScript calls showSource, and the WebView runs it off the UI thread, so the title is
     * handed to titleHandler instead of being set directly.
     */
    class PageSourceBridge { // 接收网页回传的标题
        @JavascriptInterface
        public void showSource(String html) {
            String  webTitle ="";
            // The pattern removes every whitespace character, so a title "Question 1\n" becomes
            // "Question1".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(html);
            webTitle = m.replaceAll("");
            titleHandler.sendMessage(titleHandler.obtainMessage(5, webTitle));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity directly instead of stepping back through the WebView's
        // history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // IsAnswer is cleared each time the activity resumes.
        IsAnswer = false;
    }
}

/*
 * Runs one live class screen. onCreate fetches the class details over HTTP, and the results return
 * through the main-thread handler. applyDetails then fills the title bar and opens the socket.
 * From there, SocketListener events feed the chat list, the audience count and the shared PDF,
 * which is downloaded first when no local copy exists. onUserChanged starts or stops the stream
 * player when a presenter joins or leaves. The title bar hides itself 20 seconds after each show,
 * and a tap on the document toggles it.
 */
package com.talsarel.teacher.modules.classroom.live;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.artifex.mupdfdemo.MuPDFCustomView;
import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.ResearchChat;
import com.talsarel.teacher.entitys.ResearchDetails;
import com.talsarel.teacher.entitys.ResearchError;
import com.talsarel.teacher.entitys.ResearchUser;
import com.talsarel.teacher.entitys.SocketControlCmd;
import com.talsarel.teacher.entitys.SocketMainScreenCmd;
import com.talsarel.teacher.entitys.SocketRegisteredReturnInfo;
import com.talsarel.teacher.entitys.SocketResourceCmd;
import com.talsarel.teacher.entitys.TeachingResearchResourceInfo;
import com.talsarel.teacher.http.response.DetailsResponse;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.classroom.linofclass.bean.ResearchScreenShare;
import com.talsarel.teacher.modules.classroom.linofclass.bean.ResearchWholeSilent;
import com.talsarel.teacher.modules.classroom.live.download.PdfDownloadListener;
import com.talsarel.teacher.modules.classroom.live.listener.UserChangeListener;
import com.talsarel.teacher.modules.classroom.live.helper.LiveSocketHelper;
import com.talsarel.teacher.modules.classroom.live.helper.LiveUserManager;
import com.talsarel.teacher.modules.classroom.live.download.PdfDownloader;
import com.talsarel.teacher.modules.classroom.live.download.PdfFileHelper;
import com.talsarel.teacher.modules.classroom.live.helper.PhoneReceiverHelper;
import com.talsarel.teacher.modules.classroom.live.request.ResearchDetailsRequest;
import com.talsarel.teacher.modules.classroom.live.socket.ChatInfoBuilder;
import com.talsarel.teacher.modules.classroom.live.socket.ChatRequest;
import com.talsarel.teacher.modules.classroom.live.socket.SocketConnectRequest;
import com.talsarel.teacher.modules.classroom.live.socket.SocketDispatcher;
import com.talsarel.teacher.modules.classroom.live.socket.SocketEventAdapter;
import com.talsarel.teacher.modules.classroom.live.socket.SocketSender;
import com.talsarel.teacher.modules.classroom.live.util.CollectionUtils;
import com.talsarel.teacher.modules.classroom.live.util.JsonUtils;
import com.talsarel.teacher.modules.classroom.live.log.LiveLog;
import com.talsarel.teacher.modules.classroom.live.widght.JydNodePlayerView;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

/**
 * The activity is its own PdfDownloadListener, so PdfDownloader results come back to
 * onDownLoadSuccess and onDownLoadFailure. It also implements UserChangeListener for presenter
 * join and leave events.
 */
public class LiveClassActivity extends BaseActivity implements PdfDownloadListener, UserChangeListener {
    /**
     * This is the handler message code for the delayed title hide. messageCallback handles the
     * same value as the literal case 31, so changing one means changing the other.
     */
    private static final int TITLE_HIDE_MSG = 31;

    /**
     * userId and timeTableId are set in onCreate before the details request is built. userName
     * stays null until applyDetails copies it from the details.
     */
    private String userId;
    private String timeTableId;
    private String userName;

    private TextView infoText;
    private MuPDFCustomView pdfView;
    private ListView chatList;
    private JydNodePlayerView playerView;
    private EditText msgInput;
    private PhoneReceiverHelper phoneHelper;

    /**
     * Holds the document currently open in pdfView. showPdf compares against it to skip reloading,
     * and releasePdf and infoListener reset it to null.
     */
    private Uri pdfUri;

    private TranslateAnimation titleInAnim;
    private TranslateAnimation titleOutAnim;
    private View titleBar;

    private ChatAdapter chatAdapter;
    /**
     * Holds the URL of the download in progress, or null. Only one URL is tracked at a time, and
     * it is cleared by both download callbacks.
     */
    private String downloadingUrl;
    /**
     * Stays null until the details JSON is parsed. Registration, the player URL and the course
     * labels all read it, so they must run after applyDetails.
     */
    private ResearchDetails details;
    private LiveSocketHelper socketHelper;
    /**
     * The same instance is added to SocketDispatcher in connectSocket and removed in onDestroy, so
     * the two calls must keep using this one reference.
     */
    private SocketListener socketListener = new SocketListener();

    /**
     * This is the send limit checked in sendChatMessage. The input field's length filter allows
     * this value plus 20, so typing 110 characters is possible, but sending them is refused.
     */
    private final int maxChatLength = 100;

    /**
     * Turns socket events into screen updates. The two fields below stop repeated connection
     * messages from flooding the chat list.
     */
    private class SocketListener extends SocketEventAdapter {
        private final static String NETWORK_UNAVAILABLE_MSG = "网络连接不可用，请检查网络设置";
        /**
         * Holds the previous connection event code. onConnState compares against it so the
         * reconnect notice shows only on the first of a run of reconnect events.
         */
        private int connState;
        /**
         * Becomes non-null once the network-unavailable notice has been shown. It stops the notice
         * from repeating until a successful connection resets it.
         */
        private String networkError;

        /**
         * Codes -1, 4 and any unknown code only log; codes 0 and 1 always post a chat notice. For
         * example, the sequence 2, 2, 2 posts one reconnect notice, while 2, 1, 2 posts two
         * because the 1 in between breaks the run.
         */
        @Override
        public void onConnState(int connEvent) {
            String connEventStr = "<UNKNOWN>", msg = null;
            switch (connEvent) {
                case 1:
                    connEventStr = "STATE_CONNECTED";
                    msg = "连接成功";
                    networkError = null;
                    break;
                case 0:
                    connEventStr = "STATE_CONNECTING";
                    msg = "正在连接通信服务器";
                    break;
                case -1:
                    connEventStr = "STATE_IDLE";
                    break;
                case 2:
                    connEventStr = "STATE_RE_CONNECTING";
                    if (connState != 2)
                        msg = "重新连接服务器中...";
                    break;
                case 4:
                    connEventStr = "STATE_CLOSE";
                    break;
            }
            // The update happens after the switch, so case 2 compares against the previous event
            // rather than the current one.
            connState = connEvent;
            if (!TextUtils.isEmpty(msg))
                showSystemMessage(msg);
            LiveLog.v("[LiveClassActivity] - onConnectState: " + connEventStr);
        }

        /**
         * Registers this user with the loaded details. The call relies on applyDetails assigning
         * details before connectSocket runs.
         */
        @Override
        protected void onRegister() {
            LiveLog.v("onRegister....");
            ResearchUser self = LiveUserManager.getMySelf();
            socketHelper.registerSelf(details, self);
        }

        /**
         * Hands the online list to LiveUserManager. The audience count changes only when the list
         * is non-empty, so an empty or null list leaves the old count on screen.
         */
        @Override
        protected void onRegistered(SocketRegisteredReturnInfo registeredInfo) {
            // 更新特定课的在线人数
            ArrayList<ResearchUser> onlineUsers = registeredInfo.subject_now;
            LiveUserManager.updateOnLineUsers(onlineUsers, null);
            if (CollectionUtils.isNotEmpty(onlineUsers))
                setAudienceCount(onlineUsers.size());
        }

        @Override
        protected void onChat(ResearchChat researchChat) {
            if (researchChat != null)
                addChatMessage(researchChat);
        }

        /**
         * Only command "9" is acted on. It opens a dialog whose only button finishes the activity.
         */
        @Override
        protected void onControlCmd(SocketControlCmd controlCmd) {
            if ("9".equals(controlCmd.cmd))
                showExitDialog("直播课结束。");
        }

        /**
         * Only error code "300" is acted on, with the same exit-only dialog.
         */
        @Override
        protected void onResearchError(ResearchError error) {
            if ("300".equals(error.errcode))
                showExitDialog("您已在其它设备登录。");
        }

        @Override
        protected void onWholeSilent(ResearchWholeSilent silent) {

        }

        /**
         * The page defaults to 1 whenever the position is not an integer. For example, "4" opens
         * page 4, while null or "x" throws NumberFormatException, which is caught, leaving page 1.
         */
        @Override
        protected void onMainScreenChange(SocketMainScreenCmd mainScreenCmd) {
            String docUrl = mainScreenCmd.mainScreenDocUrl;
            LiveLog.d("onMainScreenChange  url = " + docUrl);
            if (!TextUtils.isEmpty(docUrl)) {
                String position = mainScreenCmd.mainScreenDocPosition;
                int page = 1;
                try {
                    page = Integer.parseInt(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                openOrDownloadPdf(docUrl, page);
            }
        }

        /**
         * Command "1" opens the document only when the type is loadSharedFile and mobileUrl is
         * non-empty. Command "2" closes the current document, and every other command is ignored.
         */
        @Override
        protected void onResource(SocketResourceCmd resCmd) {
            String cmd = resCmd.cmd;
            if ("1".equals(cmd)) {
                TeachingResearchResourceInfo resourceInfo = resCmd.subject;
                String type = resourceInfo.type;
                String url = resourceInfo.mobileUrl;
                LiveLog.d("onResource  url = " + url);
                if ("loadSharedFile".equals(type) && !TextUtils.isEmpty(url)) {
                    int position = resCmd.subject.getPosition();
                    openOrDownloadPdf(url, position);
                }
            } else if ("2".equals(cmd))
                releasePdf();
        }

        protected void onScreenShare(ResearchScreenShare screenShare) {
        }

        /**
         * The unreachable-network notice is shown once until the next successful connection. Any
         * other error, including one with a null message, posts the disconnect notice every time.
         */
        @Override
        public void onConnectedError(Exception e) {
            String errorMessage = e.getMessage();
            if ("Network is unreachable".equalsIgnoreCase(errorMessage)) {
                if (networkError == null) {
                    networkError = NETWORK_UNAVAILABLE_MSG;
                    showSystemMessage(NETWORK_UNAVAILABLE_MSG);
                }
            } else
                showSystemMessage("与服务器断开连接");
        }
    }

    /**
     * The order matters: details must be assigned before bindCourseInfo reads its course fields
     * and before connectSocket passes it to the socket helper.
     */
    private void applyDetails(ResearchDetails researchDetails) {
        details = researchDetails;
        userName = details.userName;
        bindCourseInfo();
        connectSocket();
    }

    /**
     * Set as the PDF view's click listener, so tapping the document shows or hides the title bar.
     */
    private View.OnClickListener toggleClickListener = (View v) -> {
        if (titleBar.getVisibility() == View.VISIBLE)
            hideTitleBar();
        else
            showTitleBar();
    };

    /**
     * Starts the stream and registers the phone receiver. phoneHelper was built in initServices
     * around this same playerView.
     */
    private void startPlayer(String playUrl) {
        playerView.initNodePlayer(details, playUrl);
        phoneHelper.registerPhoneReceiver();
    }

    /**
     * Only the first presenter found in the list is acted on. On event 1 the play URL is
     * subRtmpPath, a slash, then the user ID: path "A" with ID "u1" gives "A/u1". Event 2 stops
     * the player, and other event codes do nothing. Both branches clear the info text, which shows
     * its icon.
     */
    @Override
    public void onUserChanged(int event, ArrayList<ResearchUser> researchUsers) {
        if (event == 1) {
            String playUrl;
            for (ResearchUser user : researchUsers) {
                if (user.isPresenter()) {
                    playUrl = details.subRtmpPath + "/" + user.userID;
                    LiveLog.e("主持人上线 url: " + playUrl);
                    setInfoText("");
                    startPlayer(playUrl);
                    break;
                }
            }
        } else if (event == 2) {
            String playUrl;
            for (ResearchUser user : researchUsers) {
                if (user.isPresenter()) {
                    playUrl = user.userID;
                    LiveLog.e("主持人下线 userID: " + playUrl);
                    setInfoText("");
                    playerView.stop();
                    break;
                }
            }
        }
    }

    /**
     * A request for the URL already downloading is dropped, including its page. A cached copy
     * opens at the requested page. Otherwise a download starts, and onDownLoadSuccess opens the
     * result at page 1 whatever page was asked for.
     */
    private void openOrDownloadPdf(@NonNull String url, int page) {
        if (url.equals(downloadingUrl)) {
            LiveLog.e("openOrDownLoad  downloadUrl == url");
            return;
        }
        Uri uri = PdfFileHelper.fromDownLoad(mContext, url);
        LiveLog.d("openOrDownLoad  uri = " + uri);
        if (uri != null)
            showPdf(uri, page);
        else {
            downloadingUrl = url;
            File file = PdfFileHelper.makePdfFile(mContext, url);
            new PdfDownloader(mContext, file, this).download(url);
        }
    }

    /**
     * The document is reloaded only when the URI changes, and the old one is released before the
     * new one is opened. The same URI just moves to the page.
     */
    private void showPdf(@NonNull Uri uri, int page) {
        LiveLog.d(uri.getEncodedSchemeSpecificPart() + "   " + uri.getSchemeSpecificPart());
        if (!uri.equals(pdfUri)) {
            pdfView.release();
            pdfUri = uri;
            pdfView.initPDF(uri);
        }
        pdfView.setPage(page);
    }

    /**
     * Clearing downloadingUrl lets the same URL be requested again later.
     */
    @Override
    public void onDownLoadSuccess(Uri uri) {
        downloadingUrl = null;
        showPdf(uri, 1);
    }

    /**
     * Clearing the marker here means a later request for the same URL starts a new download
     * instead of being dropped.
     */
    @Override
    public void onDownLoadFailure(Throwable e) {
        downloadingUrl = null;
    }

    /**
     * The listener is added before the socket is opened, so it is already in place when the
     * connection starts reporting events.
     */
    private void connectSocket() {
        SocketDispatcher.instance().add(socketListener);
        SocketConnectRequest connect = new SocketConnectRequest(userId);
        socketHelper.openSocket(details, new LiveConnectListener(userId), connect);
    }

    private void showMessageDialog(String message) {
        MessageDialog dialog = new MessageDialog(LiveClassActivity.this, R.style.Theme_UMDialog);
        dialog.setMessage(message);
        dialog.show();
    }

    /**
     * The left button is hidden, so the only choice left is the exit button, which finishes the
     * activity.
     */
    private void showExitDialog(String message) {
        MessageDialog dialog = new MessageDialog(LiveClassActivity.this, R.style.Theme_UMDialog);
        dialog.hideLeftButton();
        dialog.setCancelButton("退出", -1, (View.OnClickListener) v -> LiveClassActivity.this.finish());
        dialog.setMessage(message);
        dialog.show();
    }

    /**
     * Any pending hide is cancelled first, then the 20-second timer restarts, so repeated calls
     * keep the bar visible. The animation is loaded on first use.
     */
    private void showTitleBar() {
        handler.removeMessages(TITLE_HIDE_MSG);
        if (titleInAnim == null)
            titleInAnim = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.title_top_in);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.startAnimation(titleInAnim);
        scheduleTitleHide();
    }

    /**
     * 发送课程讨论信息
     */
    private boolean sendChatMessage() {
        String msgText = msgInput.getText().toString().trim();
        if (TextUtils.isEmpty(msgText)) {
            ToastUtils.showCustomTextToast(LiveClassActivity.this, "发送内容不能为空哦");
            return false;
        } else if (msgText.length() > maxChatLength) {
            ToastUtils.showCustomTextToast(LiveClassActivity.this, "发言不能超过" + maxChatLength + "个字符");
            return false;
        } else {
            String chatInfo = ChatInfoBuilder.getInstance().getChatInfo(timeTableId, msgText, userId, userName);
            ChatRequest chatRequest = new ChatRequest(chatInfo);
            SocketSender.instance().send(chatRequest);
            msgInput.setText("");
            return true;
        }
    }

    /**
     * The adapter is created on the first message. A sender name with exactly one dash keeps only
     * the part after it, so "7-Li" shows as "Li", while "a-b-c" and names without a dash stay
     * unchanged. The list then scrolls to the newest entry.
     */
    private void addChatMessage(ResearchChat msg) {
        if (chatAdapter == null) {
            chatAdapter = new ChatAdapter(this);
            chatList.setAdapter(chatAdapter);
        }
        String userName = msg.userName;
        if (userName != null) {
            String[] split = userName.split("-");
            if (split.length == 2)
                msg.userName = split[1];
        }
        chatAdapter.append(msg);
        chatList.setSelection(chatAdapter.getCount() - 1);
    }

    /**
     * Empty text shows the icon at the start side of the view, and any other text removes all
     * compound drawables. The bitmap is decoded again on every empty call.
     */
    private void setInfoText(String text) {
        infoText.setText(text);
        if (TextUtils.isEmpty(text)) {
            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.icon_cc_select);
            BitmapDrawable icon = new BitmapDrawable(getResources(), bm);
            infoText.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
        } else
            infoText.setCompoundDrawables(null, null, null, null);
    }

    @SuppressLint("SetTextI18n")
    private void setAudienceCount(int count) {
        TextView numText = findViewById(R.id.tv_num);
        numText.setText("听课人数：" + count);
    }

    /**
     * Builds a chat entry with a fixed system sender. That name has no dash, so addChatMessage
     * shows it unchanged. runOnUiThread makes this safe to call from the socket callbacks.
     */
    private void showSystemMessage(String message) {
        final ResearchChat chat = new ResearchChat();
        chat.userName = "系统消息";
        chat.msg = message;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addChatMessage(chat);
            }
        });
    }

    /**
     * The whole inserted chunk is checked against a set of allowed letters, digits and
     * punctuation. If any character falls outside the set, returning "" drops the entire
     * insertion, so pasting a line that contains one emoji inserts nothing. Returning null keeps
     * the input as typed.
     */
    private InputFilter chatFilter = new InputFilter() {
        Pattern pattern = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_,.?!:;…~_\\-\"\"/@*+'()<>{}/[/]()<>{}\\[\\]=%&$|\\/♀♂#¥£¢€\"^` ，。？！：；……～“”、“（）”、（——）‘’＠‘·’＆＊＃《》￥《〈〉》〈＄〉［］￡［］｛｝｛｝￠【】【】％〖〗〖〗／〔〕〔〕＼『』『』＾「」「」｜﹁﹂｀．]");

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher matcher = pattern.matcher(source);
            if (matcher.find())
                return "";
            return null;
        }
    };

    /**
     * Back navigation always goes through this dialog; only its OK button finishes the activity.
     */
    private void exit() {
        MessageDialog dialog = new MessageDialog(LiveClassActivity.this, R.style.Theme_UMDialog);
        dialog.setOkButton("退出", -1, (View.OnClickListener) v -> LiveClassActivity.this.finish());
        dialog.show();
    }

    /**
     * When the document fails to open, an empty file at the stored path is deleted. pdfUri is then
     * cleared, so a later showPdf for the same URI reloads it instead of only changing the page.
     */
    private MuPDFCustomView.OnInfoListener infoListener = new MuPDFCustomView.OnInfoListener() {
        @Override
        public void onDocumentInfo(Throwable e) {
            if (pdfUri != null) {
                File file = new File(pdfUri.toString());
                if (file.exists() && file.length() == 0) {
                    boolean delete = file.delete();
                    LiveLog.d("删除空文件: " + delete + "" +
                            "  " + pdfUri);
                }
                pdfUri = null;
            }
            ToastUtils.showCustomTextToast(mContext, "文档为空或不存在");
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        titleBar = findViewById(R.id.title);
        infoText = findViewById(R.id.tv_info);
        pdfView = findViewById(R.id.pdf);
        pdfView.setOnInfoListener(infoListener);
        pdfView.setOnClickListener(toggleClickListener);
        msgInput = findViewById(R.id.edt_msg);
        msgInput.addTextChangedListener(new TextChangeWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count > maxChatLength) {

                    LiveLog.d("onTextChanged: count: " + count);
                }
            }
        });
        // Sends only on a key-down event. Editor actions that arrive with a null event return
        // false and send nothing.
        msgInput.setOnEditorActionListener((v, actionId, event) -> {
            if (event != null && event.getAction() == KeyEvent.ACTION_DOWN)
                return sendChatMessage();
            return false;
        });
        msgInput.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        msgInput.setSingleLine(false);
        // chatFilter runs before the length filter, so characters it rejects never count toward
        // the 120-character cap.
        InputFilter lengthInputFilter = new InputFilter.LengthFilter(maxChatLength + 20);
        msgInput.setFilters(new InputFilter[]{chatFilter, lengthInputFilter});
        findViewById(R.id.tv_send).setOnClickListener((View v) -> sendChatMessage());
        chatList = findViewById(R.id.lv_chat);
        playerView = (JydNodePlayerView) findViewById(R.id.play_view);
    }

    /**
     * The player is stopped before it is released.
     */
    private void releasePlayer() {
        if (playerView != null) {
            playerView.stop();
            playerView.release();
        }
    }

    /**
     * Resetting pdfUri makes the next showPdf reload even the same URI, because the old view
     * content is gone.
     */
    private void releasePdf() {
        if (pdfView != null)
            pdfView.release();
        pdfUri = null;
    }

    /**
     * Neither callback touches views; both post to handler instead. A success posts code 0 with
     * the raw body. An error posts code 10000 with a message text. Error type 100007 posts
     * nothing, so the screen shows no dialog for it. Types 100004 and 100003 get their own texts,
     * and every other type gets a general network message.
     */
    private void requestResearchDetails() {
        BaseHttpRequest request = new ResearchDetailsRequest(userId, timeTableId);
        IResponseListener responseListener = (BaseHttpResponse response, BaseHttpRequest request1, ControlRunnable controlRunnable) -> {
            DetailsResponse detailsResponse = (DetailsResponse) response;
            String responseContent = detailsResponse.getResponseContent();
            Message msg = handler.obtainMessage(0);
            msg.obj = responseContent;
            handler.sendMessage(msg);
        };
        IErrorListener errorListener = (ErrorResponse errorResponse, BaseHttpRequest request1, ControlRunnable controlRunnable) -> {
            if (errorResponse.getErrorType() != 100007) {
                Message msg = handler.obtainMessage(10000);
                switch (errorResponse.getErrorType()) {
                    case 100004:
                        msg.obj = "服务器发生未处理的异常。";
                        break;
                    case 100003:
                        msg.obj = "连接服务器超时。";
                        break;
                    default:
                        msg.obj = "您当前的网络好像有些问题";
                        break;
                }
                handler.sendMessage(msg);
            }
        };
        ClientSession.getInstance().asynGetResponse(request, responseListener, errorListener);
    }

    /**
     * Code 0 parses the details and either shows a parse-failure dialog or calls applyDetails.
     * Code 10000 shows any non-empty error text. Code 31 hides the title bar. Every code,
     * including an unknown one, returns true.
     */
    private Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String json = (String) msg.obj;
                    LiveLog.e(json);
                    ResearchDetails researchDetails = JsonUtils.fromJson(json, ResearchDetails.class);
                    if (researchDetails == null)
                        showMessageDialog("json解析失败");
                    else
                        applyDetails(researchDetails);
                    break;
                case 10000:
                    String errMsg = (String) msg.obj;
                    if (!TextUtils.isEmpty(errMsg))
                        showMessageDialog(errMsg);
                    break;
                case 31:
                    hideTitleBar();
                    break;
            }
            return true;
        }
    };
    /**
     * This must be declared after messageCallback: field initializers run in order, and declared
     * earlier it would receive a null callback. It uses the looper of the thread that builds the
     * activity, which is the UI thread.
     */
    private Handler handler = new Handler(messageCallback);

    /**
     * Visibility is set to GONE before the out animation starts, and toggleClickListener reads
     * that state.
     */
    private void hideTitleBar() {
        if (titleOutAnim == null)
            titleOutAnim = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.title_top_out);
        titleBar.setVisibility(View.GONE);
        titleBar.startAnimation(titleOutAnim);
    }

    /**
     * Removing pending messages first keeps at most one hide queued. The delay is 20 × 1000 =
     * 20,000 ms.
     */
    private void scheduleTitleHide() {
        handler.removeMessages(TITLE_HIDE_MSG);
        handler.sendEmptyMessageDelayed(TITLE_HIDE_MSG, 20 * 1000);
    }

    /**
     * Runs after the details request is sent, but the reply comes back through the UI-thread
     * handler after onCreate returns, so socketHelper exists by the time connectSocket needs it.
     */
    private void initServices() {
        // init socket services
        socketHelper = new LiveSocketHelper();
        LiveUserManager.init(this, userId);

        // init phone services
        phoneHelper = new PhoneReceiverHelper(this, playerView);
    }

    /**
     * Fills the title bar labels from details and starts the auto-hide timer. The back icon opens
     * the exit dialog rather than finishing straight away.
     */
    @SuppressLint("SetTextI18n")
    private void bindCourseInfo() {
        ImageView ivBack = findViewById(R.id.iv_back);
        TextView tvCourse = findViewById(R.id.tv_course);
        TextView tvTeacher = findViewById(R.id.tv_teacher);
        TextView tvDate = findViewById(R.id.tv_date);
        ivBack.setOnClickListener((View v) -> exit());
        tvCourse.setText("课程：" + details.courseName);
        tvTeacher.setText("老师：" + details.teacherName);
        tvDate.setText("上课时间：" + details.teachTime);
        scheduleTitleHide();
    }

    /**
     * super is not called, so the back key only opens the exit dialog.
     */
    @Override
    public void onBackPressed() {
        exit();
    }

    /**
     * userId and timeTableId are read before requestResearchDetails builds its request with them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_live_class);
        initView();
        userId = AppSession.sUser.getUserUUID();
        timeTableId = getIntent().getStringExtra("time_table_id");
        requestResearchDetails();
        initServices();
    }

    /**
     * The listener is removed from the dispatcher before the socket shuts down, and the player and
     * document are released last.
     */
    @Override
    protected void onDestroy() {
        LiveLog.d("LiveClassActivity onDestroy");
        phoneHelper.unregisterPhoneReceiver();
        SocketDispatcher.instance().remove(socketListener);
        socketHelper.shutDown();
        LiveUserManager.onDestroy();
        releasePlayer();
        releasePdf();
        super.onDestroy();
    }

    /**
     * Resumes playback if it is stopped, then shows the title bar, which also restarts its
     * 20-second hide timer.
     */
    @Override
    protected void onResume() {
        if (!playerView.isPlaying()) {
            playerView.start();
        }
        super.onResume();
        showTitleBar();
    }

    /**
     * Pauses the stream when the screen is no longer visible; onResume starts it again.
     */
    @Override
    protected void onStop() {
        LiveLog.d("LiveClassActivity onStop");
        if (playerView.isPlaying()) {
            playerView.pause();
        }
        super.onStop();
    }
}

/*
 * Runs the app's main tabbed screen, switching between an out-of-class tab set built by setXiake
 * and an in-class set derived from it by setShangkezhong. Starting class calls getSocketInfo,
 * which stores the session fields on the application object, opens its socket and sends a join
 * packet. Ending class sends a FLAG 99 packet and rebuilds the out-of-class tabs. Badge counts
 * come from ConfigManager and the friend and group databases and are redrawn through mHandler
 * messages. Screen casting sends a UDP datagram to the classroom gateway, waits in rec_thread for
 * a short text reply, and on success connectmethod opens the phone's casting settings.
 */
package com.talsarel.teacher.modules;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.lanveria.push.lib.service.Packet;
import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.components.Update;
import com.talsarel.teacher.database.FriendDB;
import com.talsarel.teacher.database.GroupDB;
import com.talsarel.teacher.entitys.SocketInfo;
import com.talsarel.teacher.entitys.TeacherGetStatus;
import com.talsarel.teacher.entitys.gaojiao.School;
import com.talsarel.teacher.entitys.gaojiao.SmartDevice;
import com.talsarel.teacher.entitys.gaojiao.SmartDeviceType;
import com.talsarel.teacher.entitys.gaojiao.Student;
import com.talsarel.teacher.modules.base.BaseFragmentActivity;
import com.talsarel.teacher.modules.base.handlerui.HandlerPostUI;
import com.talsarel.teacher.modules.base.toast.HandlerToastUI;
import com.talsarel.teacher.modules.classroom.AttendanceActivity;
import com.talsarel.teacher.modules.classroom.ClassroomFragment;
import com.talsarel.teacher.modules.classroomon.ClassroomOnFragment;
import com.talsarel.teacher.modules.communication.CommunicationFragment;
import com.talsarel.teacher.modules.communication.TeacherHomepageActivity;
import com.talsarel.teacher.modules.history.HistoryQuestionActivity;
import com.talsarel.teacher.modules.history.HistoryTestActivity;
import com.talsarel.teacher.modules.mine.MineFragment;
import com.talsarel.teacher.modules.mine.MyInfoActivity;
import com.talsarel.teacher.modules.minenotes.StudentHomepageActivity;
import com.talsarel.teacher.modules.mineregistration.MineRegistrationActivity;
import com.talsarel.teacher.modules.notice.NoticeFragment;
import com.talsarel.teacher.modules.personalinformation.PersonalInformationActivity;
import com.talsarel.teacher.modules.publicaccount.PublicAccountFragment;
import com.talsarel.teacher.modules.questiontest.QuestionFragment;
import com.talsarel.teacher.modules.settings.SettingsActivity;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;
import com.talsarel.teacher.protocol.base.BaseListResponse;
import com.talsarel.teacher.protocol.classroom.GetStudentListRequest;
import com.talsarel.teacher.protocol.common.GetSchoolListRequest;
import com.talsarel.teacher.protocol.common.GetSocketInfoRequest;
import com.talsarel.teacher.service.INoticeActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.utils.ConfigManager;

/**
 * Implements INoticeActivity so the application can push unread-notice refreshes into this screen
 * through noticeUnReadCount.
 */
public class MainActivity extends BaseFragmentActivity implements INoticeActivity {
    /**
     * Kept in a field so the tab listener can scroll it to the top; setXiake replaces it with a
     * new instance every time the out-of-class layout is rebuilt.
     */
    private CommunicationFragment communicationFragment;
    /**
     * Referenced by the index-3 branch of both tab listeners; setXiake recreates it, and
     * setShangkezhong removes it from the list without clearing this field.
     */
    private PublicAccountFragment publicAccountFragment;
    /**
     * Tab order for FragmentTabAdapter, so positions carry meaning: setXiake fills indexes 0 to 4
     * and setShangkezhong replaces entries 0, 1 and 3 in place.
     */
    public List<Fragment> fragments = new ArrayList<Fragment>();
    private ViewGroup rgs;
    /**
     * Rebuilt on every layout switch, bound either to tabs_rg or to shangkezhong_tabs_rg.
     */
    public FragmentTabAdapter mFragmentTabAdapter;
    public String hello = "hello ";
    /**
     * Read when the delayed task in onCreate fires; taken from the launching intent's "update"
     * extra, defaulting to true, and when false the update check is skipped.
     */
    public boolean mUpdate = true;
    /**
     * Set to true only by setTips(4) while the stored newnotice count is nonzero; this class never
     * sets it back to false.
     */
    public boolean hasNewNotices = false;
    private SDKReceiver mReceiver;
    /**
     * Shown while a class is running; its visibility is also what isShangke reports.
     */
    private ViewGroup mShangkezhongLayout;
    /**
     * The start-class button, shown while out of class.
     */
    private ViewGroup mShangkeLayout;
    private ViewGroup shangkezhong_tabs_rg;
    private TextView mTipsATextView;
    private TextView mTipsBTextView;
    private TextView mTipsCTextView;
    private TextView mTipsETextView;
    private TextView mTipsDTextView;
    private PopupWindow popupWindow;
    private View teacherMainView;
    private SchoolApplication mApplication;
    /**
     * Latest status passed to updateRedGreen; null until the first call, in which case the popup
     * leaves the light image at its inflated default.
     */
    private TeacherGetStatus teacherGetStatus;
    /**
     * outPacket is assigned by both AndroidClient and StopClient, each on its own worker thread.
     */
    private DatagramPacket outPacket, inPacket;// 数据包对象
    private DatagramSocket sendSocket; // 发送数据报套接字对象
    private byte[] inBuff;
    private int DATALEN = 4096; // 接收缓冲区大小
    /**
     * Destination UDP port on the classroom gateway for both the start and the stop casting
     * datagrams; replies are read on port 9998 by rec_thread.
     */
    private int PORT = 9999; // 端口
    /**
     * Casting state, written only inside runOnUiThread blocks in rec_thread, so the popup that
     * reads it sees it on the main thread.
     */
    private boolean isScreenOn;

    /**
     * Dispatcher for badge and update work, created in a field initializer and so bound to the
     * looper of the thread constructing the activity. Codes: 0 shows the friend unread number, 1
     * shows the badge when group or friend messages are unread, 3 refreshes notice tips, 4 runs
     * the update check. Returning false lets the Handler's own handleMessage run afterwards.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Counts unread friend messages for the current user; for example 7 unread
                    // shows "7" on badge E, and 0 hides it.
                    int allUnread = FriendDB.getInstance(mContext).getAllUnreadCount(schoolApplication.getCurrentUserId());
                    if (allUnread > 0) {
                        mTipsETextView.setVisibility(View.VISIBLE);
                        mTipsETextView.setText(allUnread + "");
                    } else {
                        mTipsETextView.setVisibility(View.INVISIBLE);
                    }
                    break;

                case 1:
                    // Unlike case 0 this only toggles visibility and leaves the text alone, so the
                    // badge shows whatever number was last written there.
                    int allUnreadGroup = GroupDB.getInstance(mContext).getAllUnreadCount(schoolApplication.getCurrentUserId());
                    if (allUnreadGroup > 0 || FriendDB.getInstance(mContext).getAllUnreadCount(schoolApplication.getCurrentUserId()) > 0) {
                        mTipsETextView.setVisibility(View.VISIBLE);
                    } else {
                        mTipsETextView.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 3:
                    // Code 4 tells setTips to mark hasNewNotices when a notice count is stored.
                    setTips(4);
                    break;
                case 4:
                    // If the update flow asks to exit, the listener ends the whole process through
                    // exit().
                    Update.getUpdateInstance().checkUpdate(MainActivity.this, true,
                            new Update.OnExitListener() {

                                @Override
                                public void onExitListener() {
                                    exit();
                                }
                            });
                    break;
            }
            return false;
        }
    });

    /**
     * Builds the initial out-of-class tabs, wires the start and end class buttons, schedules a
     * one-off update check and registers the map SDK error receiver. setXiake must come after
     * setContentView because it looks up tabs_rg and shangkezhong_tabs_rg in that layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_maintab);

        // mApplication and schoolApplication are both used below; mIsHaveClass and the current
        // course id are read through mApplication.
        mApplication = (SchoolApplication) getApplicationContext();
        // Publishes this instance on the application object so other code can reach the main
        // screen.
        schoolApplication.mainActivity = this;
        schoolApplication.getSubjectData();
        // The major list is fetched only while it is empty.
        if (schoolApplication.majorList.size() == 0) {
            schoolApplication.getMajorList();
        }
        mTipsATextView = (TextView) findViewById(R.id.tipsATextView);
        mTipsBTextView = (TextView) findViewById(R.id.tipsBTextView);
        mTipsCTextView = (TextView) findViewById(R.id.tipsCTextView);
        mTipsDTextView = (TextView) findViewById(R.id.tipsDTextView);
        mTipsETextView = (TextView) findViewById(R.id.tipsETextView);

        // Start out of class: the five-tab list bound to tabs_rg.
        setXiake();

        mShangkezhongLayout = (ViewGroup) findViewById(R.id.shangkezhongLayout);
        // Hidden at start, so isShangke returns false until the start-class button is tapped.
        mShangkezhongLayout.setVisibility(View.GONE);

        mShangkeLayout = (ViewGroup) findViewById(R.id.shangkeLayout);
        // Start class: swap to the in-class tabs and layout first, then ask the server for the
        // session; the socket is opened only when that response arrives.
        mShangkeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setShangkezhong();
                mShangkeLayout.setVisibility(View.GONE);
                mShangkezhongLayout.setVisibility(View.VISIBLE);
                getSocketInfo();
            }
        });
        // End class: rebuild the out-of-class tabs and send a FLAG 99 packet carrying the current
        // curGID over the classroom socket. The popup's class-over item runs the same steps.
        mShangkezhongLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setXiake();
                mShangkeLayout.setVisibility(View.VISIBLE);
                mShangkezhongLayout.setVisibility(View.GONE);
                Packet packet = new Packet();
                packet.pack("{'FLAG':'99','GID':'" + schoolApplication.curGID + "','SUBJECT':'','INFO':''}abcdefghijklmnopqrstuvwxyz\n");
                schoolApplication.socketUser.send(packet);
            }
        });
        // Code 0 matches none of the clearing codes in setTips, so this only draws both badges and
        // posts message 0 for the friend count.
        setTips(0);
        mUpdate = getIntent().getBooleanExtra("update", true);
        // A one-thread scheduler fires once after 10000 ms. Calling shutdown right after
        // scheduling still lets that delayed task run by default, after which the thread ends;
        // mUpdate is read at firing time, not now.
        ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);
        scheduledExecutorService.schedule(new Runnable() {
            public void run() {
                if (mUpdate) {
                    // Handed to mHandler so the update check runs on its looper rather than on the
                    // scheduler thread.
                    mHandler.sendEmptyMessage(4);
                }
            }
        }, 10000, TimeUnit.MILLISECONDS);
        scheduledExecutorService.shutdown();

        // 注册 SDK 广播监听者
        IntentFilter iFilter = new IntentFilter();
        // Only the key-check and network-error broadcasts are routed to SDKReceiver; onDestroy
        // unregisters the same receiver.
        iFilter.addAction(SDKInitializer.SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR);
        iFilter.addAction(SDKInitializer.SDK_BROADTCAST_ACTION_STRING_NETWORK_ERROR);
        mReceiver = new SDKReceiver();
        registerReceiver(mReceiver, iFilter);
    }

    /**
     * Asynchronously fetches the current class session for the user. The response fills the
     * application's curGID, curCourseId, gateway, host and classroom name, opens socketUser to the
     * returned host and port, then sends a FLAG 0, CMD 2 packet carrying the GID and the user id
     * as SUBJECT. The gateway stored here is where the casting datagrams go, and curGID and
     * curCourseId feed roll call and the end-class packet.
     */
    private void getSocketInfo() {
        ClientSession.getInstance().asynGetResponse(new GetSocketInfoRequest(schoolApplication.getCurrentUserId()), new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
                SocketInfo socketInfo = (SocketInfo) ((BaseEntityResponse) response).object;
                schoolApplication.curGID = socketInfo.getCourseSchedId();
                schoolApplication.curCourseId = socketInfo.getCourseId();

                schoolApplication.classRoomGateWay = socketInfo.getClassRoomGateWay();
                schoolApplication.host = socketInfo.getHost();
                schoolApplication.classRoomName = socketInfo.getClassRoomName();
                // Opened before the send, since the join packet goes out on this connection right
                // after.
                schoolApplication.socketUser.open(socketInfo.getHost(), socketInfo.getPort());
                Packet packet = new Packet();
                packet.pack("{'FLAG':'0','GID':'" + socketInfo.getCourseSchedId() + "','SUBJECT':'"
                        + schoolApplication.getCurrentUserId() + "','CMD':'2'}abcdefghijklmnopqrstuvwxyz\n");
                schoolApplication.socketUser.send(packet);
                // A GID of "0" only adds a toast; by now the join packet has been sent and the
                // in-class layout stays as it is.
                if (schoolApplication.curGID.equals("0")) {
                    HandlerToastUI.getHandlerToastUI(mContext, "目前您不在上课时间");
                }
            }
        });
    }

    /**
     * @Title: setShangkezhong
     * @Description: 上课中切换布局
     */
    private void setShangkezhong() {
        // Turns the out-of-class list into the in-class one in place, so setXiake must have filled
        // it first. Trace from [Classroom, Notice, Mine, PublicAccount, Communication]: replacing
        // indexes 0, 1 and 3 gives [ClassroomOn, Question flag 0, Mine, Question flag 1,
        // Communication]. Each remove is followed by an add at the same index, so later indexes
        // never shift between steps.
        fragments.remove(0);
        ClassroomOnFragment classroomFragment = new ClassroomOnFragment();
        fragments.add(0, classroomFragment);
        fragments.remove(1);
        QuestionFragment questionFragment = new QuestionFragment();
        Bundle questionbundle = new Bundle();
        // The "flag" argument, 0 here and 1 below, is the only difference between the two
        // QuestionFragment tabs.
        questionbundle.putInt("flag", 0);
        questionFragment.setArguments(questionbundle);
        fragments.add(1, questionFragment);
        fragments.remove(3);
        QuestionFragment testFragment = new QuestionFragment();
        Bundle testbundle = new Bundle();
        testbundle.putInt("flag", 1);
        testFragment.setArguments(testbundle);
        fragments.add(3, testFragment);
        // 0 marks being in class; showPopupWindow reads it to show the class-over items.
        mApplication.mIsHaveClass = 0;
        rgs = (ViewGroup) findViewById(R.id.tabs_rg);
        rgs.setVisibility(View.GONE);
        shangkezhong_tabs_rg = (ViewGroup) findViewById(R.id.shangkezhong_tabs_rg);
        shangkezhong_tabs_rg.setVisibility(View.VISIBLE);
        // A fresh adapter over the same list object, now bound to the in-class radio group; the
        // previous adapter is simply replaced.
        mFragmentTabAdapter = new FragmentTabAdapter(this, fragments, R.id.tab_content, shangkezhong_tabs_rg);
        mFragmentTabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
            @Override
            public void OnRgsExtraCheckedChanged(ViewGroup radioGroup, int checkedId, int index) {
                System.out.println("Extra---- " + index + " checked!!! ");
                // Index 4 is the communication tab: it is scrolled to the top only when friend
                // messages are unread.
                if (index == 4) {
                    int allUnread = FriendDB.getInstance(mContext).getAllUnreadCount(schoolApplication.getCurrentUserId());
                    if (allUnread > 0) {
                        communicationFragment.moveSmoothScroll(0);
                    }
                } else if (index == 3) {
                    // Index 3: when newinfonum is above zero, scroll publicAccountFragment and
                    // call setTips(2), which zeroes the stored count and hides badge C.
                    int newInfoNum = ConfigManager.getInstance(mContext).loadInt("newinfonum");
                    if (newInfoNum > 0) {
                        publicAccountFragment.moveSmoothScroll(0);
                        setTips(2);
                    }
                } else if (1 == index) {
                    // Index 1: setTips(3) zeroes the stored newnotice count and hides badge B.
                    setTips(3);
                }
            }
        });
    }

    /**
     * @Title: setXiake
     * @Description: 上课完时切换布局
     */
    private void setXiake() {
        // Rebuilds the out-of-class tabs from scratch with new fragment instances each time. The
        // order fixes the indexes the listener below tests: 0 classroom, 1 notice, 2 mine, 3
        // public account, 4 communication.
        fragments.clear();
        communicationFragment = new CommunicationFragment();
        publicAccountFragment = new PublicAccountFragment();
        fragments.add(new ClassroomFragment());
        fragments.add(new NoticeFragment());
        fragments.add(new MineFragment());
        fragments.add(publicAccountFragment);
        fragments.add(communicationFragment);
        // 1 marks being out of class; the teacher popup then hides the class-over, divider and
        // class tab items.
        mApplication.mIsHaveClass = 1;
        rgs = (ViewGroup) findViewById(R.id.tabs_rg);
        rgs.setVisibility(View.VISIBLE);
        shangkezhong_tabs_rg = (ViewGroup) findViewById(R.id.shangkezhong_tabs_rg);
        shangkezhong_tabs_rg.setVisibility(View.GONE);
        // Adapter bound to the out-of-class radio group; shangkezhong_tabs_rg was just hidden.
        mFragmentTabAdapter = new FragmentTabAdapter(this, fragments, R.id.tab_content, rgs);
        mFragmentTabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
            @Override
            public void OnRgsExtraCheckedChanged(ViewGroup radioGroup, int checkedId, int index) {
                System.out.println("Extra---- " + index + " checked!!! ");
                // Same index handling as the in-class listener; in this layout indexes 3 and 4
                // hold publicAccountFragment and communicationFragment.
                if (index == 4) {
                    int allUnread = FriendDB.getInstance(mContext).getAllUnreadCount(schoolApplication.getCurrentUserId());
                    if (allUnread > 0) {
                        communicationFragment.moveSmoothScroll(0);
                    }
                } else if (index == 3) {
                    int newInfoNum = ConfigManager.getInstance(mContext).loadInt("newinfonum");
                    if (newInfoNum > 0) {
                        publicAccountFragment.moveSmoothScroll(0);
                        setTips(2);
                    }
                } else if (1 == index) {
                    setTips(3);
                }
            }
        });
    }

    /**
     * Re-registers this activity as the application's notice target on every resume and reloads
     * VE_URL from the "VE_URL" preferences file, falling back to an empty string when the key is
     * absent.
     */
    @Override
    protected void onResume() {
        super.onResume();
        schoolApplication.iNoticeTabActivity = this;
        SharedPreferences preferences = getSharedPreferences("VE_URL", Context.MODE_PRIVATE);
        SchoolApplication.VE_URL = preferences.getString("VE_URL", "");
        Log.e("Main_VE_URL", SchoolApplication.VE_URL);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消注册 SDK 广播监听者
        unregisterReceiver(mReceiver);
    }

    /**
     * @param what
     * @Title: setTips
     * @Description: 设置提示数字
     */
    public void setTips(int what) {
        // Redraws badge B from the stored newnotice count and badge C from newinfonum, then,
        // unless what is 1, posts message 0 to redraw the friend badge. Code 2 clears newinfonum,
        // 3 clears newnotice, 4 sets hasNewNotices, and each acts only when its count is nonzero.
        // Example: newnotice 5 with what 3 writes "5", stores 0 and hides the badge; with
        // newnotice 0 the badge is just hidden.
        int noticeNum = ConfigManager.getInstance(mContext).loadInt("newnotice");
        if (noticeNum == 0) {
            mTipsBTextView.setVisibility(View.INVISIBLE);
        } else {
            mTipsBTextView.setVisibility(View.VISIBLE);
            mTipsBTextView.setText(ConfigManager.getInstance(mContext).loadInt("newnotice") + "");
            if (what == 3) {
                ConfigManager.getInstance(mContext).putInt("newnotice", 0);
                mTipsBTextView.setVisibility(View.INVISIBLE);
            }
            if (what == 4) {
                hasNewNotices = true;
            }
        }

        int infoNum = ConfigManager.getInstance(mContext).loadInt("newinfonum");
        if (infoNum == 0) {
            mTipsCTextView.setVisibility(View.INVISIBLE);
        } else {
            mTipsCTextView.setVisibility(View.VISIBLE);
            mTipsCTextView.setText(ConfigManager.getInstance(mContext).loadInt("newinfonum") + "");
            if (what == 2) {
                ConfigManager.getInstance(mContext).putInt("newinfonum", 0);
                mTipsCTextView.setVisibility(View.INVISIBLE);
            }
        }
        // setTips(1) is the one call that skips the friend-badge refresh.
        if (what != 1) {
            mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Forwards the code straight to mHandler, so 0, 1, 3 and 4 map to the cases there and any
     * other value does nothing; the work runs later on the handler's looper.
     */
    public void setTipsFG(int what) {
        mHandler.sendEmptyMessage(what);
    }

    /**
     * @Title: showPopupWindow
     * @Description: 显示弹出菜单
     */
    @SuppressWarnings("deprecation")
    public void showPopupWindow(View view) {
        // Builds and shows a drop-down menu under view for the current role: identityTag 0 gets
        // the student menu, 1 the teacher menu, and any other value shows nothing. The new
        // PopupWindow is stored in popupWindow, which each item listener dismisses and
        // updateRedGreen inspects.
        if (schoolApplication.identityTag == 0) {//学生
            View mainView = View.inflate(mContext, R.layout.popup_student_menu_main, null);

            TextView nameTextView = (TextView) mainView.findViewById(R.id.nameTextView);
            // Name and photo are applied only when present; otherwise the layout's defaults stay.
            if (!TextUtils.isEmpty(schoolApplication.sUser.getNickName())) {
                nameTextView.setText(schoolApplication.sUser.getNickName());
            }
            final ImageView headImageView = (ImageView) mainView.findViewById(R.id.headImageView);
            if (!TextUtils.isEmpty(schoolApplication.sUser.getPicUrl())) {
                // The loader's completion callback sets the bitmap explicitly on the captured
                // image view.
                ImageLoader.getInstance().displayImage(schoolApplication.sUser.getPicUrl(), headImageView, schoolApplication.mDisplayImageOptions, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        headImageView.setImageBitmap(loadedImage);
                    }
                });
            }

            // 个人信息
            View nameLayout = mainView.findViewById(R.id.nameLayout);

            // 上课报名
            View registrationLayout = mainView.findViewById(R.id.registrationLayout);

            // 我的笔记
            View mineNotesLayout = mainView.findViewById(R.id.mineNotesLayout);

            // 设置
            View settingsLayout = mainView.findViewById(R.id.settingsLayout);


            nameLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    Intent intent = new Intent(mContext, PersonalInformationActivity.class);
                    // Passes the role so the information screen can tell student from teacher.
                    intent.putExtra("flag", schoolApplication.identityTag);
                    startActivity(intent);
                }
            });

            registrationLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    Intent intent = new Intent(mContext, MineRegistrationActivity.class);
                    startActivity(intent);
                }
            });
            mineNotesLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    Intent intent = new Intent(mContext, StudentHomepageActivity.class);
                    intent.putExtra("flag", 3);
                    intent.putExtra("user", schoolApplication.sUser);
                    startActivity(intent);
                }
            });
            settingsLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    Intent intent = new Intent(mContext, SettingsActivity.class);
                    startActivity(intent);
                }
            });

            // Focusable popup sized to wrap its content, with a transparent background drawable so
            // touches outside it can close it.
            popupWindow = new PopupWindow(mainView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setAnimationStyle(R.style.popup_quote_condition_anim);
            popupWindow.showAsDropDown(view);
        } else if (1 == schoolApplication.identityTag) {//教师
            // Kept in a field, unlike the student view, so updateRedGreen can reach barStatuText
            // while the menu is open.
            teacherMainView = View.inflate(mContext, R.layout.popup_teacher_menu_main, null);

            TextView nameTextView = (TextView) teacherMainView.findViewById(R.id.nameTextView);
            if (!TextUtils.isEmpty(schoolApplication.sUser.getNickName())) {
                nameTextView.setText(schoolApplication.sUser.getNickName());
            }
            final ImageView headImageView = (ImageView) teacherMainView.findViewById(R.id.headImageView);
            if (!TextUtils.isEmpty(schoolApplication.sUser.getPicUrl())) {
                ImageLoader.getInstance().displayImage(schoolApplication.sUser.getPicUrl(), headImageView, schoolApplication.mDisplayImageOptions, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        headImageView.setImageBitmap(loadedImage);
                    }
                });
            }

            // 个人信息
            View nameLayout = teacherMainView.findViewById(R.id.nameLayout);

            // 我的课程
            View mineClassView = teacherMainView.findViewById(R.id.mineClassLayout);

            // 历史测试
            View historyTestLayout = teacherMainView.findViewById(R.id.historyTestLayout);

            // 历史提问
            View historyQuestionLayout = teacherMainView.findViewById(R.id.historyQuestionLayout);

            // 下课
            View classOverLayout = teacherMainView.findViewById(R.id.classOverLayout);
            View mClassOverDividerImageView = teacherMainView.findViewById(R.id.classOverDividerImageView);

            ViewGroup shangketabLayout = (ViewGroup) teacherMainView.findViewById(R.id.shangketabLayout);
            // mIsHaveClass is 0 in class and 1 out of class; any other value leaves these items at
            // their inflated visibility.
            if (0 == mApplication.mIsHaveClass) {
                mClassOverDividerImageView.setVisibility(View.VISIBLE);
                classOverLayout.setVisibility(View.VISIBLE);
                shangketabLayout.setVisibility(View.VISIBLE);
            } else if (1 == mApplication.mIsHaveClass) {
                mClassOverDividerImageView.setVisibility(View.GONE);
                classOverLayout.setVisibility(View.GONE);
                shangketabLayout.setVisibility(View.GONE);
            }

            // 设置
            View settingsLayout = teacherMainView.findViewById(R.id.settingsLayout);

            // 我的信息
            View myInfoLayout = teacherMainView.findViewById(R.id.myInfoLayout);

            nameLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    Intent intent = new Intent(mContext, PersonalInformationActivity.class);
                    intent.putExtra("flag", schoolApplication.identityTag);
                    startActivity(intent);
                }
            });

            mineClassView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    Intent intent = new Intent(mContext, TeacherHomepageActivity.class);
                    intent.putExtra("flag", 3);
                    intent.putExtra("user", schoolApplication.sUser);
                    startActivity(intent);
                }
            });
            historyTestLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    Intent intent = new Intent(mContext, HistoryTestActivity.class);
                    startActivity(intent);
                }
            });
            historyQuestionLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    Intent intent = new Intent(mContext, HistoryQuestionActivity.class);
                    startActivity(intent);
                }
            });
            // Same end-class steps as tapping mShangkezhongLayout, followed by dismissing the
            // menu.
            classOverLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setXiake();
                    mShangkeLayout.setVisibility(View.VISIBLE);
                    mShangkezhongLayout.setVisibility(View.GONE);
                    Packet packet = new Packet();
                    packet.pack("{'FLAG':'99','GID':'" + schoolApplication.curGID + "','SUBJECT':'','INFO':''}abcdefghijklmnopqrstuvwxyz\n");
                    schoolApplication.socketUser.send(packet);
                    popupWindow.dismiss();
                }
            });

            ViewGroup toupingLayout = (ViewGroup) teacherMainView.findViewById(R.id.toupingLayout);
            TextView tv_screen = (TextView) teacherMainView.findViewById(R.id.tv_screen);
            // The label reflects isScreenOn when the menu is built; a reply arriving while it is
            // open does not relabel it.
            if (isScreenOn) {
                tv_screen.setText("停止投屏");
            } else {
                tv_screen.setText("投屏");
            }
            toupingLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The UDP work runs on a new thread for each tap, since Android rejects
                    // network I/O on the main thread.
                    if (isScreenOn) {
                        new Thread(new StopClient()).start();
                    } else {
                        new Thread(new AndroidClient()).start();
                    }
                    popupWindow.dismiss();
                }
            });
            ViewGroup dianmingLayout = (ViewGroup) teacherMainView.findViewById(R.id.dianmingLayout);
            dianmingLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Roll call uses the course and session ids stored by getSocketInfo.
                    getStudentList(mApplication.curCourseId, mApplication.curGID);
                    popupWindow.dismiss();
                }
            });
            ImageView honglvdengImageView = (ImageView) teacherMainView.findViewById(R.id.redGreenImageView);
            // Colors other than green, yellow and red fall back to the green image; with no status
            // yet the image stays as inflated.
            if (honglvdengImageView != null && teacherGetStatus != null) {
                if (teacherGetStatus.getColor().equals("green")) {
                    honglvdengImageView.setImageResource(R.drawable.green_light);
                } else if (teacherGetStatus.getColor().equals("yellow")) {
                    honglvdengImageView.setImageResource(R.drawable.yellow_light);
                } else if (teacherGetStatus.getColor().equals("red")) {
                    honglvdengImageView.setImageResource(R.drawable.red_light);
                } else {
                    honglvdengImageView.setImageResource(R.drawable.green_light);
                }
            }
            ViewGroup honglvdengLayout = (ViewGroup) teacherMainView.findViewById(R.id.honglvdengLayout);
            honglvdengLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null or empty curGID shows the no-data toast instead of opening the
                    // red-green screen.
                    if (TextUtils.isEmpty(schoolApplication.curGID)) {
                        HandlerToastUI.getHandlerToastUI(mContext, "暂无数据");
                    } else {
                        Intent intent = new Intent(mContext, RedGreenActivity.class);
                        startActivity(intent);
                    }
                    popupWindow.dismiss();
                }
            });
            // 设置
            settingsLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    Intent intent = new Intent(mContext, SettingsActivity.class);
                    startActivity(intent);
                }
            });

            // 我的信息
            myInfoLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    Intent intent = new Intent(mContext, MyInfoActivity.class);
                    startActivity(intent);
                }
            });

            popupWindow = new PopupWindow(teacherMainView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setAnimationStyle(R.style.popup_quote_condition_anim);
            popupWindow.showAsDropDown(view);
        }
    }

    /**
     * Sends the start-casting datagram to the classroom gateway, then starts rec_thread for the
     * reply. The frame is two fixed bytes, one length byte, the text "Android:[MAC]" with the MAC
     * uppercased, then 11 fixed trailer bytes, so its length is payload plus 14. Example: a
     * 17-character MAC gives a 27-byte payload, length byte 27, payload at offsets 3 to 29,
     * trailer at 30 to 40, and a 41-byte packet.
     */
    public class AndroidClient implements Runnable {

        @Override
        public void run() {
            // Each tap runs this on a new Thread, so Looper.prepare is called once per thread.
            Looper.prepare();
            String a_ip = schoolApplication.classRoomGateWay; // 网关的ip
            byte[] a_senddata;
            byte[] a_buff = new byte[1024];// 发送字节数组缓冲区
            a_buff[0] = 'a';
            a_buff[1] = 'x';
            byte[] a_jiaoyan = new byte[11];
            a_jiaoyan[0] = 0x12;
            a_jiaoyan[1] = 0x23;
            a_jiaoyan[2] = 0x34;
            a_jiaoyan[3] = 0x12;
            a_jiaoyan[4] = 0x23;
            a_jiaoyan[5] = 0x67;
            a_jiaoyan[6] = 0x34;
            a_jiaoyan[7] = 0x01;
            a_jiaoyan[8] = 0x02;
            a_jiaoyan[9] = 0x35;
            a_jiaoyan[10] = (byte) 0xd9;
            // The MAC is read from the current Wi-Fi connection info.
            WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            String mac = wifiInfo.getMacAddress();
            StringBuilder sb = new StringBuilder();
            // An empty MAC only shows a toast; the loop is skipped and the frame still goes out
            // carrying "Android:[]".
            if (mac.equals("")) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.this, "无法获取Mac，请检查网络！", Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                int len = mac.length();
                for (int i = 0; i < len; i++) {
                    // Only ASCII a to z are shifted down by 32 to upper case; digits and colons
                    // pass through, so "0a:1b" becomes "0A:1B".
                    char c = mac.charAt(i);
                    // a-z转A-Z
                    if (c >= 'a' && c <= 'z') {
                        c -= 32;
                    }
                    sb.append(c);
                }
            }

            String a_neirong = "Android:[" + sb.toString() + "]";// 发送的内容

            a_senddata = a_neirong.getBytes();
            // The payload length is stored in this single byte through a narrowing cast.
            a_buff[2] = (byte) a_senddata.length;
            System.arraycopy(a_senddata, 0, a_buff, 3, a_senddata.length);
            // The trailer is copied directly after the payload, wherever the payload ends.
            System.arraycopy(a_jiaoyan, 0, a_buff, 3 + a_senddata.length, 11);
            try {
                // getByName on the gateway string can throw UnknownHostException, which the outer
                // catch handles.
                outPacket = new DatagramPacket(a_buff, a_senddata.length + 14,
                        InetAddress.getByName(a_ip), PORT);
                DatagramSocket a_sendSocket = null;
                try {
                    // Sends from fixed local port 9876, the same port StopClient uses; if it is
                    // already bound, the SocketException branch shows the network-error toast.
                    a_sendSocket = new DatagramSocket(9876);
                    a_sendSocket.send(outPacket);
                    System.out.println("已发送");
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(MainActivity.this, "android认证信息已发送!", Toast.LENGTH_SHORT).show();
                        }
                    });
                    a_sendSocket.close();
                } catch (SocketException e) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(MainActivity.this, "网络异常!", Toast.LENGTH_SHORT).show();
                        }
                    });

                    e.printStackTrace();
                } catch (IOException e) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(MainActivity.this, "IO异常!", Toast.LENGTH_SHORT).show();
                        }
                    });

                    e.printStackTrace();
                } finally {
                    if (a_sendSocket != null) {
                        a_sendSocket.close();
                    }
                }
                // Starts the reply listener once the inner try finishes, whether the send
                // succeeded or failed.
                new Thread(new rec_thread()).start();
            } catch (UnknownHostException e1) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.this, "ip无效！", Toast.LENGTH_LONG).show();
                    }
                });
                e1.printStackTrace();
            }
        }
    }

    /**
     * 构造广播监听类，监听 SDK key 验证以及网络异常广播
     */
    public class SDKReceiver extends BroadcastReceiver {

        /**
         * Logs every action received, then prints a message for the key-check or network-error
         * action registered in onCreate; nothing else happens.
         */
        public void onReceive(Context context, Intent intent) {
            String s = intent.getAction();
            Log.d("MainActivity", "action: " + s);
            if (s.equals(SDKInitializer.SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR)) {
                System.out.println("key 验证出错! 请在 AndroidManifest.xml 文件中检查 key 设置");
            } else if (s.equals(SDKInitializer.SDK_BROADTCAST_ACTION_STRING_NETWORK_ERROR)) {
                System.out.println("网络出错");
            }
        }
    }

    /**
     * 停止投屏
     */
    private class StopClient implements Runnable {
        /**
         * Sends the fixed 13-byte stop-casting datagram from local port 9876 to the gateway on
         * PORT. rec_thread starts only when send returns normally, and every failure is printed
         * with no toast.
         */
        public void run() {
            Looper.prepare();
            String ip = schoolApplication.classRoomGateWay; // 网关的ip
            byte[] buff = {98, 120, 18, 35, 52, 18, 35, 103, 52, 1, 2, 53, (byte) 218}; // 发送字节数组缓冲区

            try {
                outPacket = new DatagramPacket(buff, buff.length, InetAddress.getByName(ip), PORT);
                DatagramSocket sendSocket;
                sendSocket = new DatagramSocket(9876);
                try {
                    sendSocket.send(outPacket);
                    new Thread(new rec_thread()).start();
                } finally {
                    // Closes the socket whether or not the send threw.
                    sendSocket.close();
                }
            } catch (UnknownHostException e1) {
                e1.printStackTrace();
            } catch (SocketException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 服务器返回线程
     */
    public class rec_thread implements Runnable {

        /**
         * Waits for one reply datagram on port 9998 and reports it. Broadcast and address reuse
         * are set on the unbound socket before bind, since address reuse takes effect only when
         * set before binding. No timeout is set, so receive blocks until a datagram arrives. axOK
         * marks casting on and calls connectmethod, bxOK marks it off, axER, bxER and bxNM toast
         * their failures, and anything else toasts a timeout message.
         */
        @Override
        public void run() {
            try {
                byte[] re_buff = new byte[1024];
                DatagramSocket re_Socket = new DatagramSocket(null);
                DatagramPacket re_inPacket = new DatagramPacket(re_buff, re_buff.length);
                re_Socket.setBroadcast(true);
                re_Socket.setReuseAddress(true);
                re_Socket.bind(new InetSocketAddress(9998));
                try {
                    // If receive throws, the packet keeps its full 1024-byte length, so rec
                    // becomes 1024 zero chars and falls through to the timeout branch.
                    re_Socket.receive(re_inPacket);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Only the received length is decoded, using the platform default charset.
                String rec = new String(re_buff, 0, re_inPacket.getLength());
                System.out.println("返回的数据为：" + rec);
                if (rec.equals("axOK")) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            isScreenOn = true;
                            Toast.makeText(MainActivity.this, "认证成功，返回的数据为：" + rec, Toast.LENGTH_SHORT).show();
                        }
                    });
                    // connectmethod runs on this worker thread; its toasts go through handler and
                    // its dialogs through runOnUiThread.
                    connectmethod();

                } else if (rec.equals("bxOK")) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            isScreenOn = false;
                            Toast.makeText(MainActivity.this, "停止同屏成功！", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else if (rec.equals("axER")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MainActivity.this, "同屏模块认证失败，请重试！", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else if (rec.equals("bxER")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MainActivity.this, "投屏模块停止投屏失败，请重试！", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else if (rec.equals("bxNM")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MainActivity.this, "投屏模块处于投屏状态，请重试！", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(MainActivity.this, "通信超时，请重试！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                re_Socket.close();

            } catch (SocketException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 获取学生列表
     *
     * @param courseid
     * @param lessonId
     */
    private void getStudentList(String courseid, String lessonId) {
        // Requests the students for courseid and lessonId asynchronously. A non-empty list is
        // copied into an ArrayList and AttendanceActivity is started with it as the "students"
        // extra on the UI thread; a null or empty list posts message 1 to handler, which shows the
        // no-student toast.
        GetStudentListRequest request = new GetStudentListRequest(schoolApplication.sUser.getId(), courseid, lessonId);
        IResponseListener responseListener = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse baseResponse, BaseHttpRequest baseRequest, ControlRunnable controlRunnable) {
                BaseListResponse<Student> response = (BaseListResponse<Student>) baseResponse;
                final ArrayList<Student> students = new ArrayList<Student>();
                if (response.list != null && response.list.size() > 0) {
                    // Elements are cast one by one into a concrete ArrayList, the type handed to
                    // putExtra.
                    for (Object object : response.list) {
                        students.add((Student) object);
                    }
                    HandlerPostUI.getHandlerPostUI(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(mContext, AttendanceActivity.class);
                            intent.putExtra("students", students);
                            mContext.startActivity(intent);
                        }
                    });
                } else {
                    handler.sendMessage(handler.obtainMessage(1, "暂无学生信息"));
                }
            }
        };
        ClientSession.getInstance().asynGetResponse(request, responseListener);
    }

    /**
     * @Title: exit
     * @Description: 退出应用
     */
    public void exit() {
        // Clears the app notification, finishes this activity and then ends the process with
        // System.exit(0); the update listener calls it.
        cancelNotification();
        finish();
        System.exit(0);
    }

    /**
     * @Title: cancelNotification
     * @Description: 取消信息显示
     */
    private void cancelNotification() {
        // Cancels the notification whose id is R.string.notify_id.
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nm.cancel(R.string.notify_id);
    }

    /**
     * Called through INoticeActivity; posting message 3 moves the badge refresh onto mHandler's
     * looper whatever thread calls in.
     */
    @Override
    public void noticeUnReadCount() {
        mHandler.sendEmptyMessage(3);
    }

    /**
     * Same as exit but leaves the notification in place.
     */
    public void quit() {
        finish();
        System.exit(0);
    }

    /**
     * Back sends a home intent instead of finishing, so the activity stays alive in the
     * background; other keys get default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Fetches the school list and takes the first entry's service URL as the protocol domain, also
     * saving it as "SchoolServiceURL". An empty list makes list.get(0) throw inside the callback.
     */
    public void testSchoolList() {

        ClientSession.getInstance().asynGetResponse(new GetSchoolListRequest(), new IResponseListener() {

            @Override
            public void onResponse(BaseHttpResponse baseResponse, BaseHttpRequest baseRequest, ControlRunnable controlRunnable) {
                @SuppressWarnings("unchecked")
                List<School> list = ((BaseListResponse<School>) baseResponse).list;
                ProtocolDef.getInstance().setDomain(list.get(0).getSchoolServiceURL());
                ConfigManager.getInstance(mContext).putString("SchoolServiceURL", list.get(0).getSchoolServiceURL());

            }

        });

    }

    /**
     * Always stores the status for the next popup build; the open menu is updated only when it is
     * showing and contains redGreenImageView, as the teacher menu does. The update is posted to
     * the UI thread: barStatuText shows noUnderstandNum only above zero (3 shows "3", 0 shows an
     * empty string), and the light follows the same color mapping as showPopupWindow.
     */
    public void updateRedGreen(final TeacherGetStatus teacherGetStatus) {
        this.teacherGetStatus = teacherGetStatus;
        if (popupWindow != null && popupWindow.isShowing()) {
            View view = popupWindow.getContentView();
            if (view != null) {
                final ImageView honglvdengLayout = (ImageView) view.findViewById(R.id.redGreenImageView);
                if (honglvdengLayout != null) {
                    HandlerPostUI.getHandlerPostUI(new Runnable() {
                        @Override
                        public void run() {
                            if (teacherMainView != null) {
                                TextView barStatuText = (TextView) teacherMainView.findViewById(R.id.barStatuText);
                                String noUnderstandNumStr = "";
                                if (teacherGetStatus.getNoUnderstandNum() > 0) {
                                    noUnderstandNumStr = teacherGetStatus.getNoUnderstandNum() + "";
                                }
                                barStatuText.setText(noUnderstandNumStr);
                                if (teacherGetStatus.getColor().equals("green")) {
                                    honglvdengLayout.setImageResource(R.drawable.green_light);
                                } else if (teacherGetStatus.getColor().equals("yellow")) {
                                    honglvdengLayout.setImageResource(R.drawable.yellow_light);
                                } else if (teacherGetStatus.getColor().equals("red")) {
                                    honglvdengLayout.setImageResource(R.drawable.red_light);
                                } else {
                                    honglvdengLayout.setImageResource(R.drawable.green_light);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * True while the in-class layout is VISIBLE or INVISIBLE; only GONE, as set by onCreate and
     * the end-class paths, counts as out of class.
     */
    public boolean isShangke() {
        if (View.GONE != mShangkezhongLayout.getVisibility()) {
            return true;
        }
        return false;
    }

    /**
     * Opens the phone's screen-casting settings, chosen by the brand and SDK level that
     * SmartDevice reports. Each branch either posts a not-supported toast through handler or
     * starts a settings intent with FLAG_ACTIVITY_NEW_TASK, which lets it start from the worker
     * thread's call. Most branches need SDK 17 or above; one accepts 16 and above, and one needs
     * above 17.
     */
    public void connectmethod() {
        SmartDevice tmddebug = new SmartDevice();

        // Nexus
        if (tmddebug.getProductBrand() == SmartDeviceType.PRODUCT_Nexus) {
            // SDK 16 and lower are refused; 17 and above open the system wireless display
            // settings.
            if (tmddebug.getSDKVersion() < 17) {
                Message msg = handler.obtainMessage(1, "您的手机不支持Miracast!!");
                msg.sendToTarget();
            } else {
                Intent intent = new Intent("android.settings.WIFI_DISPLAY_SETTINGS");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        }
        // 三星
        else if (tmddebug.getProductBrand() == SmartDeviceType.PRODUCT_Samsung) {
            // Below 17 refused; otherwise a vendor-specific cast action is started.
            if (tmddebug.getSDKVersion() < 17) {
                Message msg = handler.obtainMessage(1, "您的手机不支持Miracast!!");
                msg.sendToTarget();
            } else {
                Intent intent = new Intent("com.sec.android.allshare.intent.action.CAST_START");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);

            }
        }
        // LG
        else if (tmddebug.getProductBrand() == SmartDeviceType.PRODUCT_LG) {

            System.out.println("LG version: " + tmddebug.getSDKVersion());

            // This branch accepts SDK 16 and above.
            if (tmddebug.getSDKVersion() < 16) {
                Message msg = handler.obtainMessage(1, "您的手机不支持Miracast!!");
                msg.sendToTarget();
            } else {
                Intent intent = new Intent("android.settings.WIFI_SCREEN_SHARE");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }

        }
        // 小米
        else if (tmddebug.getProductBrand() == SmartDeviceType.PRODUCT_Xiaomi) {
            // Chosen by SDK level, then by model: below 16 refused, exactly 16 a vendor-specific
            // display action, 17 and 18 the wireless display settings, and from 19 only two model
            // strings are handled, so any other model at 19 or above gets no action and no
            // message.
            if (tmddebug.getSDKVersion() < 16) {
                Message msg = handler.obtainMessage(1, "Sorry,you phone can't support mirorcast!!");
                msg.sendToTarget();
            } else if (tmddebug.getSDKVersion() == 16) {
                Intent intent = new Intent("com.qualcomm.wfd.service.WFD_SETTINGS");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else if (tmddebug.getSDKVersion() < 19) {
                Intent intent = new Intent("android.settings.WIFI_DISPLAY_SETTINGS");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else if (tmddebug.getDeviceModel().equals("MI 3C")) {
                Intent intent = new Intent("android.settings.WIFI_DISPLAY_SETTINGS");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else if (tmddebug.getDeviceModel().equals("MI 3")) {
                Intent intent = new Intent("android.settings.SETTINGS");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        }
        // NTT DOCOMO
        else if (tmddebug.getProductBrand() == SmartDeviceType.PRODUCT_Docomo) {
            // Opens the general display settings rather than the wireless display page.
            if (tmddebug.getSDKVersion() < 17) {
                Message msg = handler.obtainMessage(1, "您的手机不支持Miracast!!");
                msg.sendToTarget();
            } else {
                Intent intent = new Intent("android.settings.DISPLAY_SETTINGS");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        } else if (tmddebug.getProductBrand() == SmartDeviceType.PRODUCT_ZTE) {
            if (tmddebug.getSDKVersion() < 17) {
                Message msg = handler.obtainMessage(1, "您的手机不支持Miracast!!");
                msg.sendToTarget();
            } else {
                Intent intent = new Intent("android.settings.WIFI_DISPLAY_SETTINGS");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        }
        // 华为
        else if (tmddebug.getProductBrand() == SmartDeviceType.PRODUCT_HUAWEI) {
            // Uses <= 17, so SDK 17 is refused here while other branches accept it.
            if (tmddebug.getSDKVersion() <= 17) {
                Message msg = handler.obtainMessage(1, "您的手机不支持Miracast!!");
                msg.sendToTarget();
            } else {
                Intent intent = new Intent("android.settings.WIFI_DISPLAY_SETTINGS");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);

            }

        }
        // HTC
        else if (tmddebug.getProductBrand() == SmartDeviceType.PRODUCT_HTC) {
            if (tmddebug.getSDKVersion() < 17) {
                Message msg = handler.obtainMessage(1, "您的手机不支持Miracast!!");
                msg.sendToTarget();
            } else {
                Intent intent = new Intent("android.settings.WIFI_DISPLAY_SETTINGS");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);

            }
        } else if (tmddebug.getProductBrand() == SmartDeviceType.PRODUCT_CoolPAd) {
            System.out.println("执行到此处");
            // Below 17 refused; otherwise the Wi-Fi settings open and a dialog on the UI thread
            // tells the user which menu entry to pick.
            if (tmddebug.getSDKVersion() < 17) {
                Message msg = handler.obtainMessage(1, "未破解手机类型,版本号太低,不支持miracast!!");
                msg.sendToTarget();
            } else {

                Intent intent = new Intent("android.settings.WIFI_SETTINGS");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new AlertDialog.Builder(MainActivity.this) //
                                .setTitle("提示") //
                                .setMessage("请点击手机屏幕左下menu键，选择“WLAN直连”并连接相应设备！") //
                                .setPositiveButton("确定", null) //
                                .show();
                    }
                });

            }
        } else {
            // Any unrecognised brand: below 17 refused; otherwise the Wi-Fi settings open and a
            // dialog asks the user to find and enable casting themselves.
            System.out.println("执行到此处");
            if (tmddebug.getSDKVersion() < 17) {
                Message msg = handler.obtainMessage(1, "未破解手机类型,版本号太低,不支持miracast!!");
                msg.sendToTarget();
            } else {

                Intent intent = new Intent("android.settings.WIFI_SETTINGS");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new AlertDialog.Builder(MainActivity.this) //
                                .setTitle("提示") //
                                .setMessage("未找到您手机miracast确切的对应位置，请确认并打开您手机miracast并连接对应设备！") //
                                .setPositiveButton("确定", null) //
                                .show();
                    }
                });
            }
        }

    }

    /**
     * Shows the string in msg.obj as a long toast for code 1 and ignores other codes. Created in a
     * field initializer, so its looper is that of the thread constructing the activity, which lets
     * rec_thread and network callbacks post toasts through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

}

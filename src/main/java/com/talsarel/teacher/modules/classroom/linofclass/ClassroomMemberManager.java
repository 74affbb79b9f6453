/*
 * Process-wide singleton that binds one LineOfClassActivity to the audio/video engine and the
 * class socket. init must come first: it stores the application, creates and initialises the
 * engine and logs in, and the login callback joins the engine group. Socket packets are read on a
 * background thread, split on END, parsed as JSON and posted to the main thread. There they update
 * the activity's chat adapter, its users list and the optional MemberActivity.
 */
package com.talsarel.teacher.modules.classroom.linofclass;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravodex.fsp.EngineListener;
import com.bravodex.fsp.FspEngine;
import com.bravodex.fsp.internal.FspEngineImpl;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.Message;
import com.talsarel.teacher.entitys.ResearchUser;
import com.talsarel.teacher.modules.classroom.live.log.LiveLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import socket.client.core.protocol.message.SocketMessage;

/**
 * 线上课的成员与课堂信令. The audio/video engine (FspEngine) carries the streams: its remote stream
 * events add and remove the player tiles. The classroom socket of the class (host and port of the
 * InteractionDetails) carries the chat and who is in the class: the app's socket (SchoolApplication
 * .socketUser, which the screen sends the chat with) joins the class, and a second connection reads
 * what the class gets: a chat packet (FLAG 12) becomes a row of the screen's chat, a join (FLAG 0)
 * of another user puts him among the members. Everything reaches the screens on the main thread.
 */
public class ClassroomMemberManager {

    /**
     * Appended to every outgoing packet and searched for in the incoming stream to cut it into
     * packets; it ends with a newline.
     */
    private static final String END = "abcdefghijklmnopqrstuvwxyz\n";
    private static ClassroomMemberManager instance;

    /**
     * Screen updates are posted through this main-looper handler, because packets arrive on the
     * reader thread; engine callbacks are posted the same way.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private LineOfClassActivity activity;
    private MemberActivity membersActivity;
    private InteractionDetails details;
    private SchoolApplication app;
    private FspEngine engine;
    /**
     * Volatile because joinClass and leaveGroup set it on the calling thread while the reader
     * thread clears it when it ends. A non-null value means a reader is connecting or running,
     * which stops joinClass from opening a second one.
     */
    private volatile Socket reader;

    public static synchronized ClassroomMemberManager getInstance() {
        if (instance == null) {
            instance = new ClassroomMemberManager();
        }
        return instance;
    }

    /** the engine once it is initialised, else null (no audio and video) */
    public FspEngine engine() {
        return engine;
    }

    public void setMembersActivity(MemberActivity activity) {
        membersActivity = activity;
    }

    /** initialises the engine and logs in (joining once logged in), and joins the class socket */
    public void init(InteractionDetails details, LineOfClassActivity activity, SchoolApplication app) {
        this.app = app;
        this.details = details;
        this.activity = activity;
        // Link errors and runtime errors from the native engine are both caught. A device without
        // the engine still joins the class socket below and keeps chat and members, while engine
        // stays null.
        try {
            FspEngine e = FspEngineImpl.create(activity.getApplicationContext(), details.getAppId(), null, engineListener);
            int err = e.init();
            // Only a zero result from init counts as success. The engine field is set before login
            // so that onLoginResult can find it; login itself does not join, and onLoginResult
            // joins on success.
            if (err == 0) {
                engine = e;
                app.isInitializeHSP = true;
                e.login(details.getServerAddr(), details.getUserID(), false, details.getAppSecret());
            } else {
                LiveLog.e("音视频引擎初始化失败: " + err);
            }
        } catch (UnsatisfiedLinkError | RuntimeException e) {
            LiveLog.e("音视频引擎不可用: " + e);
        }
        joinClass();
    }

    public void joinGroup(InteractionDetails details, LineOfClassActivity activity) {
        this.details = details;
        this.activity = activity;
        if (engine != null) {
            engine.joinGroup(details.getMeetingID());
        }
        joinClass();
    }

    public void leaveGroup() {
        if (engine != null) {
            engine.leaveGroup();
        }
        SocketMessage msg = new SocketMessage();
        // The leave packet is FLAG 99 with this user as SUBJECT, the same flag that packet reads
        // as another user leaving.
        msg.pack("{'FLAG':'99','GID':'" + details.getMeetingID() + "','SUBJECT':'" + details.getUserID() + "','INFO':''}" + END);
        app.socketUser.send(msg);
        // The field is cleared before closing. The reader thread, whose blocking read ends when
        // the socket closes, then finds reader no longer pointing at its socket, and a later
        // joinClass starts a fresh reader.
        Socket s = reader;
        reader = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                LiveLog.e("close: " + e);
            }
        }
    }

    private String joinPacket() {
        return "{'FLAG':'0','GID':'" + details.getMeetingID() + "','SUBJECT':'" + details.getUserID() + "','CMD':'1'}" + END;
    }

    /** the app's socket and the reading connection join the class */
    private void joinClass() {
        // The app's socket is opened and sent the join packet on every call, even when a reader
        // already exists; only the second connection is guarded.
        app.socketUser.open(details.getSocketIp(), Integer.parseInt(details.getSocketPort()));
        SocketMessage msg = new SocketMessage();
        msg.pack(joinPacket());
        app.socketUser.send(msg);
        if (reader != null) {
            return;
        }
        final String host = details.getSocketIp();
        final int port = Integer.parseInt(details.getSocketPort());
        final String join = joinPacket();
        // The Socket is stored before the thread starts, so another joinClass call already sees it
        // and returns early.
        final Socket s = new Socket();
        reader = s;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Connect waits at most 10000 ms. A timeout, a refusal or a later read error
                    // all land in the same catch, and the socket is then closed.
                    s.connect(new InetSocketAddress(host, port), 10000);
                    s.getOutputStream().write(join.getBytes(StandardCharsets.UTF_8));
                    read(s.getInputStream());
                } catch (IOException e) {
                    LiveLog.e("classroom socket: " + e);
                }
                try {
                    s.close();
                } catch (IOException e) {
                    LiveLog.e("close: " + e);
                }
                // Cleared only if no newer reader has replaced this one, so an old thread ending
                // late cannot wipe a reader started afterwards.
                if (reader == s) {
                    reader = null;
                }
            }
        }, "online-class-socket").start();
    }

    private void read(InputStream in) throws IOException {
        // Bytes are buffered and decoded as ISO-8859-1, which maps each byte to one char. indexOf
        // and substring therefore work on byte offsets, and a UTF-8 character split across reads
        // is not damaged. Each complete packet is turned back into bytes and decoded as UTF-8.
        ByteArrayOutputStream pending = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            pending.write(buf, 0, n);
            String text = new String(pending.toByteArray(), StandardCharsets.ISO_8859_1);
            int end;
            // For example, a read holding "A" + END + "B" hands packet A on and keeps B pending
            // until a later read completes it with END.
            while ((end = text.indexOf(END)) >= 0) {
                packet(new String(text.substring(0, end).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                text = text.substring(end + END.length());
            }
            pending.reset();
            pending.write(text.getBytes(StandardCharsets.ISO_8859_1));
        }
    }

    private void packet(String text) {
        final JSONObject p;
        try {
            // Anything before the first brace is skipped. A text with no brace makes substring
            // throw; that is caught along with parse errors, and the packet is only logged.
            p = JSON.parseObject(text.substring(text.indexOf('{')));
        } catch (RuntimeException e) {
            LiveLog.e("packet not understood: " + text);
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                // FLAG 12 counts as chat only when SUBJECT is a nested object. FLAG 0 and FLAG 99
                // carry a user id as SUBJECT, and any other flag is ignored.
                if ("12".equals(p.getString("FLAG")) && p.get("SUBJECT") instanceof JSONObject) {
                    showChat(p.getJSONObject("SUBJECT"));
                } else if ("0".equals(p.getString("FLAG"))) {
                    addMember(p.getString("SUBJECT"), null);
                } else if ("99".equals(p.getString("FLAG")) && p.getString("SUBJECT") != null) {
                    removeMember(p.getString("SUBJECT"));
                }
            }
        });
    }

    private void showChat(JSONObject sub) {
        if (activity == null) {
            return;
        }
        Message m = new Message();
        m.setCmd(sub.getString("CMD"));
        m.setUserId(sub.getString("USERID"));
        m.setSendUserName(sub.getString("USERNICKNAME"));
        m.setUserPicUrl(sub.getString("USERPICURL"));
        m.setContent(sub.getString("MESSAGE"));
        // The time shown is when this device received the message, not a time taken from the
        // packet.
        m.setDateStr(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        activity.mAdapter.append(m);
        activity.mListView.getRefreshableView().setSelection(activity.mAdapter.getCount() - 1);
    }

    private void addMember(String userId, String name) {
        // Joins by this user itself, a missing id, or a user already in activity.users (matched by
        // sameUser) are ignored, so repeated join packets add a member only once.
        if (activity == null || userId == null || userId.equals(details.getUserID())) {
            return;
        }
        for (ResearchUser u : activity.users) {
            if (u.sameUser(userId)) {
                return;
            }
        }
        ResearchUser user = new ResearchUser();
        user.setUserID(userId);
        // Socket joins pass a null name, so the name comes from the activity's lookup. The new
        // member starts with camera and microphone both marked "0".
        user.setUserName(name != null ? name : activity.getUserName(userId));
        user.camIsOn = "0";
        user.micIsOn = "0";
        activity.users.add(user);
        ArrayList<ResearchUser> changed = new ArrayList<ResearchUser>();
        changed.add(user);
        activity.onUserChanged(1, changed);
        if (membersActivity != null) {
            membersActivity.addGroup(userId);
        }
    }

    private void removeMember(String userId) {
        if (activity == null) {
            return;
        }
        // Iterates over a copy because matching users are removed from activity.users inside the
        // loop. Every entry matching the id is removed and reported with code 2, and this user
        // itself is never removed.
        for (ResearchUser u : new ArrayList<ResearchUser>(activity.users)) {
            if (u.sameUser(userId) && !userId.equals(details.getUserID())) {
                activity.users.remove(u);
                ArrayList<ResearchUser> changed = new ArrayList<ResearchUser>();
                changed.add(u);
                activity.onUserChanged(2, changed);
                if (membersActivity != null) {
                    membersActivity.exitGroup(userId);
                }
            }
        }
    }

    private final EngineListener engineListener = new EngineListener() {
        @Override
        public void onLoginResult(int errCode) {
            if (errCode == 0 && engine != null) {
                engine.joinGroup(details.getMeetingID());
            }
        }

        @Override
        public void onJoinGroupResult(int errCode) {
            LiveLog.d("joinGroup " + errCode);
        }

        @Override
        public void onLeaveGroupResult(int errCode) {
        }

        @Override
        public void onFspEvent(int eventType, int errCode) {
        }

        @Override
        public void onGroupUsersRefreshed(String[] userIds) {
        }

        @Override
        public void onRemoteUserEvent(final String userId, final int eventType) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    // Event type 1 removes the user's tiles and any other type adds them. A user
                    // event passes a null video id, while a video event passes its own id.
                    if (eventType == 1) activity.reduceVideo(userId, null);
                    else activity.addVideo(userId, null);
                }
            });
        }

        @Override
        public void onRemoteVideoEvent(final String userId, final String videoId, final int eventType) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (eventType == 1) activity.reduceVideo(userId, videoId);
                    else activity.addVideo(userId, videoId);
                }
            });
        }
    };
}

/*
 * A process-wide singleton that fans socket events out to registered adapters: connState and
 * connectedError forward state and failures, and dispatch turns packet text into chat or
 * join-reply objects. Every callback is posted to the main looper, so these methods can be called
 * from the socket thread while the adapters run on the main thread.
 */
package com.talsarel.teacher.modules.classroom.live.socket;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talsarel.teacher.entitys.ResearchChat;
import com.talsarel.teacher.entitys.SocketRegisteredReturnInfo;
import com.talsarel.teacher.modules.classroom.live.log.LiveLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands what the live class socket reads to every registered SocketEventAdapter. The packets are
 * the classroom socket's ({'FLAG':..,'GID':..,'SUBJECT':..}): FLAG 12 is a chat message; the reply to a join
 * comes as a SocketRegisteredReturnInfo ({"flag":"0","status":..,"subject_now":[..]}). The adapters are called on
 * the main thread.
 */
public class SocketDispatcher {

    private static final SocketDispatcher instance = new SocketDispatcher();

    /**
     * Copy-on-write so an adapter can add or remove itself inside a callback without breaking the
     * loop; each loop sees the list as it was when it began.
     */
    private final List<SocketEventAdapter> adapters = new CopyOnWriteArrayList<SocketEventAdapter>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static SocketDispatcher instance() {
        return instance;
    }

    /**
     * Duplicates are skipped so one adapter is not called twice for the same event.
     */
    public void add(SocketEventAdapter adapter) {
        if (!adapters.contains(adapter)) {
            adapters.add(adapter);
        }
    }

    public void remove(SocketEventAdapter adapter) {
        adapters.remove(adapter);
    }

    public void connState(final int state) {
        main.post(() -> {
            for (SocketEventAdapter a : adapters) {
                a.onConnState(state);
            }
            // onRegister follows only state 1, after every adapter has seen the state change.
            if (state == 1) {
                for (SocketEventAdapter a : adapters) {
                    a.onRegister();
                }
            }
        });
    }

    public void connectedError(final Exception e) {
        main.post(() -> {
            for (SocketEventAdapter a : adapters) {
                a.onConnectedError(e);
            }
        });
    }

    /** one packet as read, without its end mark; what can't be read is logged and dropped */
    public void dispatch(String text) {
        JSONObject p;
        try {
            // Text before the first brace is skipped; text with no brace makes substring throw,
            // and that is caught like a parse error.
            p = JSON.parseObject(text.substring(text.indexOf('{')));
        } catch (RuntimeException e) {
            LiveLog.e("packet not understood: " + text);
            return;
        }
        // The chat branch needs SUBJECT to be an object, while the join packet carries a plain
        // string there; the lowercase flag key belongs to the join reply, and packets matching
        // neither branch are ignored.
        if ("12".equals(p.getString("FLAG")) && p.get("SUBJECT") instanceof JSONObject) {
            JSONObject sub = p.getJSONObject("SUBJECT");
            ResearchChat chat = new ResearchChat();
            chat.meetingID = p.getString("GID");
            chat.userID = sub.getString("USERID");
            chat.userName = sub.getString("USERNICKNAME");
            chat.msg = sub.getString("MESSAGE");
            chat.type = sub.getString("CMD");
            // Receive time on this device, not a time from the packet.
            chat.time = System.currentTimeMillis();
            main.post(() -> {
                for (SocketEventAdapter a : adapters) {
                    a.onChat(chat);
                }
            });
        } else if ("0".equals(p.getString("flag"))) {
            SocketRegisteredReturnInfo info = JSON.toJavaObject(p, SocketRegisteredReturnInfo.class);
            main.post(() -> {
                for (SocketEventAdapter a : adapters) {
                    a.onRegistered(info);
                }
            });
        }
    }
}

/*
 * Keeps one static list of the users online in the live class and turns each update into came and
 * left batches for the UserChangeListener. init must run first to set the listener and own id and
 * empty the list; onDestroy drops the listener and the list but keeps the id that getMySelf uses.
 */
package com.talsarel.teacher.modules.classroom.live.helper;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.ResearchUser;
import com.talsarel.teacher.modules.classroom.live.listener.UserChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The users online in the live class. updateOnLineUsers compares a new list with the one known and
 * tells the listener who came (event 1) and who left (event 2).
 */
public class LiveUserManager {

    private static UserChangeListener listener;
    private static String myUserId;
    private static final ArrayList<ResearchUser> onlineUsers = new ArrayList<ResearchUser>();

    public static void init(UserChangeListener userChangeListener, String userId) {
        listener = userChangeListener;
        myUserId = userId;
        onlineUsers.clear();
    }

    public static ResearchUser getMySelf() {
        // A fresh object on each call; name and level stay unset when the application or its
        // signed-in user is not available.
        ResearchUser me = new ResearchUser();
        me.userID = myUserId;
        SchoolApplication app = SchoolApplication.getInstance();
        if (app != null && app.sUser != null) {
            me.userName = app.sUser.getRealName();
            me.realUserLevel = app.sUser.getUserLevel();
        }
        return me;
    }

    /** online: the whole list now online (null leaves it as it is); offline: users gone */
    public static void updateOnLineUsers(List<ResearchUser> online, List<ResearchUser> offline) {
        // Example: known [A, B] and online [B, C] give came [C] and left [A], and the list becomes
        // [B, C]; offline [B] in the same call then also moves B to left.
        ArrayList<ResearchUser> came = new ArrayList<ResearchUser>(), left = new ArrayList<ResearchUser>();
        if (online != null) {
            for (ResearchUser u : online) {
                if (find(u.userID) == null) came.add(u);
            }
            for (ResearchUser u : onlineUsers) {
                if (!contains(online, u.userID)) left.add(u);
            }
            onlineUsers.clear();
            onlineUsers.addAll(online);
        }
        // Handled after the list is replaced, so a user named in both lists is reported as came
        // and as left.
        if (offline != null) {
            for (ResearchUser u : offline) {
                ResearchUser known = find(u.userID);
                if (known != null) {
                    onlineUsers.remove(known);
                    left.add(known);
                }
            }
        }
        // Came is reported before left, and an empty batch is not reported.
        if (listener != null && !came.isEmpty()) listener.onUserChanged(1, came);
        if (listener != null && !left.isEmpty()) listener.onUserChanged(2, left);
    }

    private static ResearchUser find(String userId) {
        for (ResearchUser u : onlineUsers) {
            if (u.sameUser(userId)) return u;
        }
        return null;
    }

    private static boolean contains(List<ResearchUser> users, String userId) {
        for (ResearchUser u : users) {
            if (u.sameUser(userId)) return true;
        }
        return false;
    }

    public static void onDestroy() {
        listener = null;
        onlineUsers.clear();
    }
}

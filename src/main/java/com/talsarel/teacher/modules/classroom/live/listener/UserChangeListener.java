/*
 * LiveUserManager calls this only with non-empty batches, event 1 before event 2.
 */
package com.talsarel.teacher.modules.classroom.live.listener;

import com.talsarel.teacher.entitys.ResearchUser;

import java.util.ArrayList;

/**
 * 在线用户变化：event 1 上线，2 下线.
 */
public interface UserChangeListener {

    void onUserChanged(int event, ArrayList<ResearchUser> users);
}

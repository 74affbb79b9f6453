package com.talsarel.teacher.modules.questiontest;

import com.talsarel.teacher.entitys.MyQuestion;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.modules.base.handler.HandlerUtil;

import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * Fills the activity's shared subQuestions and then posts ParentQuestionsUpdater with the
 * requested level. An overlapping response replaces the list before the earlier updater reads it.
 */
class ParentQuestionsListener implements IResponseListener {

    final ListKnowledgeActivity activity;
    final int level;
    final String zsdId;

    ParentQuestionsListener(ListKnowledgeActivity activity, int level, String zsdId) {
        this.activity = activity;
        this.level = level;
        this.zsdId = zsdId;
    }

    @Override
    public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
        ListResponse mListResponse = (ListResponse) response;

        // Cleared before the check. An empty or null result shows a toast and leaves the displayed
        // list unchanged.
        activity.subQuestions.clear();

        if (mListResponse.list != null && mListResponse.list.size() > 0) {
            for (Object item : mListResponse.list) {
                activity.subQuestions.add((MyQuestion) item);
            }

            HandlerUtil.getHandlerPostUI(new ParentQuestionsUpdater(this));

        } else {
            activity.handler.sendMessage(activity.handler.obtainMessage(2, "暂无知识点和提问内容"));
        }
    }
}

package com.talsarel.teacher.modules.questiontest;

import com.talsarel.teacher.entitys.MyQuestion;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.modules.base.handler.HandlerUtil;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * Collects the children of one response and posts them with ParentQuestionsUpdater and the
 * requested level; the updater puts them into the activity's shared subQuestions on the UI thread.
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

        // An empty or null result shows a toast and leaves the displayed list unchanged.
        List<MyQuestion> children = new ArrayList<>();

        if (mListResponse.list != null && mListResponse.list.size() > 0) {
            for (Object item : mListResponse.list) {
                children.add((MyQuestion) item);
            }

            HandlerUtil.getHandlerPostUI(new ParentQuestionsUpdater(this, children));

        } else {
            activity.handler.sendMessage(activity.handler.obtainMessage(2, "暂无知识点和提问内容"));
        }
    }
}

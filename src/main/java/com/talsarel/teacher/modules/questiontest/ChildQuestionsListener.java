package com.talsarel.teacher.modules.questiontest;

import com.talsarel.teacher.entitys.MyQuestion;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.modules.base.handler.HandlerUtil;

import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * Fills the activity's shared childQuestions and then posts ChildQuestionsUpdater. Because the
 * list is shared, a later response overwrites an earlier one before its updater runs.
 */
class ChildQuestionsListener implements IResponseListener {

    final ListKnowledgeActivity activity;
    final int position;
    final String zsdId;

    ChildQuestionsListener(ListKnowledgeActivity activity, int position, String zsdId) {
        this.activity = activity;
        this.position = position;
        this.zsdId = zsdId;
    }

    @Override
    public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
        ListResponse mListResponse = (ListResponse) response;

        // Cleared before the check. An empty or null result leaves no children, leaves the display
        // unchanged, and shows a toast.
        activity.childQuestions.clear();

        if (mListResponse.list != null && mListResponse.list.size() > 0) {
            for (Object item : mListResponse.list) {
                activity.childQuestions.add((MyQuestion) item);
            }

            HandlerUtil.getHandlerPostUI(new ChildQuestionsUpdater(this));

        } else {
            activity.handler.sendMessage(activity.handler.obtainMessage(2, "暂无知识点和提问内容"));
        }
    }
}

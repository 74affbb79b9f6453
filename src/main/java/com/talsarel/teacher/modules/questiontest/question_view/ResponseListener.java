/*
 * Carries one MyQuestionView request's target view and load-more flag through to its response. It
 * hands the response to a RefreshRunnable posted through HandlerUtil, which applies it to that
 * view.
 */
package com.talsarel.teacher.modules.questiontest.question_view;

import com.talsarel.teacher.modules.base.handler.HandlerUtil;

import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

class ResponseListener implements IResponseListener {
    final MyQuestionView view;
    final boolean loadMore;

    public void onResponse(final BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
        HandlerUtil.getHandlerPostUI(new RefreshRunnable(this, response));
    }

    ResponseListener(MyQuestionView view, boolean loadMore) {
        this.view = view;
        this.loadMore = loadMore;
    }
}

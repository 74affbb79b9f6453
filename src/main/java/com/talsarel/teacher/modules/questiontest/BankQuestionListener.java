/*
 * Receives the reply to a question-bank page request and posts a BankQuestionRunnable through
 * HandlerUtil.getHandlerPostUI to apply it. The loadMore flag is fixed when the request is sent,
 * and it tells the runnable whether to append or replace rows.
 */
package com.talsarel.teacher.modules.questiontest;

import com.talsarel.teacher.modules.base.handler.HandlerUtil;

import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

class BankQuestionListener implements IResponseListener {
    final SelectTestBankAcitivty activity;
    final boolean               loadMore;

    BankQuestionListener(SelectTestBankAcitivty activity, boolean loadMore) {
        this.activity = activity;
        this.loadMore = loadMore;
    }

    @Override
    public void onResponse(final BaseHttpResponse response, final BaseHttpRequest request, final ControlRunnable task) {

        HandlerUtil.getHandlerPostUI(new BankQuestionRunnable(this, response));
    }
}

package com.talsarel.teacher.modules.questiontest.question_view;

import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * Applies one MyQuestionView response: it advances the page counter, refills or extends the shared
 * questions list and notifies the adapter.
 */
class RefreshRunnable implements Runnable {
    final ResponseListener listener;
    final BaseHttpResponse response;

    public void run() {
        MyQuestionView view = this.listener.view;
        // A fresh load asked for page 1, so the counter reads 11 after its response, even when two
        // fresh loads overlap; each load-more response adds 10 more.
        view.page = (this.listener.loadMore ? view.page : 1) + 10;
        // A load-more response is appended; any other replaces what was shown.
        if (this.listener.loadMore) {
            this.listener.view.questions.addAll(((ListResponse) this.response).list);
        } else {
            this.listener.view.questions.clear();
            this.listener.view.questions.addAll(((ListResponse) this.response).list);
        }
        this.listener.view.adapter.notifyDataSetChanged();
    }

    RefreshRunnable(ResponseListener listener, BaseHttpResponse response) {
        this.listener = listener;
        this.response = response;
    }
}

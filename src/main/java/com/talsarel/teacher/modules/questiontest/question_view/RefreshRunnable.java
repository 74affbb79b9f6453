package com.talsarel.teacher.modules.questiontest.question_view;

import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * Applies one MyQuestionView response: it advances the page counter, refills the shared questions
 * list and notifies the adapter.
 */
class RefreshRunnable implements Runnable {
    final ResponseListener listener;
    final BaseHttpResponse response;

    public void run() {
        MyQuestionView view = this.listener.view;
        // Starting from 1, the counter reads 11 after the first response and 21 after the second.
        // loadQuestions(false) puts it back to 1.
        view.page += 10;
        // Both branches clear and refill, so a load-more response also replaces what was shown.
        if (this.listener.loadMore) {
            this.listener.view.questions.clear();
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

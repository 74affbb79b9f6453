package com.talsarel.teacher.modules.questiontest.question_view;

import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * Applies one MyQuestionView response: it advances the page counter, refills the shared questions
 * list and notifies the adapter.
 */
class RefreshRunnable implements Runnable {
    final ResponseListener this$1;
    final BaseHttpResponse val$response;

    public void run() {
        MyQuestionView view = this.this$1.this$0;
        // Starting from 1, the counter reads 11 after the first response and 21 after the second.
        // loadQuestions(false) puts it back to 1.
        view.page += 10;
        // Both branches clear and refill, so a load-more response also replaces what was shown.
        if (this.this$1.val$loadMore) {
            this.this$1.this$0.questions.clear();
            this.this$1.this$0.questions.addAll(((ListResponse) this.val$response).b);
        } else {
            this.this$1.this$0.questions.clear();
            this.this$1.this$0.questions.addAll(((ListResponse) this.val$response).b);
        }
        this.this$1.this$0.adapter.notifyDataSetChanged();
    }

    RefreshRunnable(ResponseListener responseListener, BaseHttpResponse baseHttpResponse) {
        this.this$1 = responseListener;
        this.val$response = baseHttpResponse;
    }
}

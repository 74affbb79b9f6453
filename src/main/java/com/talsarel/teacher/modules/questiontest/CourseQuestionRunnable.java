/*
 * Applies one page of course question results to SelectTestBankAcitivty. It advances pageIndex by
 * 10, appends to or replaces questionList according to loadMore, flags rows already picked, and
 * redraws the adapter.
 */
package com.talsarel.teacher.modules.questiontest;

import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpResponse;

class CourseQuestionRunnable implements Runnable {
    final CourseQuestionListener listener;
    final BaseHttpResponse response;

    CourseQuestionRunnable(CourseQuestionListener listener, BaseHttpResponse response) {
        this.listener = listener;
        this.response = response;
    }

    @Override
    public void run() {
        listener.activity.pageIndex += 10;

        // A load-more appends the page; any other load replaces the rows.
        if (listener.loadMore) {
            listener.activity.questionList.addAll(((ListResponse) response).list);
        } else {
            listener.activity.questionList.clear();
            listener.activity.questionList.addAll(((ListResponse) response).list);
        }

        // Picks are matched by id, so a question picked earlier shows as checked when it comes
        // back in a later page or reload. Each selectedList entry is compared with each row; a row
        // with a null id passes, but a selected entry with a null id throws.
        if (listener.activity.selectedList.size() != 0) {
            for (int k = 0; k < listener.activity.selectedList.size(); k++) {
                for (int l = 0; l < listener.activity.questionList.size(); l++) {
                    // 比较id是否在已选择列表中
                    if (listener.activity.selectedList.get(k).getId()
                            .equals(listener.activity.questionList.get(l).getId())) {
                        // Only ever sets the flag; rows not found in selectedList keep whatever
                        // isSelected the response gave them.
                        listener.activity.questionList.get(l).isSelected = true;
                    }
                }
            }
        }

        listener.activity.adapter.notifyDataSetChanged();
    }
}

/*
 * Expands the second and third knowledge levels once their children arrive. Level 3 rebuilds
 * displayedQuestions from firstExpandedQuestions, inserts the children right after the row with
 * the matching zsdId and saves the result as secondExpandedQuestions. Level 4 rebuilds from
 * secondExpandedQuestions in the same way but saves nothing. No selection flag is checked, so
 * tapping the same row again expands it again instead of collapsing it. Any other level value only
 * replaces subQuestions.
 */
package com.talsarel.teacher.modules.questiontest;

import com.talsarel.teacher.entitys.MyQuestion;

import java.util.List;

class ParentQuestionsUpdater implements Runnable {

    final ParentQuestionsListener listener;
    final List<MyQuestion> children;

    ParentQuestionsUpdater(ParentQuestionsListener listener, List<MyQuestion> children) {
        this.listener = listener;
        this.children = children;
    }

    @Override
    public void run() {
        listener.activity.subQuestions.clear();
        listener.activity.subQuestions.addAll(children);
        if (listener.level == 3) {
            listener.activity.displayedQuestions.clear();
            listener.activity.displayedQuestions.addAll(listener.activity.firstExpandedQuestions);

            for (int i = 0; i < listener.activity.displayedQuestions.size(); i++) {
                if (listener.zsdId.equals(listener.activity.displayedQuestions.get(i).getZsdId())) {
                    // For example, firstExpandedQuestions [A, B, b1, b2, C] with b1 tapped and
                    // children [x, y] gives [A, B, b1, x, y, b2, C]. With no matching row, the
                    // list stays as the snapshot.
                    listener.activity.displayedQuestions.addAll(i + 1, listener.activity.subQuestions);
                    break;
                }
            }

            // Saving this view lets a level-4 expansion start from it; starting again from
            // firstExpandedQuestions also drops any level-3 rows opened earlier.
            listener.activity.secondExpandedQuestions.clear();
            listener.activity.secondExpandedQuestions.addAll(listener.activity.displayedQuestions);
            listener.activity.adapter.notifyDataSetChanged();

        } else if (listener.level == 4) {
            listener.activity.displayedQuestions.clear();
            // Starting from the level-3 snapshot means that opening a different level-4 row closes
            // the one opened before.
            listener.activity.displayedQuestions.addAll(listener.activity.secondExpandedQuestions);

            for (int i = 0; i < listener.activity.displayedQuestions.size(); i++) {
                if (listener.zsdId.equals(listener.activity.displayedQuestions.get(i).getZsdId())) {
                    listener.activity.displayedQuestions.addAll(i + 1, listener.activity.subQuestions);
                    break;
                }
            }

            listener.activity.adapter.notifyDataSetChanged();
        }
    }
}

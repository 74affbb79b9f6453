/*
 * Rebuilds the shown list when the children of a first-level knowledge point arrive, and toggles
 * that point between expanded and collapsed. If the tapped row was not selected, a fresh copy of
 * allQuestions gets the children inserted right after the row with the matching zsdId, that row is
 * marked selected, and the result is saved in firstExpandedQuestions for deeper expansions to
 * start from. If it was selected, the list goes back to allQuestions with every flag cleared, so a
 * second tap collapses it.
 */
package com.talsarel.teacher.modules.questiontest;

import com.talsarel.teacher.entitys.MyQuestion;

import java.util.List;

class ChildQuestionsUpdater implements Runnable {
    final ChildQuestionsListener listener;
    final List<MyQuestion> children;

    ChildQuestionsUpdater(ChildQuestionsListener listener, List<MyQuestion> children) {
        this.listener = listener;
        this.children = children;
    }

    @Override
    public void run() {
        listener.activity.childQuestions.clear();
        listener.activity.childQuestions.addAll(children);
        // The flag is read at the tapped position in the list as it stood when the tap happened;
        // that row's MyQuestion is the same object held in allQuestions, so a flag set on it here
        // is still set the next time the row is tapped.
        if (!listener.activity.displayedQuestions.get(listener.position).isSelected) {
            listener.activity.displayedQuestions.clear();
            listener.activity.displayedQuestions.addAll(listener.activity.allQuestions);
            for (int i = 0; i < listener.activity.displayedQuestions.size(); i++) {
                if (listener.zsdId.equals(listener.activity.displayedQuestions.get(i).getZsdId())) {
                    // Inserting at i + 1 places the children directly under their parent; for
                    // example allQuestions [A, B, C] with B tapped and children [b1, b2] gives [A,
                    // B, b1, b2, C]. The break stops at the first match, and with no match the
                    // list stays as allQuestions.
                    listener.activity.displayedQuestions.addAll(i + 1, listener.activity.childQuestions);
                    break;
                }
            }

            listener.activity.updateSelectState(listener.activity.displayedQuestions, listener.zsdId);
            // This snapshot is what ParentQuestionsUpdater rebuilds from at level 3, so it must be
            // taken after the children have been inserted.
            listener.activity.firstExpandedQuestions.clear();
            listener.activity.firstExpandedQuestions.addAll(listener.activity.displayedQuestions);

        } else {
            // The children were still fetched and stored in childQuestions, but none of them are
            // shown in the collapsed list.
            listener.activity.displayedQuestions.clear();
            listener.activity.displayedQuestions.addAll(listener.activity.allQuestions);
            listener.activity.updateSelectState(listener.activity.displayedQuestions);
        }
        listener.activity.adapter.notifyDataSetChanged();
    }
}

package com.talsarel.teacher.modules.base.view.viewflow;

/**
 * Provides the title shown for a position of the ViewFlow.
 */
public interface TitleProvider {

    /**
     * position is the page index within the ViewFlow whose title is wanted.
     */
    public String getTitle(int position);

}

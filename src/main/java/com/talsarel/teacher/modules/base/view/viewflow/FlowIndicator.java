package com.talsarel.teacher.modules.base.view.viewflow;

/**
 * Able to display indicators for a {@link ViewFlow}. It extends {@link ViewFlow.ViewSwitchListener}
 * in order to be notified about page changes
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

    /**
     * Set the current ViewFlow. This method is used to bind the FlowIndicator
     * and the ViewFlow.
     * 
     * @param view
     *            the ViewFlow
     */
    public void setViewFlow(ViewFlow view);

    /**
     * The progress within the current viewflow page has changed. This method is
     * called when the user scrolls within a page as well as for animated
     * snapping.
     * 
     * @param h
     *            progress value for horizontal direction
     * @param v
     *            progress value for vertical direction
     * @param oldh
     *            old progress value for horizontal direction
     * @param oldv
     *            old progress value for vertical direction
     */
    public void onScrolled(int h, int v, int oldh, int oldv);

}

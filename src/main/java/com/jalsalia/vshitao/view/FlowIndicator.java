/*
 * Contract for a paging indicator that follows a ViewFlow, getting view switches and scroll
 * offsets from it.
 */
package com.jalsalia.vshitao.view;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

    /**
     * Set the current ViewFlow.
     */
    public void setViewFlow(ViewFlow view);

    public void onScrolled(int h, int v, int oldh, int oldv);

}

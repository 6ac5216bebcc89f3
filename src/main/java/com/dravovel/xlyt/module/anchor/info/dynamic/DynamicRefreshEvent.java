package com.dravovel.xlyt.module.anchor.info.dynamic;

/**
 * An anchor's dynamics changed (one was created or deleted); refresh reloads them from the newest.
 */
public class DynamicRefreshEvent {

    private boolean refresh;

    public DynamicRefreshEvent(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }
}

package com.dravovel.xlyt.events;

/**
 * Comment list: type 0 = refresh, 1 = load more, 2 = loading finished.
 */
public class CommentRefreshEvent {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

package com.dravovel.xlyt.events;

/**
 * Anchor dynamics comment list changed; type 1 = a comment was deleted.
 */
public class DynamicCommentEvent {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

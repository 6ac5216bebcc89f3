package com.dravovel.xlyt.components.gift;

/**
 * A gift was sent (type 0 for points), so its reward comment is there to be listed.
 */
public class GiftCommentEvent {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

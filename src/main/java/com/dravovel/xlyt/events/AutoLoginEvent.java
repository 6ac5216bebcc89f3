package com.dravovel.xlyt.events;

/**
 * Posted after an automatic or third-party login at start-up; type 1 = logged in.
 */
public class AutoLoginEvent {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

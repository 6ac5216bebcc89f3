package com.dravovel.xlyt.Api.flower;

import com.solvitor.sdk.net.BaseBean;

/**
 * object is the programme's new flower count.
 */
public class FlowerBean extends BaseBean {

    private int object;

    public int getObject() {
        return object;
    }
}

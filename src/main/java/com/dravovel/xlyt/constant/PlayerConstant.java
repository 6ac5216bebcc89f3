package com.dravovel.xlyt.constant;

import com.dravovel.xlyt.Api.radio.ProgramListModel;

public class PlayerConstant {

    public static ProgramListModel.ProgramItem.ProgamlistEntity getEntity() {
        return Constants.curEntity;
    }
}

package com.dravovel.xlyt.constant;

import com.dravovel.xlyt.Api.radio.ProgramListModel;

public class PlayerConstant {

    /** The programme playing, or an empty one when nothing has played yet. */
    public static ProgramListModel.ProgramItem.ProgamlistEntity getEntity() {
        return Constants.curEntity != null ? Constants.curEntity : new ProgramListModel.ProgramItem.ProgamlistEntity();
    }
}

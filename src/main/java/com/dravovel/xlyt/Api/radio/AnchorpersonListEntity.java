/*
 * A plain mutable, Serializable anchor record with a getter and setter for each field.
 * ProgramListModel entries and SongInfoBean.SongInfo both hold lists of it. Being Serializable, it
 * can go into a Bundle or Intent extra.
 */
package com.dravovel.xlyt.Api.radio;

import java.io.Serializable;

/**
 * An anchor (host) of a programme, album or video.
 */
public class AnchorpersonListEntity implements Serializable {

    /**
     * The id is text, not a number. Like the other fields, it stays null until set.
     */
    private String anchorpersonId;
    private String anchorpersonName;
    private String anchorpersonPic;

    public String getAnchorpersonId() {
        return anchorpersonId;
    }

    public void setAnchorpersonId(String anchorpersonId) {
        this.anchorpersonId = anchorpersonId;
    }

    public String getAnchorpersonName() {
        return anchorpersonName;
    }

    public void setAnchorpersonName(String anchorpersonName) {
        this.anchorpersonName = anchorpersonName;
    }

    public String getAnchorpersonPic() {
        return anchorpersonPic;
    }

    public void setAnchorpersonPic(String anchorpersonPic) {
        this.anchorpersonPic = anchorpersonPic;
    }
}

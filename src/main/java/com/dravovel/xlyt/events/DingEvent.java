/*
 * A plain bean that carries a pin-or-return request together with the station and programme
 * details that go with it. It has no logic: callers fill it through the setters and read it
 * through the getters. No field has a default apart from the Java defaults: both booleans start
 * false and every string starts null.
 */
package com.dravovel.xlyt.events;

/**
 * Pins a radio station to the radio tab (ding) or returns it to the station list.
 */
public class DingEvent {

    /**
     * True asks for a pin and false for a return. Because the default is false, an event whose
     * setDing is never called means a return.
     */
    private boolean ding;
    private boolean fromChoicness;
    private String radioStationId;
    private String radioName;
    /**
     * The remaining strings are stored exactly as given; nothing here checks them for null, empty
     * or format.
     */
    private String broadcastId;
    private String playurl;
    private String pic;
    private String programId;
    private String programName;

    public boolean isDing() {
        return ding;
    }

    public void setDing(boolean ding) {
        this.ding = ding;
    }

    public boolean isFromChoicness() {
        return fromChoicness;
    }

    public void setFromChoicness(boolean fromChoicness) {
        this.fromChoicness = fromChoicness;
    }

    public String getRadioStationId() {
        return radioStationId;
    }

    public void setRadioStationId(String radioStationId) {
        this.radioStationId = radioStationId;
    }

    public String getRadioName() {
        return radioName;
    }

    public void setRadioName(String radioName) {
        this.radioName = radioName;
    }

    public String getBroadcastId() {
        return broadcastId;
    }

    public void setBroadcastId(String broadcastId) {
        this.broadcastId = broadcastId;
    }

    public String getPlayurl() {
        return playurl;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }
}

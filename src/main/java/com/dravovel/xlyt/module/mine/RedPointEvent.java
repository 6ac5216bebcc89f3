/*
 * Holds one shared set of five unread counts and a login flag, the state the mine tab's red dots
 * are drawn from. Callers get the single object through getInstance, read and write each value
 * through plain getters and setters, and zero all five counts at once with clearNum. toString
 * lists all six fields in one line for logging.
 */
package com.dravovel.xlyt.module.mine;

/**
 * The one set of unread counts behind the red dots of the mine tab; posted when it changes.
 */
public class RedPointEvent {

    /**
     * Stays null until the first getInstance call creates it; every later call returns this same
     * object.
     */
    private static RedPointEvent instance;

    private boolean login;
    private int msgNum;
    private int eventNum;
    private int favouriteNum;
    private int noticeMsgNum;
    private int commentMsgNum;

    /**
     * Synchronized so that two threads calling at once cannot both find null and each build an
     * instance.
     */
    public static synchronized RedPointEvent getInstance() {
        if (instance == null) {
            instance = new RedPointEvent();
        }
        return instance;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public int getMsgNum() {
        return msgNum;
    }

    public void setMsgNum(int msgNum) {
        this.msgNum = msgNum;
    }

    public int getEventNum() {
        return eventNum;
    }

    public void setEventNum(int eventNum) {
        this.eventNum = eventNum;
    }

    public int getFavouriteNum() {
        return favouriteNum;
    }

    public void setFavouriteNum(int favouriteNum) {
        this.favouriteNum = favouriteNum;
    }

    public int getNoticeMsgNum() {
        return noticeMsgNum;
    }

    public void setNoticeMsgNum(int noticeMsgNum) {
        this.noticeMsgNum = noticeMsgNum;
    }

    public int getCommentMsgNum() {
        return commentMsgNum;
    }

    public void setCommentMsgNum(int commentMsgNum) {
        this.commentMsgNum = commentMsgNum;
    }

    /**
     * Zeroes the five counts but leaves login unchanged, so a caller that also needs to change
     * login must call setLogin itself.
     */
    public void clearNum() {
        msgNum = 0;
        eventNum = 0;
        favouriteNum = 0;
        noticeMsgNum = 0;
        commentMsgNum = 0;
    }

    @Override
    public String toString() {
        return "RedPointEvent{login=" + login + ", msgNum=" + msgNum + ", eventNum=" + eventNum
                + ", favouriteNum=" + favouriteNum + ", noticeMsgNum=" + noticeMsgNum
                + ", commentMsgNum=" + commentMsgNum + "}";
    }
}

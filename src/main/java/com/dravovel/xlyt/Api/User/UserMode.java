/*
 * Holds the user fields read from account replies. Only name, nickName, sex, birthday, address,
 * icon and the six tack* fields have setters, so only those can be changed on the local copy. id,
 * anchorpersonId, mobileNum, phone, type and bindList are read-only.
 */
package com.dravovel.xlyt.Api.User;

import java.util.List;

/**
 * The logged-in user. sex "0" male, "1" female; the tack* fields are the station the user pinned
 * (tackModel "3": no station page). BindList type 0 is the phone number.
 */
public class UserMode {

    /**
     * Goes out as userId in requests, e.g. AlbumApi reads it through UserInfo.getUser().getId().
     */
    private String id;
    /**
     * Sent as anchorpersonId by UserApi.updateInfo and updateIcon.
     */
    private String anchorpersonId;
    private String name;
    private String nickName;
    /**
     * mobileNum and phone are separate fields with separate getters, and neither can be set
     * locally.
     */
    private String mobileNum;
    private String phone;
    /**
     * Kept as a String, so compare it with equals("0") rather than as a number.
     */
    private String sex;
    private String birthday;
    private String address;
    private String icon;
    private int type;
    /**
     * Each entry pairs an int type with an accountNumber, the same pair that UserApi.bind and
     * userUnbind send.
     */
    private List<BindList> bindList;
    private String tackId;
    private String tackName;
    private String tackRadio;
    private String tackAddress;
    private String tackLogo;
    /**
     * A String code, so the station check is equals("3"), not ==.
     */
    private String tackModel;

    public String getId() {
        return id;
    }

    public String getAnchorpersonId() {
        return anchorpersonId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMobileNum() {
        return mobileNum;
    }

    public String getPhone() {
        return phone;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getType() {
        return type;
    }

    public List<BindList> getBindList() {
        return bindList;
    }

    public String getTackId() {
        return tackId;
    }

    public void setTackId(String tackId) {
        this.tackId = tackId;
    }

    public String getTackName() {
        return tackName;
    }

    public void setTackName(String tackName) {
        this.tackName = tackName;
    }

    public String getTackRadio() {
        return tackRadio;
    }

    public void setTackRadio(String tackRadio) {
        this.tackRadio = tackRadio;
    }

    public String getTackAddress() {
        return tackAddress;
    }

    public void setTackAddress(String tackAddress) {
        this.tackAddress = tackAddress;
    }

    public String getTackLogo() {
        return tackLogo;
    }

    public void setTackLogo(String tackLogo) {
        this.tackLogo = tackLogo;
    }

    public String getTackModel() {
        return tackModel;
    }

    public void setTackModel(String tackModel) {
        this.tackModel = tackModel;
    }

    public static class BindList {

        private int type;
        private String accountNumber;

        public int getType() {
            return type;
        }

        public String getAccountNumber() {
            return accountNumber;
        }
    }
}

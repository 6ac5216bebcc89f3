/*
 * Each method builds its parameters through HttpMap.getMap with an anonymous Action whose
 * addParams puts the arguments under fixed keys. It then hands the map, a /user path and the reply
 * bean class to YRequest.getInstance(). Parameters are final so the anonymous Action can read
 * them. Int arguments go through String.valueOf because the map holds only strings. Only
 * updateIcon uses upload with a file list, and only gettagList sends the plain HttpMap.getMap()
 * map with no added keys.
 */
package com.dravovel.xlyt.Api.User;

import android.content.Context;

import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.net.HttpMap;
import com.solvitor.sdk.net.YFile;
import com.solvitor.sdk.net.YRequest;
import com.dravovel.xlyt.Api.User.bean.LabelBean;
import com.dravovel.xlyt.Api.User.bean.LoginBean;
import com.dravovel.xlyt.Api.User.bean.RegisterStatusBean;
import com.dravovel.xlyt.Api.User.bean.UpdateIconBean;
import com.dravovel.xlyt.constant.HttpClentLinkNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Account requests to the /user paths under HttpClentLinkNet.BaseAddr. Every call that changes or
 * proves an account answers with the user as the first entry of LoginBean.con.
 */
public class UserApi {

    /**
     * Phone and password go out unchanged under the keys phone and password, and callBack receives
     * the result as a LoginBean.
     */
    public void login(Context context, final String phone, final String password, CallBack<LoginBean> callBack) {
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("phone", phone);
                map.put("password", password);
            }
        });
        YRequest.getInstance().post(context, HttpClentLinkNet.BaseAddr + "/user/login", LoginBean.class, map, callBack);
    }

    /**
     * Logs in with a third-party account; type is sent as its decimal text, e.g. 2 becomes "2",
     * the same int-to-text step used by userUnbind and bind.
     */
    public void otherLogin(Context context, final String accountNumber, final String nickName, final String icon, final int type, CallBack<LoginBean> callBack) {
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("accountNumber", accountNumber);
                map.put("nickName", nickName);
                map.put("icon", icon);
                map.put("type", String.valueOf(type));
            }
        });
        YRequest.getInstance().post(context, HttpClentLinkNet.BaseAddr + "/user/otherLogin", LoginBean.class, map, callBack);
    }

    /**
     * sex is a String put as given, so the caller supplies the "0" or "1" form that UserMode
     * holds.
     */
    public void register(Context context, final String phone, final String password, final String nickName, final String sex, CallBack<LoginBean> callBack) {
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("phone", phone);
                map.put("password", password);
                map.put("nickName", nickName);
                map.put("sex", sex);
            }
        });
        YRequest.getInstance().post(context, HttpClentLinkNet.BaseAddr + "/user/register", LoginBean.class, map, callBack);
    }

    public void getRegisterStatus(Context context, final String phone, CallBack<RegisterStatusBean> callBack) {
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("phone", phone);
            }
        });
        // Unlike the other account calls, this one names RegisterStatusBean, so callBack receives
        // the availability flag rather than a user.
        YRequest.getInstance().post(context, HttpClentLinkNet.BaseAddr + "/user/registerStatus", RegisterStatusBean.class, map, callBack);
    }

    /**
     * Sends the new password together with oldPassword and randomCode as separate keys; all four
     * keys are put, whatever the caller passes.
     */
    public void resetPassword(Context context, final String phone, final String password, final String oldPassword, final String randomCode, CallBack<LoginBean> callBack) {
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("phone", phone);
                map.put("password", password);
                map.put("oldPassword", oldPassword);
                map.put("randomCode", randomCode);
            }
        });
        YRequest.getInstance().post(context, HttpClentLinkNet.BaseAddr + "/user/resetPassword", LoginBean.class, map, callBack);
    }

    public void userUnbind(Context context, final String accountNumber, final int type, final String userId, CallBack<LoginBean> callBack) {
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("accountNumber", accountNumber);
                map.put("type", String.valueOf(type));
                map.put("userId", userId);
            }
        });
        // userId names the user, and accountNumber with type names the bound account, matching the
        // pairs held in UserMode.BindList.
        YRequest.getInstance().post(context, HttpClentLinkNet.BaseAddr + "/user/unbind", LoginBean.class, map, callBack);
    }

    /**
     * Binds a phone (type 0, after its SMS code was checked) or a third-party account to the user.
     */
    public void bind(Context context, final String userId, final String accountNumber, final int type, CallBack<LoginBean> callBack) {
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("userId", userId);
                map.put("accountNumber", accountNumber);
                map.put("type", String.valueOf(type));
            }
        });
        // Sends the same three keys as userUnbind, but posts to /user/bind.
        YRequest.getInstance().post(context, HttpClentLinkNet.BaseAddr + "/user/bind", LoginBean.class, map, callBack);
    }

    /**
     * Here type is a String put unchanged, unlike the int type of bind and userUnbind, so there is
     * no String.valueOf step.
     */
    public void updateInfo(Context context, final String userId, final String anchorpersonId, final String nickName, final String name, final String sex, final String birthday, final String address, final String type, CallBack<LoginBean> callBack) {
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("userId", userId);
                map.put("anchorpersonId", anchorpersonId);
                map.put("nickName", nickName);
                map.put("name", name);
                map.put("sex", sex);
                map.put("birthday", birthday);
                map.put("address", address);
                map.put("type", type);
            }
        });
        YRequest.getInstance().post(context, HttpClentLinkNet.BaseAddr + "/user/updateInfo", LoginBean.class, map, callBack);
    }

    /**
     * The picture goes as a multipart file part; the reply names its new address.
     */
    public void updateIcon(Context context, final String userId, final String anchorpersonId, YFile icon, CallBack<UpdateIconBean> callBack) {
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("userId", userId);
                map.put("anchorpersonId", anchorpersonId);
            }
        });
        // The single picture is wrapped in a one-element list because upload takes a list of
        // files; the text fields travel in map alongside it.
        List<YFile> files = new ArrayList<>();
        files.add(icon);
        YRequest.getInstance().upload(context, HttpClentLinkNet.BaseAddr + "/user/updateIcon", UpdateIconBean.class, map, files, callBack);
    }

    /**
     * No keys are added, and the reply is the tag list as LabelBean.
     */
    public void gettagList(Context context, CallBack<LabelBean> callBack) {
        YRequest.getInstance().post(context, HttpClentLinkNet.BaseAddr + "/user/tagList", LabelBean.class, HttpMap.getMap(), callBack);
    }
}

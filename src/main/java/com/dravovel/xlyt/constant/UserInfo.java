package com.dravovel.xlyt.constant;

import android.text.TextUtils;

import com.dravovel.xlyt.Api.User.UserMode;
import com.dravovel.xlyt.Api.radio.AnchorpersonListEntity;
import com.dravovel.xlyt.Api.radio.ProgramListModel;

import java.util.List;

/**
 * Questions about the current user, answered from Constants.userMode and Constants.isLogin.
 */
public class UserInfo {

    /**
     * Never null: an empty UserMode while logged out.
     */
    public static UserMode getUser() {
        if (Constants.isLogin && Constants.userMode != null) {
            return Constants.userMode;
        }
        return new UserMode();
    }

    public static String getAnchorId() {
        String anchorId = getUser().getAnchorpersonId();
        return anchorId == null ? "" : anchorId;
    }

    /** "1" when the user is an anchor, else "0". */
    public static String isAnchorPerson() {
        return TextUtils.isEmpty(getUser().getAnchorpersonId()) ? "0" : "1";
    }

    /** The anchor id for an anchor, the user id for anyone else (null when logged out). */
    public static String getAnchorpersonUserId() {
        return "1".equals(isAnchorPerson()) ? getAnchorId() : getUser().getId();
    }

    public static boolean isAnchor(List<AnchorpersonListEntity> list) {
        if (list == null || "0".equals(isAnchorPerson())) {
            return false;
        }
        String anchorId = getAnchorId();
        for (AnchorpersonListEntity entity : list) {
            if (entity != null && anchorId.equals(entity.getAnchorpersonId())) {
                return true;
            }
        }
        return false;
    }

    /** The user is an anchor of the current programme and it has the given id. */
    public static boolean isProgramHost(String programId) {
        ProgramListModel.ProgramItem.ProgamlistEntity entity = Constants.curEntity;
        return entity != null && programId != null && programId.equals(entity.getId())
                && isAnchor(entity.getAnchorpersonList());
    }

    /** The comment was written by the current user, as listener or as anchor. */
    public static boolean canDelete(String discussantId) {
        if (TextUtils.isEmpty(discussantId)) {
            return false;
        }
        UserMode user = getUser();
        return discussantId.equals(user.getId()) || discussantId.equals(user.getAnchorpersonId());
    }

    public static String getUserIdByIsHost(String isPresenter) {
        return isPresenter(isPresenter) ? getAnchorId() : getUser().getId();
    }

    public static boolean isPraise(String isPraise) {
        return "1".equals(isPraise);
    }

    public static boolean isPresenter(String isPresenter) {
        return "1".equals(isPresenter);
    }
}

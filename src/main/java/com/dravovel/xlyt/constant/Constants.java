package com.dravovel.xlyt.constant;

import com.dravovel.xlyt.Api.User.UserMode;
import com.dravovel.xlyt.Api.album.AlbumInfoBean;
import com.dravovel.xlyt.Api.radio.ProgramListModel;

import java.util.List;

/**
 * Global app state.
 */
public class Constants {

    public static String adview_key = "";

    public static boolean clickTab;

    public static AlbumInfoBean curAlbum;

    /**
     * "-1" live programme, "-2" single song, "-3" station item, "-4" downloaded file, else the
     * album column id.
     */
    public static String curColumnId = "";

    public static ProgramListModel.ProgramItem.ProgamlistEntity curEntity;

    public static long curMilliseconds;

    public static AlbumInfoBean.AlbumSongInfo curSong;

    /** Download directory, ending with "/"; set at start-up. */
    public static String filePath;

    public static boolean is_can;

    public static boolean is_ok;

    public static boolean isBackground;

    public static boolean isLogin;

    public static boolean isRestorePlayPos;

    public static List<?> labelList;

    public static String LocalUserId;

    /** Device identifier, used as user id when logged out; set at start-up. */
    public static String MAC;

    public static String modelType = "1";

    public static String modulesId;

    public static String modulesName;

    public static String replyedUserIsAnchor;

    public static String scoreName = "积分";

    public static boolean switchAdViewOpen;

    public static boolean switchGiftOpen;

    public static boolean switchTagOpen;

    /** null when logged out. */
    public static UserMode userMode;

    public static String WX_JUZHEN_USERID;
}

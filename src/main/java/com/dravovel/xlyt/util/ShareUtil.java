/*
 * Wraps the Umeng social SDK for two jobs: sharing content to Weibo, QQ, QZone, WeChat and WeChat
 * Moments (plus a copy-link button), and third-party login. One shared instance keeps a static
 * Context that each getInstance call replaces, and the share and login calls cast it to Activity.
 * share builds the image and opens the share board. A platform click then runs a ShareAction with
 * umShareListener and reports the share to UserBehaviourHttp, and a successful result logs a
 * tracker event using the stored title and content. Login runs doOauthVerify, then umAuthListener,
 * getPlatformInfo and umGetInfoListener, then curResult, so init and setCurResult must come first.
 */
package com.dravovel.xlyt.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.solvitor.sdk.util.YToast;
import com.dravovel.xlyt.components.useraction.TrackerPath;
import com.dravovel.xlyt.components.useraction.UploadUserAction;
import com.dravovel.xlyt.components.useraction.UserBehaviourHttp;
import com.dravovel.xlyt.constant.Constants;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.Map;

public class ShareUtil {

    private static final String TAG = "ShareUtil";
    /**
     * Created on the first getInstance call and then reused for the rest of the process, so every
     * caller shares the listeners, fields and login callback below.
     */
    private static ShareUtil mInstance = null;

    /**
     * Static and overwritten by every getInstance call, so toasts, casts to Activity and SDK calls
     * always use the Context passed most recently.
     */
    private static Context mContext;

    /**
     * Holds the share content text, set by share and read by doTrackerShare when a share succeeds.
     */
    private String eventName;
    /**
     * Holds the share title, set by share and passed both to the tracker event and to
     * UserBehaviourHttp.User_Share.
     */
    private String albumName;

    UMShareAPI mShareAPI;

    /***
     * umeng 分享
     */
    private void ShareUtil() {
    }

    public static ShareUtil getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new ShareUtil();
        }
        // Replaced even when the instance already exists, so a caller in a new Activity gets
        // callbacks bound to that Activity.
        mContext = ctx;
        return mInstance;
    }

    /**
     * 初始化第三方分享，登录接口
     */
    public void init() {
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

        // Only init creates mShareAPI, so thirdPartLogin and umAuthListener need init to have run
        // first.
        mShareAPI = UMShareAPI.get(mContext.getApplicationContext());
        /***
         * 修改新浪微博分享回调地址
         */
        Config.REDIRECT_URL = "http://sns.whalecloud.com/sina2/callback";
    }

    ///////////////////////////////////// 分享 Begin ////////////////////////////////////////////////
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d(TAG, "platform" + platform);
            // Compares the enum constant's name as text, so a WeChat favourite gets the
            // "collected" toast and every other platform gets the "shared" toast.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                YToast.shortToast(mContext, " 收藏成功");
            } else {
                YToast.shortToast(mContext, " 分享成功");
            }

            // Stays "-" for any platform not listed here, for example WEIXIN_FAVORITE.
            String getType = "-";
            if (platform == SHARE_MEDIA.QQ) {
                getType = "分享QQ";
            } else if (platform == SHARE_MEDIA.WEIXIN) {
                getType = "分享微信";
            } else if (platform == SHARE_MEDIA.SINA) {
                getType = "分享新浪微博";
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                getType = "分享朋友圈";
            } else if (platform == SHARE_MEDIA.QZONE) {
                getType = "分享QQ空间";
            }
            // Always passes TrackerPath.WHERE, so the switch in doTrackerShare picks the tracker
            // branch and the page label.
            doTrackerShare(TrackerPath.WHERE, getType);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            YToast.shortToast(mContext, " 分享失败");
            if (t != null)
                Log.d(TAG, "throw:" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    private void openShareMenu(final String url, final String title,
                               final String content, final UMImage image,
                               final String anchorpersonId, final String id,
                               final int type) {

        ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                // A null media means the custom button added in openShareMenu was clicked rather
                // than a built-in platform.
                if (share_media == null) {
                    // The keyword must match the "copy_link" keyword passed to addButton, and only
                    // then is the share URL copied to the clipboard.
                    if (snsPlatform.mKeyword.equals("copy_link")) {
                        Toast.makeText(mContext, "链接已复制", Toast.LENGTH_LONG).show();
                        ClipboardManager myClipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData myClip = ClipData.newPlainText("text", url);
                        myClipboard.setPrimaryClip(myClip);

                    }
                } else {
                    // The click listener replaces the board's default handling, so the share
                    // itself is started here and its outcome goes to umShareListener.
                    new ShareAction((Activity) mContext)
                            .setPlatform(share_media)
                            .withText(content)
                            .withTargetUrl(url)
                            .withTitle(title)
                            .withMedia(image)
                            .setCallback(umShareListener)
                            .share();

                    // Maps the platform to the numeric code sent to the server: WEIXIN_CIRCLE 1,
                    // QZONE 2, QQ 3, SINA 4. WEIXIN and any other platform keep 0.
                    int shareType = 0; //微信
                    if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                        shareType = 1;
                    } else if (share_media == SHARE_MEDIA.QZONE) {
                        shareType = 2;
                    } else if (share_media == SHARE_MEDIA.QQ) {
                        shareType = 3;
                    } else if (share_media == SHARE_MEDIA.SINA) {
                        shareType = 4;
                    }
                    String backListenTime = "";
                    // backListenTime is filled only for share type 2, and only when the current
                    // entity exists and its own type is "2". Otherwise an empty string is sent.
                    if (type == 2 && Constants.curEntity != null && Constants.curEntity.getType().equals("2")) {
                        backListenTime = Constants.curEntity.getProgramDate();
                    }
                    // Runs right after share() is started, not from umShareListener, so the report
                    // does not depend on the share succeeding.
                    UserBehaviourHttp.User_Share(anchorpersonId, backListenTime, albumName, id, type, shareType);
                }
            }


        };

        // Board order is Sina, QQ, QZone, WeChat, Moments, followed by the copy-link button whose
        // keyword the click listener checks.
        new ShareAction((Activity) mContext).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE)
                .addButton("copy_link", "copy_link", "umeng_socialize_copy", "umeng_socialize_copy")
                .setShareboardclickCallback(shareBoardlistener)
                .setCallback(umShareListener)
                .open();
    }

    /**
     * 分享
     */
    public void share(String url, String title, String content,
                      byte[] bmpbyte, String anchorpersonId, String id,
                      int type) {

        // Wraps the raw image bytes for the SDK, and the same image goes to whichever platform the
        // user picks.
        UMImage image = new UMImage(mContext, bmpbyte);
        openShareMenu(url, title, content, image, anchorpersonId, id, type);

        // Set after the board is opened; umShareListener reads them later through doTrackerShare
        // once a share result arrives.
        this.eventName = content;
        this.albumName = title;

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Must be called from the hosting Activity's onActivityResult so the SDK can deliver share
        // and login results to its listeners.
        UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, data);
    }
    ///////////////////////////////////// 分享 End ////////////////////////////////////////////////

    ///////////////////////////////////// 手机登陆第三方登陆 Begin ////////////////////////////////////////////////

    IloginResult curResult;

    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // A finished authorization only grants access; the user's profile is fetched next and
            // delivered to umGetInfoListener.
            mShareAPI.getPlatformInfo((Activity) mContext, platform, umGetInfoListener);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            YToast.shortToast(mContext, "登录失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            YToast.shortToast(mContext, "取消登录");
        }
    };

    // 第三方登录
    private UMAuthListener umGetInfoListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Each platform names its user id differently: Sina "id", QQ "openid", WeChat
            // "unionid". Any other platform leaves uid and name empty but still reports success.
            String uid = "";
            String name = "";
            if (platform == SHARE_MEDIA.SINA) {
                uid = data.get("id");
                name = data.get("screen_name");
            } else if (platform == SHARE_MEDIA.QQ) {
                uid = data.get("openid");
                name = data.get("screen_name");
            } else if (platform == SHARE_MEDIA.WEIXIN) {
                uid = data.get("unionid");
                name = data.get("screen_name");
            }
            // curResult must have been set through setCurResult before login, and the avatar URL
            // is read the same way for every platform.
            curResult.onResult(true, platform, uid, name, data.get("profile_image_url"));
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

            // Failure and cancellation both report false with empty strings, so callers cannot
            // tell them apart.
            curResult.onResult(false, platform, "", "", "");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

            curResult.onResult(false, platform, "", "", "");
        }
    };

    /**
     * Starts the login flow and needs init for mShareAPI, and a login callback registered for the
     * result.
     */
    public void thirdPartLogin(SHARE_MEDIA media) {
        mShareAPI.doOauthVerify((Activity) mContext, media, umAuthListener);
    }

    /**
     * Receives the login outcome: on success it gets the platform-specific uid, the screen name
     * and the avatar URL; on failure or cancel it gets empty strings.
     */
    public interface IloginResult {
        public void onResult(boolean bSuccess, SHARE_MEDIA platform, String uid, String name, String avatarUrl);
    }

    /*************************************** 跟踪要用户行为到服务器 *******************************************/
    private void doTrackerShare(int shareWhere, String type) {
        // Only three page constants send an event, and each uses a different page label and
        // sub-fields; any other value logs nothing.
        switch (shareWhere) {
            case TrackerPath.CHOICENESS:
                UploadUserAction.appTracker((Activity) mContext,
                        eventName, "推荐", "-",
                        albumName, TrackerPath.POSITION_NAME, type);
                break;
            case TrackerPath.RADIO:
                UploadUserAction.appTracker((Activity) mContext,
                        eventName, "电台", "-",
                        albumName, "-", type);
                break;
            case TrackerPath.CLASSIFY:
                UploadUserAction.appTracker((Activity) mContext,
                        eventName, "分类", TrackerPath.CLASSIFY_LEVEL_NAME,
                        albumName, "-", type);
                break;
            default:
                break;
        }
    }

    public IloginResult getCurResult() {
        return curResult;
    }

    public void setCurResult(IloginResult curResult) {
        this.curResult = curResult;
    }

}

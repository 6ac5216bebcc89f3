// Stand-in for the Umeng share SDK: open() shows a plain board and hands the choice to the board listener; share() goes through the system share sheet.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private String targetUrl;
    private String title;
    private UMImage media;
    private UMShareListener listener;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private final List<String[]> buttons = new ArrayList<>();
    private ShareBoardlistener boardListener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    /** showWord names a string resource (the word itself is shown when there is none); the icons are not drawn on the plain board. */
    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        buttons.add(new String[]{showWord, keyword});
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener boardListener) {
        this.boardListener = boardListener;
        return this;
    }

    public void share() {
        String body = text == null ? targetUrl : targetUrl == null ? text : text + "\n" + targetUrl;
        // The image from withMedia is never sent here; only the subject and text go to the share
        // sheet, while the SDK passes the image on to the platform.
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, body);
        try {
            activity.startActivity(Intent.createChooser(send, label(platform)));
        } catch (ActivityNotFoundException e) {
            if (listener != null) listener.onError(platform, e);
            return;
        }
        // onResult fires as soon as the chooser opens, before any app is picked, whereas the SDK
        // reports a result only once the platform answers; onCancel is never called by this stub.
        if (listener != null) listener.onResult(platform);
    }

    public void open() {
        String[] labels = new String[displayList.length + buttons.size()];
        for (int i = 0; i < displayList.length; i++) {
            labels[i] = label(displayList[i]);
        }
        for (int i = 0; i < buttons.size(); i++) {
            String word = buttons.get(i)[0];
            int res = activity.getResources().getIdentifier(word, "string", activity.getPackageName());
            labels[displayList.length + i] = res != 0 ? activity.getString(res) : word;
        }
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SnsPlatform sns = new SnsPlatform();
                        SHARE_MEDIA chosen = null;
                        if (which < displayList.length) {
                            chosen = displayList[which];
                            sns.mKeyword = chosen.name();
                        } else {
                            sns.mKeyword = buttons.get(which - displayList.length)[1];
                        }
                        if (boardListener != null) boardListener.onclick(sns, chosen);
                    }
                })
                .show();
    }

    private static String label(SHARE_MEDIA media) {
        switch (media) {
            case SINA:
                return "新浪微博";
            case QZONE:
                return "QQ空间";
            case WEIXIN:
                return "微信";
            case WEIXIN_CIRCLE:
                return "微信朋友圈";
            default:
                return media.name();
        }
    }
}

/*
 * Prepares WeChat share content and hands it to ShareUtil. Each share path turns an image into
 * bytes, either from a supplied Bitmap or one loaded from a URL, and substitutes the logopic
 * drawable when none is obtained. Empty text is replaced by a single space. One shared instance
 * uses a static Context that getInstance replaces on every call. That Context is cast to Activity
 * when the logo is loaded, so the fallback needs an Activity context.
 */
package com.dravovel.xlyt.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.solvitor.sdk.util.StringUtils;
import com.solvitor.sdk.util.YLog;
import com.dravovel.xlyt.R;
import com.umeng.socialize.utils.BitmapUtils;

/**
 * 微信分享
 */

public class PlayWxShareUtil {

    private static final String TAG = "PlayWxShareUtil";
    /**
     * Static and replaced by both the constructor and getInstance, so every caller uses whichever
     * Context was passed last.
     */
    private static Context context;

    private static PlayWxShareUtil instance;


    public PlayWxShareUtil(Context mContext) {
        context = mContext;
    }

    public static PlayWxShareUtil getInstance(Context context_) {
        // The Context is updated even when the instance already exists, so the latest caller's
        // context applies.
        if (instance == null) {
            instance = new PlayWxShareUtil(context_);
        }
        context = context_;
        return instance;
    }

    /**
     * 分享
     *
     * @param shareUrl   分享地址
     * @param picUrl     分享图片
     * @param tittle     分享标题
     * @param content    分享内容
     * @param anchorpersonId
     * @param id
     * @param type
     *
     */
    public void share(String shareUrl, String picUrl, String tittle, String content,String anchorpersonId,String id, int type) {
        YLog.i("分享地址： " + shareUrl);
        // Null or empty content becomes a single space before forwarding.
        if (TextUtils.isEmpty(content)) {
            content = " ";
        }
        // Image bytes are resolved before ShareUtil is called; anchorpersonId, id and type pass
        // through unchanged.
        ShareUtil.getInstance(context).share(shareUrl, tittle, content, getImageUrlBytes(picUrl),anchorpersonId,id, type);
    }


    public void wxWebShare(String shareUrl, String pictureUrl, String shareUrl_tittle, String shareUrl_content, Bitmap pictureUrl_bitmap, int channelCode, String id, int type) {
        byte[] imgByte = null;
        imgByte = getBitmapBytes(pictureUrl, pictureUrl_bitmap);
        // Channel 13 always sends a blank description, whatever content was given.
        if (StringUtils.isEmpty(shareUrl_content) || (channelCode == 13 ? true : false)) {
            shareUrl_content = " ";
        }
        // This path always passes an empty anchorperson id.
        ShareUtil.getInstance(context).share(shareUrl, shareUrl_tittle, shareUrl_content, imgByte, "",id, type);
    }

    /**
     * 获取Bitmap的byte[]
     * 分享的时候传进去的时候图片存在判断
     *
     * @param pictureUrl
     * @param pictureUrl_bitmap
     * @return
     */
    public byte[] getBitmapBytes(String pictureUrl, Bitmap pictureUrl_bitmap) {
        byte[] imgByte = null;
        try {
            // A supplied Bitmap takes priority; the URL is used only when no Bitmap is given.
            if (pictureUrl_bitmap != null) {
                imgByte = BitmapUtils.bitmap2Bytes(pictureUrl_bitmap);
            } else {
                if (!StringUtils.isEmpty(pictureUrl)) {
                    Bitmap bp = ImageUtil.getBitmapByUrl(pictureUrl);
                    imgByte = BitmapUtils.bitmap2Bytes(bp);
                }
            }

        } catch (Exception ex) {
            String errorMsg = ex.toString();
            Log.e(TAG, errorMsg);
        }
        // Covers both a missing picture and an exception during loading or conversion.
        if (imgByte == null) {
            //判断到没有的时候弄一张平台logo
            imgByte = BitmapUtils.bitmap2Bytes(Util.getBitmapFromResources((Activity) context, R.drawable.logopic));
        }
        return imgByte;
    }

    private byte[] getImageUrlBytes(String picUrl) {
        byte[] byte_pic = null;
        if (!StringUtils.isEmpty(picUrl)) {
            Bitmap bp = ImageUtil.getBitmapByUrl(picUrl);
            // A null Bitmap skips conversion and leaves the logo fallback below to supply the
            // bytes.
            if (bp != null) {
                try {
                    byte_pic = BitmapUtils.bitmap2Bytes(bp);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        if (byte_pic == null) {
            byte_pic = BitmapUtils.bitmap2Bytes(Util.getBitmapFromResources((Activity) context, R.drawable.logopic));
        }
        return byte_pic;
    }

}

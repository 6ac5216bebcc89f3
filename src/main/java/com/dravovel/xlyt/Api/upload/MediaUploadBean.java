package com.dravovel.xlyt.Api.upload;

import com.solvitor.sdk.net.BaseBean;

/**
 * Uploaded media: imgList the joined picture URLs.
 */
public class MediaUploadBean extends BaseBean {

    private String imgList;
    private String voiceUrl;

    public String getImgList() {
        return imgList;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }
}

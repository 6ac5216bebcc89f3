package com.dravovel.xlyt.Api.upload;

import android.content.Context;

import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.net.HttpMap;
import com.solvitor.sdk.net.YFile;
import com.solvitor.sdk.net.YRequest;
import com.dravovel.xlyt.constant.HttpClentLinkNet;

import java.util.List;

public class MediaUploadApi {

    /**
     * Pictures go under the key imageSrc, a voice recording under voiceSrc. The reply gives the
     * pictures' addresses joined with commas in imgList and the recording's in voiceUrl.
     */
    public void multiMediaUpload(Context context, List<YFile> files, CallBack<MediaUploadBean> callBack) {
        YRequest.getInstance().upload(context, HttpClentLinkNet.BaseAddr + "/upload/media", MediaUploadBean.class, HttpMap.getMap(), files, callBack);
    }
}

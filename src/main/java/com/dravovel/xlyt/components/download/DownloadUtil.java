package com.dravovel.xlyt.components.download;

import android.content.Context;

import com.dravovel.xlyt.util.NetWorkUtil;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.solvitor.sdk.util.YToast;

public class DownloadUtil {

    /**
     * Downloads run on any network but mobile data, and on mobile data only when the user allowed
     * it in the settings ("mobile_download"); otherwise the user is told so.
     */
    public static boolean canDownload(Context context) {
        if ("MOBILE".equals(NetWorkUtil.GetNetworkType(context)) && !SharePreferenceDataUtil.getSharedBooleanData(context, "mobile_download")) {
            YToast.shortToast(context, "当前为移动网络，请在设置中允许移动网络下载");
            return false;
        }
        return true;
    }

    /**
     * At start: resumes the unfinished downloads the service reloaded, or pauses them when
     * downloading is not allowed on this network.
     */
    public static void checkDownload(Context context) {
        DownloadService service = DownloadService.mInstance;
        if (service == null || !service.hasProcessingTask(true)) {
            return;
        }
        if (canDownload(context)) {
            service.restartAutoDownload();
        } else {
            service.pauseAll();
        }
    }
}

/*
 * Decides whether to offer an app update and how often to ask. compareToVersion is the entry
 * point: with no update item, or no newer version, it only shows "already latest" when isChecked
 * is set. If the version is newer and its APK is already in the public Downloads folder, it offers
 * installation. Otherwise compareVersion throttles the download dialog using the SharedPreferences
 * keys ignoreVersion and curRemindTime. isUpdate compares dotted version strings segment by
 * segment as numbers.
 */
package com.dravovel.xlyt.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.dravovel.xlyt.Api.service.UpdateItem;
import com.dravovel.xlyt.components.service.UpdateService;
import com.dravovel.xlyt.view.DialogShow;

import java.io.File;

/**
 * 版本更新
 */
public class UpdateUtil {

    //比较版本，按提醒次数弹出更新对话框
    private static void compareVersion(final Context ctx, String curVersion,
                                       boolean bShowCancelBtn, final UpdateItem updateItem) {
        String ignoreVersion = SharePreferenceDataUtil.getSharedStringData(ctx, "ignoreVersion");

        // Skips versions the user chose to ignore, and versions that are not newer than the
        // installed one.
        if (!ignoreVersion.equals(updateItem.getVersionNo()) && isUpdate(curVersion, updateItem.getVersionNo())) {
            int curRemindTime = SharePreferenceDataUtil.getSharedIntData(ctx, "curRemindTime");
            // The dialog is shown when forced by bShowCancelBtn, on the first check (count 0), or
            // when the count is 4, 7, 10 and so on. For example, after a plain decline resets the
            // count to 1, checks at 1, 2 and 3 only increment it, and the fourth check (count 4)
            // shows the dialog again.
            if (bShowCancelBtn || curRemindTime == 0 || (curRemindTime > 3 && (curRemindTime % 3) == 1)) {
                DialogShow.updateDialog(ctx, true, true, updateItem.getVersionNo(),
                        new DialogShow.ICheckedCallBack() {
                            public void OnCheckedCallBackDispath(boolean bSucceed,
                                                                 boolean bChecked) {
                                if (bSucceed) {
                                    UpdateService upService = new UpdateService();
                                    upService.startDownload((Activity) ctx, updateItem.getDownUrl(),
                                            updateItem.getVersionNo());


                                } else {
                                    // A checked box stores this version in ignoreVersion so it is
                                    // never offered again; an unchecked decline restarts the
                                    // reminder count at 1.
                                    if (bChecked) {
                                        SharePreferenceDataUtil.setSharedStringData(ctx, "ignoreVersion",
                                                updateItem.getVersionNo());
                                    } else {
                                        // 重置提醒次数
                                        SharePreferenceDataUtil.setSharedIntData(ctx, "curRemindTime", 1);
                                    }
                                }
                            }
                        });
            } else {
                // Only throttled checks advance the counter; forced checks leave it unchanged.
                if (!bShowCancelBtn) {
                    // 记录提醒次数
                    SharePreferenceDataUtil.setSharedIntData(ctx, "curRemindTime",
                            (curRemindTime + 1));
                }
            }

        }
    }

    public static void compareToVersion(final Context ctx, String curVersion,
                                        boolean isChecked, boolean bShowCancelBtn, final UpdateItem updateR) {
        if (updateR == null) {
            if (isChecked) {
                Toast.makeText(ctx, "已是最新版本", Toast.LENGTH_SHORT).show();
            }
        } else {

            if (isUpdate(curVersion, updateR.getVersionNo())) {

                // The path is the Downloads folder plus "HSBYT", the version and ".apk", for
                // example version 2.1.0 gives HSBYT2.1.0.apk. A file already found there skips the
                // download dialog.
                final File installFile = new File(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                                .getAbsolutePath() +
                                "//"
                                + "HSBYT"
                                + updateR.getVersionNo() + ".apk");

                if (installFile.exists()) {
                    showInstallDialog(ctx, installFile, updateR.getVersionNo());
                } else {
                    compareVersion(ctx, curVersion, bShowCancelBtn, updateR);
                }
            } else {
                if (isChecked) {
                    DialogUtils.dismissDialog();
                    Toast.makeText(ctx, "已是最新版本", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    //根据下载的文件安装
    private static void showInstallDialog(final Context ctx, final File installFile, String version) {
        String ignoreFilePath = SharePreferenceDataUtil.getSharedStringData(ctx, "ignoreFilePath");
        // 版本已经下载
        if (!installFile.getAbsolutePath().equals(ignoreFilePath)) {
            DialogShow.updateDialog(ctx, false, true, version, new DialogShow.ICheckedCallBack() {
                public void OnCheckedCallBackDispath(boolean bSucceed, boolean bChecked) {
                    if (bSucceed) {
                        // Clears the ignored path before installing, so a later copy of the file
                        // is offered again.
                        SharePreferenceDataUtil.setSharedStringData(ctx, "ignoreFilePath", "");
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Opens the downloaded file with the package-archive MIME type so the
                        // system installer handles it. NEW_TASK lets this start from a
                        // non-Activity Context.
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(installFile),
                                "application/vnd.android.package-archive");
                        ctx.startActivity(intent);
                    } else {
                        // A checked box stores this file's path so this installer is not offered
                        // again.
                        if (bChecked) {
                            SharePreferenceDataUtil.setSharedStringData(ctx, "ignoreFilePath",
                                    installFile.getAbsolutePath());
                        } else {
                            SharePreferenceDataUtil.setSharedIntData(ctx, "curInstallTime", 1);

                        }
                    }
                }
            });
        }
    }

    public static boolean isUpdate(String curVersion, String nowVersion) {
        try {
            // 较短的版本号补一段 ".0"
            if (curVersion.length() < 6) {
                curVersion = curVersion + ".0";
            }
            if (nowVersion.length() < 6) {
                nowVersion = nowVersion + ".0";
            }
            String[] curStr = curVersion.trim().split("\\.");
            String[] nowStr = nowVersion.trim().split("\\.");
            // 逐段按数字比较，缺的段按 0 算
            for (int i = 0; i < Math.max(curStr.length, nowStr.length); i++) {
                int cNum = i < curStr.length ? Integer.parseInt(curStr[i]) : 0;
                int nNum = i < nowStr.length ? Integer.parseInt(nowStr[i]) : 0;
                if (nNum != cNum) {
                    return nNum > cNum;
                }
            }
            return false;
        } catch (Exception e) {
            // A non-numeric segment or a null argument makes the method answer false, so no update
            // is offered.
            return false;
        }
    }

}

/*
 * Checks the settings and about screens: mobile-data switches, cache clearing, feedback, the help
 * page, and update handling. The server offers version 2.8.5. The tests compare that against the
 * installed version name, which they change through the package manager shadow. Preferences read
 * by the app are set or read directly with SharePreferenceDataUtil. The download test provides the
 * APK file and signatures itself, then fires the completion broadcast to see whether an install
 * intent is started.
 */
package com.dravovel.xlyt.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dravovel.xlyt.R;
import com.dravovel.xlyt.components.download.DownloadUtil;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.module.homepage.MainActivitys;
import com.dravovel.xlyt.module.mine.setting.AppSetActivity;
import com.dravovel.xlyt.module.mine.setting.about.AboutMeActivity;
import com.dravovel.xlyt.module.mine.setting.about.FeedBackActivity;
import com.dravovel.xlyt.module.mine.setting.about.HelpActivity;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class SettingsTest extends AccountTestBase {
    /**
     * A fresh instance per test, taken from the Robolectric application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The update dialog now showing, or null. */
    private static AlertDialog updateDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only a showing dialog that has a positive_text view counts as the update dialog; any
        // other latest dialog gives null.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.positive_text) != null ? dialog : null;
    }

    @Test
    public void mobileDataSwitchesAreKeptAndObeyed() {
        AppSetActivity set = Robolectric.setupActivity(AppSetActivity.class);
        // Mobile-data download starts off.
        assertFalse(DownloadUtil.canDownload(set));
        click(set, R.id.network_is_open);
        click(set, R.id.mobile_down_switch_img);
        // A new screen reads the saved state; a tag of "1" marks a switch as on.
        set = Robolectric.setupActivity(AppSetActivity.class);
        assertEquals("1", set.findViewById(R.id.network_is_open).getTag());
        assertEquals("1", set.findViewById(R.id.mobile_down_switch_img).getTag());
        // The network_is_open switch is saved under "mobile_play".
        assertTrue(SharePreferenceDataUtil.getSharedBooleanData(app, "mobile_play"));
        assertTrue(DownloadUtil.canDownload(set));
    }

    @Test
    public void clearingTheCacheShowsTheSizeLeft() throws Exception {
        // Writes 1024 * 1024 zero bytes into the cache, which the screen shows as 1.00MB.
        Files.write(new File(app.getCacheDir(), "pic.tmp").toPath(), new byte[1024 * 1024]);
        AppSetActivity set = Robolectric.setupActivity(AppSetActivity.class);
        assertEquals("1.00MB", text(set, R.id.save_image_size_text));
        click(set, R.id.app_set_q);
        awaitToast("缓存清理成功");
        assertEquals("0.00MB", text(set, R.id.save_image_size_text));
    }

    @Test
    public void aboutShowsTheVersionAndTheManualCheckAnswers() {
        AboutMeActivity about = Robolectric.setupActivity(AboutMeActivity.class);
        assertEquals("V1.0", text(about, R.id.s_ver));
        click(about, R.id.about_index_1);
        await(() -> updateDialog() != null);
        // The installed version is older than 2.8.5, so the manual check offers the update.
        assertEquals("发现红山播生活2.8.5版本，现在升级版本？", ((TextView) updateDialog().findViewById(R.id.message)).getText().toString());
        updateDialog().findViewById(R.id.negative_text).performClick();

        // With the installed name set to 2.8.5, the versions are equal. A new screen is set up so
        // the check answers with the already-latest toast and no dialog.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.8.5";
        about = Robolectric.setupActivity(AboutMeActivity.class);
        click(about, R.id.about_index_1);
        awaitToast("已是最新版本");
        assertNull(updateDialog());
    }

    @Test
    public void helpOpensItsPage() {
        AboutMeActivity about = Robolectric.setupActivity(AboutMeActivity.class);
        click(about, R.id.about_index_3);
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, next(about, HelpActivity.class)).setup().get();
        assertEquals("使用帮助", text(help, R.id.title_txt));
        // The help WebView loads a fixed path under the base address.
        assertEquals(HttpClentLinkNet.BaseAddr + "/help/xlyt/andr/", shadowOf((WebView) help.findViewById(R.id.help_html)).getLastLoadedUrl());
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneCaught() {
        FeedBackActivity feedback = Robolectric.setupActivity(FeedBackActivity.class);
        // An empty feedback must not start sending: no wait dialog appears and the screen stays
        // open.
        click(feedback, R.id.send_message_btn);
        assertFalse(DialogUtils.isShowWaitDialog());
        assertFalse(feedback.isFinishing());
        type(feedback, R.id.feedbackcontentet1, "希望多一些新疆民歌");
        click(feedback, R.id.send_message_btn);
        await(feedback::isFinishing);
        assertEquals("已收到，感谢您的反馈", toast());
    }

    @Test
    public void startCheckOffersTheNewVersionUntilNotToBeReminded() {
        // versionFlag asks the main screen to run the update check on start; "version" is passed
        // as 1.0.
        SharePreferenceDataUtil.setSharedBooleanData(app, "versionFlag", true);
        Intent intent = new Intent(app, MainActivitys.class).putExtra("version", "1.0");
        Robolectric.buildActivity(MainActivitys.class, intent).setup();
        await(() -> updateDialog() != null);
        AlertDialog dialog = updateDialog();
        // Ticking do-not-remind before cancelling stores the offered version as ignoreVersion.
        dialog.findViewById(R.id.do_not_remind_layout).performClick();
        dialog.findViewById(R.id.negative_text).performClick();
        assertEquals("2.8.5", SharePreferenceDataUtil.getSharedStringData(app, "ignoreVersion"));

        SharePreferenceDataUtil.setSharedBooleanData(app, "versionFlag", true);
        Robolectric.buildActivity(MainActivitys.class, intent).setup();
        // The second start clears versionFlag but shows no dialog, because 2.8.5 is ignored.
        await(() -> !SharePreferenceDataUtil.getSharedBooleanData(app, "versionFlag"));
        assertNull(updateDialog());
    }

    @Test
    public void acceptedUpdateIsDownloadedAndOnlyASignedOneInstalled() throws Exception {
        AboutMeActivity about = Robolectric.setupActivity(AboutMeActivity.class);
        click(about, R.id.about_index_1);
        await(() -> updateDialog() != null);
        updateDialog().findViewById(R.id.positive_text).performClick();
        DownloadManager manager = app.getSystemService(DownloadManager.class);
        // Exactly one download is enqueued; its id is not handed to the test, so the loop below
        // scans ids from 0.
        await(() -> shadowOf(manager).getRequestCount() == 1);
        long id = 0;
        while (shadowOf(manager).getRequest(id) == null) {
            id++;
        }
        String url = shadowOf(shadowOf(manager).getRequest(id)).getUri().toString();
        assertEquals(HttpClentLinkNet.BaseAddr + "/files/xlyt-2.8.5.apk", url);

        // The shadow DownloadManager fetches nothing, so the test downloads the bytes itself and
        // writes them to the file name the app expects.
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "HSBYT2.8.5.apk");
        Files.write(apk.toPath(), new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes());
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        // The archive's signature differs from the installed app's, so the first completion
        // broadcast must start no install.
        archive.signatures = new Signature[]{new Signature("0a1b")};
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
        app.sendBroadcast(done);
        // Idling the main looper lets the receiver handle the broadcast before the check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        // Once the installed signatures match the archive's, the same broadcast starts a VIEW
        // intent with the APK MIME type.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = archive.signatures;
        app.sendBroadcast(done);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
    }

    @Test
    public void versionsCompareByTheirParts() {
        // Installed 2.8.10 against offered 2.8.5: the parts 2, 8 are equal and 10 > 5, so there is
        // no update. A plain string comparison would rank "2.8.10" below "2.8.5".
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.8.10";
        click(Robolectric.setupActivity(AboutMeActivity.class), R.id.about_index_1);
        awaitToast("已是最新版本");
        assertNull(updateDialog());
    }
}

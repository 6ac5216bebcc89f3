/*
 * Robolectric tests for the web screens (the page viewer, the sign-up form and the shop page), the
 * push service that turns messages into notifications, and search. page builds the page viewer
 * from url, title, type and event id extras and returns its controller; script calls the page's
 * "injs" bridge by reflection; next asserts on and consumes the next started activity. Tests check
 * loaded urls, started intents, dialogs, toasts and notifications, and poll with await wherever a
 * server answer is involved. Login lives in static Constants fields, so logout resets it after
 * each test.
 */
package com.dravovel.xlyt.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.dravovel.xlyt.AppTest;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.components.search.SearchActivity;
import com.dravovel.xlyt.components.service.NotificationIS;
import com.dravovel.xlyt.components.service.PushDemoReceiver;
import com.dravovel.xlyt.components.webinfo.MusicHtmlActivity;
import com.dravovel.xlyt.components.webinfo.SignupActivity;
import com.dravovel.xlyt.components.webinfo.YouzanActivity;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.module.comment.WebCommentActivity;
import com.dravovel.xlyt.module.homepage.MainActivitys;
import com.dravovel.xlyt.module.homepage.StartActivity;
import com.dravovel.xlyt.module.mine.RedPointEvent;
import com.dravovel.xlyt.module.single.AlbumActivity;
import com.dravovel.xlyt.module.user.login.LoginActivity;
import com.igexin.sdk.message.GTTransmitMessage;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class WebTest extends AppTest {

    /**
     * Runs after each test so that a login cannot carry over into later tests through the static
     * fields.
     */
    @After
    public void logout() {
        Constants.userMode = null;
        Constants.isLogin = false;
    }

    /**
     * Returns the controller rather than the activity, so tests can later pause and resume it.
     */
    private static ActivityController<MusicHtmlActivity> page(String url, String type, String eventId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicHtmlActivity.class)
                .putExtra("htmlurl", url).putExtra("htmltitle", "标题").putExtra("type", type).putExtra("eventid", eventId);
        return Robolectric.buildActivity(MusicHtmlActivity.class, intent).setup();
    }

    private static WebView web(Activity activity) {
        return (WebView) activity.findViewById(R.id.html);
    }

    /** Calls the page's script bridge as the page's own script would. */
    private static void script(Activity activity, String action) throws Exception {
        // The bridge object is the one registered on the WebView under "injs".
        Object bridge = shadowOf(web(activity)).getJavascriptInterface("injs");
        java.lang.reflect.Method run = bridge.getClass().getMethod("runOnAndroidJavaScript", String.class);
        // setAccessible lets invoke succeed even when the bridge's class is not public.
        run.setAccessible(true);
        run.invoke(bridge, action);
    }

    /**
     * Consumes the next started intent; if none was started, the call fails with a
     * NullPointerException rather than an assertion.
     */
    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void newsPageCommentsSharesRefreshesAndGoesHome() {
        String url = HttpClentLinkNet.BaseAddr + "/radio/news_detail/2";
        // A news page opened with type "1" and event id "2"; the WebView must load the given url
        // unchanged.
        MusicHtmlActivity activity = page(url, "1", "2").get();
        assertEquals(url, shadowOf(web(activity)).getLastLoadedUrl());
        // right_img shows the imag_bg overlay; the comment entry opens the comment screen with the
        // event id as correlateId, and refresh hides the overlay and reloads the same url.
        activity.findViewById(R.id.right_img).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imag_bg).getVisibility());
        activity.findViewById(R.id.comment_html).performClick();
        assertEquals("2", next(activity, WebCommentActivity.class).getStringExtra("correlateId"));
        activity.findViewById(R.id.refresh_html).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.imag_bg).getVisibility());
        assertEquals(url, shadowOf(web(activity)).getLastLoadedUrl());

        activity.findViewById(R.id.share_html).performClick();
        // The share dialog's item 5 reads as copy link; item 3 starts a chooser whose shared text
        // ends with the page url and shows a success toast.
        assertEquals("复制链接", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[5].toString());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith(url));
        assertEquals(" 分享成功", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.home_html).performClick();
        // Home opens the main screen with FLAG_ACTIVITY_CLEAR_TOP as its only flag.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next(activity, MainActivitys.class).getFlags());
    }

    @Test
    public void eventSignUpIsKeptAndShowsRedPoint() throws Exception {
        login("13800000001", "123456");
        String uid = Constants.userMode.getId();
        ActivityController<MusicHtmlActivity> controller =
                page(HttpClentLinkNet.BaseAddr + "/radio/coampaign_detail/1/" + uid, "2", "1");
        MusicHtmlActivity activity = controller.get();
        View signUp = activity.findViewById(R.id.html_signup);
        // The sign-up button's state comes from the server, so the test waits for tag "0" with the
        // button visible.
        await(() -> "0".equals(signUp.getTag()) && signUp.getVisibility() == View.VISIBLE);
        signUp.performClick();
        Intent intent = next(activity, SignupActivity.class);
        SignupActivity form = Robolectric.buildActivity(SignupActivity.class, intent).setup().get();
        // The sign-up form loads its address with the user id and activityId=1 as query
        // parameters.
        assertTrue(shadowOf(web(form)).getLastLoadedUrl().startsWith(HttpClentLinkNet.signup_address + "?userId=" + uid + "&activityId=1"));
        // The sign-up is posted straight to the server, standing in for filling in the form.
        new OkHttpClient().newCall(new Request.Builder().url(HttpClentLinkNet.signup_address).post(new FormBody.Builder()
                .add("activityId", "1").add("userId", uid).add("name", "听众").add("phone", "13800000001").build()).build()).execute().close();
        form.findViewById(R.id.signup_close).performClick();

        int before = RedPointEvent.getInstance().getEventNum();
        // Resuming the page queries again; the button's tag turns to "1" and the red point event
        // count grows by exactly one.
        controller.pause().resume();
        await(() -> "1".equals(signUp.getTag()));
        assertEquals(before + 1, RedPointEvent.getInstance().getEventNum());
    }

    @Test
    public void scriptBridgeOpensLoginAndShareBoard() throws Exception {
        // A live page of type "3" with an empty event id.
        MusicHtmlActivity activity = page(HttpClentLinkNet.BaseAddr + "/h5/live?plateId=4&userId=CLIENT_ID_PLACEHOLDER", "3", "").get();
        script(activity, "login");
        // The login action starts LoginActivity asynchronously; peek checks for it without
        // consuming it, so next can still assert on it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        next(activity, LoginActivity.class);
        // The share action must end with a share dialog showing.
        script(activity, "share");
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void pageVideoGoesFullScreenAndFilesArePicked() {
        MusicHtmlActivity activity = page(HttpClentLinkNet.BaseAddr + "/radio/news_detail/1", "1", "1").get();
        WebChromeClient chrome = shadowOf(web(activity)).getWebChromeClient();
        final boolean[] hidden = {false};
        // Showing a custom view switches to landscape and hides the header; hiding it calls the
        // callback given earlier and returns to portrait.
        chrome.onShowCustomView(new View(activity), () -> hidden[0] = true);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(View.GONE, activity.findViewById(R.id.header_layout).getVisibility());
        chrome.onHideCustomView();
        assertTrue(hidden[0]);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        // A nested array lets the lambda store the picked result.
        final Uri[][] picked = {null};
        ValueCallback<Uri[]> callback = value -> picked[0] = value;
        // onShowFileChooser returns true and starts a chooser; an OK result whose data is one uri
        // reaches the callback as a one-element array.
        assertTrue(chrome.onShowFileChooser(web(activity), callback, null));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri file = Uri.parse("content://files/photo.jpg");
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(file, picked[0][0]);
    }

    @Test
    public void shopPageOpensItsUrl() {
        String url = HttpClentLinkNet.BaseAddr + "/help/";
        // The shop page shows the given title and loads the url from its "url" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YouzanActivity.class).putExtra("htmltitle", "商城").putExtra("url", url);
        YouzanActivity activity = Robolectric.buildActivity(YouzanActivity.class, intent).setup().get();
        assertEquals("商城", ((android.widget.TextView) activity.findViewById(R.id.title_txt)).getText().toString());
        assertEquals(url, shadowOf(web(activity)).getLastLoadedUrl());
    }

    @Test
    public void pushMessageBecomesNotificationThatOpensItsScreen() {
        NotificationIS service = Robolectric.setupService(NotificationIS.class);
        String album = "{\"title\":\"新专辑\",\"content\":\"草原的故事上线\",\"type\":\"3\",\"albumId\":\"c1\",\"songId\":\"\",\"videoId\":\"\",\"anchorId\":\"\"}";
        // The first message carries type "3" and albumId "c1"; the second lacks every type field
        // but must still become a notification.
        service.onReceiveMessageData(service, new GTTransmitMessage("t1", "m1", album.getBytes()));
        service.onReceiveMessageData(service, new GTTransmitMessage("t2", "m2", "{\"title\":\"缺字段\",\"content\":\"c\"}".getBytes()));
        // payloadData keeps the raw payload of each message received.
        assertTrue(PushDemoReceiver.payloadData.toString().contains(album));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(2, shadowOf(manager).getAllNotifications().size());
        Notification first = null;
        Notification broken = null;
        // Notifications are matched by title, since the manager's order is not relied on.
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if ("新专辑".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) first = n; else broken = n;
        }
        // The album notification opens StartActivity with its type and albumId, while the broken
        // one carries no type extra.
        Intent open = shadowOf(first.contentIntent).getSavedIntent();
        assertEquals(StartActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("3", open.getStringExtra("type"));
        assertEquals("c1", open.getStringExtra("albumId"));
        assertFalse(shadowOf(broken.contentIntent).getSavedIntent().hasExtra("type"));
    }

    @Test
    public void searchShowsHotWordsAndResultsAndCatchesEmptyWord() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        GridView hot = (GridView) activity.findViewById(R.id.hot_grid);
        // Four hot words load from the server; searching with an empty box only shows a prompt
        // toast.
        await(() -> hot.getAdapter().getCount() == 4);
        activity.findViewById(R.id.search_btn).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        // Clicking hot word 0 fills the search box with it and searches; result 0 opens the album
        // screen with zjId "c1".
        hot.performItemClick(null, 0, 0);
        assertEquals("草原", ((EditText) activity.findViewById(R.id.search_edit)).getText().toString());
        ListView results = (ListView) activity.findViewById(R.id.result_list);
        await(() -> results.getAdapter().getCount() > 0);
        results.performItemClick(null, 0, 0);
        assertEquals("c1", next(activity, AlbumActivity.class).getStringExtra("zjId"));

        ((EditText) activity.findViewById(R.id.search_edit)).setText("不存在的词");
        activity.findViewById(R.id.search_btn).performClick();
        await(() -> "没有找到相关内容".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, results.getAdapter().getCount());
    }

    @Test
    public void pushWithOnlyItsTypesFieldsOpensItsPage() {
        NotificationIS service = Robolectric.setupService(NotificationIS.class);
        String url = HttpClentLinkNet.BaseAddr + "/help/";
        // A type "1" push carries only a url besides its title and content.
        String push = "{\"title\":\"帮助\",\"content\":\"c\",\"type\":\"1\",\"url\":\"" + url + "\"}";
        service.onReceiveMessageData(service, new GTTransmitMessage("t3", "m3", push.getBytes()));
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent open = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals("1", open.getStringExtra("type"));
        // The push's url field is passed on to StartActivity under the webUrl extra.
        assertEquals(url, open.getStringExtra("webUrl"));
    }

    @Test
    public void pageSharedAfterLoggingInFromItCarriesTheAnonymousId() throws Exception {
        ActivityController<MusicHtmlActivity> controller =
                page(HttpClentLinkNet.BaseAddr + "/radio/news_detail/2?userId=linker2583781229caodan001", "1", "2");
        MusicHtmlActivity activity = controller.get();
        script(activity, "login");
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        next(activity, LoginActivity.class);
        login("13800000001", "123456");
        // After logging in, resuming reloads the page with the real user id in place of the
        // anonymous one.
        controller.pause().resume();
        assertTrue(shadowOf(web(activity)).getLastLoadedUrl().endsWith("userId=" + Constants.userMode.getId()));
        activity.findViewById(R.id.share_html).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The shared link still ends with userId=-1, not with the logged-in user's id.
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith("userId=-1"));
    }
}

/*
 * Copies every byte written to System.out into an in-memory buffer so tests can read the six-digit
 * SMS codes printed there. It uses those codes to register an account through three API calls in a
 * fixed order, then logs in. It also gives subclasses small helpers to type into and click views,
 * read toasts and take the next started activity. After each test it clears the shared login state
 * and the red-point counts. The buffer is static and never emptied, so it keeps the output of
 * every test run in the same JVM.
 */
package com.dravovel.xlyt.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.dravovel.xlyt.AppTest;
import com.dravovel.xlyt.Api.User.UserApi;
import com.dravovel.xlyt.Api.sms.SMSApi;
import com.dravovel.xlyt.Api.sms.SMSType;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.module.mine.RedPointEvent;
import com.solvitor.sdk.net.BaseBean;
import com.solvitor.sdk.net.CallBack;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reads the SMS codes the server prints on its console, as a user here does, and makes fresh accounts. */
public abstract class AccountTestBase extends AppTest {
    /**
     * Never reset, so it also holds codes from earlier tests; code() copes with that by keeping
     * the last match.
     */
    private static final ByteArrayOutputStream console = new ByteArrayOutputStream();

    static {
        // The original stream is kept so each byte still reaches the real console as well as the
        // buffer.
        final PrintStream out = System.out;
        // The second argument turns on auto-flush, so a println is passed on at once rather than
        // held in the PrintStream.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                console.write(b);
            }
        }, true));
    }

    /**
     * Runs after every test of every subclass, so the next test starts logged out with zero red
     * points whatever this one left behind.
     */
    @After
    public void logout() {
        Constants.isLogin = false;
        Constants.userMode = null;
        RedPointEvent.getInstance().clearNum();
    }

    /** The last code printed for the phone and business type, waiting for it to appear. */
    protected static String code(String phone, String type) {
        // For phone 13900000021, a line "[SMS] 13900000021 business <type> code 482913" yields
        // group 1 = 482913. Any other phone or type, or a code that is not exactly six digits,
        // does not match.
        Pattern pattern = Pattern.compile("\\[SMS\\] " + phone + " business " + type + " code (\\d{6})");
        // A one-element array lets the polling lambda store its result, since a captured local
        // must be effectively final.
        String[] found = {null};
        await(() -> {
            // The whole buffer is decoded again on each poll, and the loop keeps overwriting, so
            // the newest code wins when a phone was sent several.
            Matcher m = pattern.matcher(new String(console.toByteArray(), StandardCharsets.UTF_8));
            while (m.find()) {
                found[0] = m.group(1);
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Sends a request and waits for an accepted answer. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    protected static void answer(Consumer<CallBack> request) {
        // Set inside the callback and polled by await; an error never sets it, because
        // onResultError fails the test instead.
        boolean[] done = {false};
        request.accept(new CallBack(null) {
            @Override
            public void onResultOk(Object result) {
                done[0] = true;
            }

            @Override
            public void onResultError(Object result) {
                // The error result is cast to BaseBean, and its description becomes the failure
                // message.
                fail(((BaseBean) result).getDes());
            }
        });
        await(() -> done[0]);
    }

    /** Registers the phone with password 123456 through the SMS check, and logs in. */
    protected static void register(String phone) {
        Context c = RuntimeEnvironment.getApplication();
        // The order matters: sending prints the code that checkSMS reads through code(), and the
        // check must pass before register is called.
        answer(b -> new SMSApi().sendSMS(c, SMSType.REGISTER, phone, b));
        answer(b -> new SMSApi().checkSMS(c, SMSType.REGISTER, phone, code(phone, SMSType.REGISTER), b));
        // The nickname is 听友 plus the phone's characters from index 7 on, so 13900000032 becomes
        // 听友0032.
        answer(b -> new UserApi().register(c, phone, "123456", "听友" + phone.substring(7), "0", b));
        // Logs in with the same fixed password, so the following steps act as the new account.
        login(phone, "123456");
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void awaitToast(String text) {
        // Calling equals on the expected text avoids a failure while no toast has been shown yet.
        await(() -> text.equals(toast()));
    }

    /** The next screen the activity started, waiting for it; it must be of the expected class. */
    protected static Intent next(Activity activity, Class<?> expected) {
        // Peeking does not consume the intent, so polling loses nothing; getNextStartedActivity
        // then removes it, and a later call sees the activity started after it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Compares full class names, so the intent must name an explicit component.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }
}

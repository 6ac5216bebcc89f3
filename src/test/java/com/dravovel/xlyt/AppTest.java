package com.dravovel.xlyt;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dravovel.xlyt.Api.User.UserApi;
import com.dravovel.xlyt.Api.User.bean.LoginBean;
import com.dravovel.xlyt.constant.Constants;
import com.solvitor.sdk.net.CallBack;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import server.ReplacementServer;

/**
 * The shared harness: the server replacement in-process on a free port (set as xlyt.server before
 * any app class reads it), and a wait that lets requests answer and the main looper run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final ReplacementServer server;

    static {
        try {
            server = ReplacementServer.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("xlyt.server", "http://127.0.0.1:" + server.getPort());
    }

    /** Runs the main looper until cond holds, for at most ten seconds. */
    protected static void await(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Drags across a pull-to-refresh layout: dy > 0 pulls down (refresh), dy < 0 pushes up (load more). */
    protected static void pull(View ptr, int dy) {
        long t = SystemClock.uptimeMillis();
        int y = dy > 0 ? 10 : 10 - dy;
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 8; i++) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y + dy * i / 8, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, y + dy, 0));
    }

    /** Logs in through UserApi as the app's login screens do. */
    protected static void login(String phone, String password) {
        final boolean[] done = {false};
        new UserApi().login(RuntimeEnvironment.getApplication(), phone, password, new CallBack<LoginBean>(null) {
            @Override
            public void onResultOk(LoginBean result) {
                Constants.userMode = result.getCon().get(0);
                Constants.isLogin = true;
                done[0] = true;
            }
        });
        await(() -> done[0]);
    }
}

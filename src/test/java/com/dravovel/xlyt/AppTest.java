package com.dravovel.xlyt;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dravovel.xlyt.Api.User.UserApi;
import com.dravovel.xlyt.Api.User.bean.LoginBean;
import com.dravovel.xlyt.constant.Constants;
import com.solvitor.sdk.net.CallBack;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.BindException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import server.ReplacementServer;

/**
 * The shared harness: the server replacement in-process on a free port (set as xlyt.server by the
 * runner, before the application or any app class reads it), and a wait that lets requests answer
 * and the main looper run.
 */
@RunWith(AppTest.Runner.class)
public abstract class AppTest {
    protected static final ReplacementServer server;

    public static class Runner extends RobolectricTestRunner {
        static {
            address();
        }

        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        /** The server's address, chosen once per JVM on a free port. */
        static synchronized String address() {
            if (System.getProperty("xlyt.server") == null) {
                try (ServerSocket socket = new ServerSocket(0)) {
                    System.setProperty("xlyt.server", "http://127.0.0.1:" + socket.getLocalPort());
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            return System.getProperty("xlyt.server");
        }
    }

    static {
        String address = Runner.address();
        ReplacementServer started = null;
        try {
            started = ReplacementServer.start(Integer.parseInt(address.substring(address.lastIndexOf(':') + 1)));
        } catch (BindException e) {
            // Already serving: this class's copy in another class loader started it.
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server = started;
    }

    /** Each test starts logged out, as the app does after a fresh start; a test logs in itself. */
    @Before
    public void loggedOut() {
        Constants.isLogin = false;
        Constants.userMode = null;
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
    /** Types the text into a screen's comment bar and taps its send button. */
    protected static void send(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.et_input)).setText(text);
        screen.findViewById(R.id.input_send).performClick();
    }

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

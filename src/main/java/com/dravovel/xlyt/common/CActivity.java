/*
 * Base for the app's screens. From onCreate to onDestroy each screen is held in
 * ActivityStackManager, and between onStart and onStop it is counted, so the last stop marks the
 * app as backgrounded. Its resume and pause are reported to MobclickAgent. Subclasses override
 * LoadFram and InitView rather than onCreate, and may call initHeader once a layout is set.
 */
package com.dravovel.xlyt.common;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravovel.xlyt.R;
import com.dravovel.xlyt.constant.Constants;
import com.solvitor.sdk.util.ActivityStackManager;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Base screen: onCreate runs LoadFram (content view) then InitView. A screen with @Subscribe
 * methods is registered on the EventBus while it exists. isActive is true while it is resumed.
 */
public class CActivity extends FragmentActivity {

    /** Screens started and not yet stopped; none left means the app went to the background. */
    private static int startedCount = 0;

    protected View headerLayout;
    protected ImageView backImg;
    protected TextView titleTxt;
    protected ImageView rightImg;
    protected TextView rightTxt;
    protected View titleLine;

    protected boolean isActive;

    /**
     * Remembers whether onCreate registered this screen, so onDestroy unregisters only in that
     * case.
     */
    private boolean subscriber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStackManager.getInstance().pushActivity(this);
        // LoadFram must come first, since InitView and initHeader look up views in the content
        // view it sets.
        LoadFram();
        InitView();
        // Registration comes after InitView, so no event is delivered to the screen before its
        // views are bound.
        subscriber = hasSubscribeMethod();
        if (subscriber) {
            EventBus.getDefault().register(this);
        }
    }

    protected void LoadFram() {
    }

    protected void InitView() {
    }

    /**
     * Binds the header of the content view, sets its title and makes the back button finish.
     */
    protected void initHeader(String title) {
        headerLayout = findViewById(R.id.header_layout);
        backImg = (ImageView) findViewById(R.id.back_img);
        titleTxt = (TextView) findViewById(R.id.title_txt);
        rightImg = (ImageView) findViewById(R.id.right_img);
        rightTxt = (TextView) findViewById(R.id.right_txt);
        titleLine = findViewById(R.id.title_line);
        // initHeader needs a layout with these header ids; a missing title_txt or back_img makes
        // findViewById return null and this call throw a NullPointerException.
        titleTxt.setText(title);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        startedCount++;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        startedCount--;
        // Only the stop of the last started screen sets the flag.
        if (startedCount == 0) {
            Constants.isBackground = true;
        }
    }

    @Override
    protected void onDestroy() {
        if (subscriber) {
            EventBus.getDefault().unregister(this);
        }
        ActivityStackManager.getInstance().popActivity(this);
        super.onDestroy();
    }

    private boolean hasSubscribeMethod() {
        // Walks from the concrete class up to, but not including, CActivity, because
        // getDeclaredMethods sees only each class's own methods; a @Subscribe method in an
        // intermediate screen class still counts.
        for (Class<?> c = getClass(); c != CActivity.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }
}

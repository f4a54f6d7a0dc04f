package com.garbenor.rwxchina.aichediandian;

import android.app.Activity;
import android.view.View;

import com.squareup.picasso.Picasso;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

/**
 * MyApplication as Robolectric runs it (Robolectric takes a Test-prefixed application class in the same package in its
 * place). After each test it takes the screens the test left on the window manager off it, as closing them would, so
 * nothing tied to a shown screen (a carousel's loop posting to its pager) runs on into later tests. It also drops
 * Picasso's default instance, as a new start of the app would: Robolectric empties every looper's queue between tests,
 * that of Picasso's dispatcher too, so an image whose reply or retry was still queued would stay in that dispatcher for
 * good, and each later load of the same image would wait on it and never end.
 */
public class TestMyApplication extends MyApplication implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        for (Stage stage : Stage.values()) {
            for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                View decor = activity.getWindow().peekDecorView();
                if (decor != null && decor.isAttachedToWindow()) {
                    activity.getWindowManager().removeViewImmediate(decor);
                }
            }
        }
        try {
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            Picasso picasso = (Picasso) singleton.get(null);
            if (picasso != null) {
                singleton.set(null, null);
                picasso.shutdown();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * One shared instance, registered on the Application through init, tracks live activities in a
 * list. Create and resume move an activity to the end of that list and destroy removes it.
 * ActivityUtils reads the list to finish all activities or to find the last one.
 */
package com.framework.common_lib.util.activity_util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;

/** Keeps the app's live activities in start order, the newest last. */
public class ActivityLifecycleImpl implements Application.ActivityLifecycleCallbacks {
    private static final ActivityLifecycleImpl INSTANCE = new ActivityLifecycleImpl();
    /**
     * The list is package-private so ActivityUtils can read it. Each activity appears at most once
     * because every add is preceded by a remove.
     */
    final LinkedList<Activity> activities = new LinkedList<>();
    private Application app;

    public static ActivityLifecycleImpl getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        // Unregisters from the earlier application, so a second init does not leave two
        // registrations.
        if (app != null) {
            app.unregisterActivityLifecycleCallbacks(this);
        }
        app = application;
        // Activities tracked under the earlier registration are dropped.
        activities.clear();
        application.registerActivityLifecycleCallbacks(this);
    }

    public Application getApp() {
        return app;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.remove(activity);
        activities.addLast(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        activities.remove(activity);
        activities.addLast(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}

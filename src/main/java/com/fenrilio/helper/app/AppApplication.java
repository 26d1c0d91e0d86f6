package com.fenrilio.helper.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Application base: keeps the running instance and the list of open screens.
 */
public class AppApplication extends Application {

    public static AppApplication INSTANCE;

    private final List<Activity> activities = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        INSTANCE = this;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every listed screen and clears the list. */
    public void finishAllActivity() {
        // Iterates a copy: a finished screen's onDestroy removes itself from the list.
        for (Activity activity : new ArrayList<Activity>(activities))
            activity.finish();
        activities.clear();
    }

    /** Leaves the app by closing every screen; the process itself is left to the host. */
    public void AppExit(Context context) {
        finishAllActivity();
    }
}

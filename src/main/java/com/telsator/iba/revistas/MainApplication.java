package com.telsator.iba.revistas;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.telsator.iba.revistas.utils.Version;

import dagger.ObjectGraph;

/**
 * The application: owns the object graph and knows the activity in front.
 */
public class MainApplication extends Application {
    /**
     * The version of the viewer that the library page and content are told of.
     */
    public static final Version VIEWER_VERSION = new Version(1, 0);

    /**
     * Set in onCreate; until then getAppContext and getCurrentActivity throw NullPointerException.
     */
    private static MainApplication _application;

    private ObjectGraph _applicationGraph;
    private Activity _currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so the static accessors work for everything created from here on.
        _application = this;
        _applicationGraph = ObjectGraph.create(new ApplicationModule(this));
        // Keeps _currentActivity following the activities of this process.
        registerActivityLifecycleCallbacks(_activityTracker);
    }

    @Override
    public void onTerminate() {
        // ApplicationModule took the one reference to the database helper; OpenHelperManager keeps it in a static.
        OpenHelperManager.releaseHelper();
        super.onTerminate();
    }

    public static MainApplication getApplication() {
        return _application;
    }

    public static Context getAppContext() {
        return _application.getApplicationContext();
    }

    /**
     * @return the activity in front (from its creation on), or null when none is
     */
    public static Activity getCurrentActivity() {
        // Null when no activity is in front, for example between a pause and the next creation or
        // resume.
        return _application._currentActivity;
    }

    public ObjectGraph getApplicationGraph() {
        return _applicationGraph;
    }

    private final ActivityLifecycleCallbacks _activityTracker = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityResumed(Activity activity) {
            // A resume makes the activity current again after it was cleared on pause.
            _currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Only the current activity clears itself, so a late pause of another one does not
            // drop the activity in front.
            if (_currentActivity == activity) {
                _currentActivity = null;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Set on creation so the activity counts as current before it resumes.
            _currentActivity = activity;
        }

        // Only creation, resume and pause change the current activity.
        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };
}

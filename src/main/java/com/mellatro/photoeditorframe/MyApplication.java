/*
 * Keeps the server's update and ads answers in static fields for the whole process, and shows an
 * app-open ad when the app returns to the foreground. The activity callbacks track the last
 * started activity, and the process lifecycle observer uses it as the host for the ad. Both
 * registrations are made in onCreate, which runs before any activity.
 */
package com.mellatro.photoeditorframe;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.mellatro.photoeditorframe.AppUpdate.AdsModel;
import com.mellatro.photoeditorframe.AppUpdate.UpdateModel;
import com.mellatro.photoeditorframe.Help.GoogleAds;

/**
 * Holds the answers of the update server for the whole process and shows the app-open ad when the
 * app comes to the foreground; MyApplication_LifecycleAdapter delivers ON_START here.
 */
public class MyApplication extends Application implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * These are static, so a value lasts until the process ends and is shared by every screen; the
     * tests null both before each case.
     */
    public static AdsModel sadsModel;
    public static UpdateModel updateModel;
    private Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        if (currentActivity != null) {
            GoogleAds.showAppOpenAd(currentActivity);
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // The field is cleared only when the destroyed activity is the tracked one, so a newer
        // started activity is not dropped.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}

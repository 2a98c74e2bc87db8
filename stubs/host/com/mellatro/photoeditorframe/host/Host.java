package com.mellatro.photoeditorframe.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.startup.InitializationProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The host's part for runs under Robolectric (the README's start and the tests): what an Android
 * device would do and Robolectric does not. Not app code.
 */
public final class Host {

    private static File served;

    private Host() {
    }

    /**
     * Creates androidx.startup's provider (so ProcessLifecycleOwner sees the activities), gives
     * every activity an ActivityManager that reports OpenGL ES 2, which GPUImageView needs, and
     * points the app at the update server's replacement, which knows no package until serve.
     */
    public static void prepare() {
        serve(null);
        Robolectric.setupContentProvider(InitializationProvider.class, "com.mellatro.photoeditorframe.androidx-startup");
        Application app = RuntimeEnvironment.getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPreCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                ConfigurationInfo info = new ConfigurationInfo();
                info.reqGlEsVersion = 0x20000;
                shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
            }

            public void onActivityCreated(@NonNull Activity a, @Nullable Bundle b) { }
            public void onActivityStarted(@NonNull Activity a) { }
            public void onActivityResumed(@NonNull Activity a) { }
            public void onActivityPaused(@NonNull Activity a) { }
            public void onActivityStopped(@NonNull Activity a) { }
            public void onActivitySaveInstanceState(@NonNull Activity a, @NonNull Bundle b) { }
            public void onActivityDestroyed(@NonNull Activity a) { }
        });
    }

    /**
     * Serves the contents of data from the update server's replacement on 127.0.0.1 (started once,
     * since ApiClient keeps its first Retrofit client) and points the app's setting at it.
     */
    public static String serve(File data) {
        try {
            if (served == null) {
                served = File.createTempFile("update-server", ".json");
                served.deleteOnExit();
                System.setProperty("photoeditorframe.api.url", UpdateServer.start(served));
            }
            if (data != null) {
                Files.copy(data.toPath(), served.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } else {
                Files.write(served.toPath(), "{}".getBytes());
            }
            return System.getProperty("photoeditorframe.api.url");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Registers the media store's replacement over the image files under root. */
    public static void mediaStore(File root) {
        MediaStoreProvider.root = root;
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** Runs the main looper until it has stayed empty for a while (network, loaders, Glide). */
    public static void idle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int quiet = 0, round = 0; quiet < 4 && round < 200; round++) {
            if (looper.isIdle()) {
                quiet++;
                try {
                    Thread.sleep(40);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            } else {
                quiet = 0;
                looper.idle();
            }
        }
    }
}

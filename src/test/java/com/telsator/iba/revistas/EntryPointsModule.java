package com.telsator.iba.revistas;

import android.net.ConnectivityManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsator.iba.revistas.auth.AuthenticationProvider;
import com.telsator.iba.revistas.library.operation.DownloadManager;

import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Inject;

/**
 * Lets a test reach bindings of the application graph that no class of its injects list exposes:
 * {@code ObjectGraph.create(new ApplicationModule(app), new EntryPointsModule()).inject(services)}.
 */
public class EntryPointsModule {

    /**
     * The fields stay non-private because Dagger 1 injects fields directly. Each type needs a
     * binding in ApplicationModule, or inject fails.
     */
    public static class Services {
        @Inject ImageLoader imageLoader;
        @Inject ScheduledExecutorService executor;
        @Inject AuthenticationProvider authenticationProvider;
        @Inject DownloadManager downloadManager;
        @Inject ConnectivityManager connectivityManager;
    }
}

/*
 * Checks under Robolectric what the application's Dagger graph hands out: shared singletons, and
 * an initialized image loader whose disc cache maps addresses that differ only in the query to the
 * same file. It also checks for an executor whose thread names start with ScheduledExecutor, the
 * right authentication provider for the settings, and a preview caching strategy bound to a given
 * view. A second graph, built with EntryPointsModule, reaches bindings that no injected class
 * exposes.
 */
package com.telsator.iba.revistas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiscCacheAware;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsator.iba.revistas.auth.AuthenticationProvider;
import com.telsator.iba.revistas.configuration.SettingsService;
import com.telsator.iba.revistas.distribution.DistributionService;
import com.telsator.iba.revistas.entitlement.EntitlementService;
import com.telsator.iba.revistas.library.CoverGridView;
import com.telsator.iba.revistas.library.PreviewCachingStrategy;
import com.telsator.iba.revistas.library.PreviewCachingStrategyFactory;
import com.telsator.iba.revistas.library.operation.StackDownloadManager;
import com.telsator.iba.revistas.library.preview.FolioPreviewProvider;
import com.telsator.iba.revistas.persistence.ApplicationOpenHelper;

import dagger.ObjectGraph;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApplicationModuleTest {
    private final MainApplication _app = MainApplication.getApplication();
    private final ObjectGraph _graph = _app.getApplicationGraph();

    @Test
    public void graphHandsOutTheApplicationWideServices() throws Exception {
        // Injecting two targets from the same graph tells singleton bindings, checked with
        // assertSame, apart from bindings made anew for each injection.
        EntryPointsModule.Services services = new EntryPointsModule.Services();
        EntryPointsModule.Services again = new EntryPointsModule.Services();
        // The application's module, as MainApplication builds its graph, with entry points for what no injected class shows.
        ObjectGraph graph = ObjectGraph.create(new ApplicationModule(_app), new EntryPointsModule());
        graph.inject(services);
        graph.inject(again);

        // The injected loader must be the library's static instance, already initialized by the
        // module.
        assertSame(ImageLoader.getInstance(), services.imageLoader);
        assertTrue(services.imageLoader.isInited());
        DiscCacheAware discCache = services.imageLoader.getDiscCache();
        assertEquals(discCache.get("http://localhost/covers/a.jpg?size=1"), discCache.get("http://localhost/covers/a.jpg?size=2"));
        assertNotEquals(discCache.get("http://localhost/covers/a.jpg"), discCache.get("http://localhost/covers/b.jpg"));

        assertSame(services.executor, again.executor);
        // The lambda is a Callable that returns its thread's name; get() blocks until it has run
        // on the executor.
        assertTrue(services.executor.submit(() -> Thread.currentThread().getName()).get().startsWith("ScheduledExecutor"));

        // With the default settings the provider is the entitlement service; the next test covers
        // the content-viewer case.
        assertTrue(services.authenticationProvider instanceof EntitlementService);
        assertTrue(services.downloadManager instanceof StackDownloadManager);
        assertSame(services.downloadManager, again.downloadManager);
        assertSame(_app.getSystemService(Context.CONNECTIVITY_SERVICE), services.connectivityManager);

        // Uses the application's own graph, not the one built above; repeated gets return the same
        // helper, already open.
        ApplicationOpenHelper openHelper = _graph.get(ApplicationOpenHelper.class);
        assertSame(openHelper, _graph.get(ApplicationOpenHelper.class));
        assertTrue(openHelper.isOpen());
    }

    @Test
    public void contentViewerSignsInThroughTheDistributionService() {
        // An anonymous subclass that forces the content-viewer flag on. The provider method is
        // then called directly, without any graph.
        SettingsService contentViewerSettings = new SettingsService(_app) {
            @Override
            public boolean isAdobeContentViewer() {
                return true;
            }
        };
        assertTrue(new ApplicationModule(_app).provideAuthenticationProvider(contentViewerSettings) instanceof DistributionService);
    }

    @Test
    public void previewCachingStrategyIsMadeForTheView() {
        CoverGridView view = new CoverGridView(_app);
        // The factory builds a strategy for the given view and wires in the graph's
        // FolioPreviewProvider.
        PreviewCachingStrategy strategy = _graph.get(PreviewCachingStrategyFactory.class).create(view);
        assertSame(view, strategy.getView());
        assertSame(_graph.get(FolioPreviewProvider.class), strategy.getFolioPreviewProvider());
    }
}

/*
 * Wires the application's dependencies for Dagger 1. The module hands out the one MainApplication
 * as Application, MainApplication and Context, and also exposes its object graph and resources. It
 * builds app-wide singletons: the ORMLite open helper, the download manager, the image loader, the
 * connectivity service, the authentication provider and a scheduled thread pool. The injects list
 * names the classes that may be injected or fetched from the graph, and staticInjections names the
 * classes whose static fields get filled. Several providers call back into the application graph,
 * so MainApplication must build that graph from a module constructed with the application before
 * those providers run.
 */
package com.telsator.iba.revistas;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import com.adobe.dps.sdk.ViewerSdkService;
import com.adobe.reader.ARApp;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.telsator.iba.revistas.analytics.AnalyticsAppStartCloseMonitor;
import com.telsator.iba.revistas.analytics.AnalyticsFolioController;
import com.telsator.iba.revistas.analytics.AnalyticsOverlayTrackingMonitor;
import com.telsator.iba.revistas.analytics.OmnitureTracker;
import com.telsator.iba.revistas.analytics.TrackerService;
import com.telsator.iba.revistas.analytics.TrackerServiceUtils;
import com.telsator.iba.revistas.analytics.overlays.OverlayStartTracker;
import com.telsator.iba.revistas.analytics.overlays.OverlayTracker;
import com.telsator.iba.revistas.analytics.overlays.VideoOverlayTracker;
import com.telsator.iba.revistas.auth.AuthProgressDialogFactory;
import com.telsator.iba.revistas.auth.AuthenticationFragment;
import com.telsator.iba.revistas.auth.AuthenticationHandler;
import com.telsator.iba.revistas.auth.AuthenticationHandlerFactory;
import com.telsator.iba.revistas.auth.AuthenticationProvider;
import com.telsator.iba.revistas.configuration.SettingsService;
import com.telsator.iba.revistas.content.AssetView;
import com.telsator.iba.revistas.content.ContentFactory;
import com.telsator.iba.revistas.content.CrossfadeView;
import com.telsator.iba.revistas.content.HtmlAssetView;
import com.telsator.iba.revistas.content.MediaPlaybackManager;
import com.telsator.iba.revistas.content.MemoryManager;
import com.telsator.iba.revistas.content.RendererFactory;
import com.telsator.iba.revistas.content.delegates.ContentLifecycleDelegateFactory;
import com.telsator.iba.revistas.content.overlays.AnimatorSetFactory;
import com.telsator.iba.revistas.content.overlays.BackgroundAudioService;
import com.telsator.iba.revistas.content.overlays.ButtonOverlayView;
import com.telsator.iba.revistas.content.overlays.CrossfadeOverlayView;
import com.telsator.iba.revistas.content.overlays.CustomVideoControls;
import com.telsator.iba.revistas.content.overlays.CustomVideoView;
import com.telsator.iba.revistas.content.overlays.FullscreenCustomVideoControls;
import com.telsator.iba.revistas.content.overlays.FullscreenVideoActivity;
import com.telsator.iba.revistas.content.overlays.ImageOverlayView;
import com.telsator.iba.revistas.content.overlays.ImagePanOverlayView;
import com.telsator.iba.revistas.content.overlays.ImageSequenceOverlayView;
import com.telsator.iba.revistas.content.overlays.MultiStateOverlayView;
import com.telsator.iba.revistas.content.overlays.ScrollableFrameOverlayView;
import com.telsator.iba.revistas.content.overlays.SlideshowAnimator;
import com.telsator.iba.revistas.content.overlays.VideoOverlayView;
import com.telsator.iba.revistas.content.overlays.binding.OverlayActionTasks;
import com.telsator.iba.revistas.content.overlays.binding.OverlayBindingActionService;
import com.telsator.iba.revistas.content.overlays.web.WebOverlayView;
import com.telsator.iba.revistas.distribution.DistributionService;
import com.telsator.iba.revistas.entitlement.DirectEntitlementParser;
import com.telsator.iba.revistas.entitlement.DirectEntitlementService;
import com.telsator.iba.revistas.entitlement.EntitlementService;
import com.telsator.iba.revistas.entitlement.EntitlementXmlParser;
import com.telsator.iba.revistas.foliomodel.parser.FolioXmlReader;
import com.telsator.iba.revistas.folioview.FolioActivity;
import com.telsator.iba.revistas.folioview.controller.ArticleContentViewController;
import com.telsator.iba.revistas.folioview.controller.ArticleViewController;
import com.telsator.iba.revistas.folioview.controller.FolioViewController;
import com.telsator.iba.revistas.folioview.controller.FolioViewUtils;
import com.telsator.iba.revistas.folioview.controller.NavigationController;
import com.telsator.iba.revistas.folioview.controller.ViewControllerFactory;
import com.telsator.iba.revistas.folioview.model.ContentViewModel;
import com.telsator.iba.revistas.folioview.model.FolioViewModel;
import com.telsator.iba.revistas.folioview.model.VideoOverlayViewModel;
import com.telsator.iba.revistas.folioview.toc.TocListAdapter;
import com.telsator.iba.revistas.folioview.toc.TocListItemView;
import com.telsator.iba.revistas.folioview.toc.TocListView;
import com.telsator.iba.revistas.folioview.view.ArticleInfoView;
import com.telsator.iba.revistas.folioview.view.ScrollView2D;
import com.telsator.iba.revistas.image.BitmapFactory;
import com.telsator.iba.revistas.image.BitmapPool;
import com.telsator.iba.revistas.jsapi.AnalyticsApi;
import com.telsator.iba.revistas.jsapi.ConfigurationApi;
import com.telsator.iba.revistas.jsapi.DeviceApi;
import com.telsator.iba.revistas.jsapi.DialogApi;
import com.telsator.iba.revistas.jsapi.FolioDataApi;
import com.telsator.iba.revistas.jsapi.JsApiMediator;
import com.telsator.iba.revistas.jsapi.LibraryApi;
import com.telsator.iba.revistas.jsapi.LibraryApiMediator;
import com.telsator.iba.revistas.jsapi.ReadingApi;
import com.telsator.iba.revistas.jsapi.ReadingApiMediator;
import com.telsator.iba.revistas.jsapi.SettingsApi;
import com.telsator.iba.revistas.jsapi.TransactionApi;
import com.telsator.iba.revistas.library.CoverGridView;
import com.telsator.iba.revistas.library.CoverView;
import com.telsator.iba.revistas.library.EntitlementBannerView;
import com.telsator.iba.revistas.library.FolioOpenController;
import com.telsator.iba.revistas.library.HtmlLibraryView;
import com.telsator.iba.revistas.library.PreviewCachingStrategyFactory;
import com.telsator.iba.revistas.library.model.LibraryModel;
import com.telsator.iba.revistas.library.model.LibraryViewModel;
import com.telsator.iba.revistas.library.operation.ArticleParse;
import com.telsator.iba.revistas.library.operation.BaseFolioDownload;
import com.telsator.iba.revistas.library.operation.BaseSectionDownload;
import com.telsator.iba.revistas.library.operation.DownloadManager;
import com.telsator.iba.revistas.library.operation.FolioArchive;
import com.telsator.iba.revistas.library.operation.FolioDownload;
import com.telsator.iba.revistas.library.operation.FolioParse;
import com.telsator.iba.revistas.library.operation.FolioPurchase;
import com.telsator.iba.revistas.library.operation.FolioUpdate;
import com.telsator.iba.revistas.library.operation.GetFolioInfo;
import com.telsator.iba.revistas.library.operation.LibraryUpdate;
import com.telsator.iba.revistas.library.operation.LoadPreview;
import com.telsator.iba.revistas.library.operation.OperationFactory;
import com.telsator.iba.revistas.library.operation.OperationManager;
import com.telsator.iba.revistas.library.operation.PartDownload;
import com.telsator.iba.revistas.library.operation.PersistenceUtils;
import com.telsator.iba.revistas.library.operation.RegisterReceipt;
import com.telsator.iba.revistas.library.operation.SectionDownload;
import com.telsator.iba.revistas.library.operation.SectionUpdate;
import com.telsator.iba.revistas.library.operation.SignIn;
import com.telsator.iba.revistas.library.operation.SignOut;
import com.telsator.iba.revistas.library.operation.StackDownloadManager;
import com.telsator.iba.revistas.library.operation.Subscribe;
import com.telsator.iba.revistas.library.operation.ViewFolio;
import com.telsator.iba.revistas.library.preview.FolioPreviewProvider;
import com.telsator.iba.revistas.library.preview.FolioPreviewProviderDependencyFactory;
import com.telsator.iba.revistas.library.settings.SettingsActivity;
import com.telsator.iba.revistas.library.settings.SettingsFragment;
import com.telsator.iba.revistas.library.settings.StorageSelectorFragment;
import com.telsator.iba.revistas.logging.LoggingService;
import com.telsator.iba.revistas.model.Article;
import com.telsator.iba.revistas.model.Folio;
import com.telsator.iba.revistas.model.FolioFactory;
import com.telsator.iba.revistas.model.OtherFolioPart;
import com.telsator.iba.revistas.model.Section;
import com.telsator.iba.revistas.model.Subscription;
import com.telsator.iba.revistas.net.HttpUrlConnectionFactory;
import com.telsator.iba.revistas.pdf.MuPdfLibrary;
import com.telsator.iba.revistas.pdf.PdfManager;
import com.telsator.iba.revistas.persistence.ApplicationOpenHelper;
import com.telsator.iba.revistas.persistence.ModelObjectCache;
import com.telsator.iba.revistas.persistence.PersistenceManager;
import com.telsator.iba.revistas.persistence.UpgradeHelper;
import com.telsator.iba.revistas.placeholder.SdcardBrowserActivity;
import com.telsator.iba.revistas.purchasing.PurchasingServiceFactory;
import com.telsator.iba.revistas.signal.SignalFactory;
import com.telsator.iba.revistas.signal.collection.SignalingArrayList;
import com.telsator.iba.revistas.signal.collection.SignalingHashMap;
import com.telsator.iba.revistas.utils.ActivityLifecycleService;
import com.telsator.iba.revistas.utils.AlertUtils;
import com.telsator.iba.revistas.utils.BitmapUtils;
import com.telsator.iba.revistas.utils.DeviceUtils;
import com.telsator.iba.revistas.utils.ExternalIntentHandler;
import com.telsator.iba.revistas.utils.FileUtils;
import com.telsator.iba.revistas.utils.FolioDescriptorUtils;
import com.telsator.iba.revistas.utils.HttpUtils;
import com.telsator.iba.revistas.utils.JsonUtils;
import com.telsator.iba.revistas.utils.MediaUtils;
import com.telsator.iba.revistas.utils.NetworkUtils;
import com.telsator.iba.revistas.utils.NotificationHelper;
import com.telsator.iba.revistas.utils.PreferencesService;
import com.telsator.iba.revistas.utils.RenditionUtils;
import com.telsator.iba.revistas.utils.SharedPreferencesFactory;
import com.telsator.iba.revistas.utils.StorageLocation;
import com.telsator.iba.revistas.utils.StorageLocationFactory;
import com.telsator.iba.revistas.utils.concurrent.BackgroundExecutor;
import com.telsator.iba.revistas.utils.concurrent.ThreadUtils;
import com.telsator.iba.revistas.utils.factories.ScrollerFactory;
import com.telsator.iba.revistas.utils.factories.StreamFactory;
import com.telsator.iba.revistas.utils.factories.ViewFactory;
import com.telsator.iba.revistas.web.WebViewUtils;
import com.telsator.iba.revistas.webview.DpsAbstractWebView;
import com.telsator.iba.revistas.webview.DpsWebViewClient;
import com.telsator.iba.revistas.webview.DpsWebViewGestureListener;
import com.telsator.iba.revistas.webview.DpsWebViewJavascriptInterface;
import com.telsator.iba.revistas.webview.InAppBrowserFragment;
import com.telsator.iba.revistas.webview.JavascriptEventToViewerGesture;

import dagger.ObjectGraph;
import dagger.Provides;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Singleton;

/**
 * Provides application wide dependencies.
 */
@dagger.Module(
        staticInjections = {
                BitmapFactory.class,
                FolioViewUtils.class,
                BaseFolioDownload.class,
                BaseSectionDownload.class,
                FolioArchive.class,
                Article.class,
                Folio.class,
                MuPdfLibrary.class,
                OtherFolioPart.class,
                Section.class,
                SignalingHashMap.class,
                SignalingArrayList.class,
                Subscription.class,
                ARApp.class
        },
        injects = {
                ActivityLifecycleService.class,
                AlertUtils.class,
                AnalyticsAppStartCloseMonitor.class,
                AnalyticsApi.class,
                AnalyticsFolioController.class,
                AnalyticsOverlayTrackingMonitor.class,
                ApplicationOpenHelper.class,
                Article.class,
                ArticleContentViewController.class,
                ArticleInfoView.class,
                ArticleParse.class,
                ArticleViewController.class,
                AssetView.class,
                AuthenticationFragment.class,
                AuthenticationHandler.class,
                AuthenticationHandlerFactory.class,
                AuthProgressDialogFactory.class,
                BackgroundAudioService.class,
                BackgroundExecutor.class,
                BitmapFactory.class,
                BitmapPool.class,
                BitmapUtils.class,
                ButtonOverlayView.class,
                SettingsService.class,
                ContentFactory.class,
                ContentLifecycleDelegateFactory.class,
                ContentViewModel.class,
                CoverGridView.class,
                CoverView.class,
                CrossfadeOverlayView.class,
                CrossfadeView.class,
                CustomVideoControls.class,
                CustomVideoView.class,
                DeviceApi.class,
                ConfigurationApi.class,
                DeviceUtils.class,
                DialogApi.class,
                DirectEntitlementParser.class,
                DirectEntitlementService.class,
                DistributionService.class,
                DpsAbstractWebView.class,
                DpsWebViewClient.class,
                DpsWebViewGestureListener.class,
                DpsWebViewJavascriptInterface.class,
                EntitlementBannerView.class,
                EntitlementService.class,
                EntitlementXmlParser.class,
                ExternalIntentHandler.class,
                FileUtils.class,
                Folio.class,
                FolioActivity.class,
                FolioArchive.class,
                FolioDescriptorUtils.class,
                FolioFactory.class,
                FolioDataApi.class,
                FolioDownload.class,
                FolioOpenController.class,
                FolioParse.class,
                FolioPreviewProvider.class,
                FolioPreviewProviderDependencyFactory.class,
                FolioPurchase.class,
                FolioUpdate.class,
                FolioViewController.class,
                FolioViewModel.class,
                FolioViewUtils.class,
                FolioXmlReader.class,
                GetFolioInfo.class,
                FullscreenCustomVideoControls.class,
                FullscreenVideoActivity.class,
                HtmlLibraryFragment.class,
                HtmlLibraryView.class,
                HtmlAssetView.class,
                HttpUrlConnectionFactory.class,
                HttpUtils.class,
                ImageOverlayView.class,
                ImagePanOverlayView.class,
                ImageSequenceOverlayView.class,
                JavascriptEventToViewerGesture.class,
                JsApiMediator.class,
                JsonUtils.class,
                LibraryActivity.class,
                LibraryApi.class,
                LibraryApiMediator.class,
                LibraryModel.class,
                LibraryUpdate.class,
                LibraryViewModel.class,
                LoadPreview.class,
                LoggingService.class,
                MediaPlaybackManager.class,
                MediaUtils.class,
                MemoryManager.class,
                ModelObjectCache.class,
                MultiStateOverlayView.class,
                NativeLibraryFragment.class,
                NavigationController.class,
                NetworkUtils.class,
                NotificationHelper.class,
                OmnitureTracker.class,
                OperationFactory.class,
                OperationManager.class,
                OtherFolioPart.class,
                OverlayActionTasks.OpenLinkActionTask.class,
                OverlayActionTasks.ParallelActionTask.class,
                OverlayBindingActionService.class,
                OverlayStartTracker.class,
                OverlayTracker.class,
                PartDownload.class,
                PdfManager.class,
                PersistenceManager.class,
                PersistenceUtils.class,
                PreviewCachingStrategyFactory.class,
                PreferencesService.class,
                PurchasingServiceFactory.class,
                ReadingApi.class,
                ReadingApiMediator.class,
                RegisterReceipt.class,
                RendererFactory.class,
                RenditionUtils.class,
                ScrollableFrameOverlayView.class,
                ScrollerFactory.class,
                ScrollView2D.class,
                SdcardBrowserActivity.class,
                ViewerSdkService.SdkBinder.class,
                Section.class,
                SectionDownload.class,
                SectionUpdate.class,
                SettingsActivity.class,
                SettingsApi.class,
                SettingsFragment.class,
                SharedPreferencesFactory.class,
                SignalFactory.class,
                SignIn.class,
                SignOut.class,
                StorageLocation.class,
                StorageLocationFactory.class,
                StorageSelectorFragment.class,
                StorageUtils.class,
                InAppBrowserFragment.class,
                SlideshowAnimator.class,
                StackDownloadManager.class,
                StreamFactory.class,
                Subscription.class,
                Subscribe.class,
                TransactionApi.class,
                ThreadUtils.class,
                TocListAdapter.class,
                TocListView.class,
                TocListItemView.class,
                TrackerService.class,
                TrackerServiceUtils.class,
                UpgradeHelper.class,
                VideoOverlayTracker.class,
                VideoOverlayView.class,
                VideoOverlayViewModel.class,
                ViewControllerFactory.class,
                ViewerSdkService.class,
                ViewFactory.class,
                ViewFolio.class,
                WebOverlayView.class,
                WebViewActivity.class,
                WebViewUtils.class
        },
        includes = {
        },
        library = true
)
public class ApplicationModule {

    // Application instance that every provider returns or reads. It is assigned only by the
    // one-argument constructor and never reassigned, so all bindings that return it share one
    // object.
    private MainApplication _app;

    // Stores the application so the Application, MainApplication and Context providers can return
    // it. Providers also reach the application graph through it with getApplicationGraph().
    public ApplicationModule(MainApplication app) {
        _app = app;
    }

    // Leaves _app null. With a module built this way, the three application-type providers return
    // null, and providers that call methods on _app, such as provideGraph and provideResources,
    // throw a NullPointerException when invoked.
    public ApplicationModule() {
    }

    // Binds the framework Application type to the stored MainApplication. It is not scoped, but
    // every call returns the same stored object.
    @Provides
    Application provideApplication() {
        return _app;
    }

    // Binds the concrete MainApplication type, so classes that need its own methods can inject it
    // directly. The value is the same object as the Application and Context bindings.
    @Provides
    MainApplication provideMainApplication() {
        return _app;
    }

    // Binds Context to the application itself, so every injected Context is the application
    // context rather than an activity. providesApplicationOpenHelper receives this value as its
    // appContext argument.
    @Provides
    Context provideContext() {
        return _app;
    }

    // Exposes the application's own ObjectGraph, so injected classes can fetch or inject further
    // objects. The provider is not scoped, so it reads getApplicationGraph() again on each
    // request.
    @Provides
    ObjectGraph provideGraph() {
        return _app.getApplicationGraph();
    }

    // The provider is unscoped, so it calls getResources() on the application each time Resources
    // is injected. The result is whatever that call returns at the moment of injection.
    @Provides
    Resources provideResources() {
        return _app.getResources();
    }

    /**
     * Creates a single {@link com.telsator.iba.revistas.persistence.ApplicationOpenHelper} instance for the app
     * lifetime.
     *
     * @return A singleton {@link com.telsator.iba.revistas.persistence.ApplicationOpenHelper} instance.
     */
    @Singleton
    @Provides
    ApplicationOpenHelper providesApplicationOpenHelper(Context appContext) {
        // Registers ApplicationOpenHelper with ORMLite's OpenHelperManager before getHelper runs,
        // so the manager creates instances of this exact class.
        OpenHelperManager.setOpenHelperClass(ApplicationOpenHelper.class);
        // OpenHelperManager keeps one shared helper and counts its users. getHelper creates the
        // helper on first use and increments that count. Because this provider is @Singleton, it
        // is asked for the helper only once per graph.
        ApplicationOpenHelper openHelper = OpenHelperManager.getHelper(appContext, ApplicationOpenHelper.class);
        // The helper is built by ORMLite, not by Dagger, so its injected members stay empty until
        // this call fills them from the application graph. Dagger 1 accepts inject() only for
        // classes in the injects list, which includes ApplicationOpenHelper.
        _app.getApplicationGraph().inject(openHelper);
        return openHelper;
    }

    /**
     * The DownloadManager is a singleton so there is only one Download Manager for the app lifetime.
     *
     * @return An implementation of {@link com.telsator.iba.revistas.library.operation.DownloadManager}.
     */
    @Singleton
    @Provides
    DownloadManager provideDownloadManager() {
        // Binds the DownloadManager interface to a StackDownloadManager built with the
        // application. It is created with new, so Dagger does not inject its members here. Classes
        // that inject DownloadManager get this instance, not one built by Dagger.
        return new StackDownloadManager(_app);
    }

    // Built with its no-argument constructor and kept for the graph's lifetime, so every class
    // that injects AnimatorSetFactory shares this one instance.
    @Singleton
    @Provides
    AnimatorSetFactory provideAnimatorSetFactory() {
        return new AnimatorSetFactory();
    }

    @Singleton
    @Provides
    ConnectivityManager provideConnectivityManager() {
        // Looks up the platform connectivity service through the static
        // MainApplication.getAppContext() rather than _app, and casts the result to
        // ConnectivityManager. As a singleton, the lookup happens once per graph.
        return (ConnectivityManager) MainApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Singleton
    @Provides
    AuthenticationProvider provideAuthenticationProvider(SettingsService settingsService) {
        // Chooses the authentication backend once. If isAdobeContentViewer() is true it uses
        // DistributionService, otherwise EntitlementService. Each is fetched from the application
        // graph with get(), which in Dagger 1 needs the class in injects, and both are listed
        // there. Because the result is @Singleton, the first answer stays bound even if the
        // setting later reads differently.
        return settingsService.isAdobeContentViewer() ? _app.getApplicationGraph().get(DistributionService.class)
                                                      : _app.getApplicationGraph().get(EntitlementService.class);
    }

    @Singleton
    @Provides
    ImageLoader provideImageLoader() {
        // The static application context feeds both the loader configuration and the cache
        // directory lookup below.
        Context appContext = MainApplication.getAppContext();
        // Default display options cache images on disk only, with memory caching off. These apply
        // to every load that does not pass its own options.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(false).build();
        // Loader threads run at Thread.NORM_PRIORITY - 2, which is 5 - 2 = 3, below the default
        // priority. The disk cache has no size limit and lives in the app's individual cache
        // directory from StorageUtils.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(appContext).threadPriority(
                Thread.NORM_PRIORITY - 2).defaultDisplayImageOptions(options).discCache(
                new UnlimitedDiscCache(StorageUtils.getIndividualCacheDirectory(appContext),
                                       new Md5FileNameGenerator() {
                                           // Overrides the MD5 file naming, so the cache key for
                                           // an image does not depend on its query string.
                                           @Override
                                           public String generate(String imageUri) {
                                               //Ignore the query string and generate the filename only from host and path of the URI.
                                               int queryStart = imageUri.indexOf("?");
                                               return super.generate(queryStart < 0 ? imageUri : imageUri.substring(0, queryStart));
                                           }
                                       })).tasksProcessingOrder(
                QueueProcessingType.LIFO).build();
        // Configures the process-wide ImageLoader instance with this setup. The LIFO order set
        // above means the most recently queued image task is served first when several are
        // waiting.
        ImageLoader.getInstance().init(config);
        // Returns the global instance rather than a new loader. Code that calls
        // ImageLoader.getInstance() directly therefore shares the same configured loader as code
        // that injects it.
        return ImageLoader.getInstance();
    }

    /**
     * Provides a scheduled executor with 6 threads that uses a named {@link java.util.concurrent.ThreadFactory} which
     * makes the work easier to identify in thread listings.
     *
     * @return A newly created {@link java.util.concurrent.ScheduledExecutorService}.
     */
    @Provides
    @Singleton
    ScheduledExecutorService provideScheduledExecutor() {
        // The pool keeps six core threads. When more than six tasks are due together, the rest
        // wait until a thread is free. Because of @Singleton, every class that injects
        // ScheduledExecutorService shares this one pool, and its threads carry names built from
        // "ScheduledExecutor".
        return Executors.newScheduledThreadPool(6, ThreadUtils.getNamedThreadFactory("ScheduledExecutor"));
    }
}

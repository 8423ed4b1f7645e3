package com.telsator.iba.revistas.library;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

import com.telsator.iba.revistas.jsapi.LibraryApiMediator;

/**
 * The library screen: a WebView showing the library page, which talks to the app through a {@link LibraryApiMediator}.
 */
public class HtmlLibraryView extends WebView {
    /**
     * The name under which the page finds the bridge: it calls {@code nativeBridge.out(json)}.
     */
    public static final String BRIDGE_NAME = "nativeBridge";
    /**
     * The page is loaded from the app's assets, under library/index.html.
     */
    public static final String LIBRARY_URL = "file:///android_asset/library/index.html";

    private final LibraryApiMediator _mediator;

    @SuppressLint("SetJavaScriptEnabled")
    public HtmlLibraryView(Context context) {
        super(context);
        // JavaScript must be on before the page loads, or the page can't call the bridge.
        getSettings().setJavaScriptEnabled(true);
        _mediator = new LibraryApiMediator(this);
        // The interface is added before loadUrl so the page finds nativeBridge from its first
        // script. WebView shows objects added later only after the next load.
        addJavascriptInterface(_mediator, BRIDGE_NAME);
        loadUrl(LIBRARY_URL);
    }

    public LibraryApiMediator getMediator() {
        return _mediator;
    }
}

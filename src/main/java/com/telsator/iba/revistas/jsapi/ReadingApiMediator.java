package com.telsator.iba.revistas.jsapi;

import android.webkit.WebView;

import javax.inject.Inject;

/**
 * Interacts with the Java-script Reading Api of folio content.
 */
public class ReadingApiMediator extends JsApiMediator {
    @Inject
    ReadingApi _readingApi;

    /**
     * Constructor
     *
     * @param webView webview
     */
    public ReadingApiMediator(WebView webView) {
        super(webView);

        _services.put(_readingApi.getName(), _readingApi);
    }

    /**
     * The page and the mediator are tied by these exact event type strings, so renaming one side
     * alone breaks the link.
     */
    @Override
    protected String getJsApiReadyEventType() {
        return "ReadingAPIReady";
    }

    @Override
    protected String getJsApiActionsEventType() {
        return "ReadingAPIActions";
    }
}

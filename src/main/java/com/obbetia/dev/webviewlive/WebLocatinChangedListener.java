package com.obbetia.dev.webviewlive;

/**
 * this class provides a method for WebChromeClient to get the WebView's current URL
 */
public interface WebLocatinChangedListener {
    public String getWebLocatin();
    
}

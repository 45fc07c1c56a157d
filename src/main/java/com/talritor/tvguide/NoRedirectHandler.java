/*
 * Redirect policy for NetworkManager's HttpClient. No response counts as a redirect, so 3xx
 * replies reach the caller unchanged and no Location is ever resolved; the manager argument is not
 * kept.
 */
package com.talritor.tvguide;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.RedirectHandler;
import org.apache.http.protocol.HttpContext;

final class NoRedirectHandler implements RedirectHandler {

    NoRedirectHandler(NetworkManager m) {
    }

    @Override
    public final URI getLocationURI(HttpResponse response, HttpContext context) {
        return null;
    }

    @Override
    public final boolean isRedirectRequested(HttpResponse response,
            HttpContext context) {
        return false;
    }

}

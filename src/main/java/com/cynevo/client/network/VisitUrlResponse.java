package com.cynevo.client.network;

/**
 * Body of the preinit answer: the URL the app is to open, which may differ from the one asked for.
 */
public final class VisitUrlResponse {
    private String visitUrl;

    public final String getVisitUrl() {
        return this.visitUrl;
    }
}

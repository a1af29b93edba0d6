/*
 * Builds Retrofit clients through the one shared instance: each create call makes a new Retrofit
 * for that base URL, with a Gson converter, and returns its implementation of the service
 * interface.
 */
package api;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit clients of the service's server, reading JSON with Gson.
 */
public final class ServiceFactory {
    public static final ServiceFactory instance = new ServiceFactory();

    private ServiceFactory() {
    }

    public final <T> T create(String baseUrl, Class<T> service) {
        Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
        Intrinsics.checkNotNullParameter(service, "service");
        // Retrofit rejects a base URL whose path lacks a trailing slash.
        return new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).build().create(service);
    }
}

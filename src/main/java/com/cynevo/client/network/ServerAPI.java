/*
 * Retrofit declarations for two GET endpoints: one returns the raw body as a Call, the other
 * suspends and yields a typed Response for a visitUrl query.
 */
package com.cynevo.client.network;

import kotlin.coroutines.Continuation;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ServerAPI {
    @GET("/qapi/visit-now-services")
    Call<ResponseBody> checkVisitNowServices();

    @GET("/qapi/msteams/mobile/android/preinit")
    Object checkSwTEnabled(@Query("visitUrl") String visitUrl, Continuation<? super Response<VisitUrlResponse>> continuation);
}

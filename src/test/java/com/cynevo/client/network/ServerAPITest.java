/*
 * Checks that the ServerAPI built by ServiceFactory sends GET /qapi/visit-now-services and returns
 * the raw response body, using a local MockWebServer with one queued answer.
 */
package com.cynevo.client.network;

import static org.junit.Assert.*;

import api.ServiceFactory;

import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;

import retrofit2.Response;

public class ServerAPITest {
    @Test
    public void checkVisitNowServices() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("[\"visit-now\"]"));
            // Binds to loopback; port 0 lets the system pick a free port.
            server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
            // The root URL ends in "/", as Retrofit requires of a base URL.
            ServerAPI api = ServiceFactory.instance.create(server.url("/").toString(), ServerAPI.class);
            Response<ResponseBody> response = api.checkVisitNowServices().execute();
            assertEquals("[\"visit-now\"]", response.body().string());
            // takeRequest returns the first recorded request, which is the one the call sent.
            assertEquals("GET /qapi/visit-now-services HTTP/1.1", server.takeRequest().getRequestLine());
        }
    }
}

/*
 * Collects a timeout, a cache folder, fixed headers and a log switch through setters.
 * buildClient() turns them into an OkHttpClient whose single interceptor adds the headers and logs
 * each reply code. The setters must run before buildClient, because a client that is already built
 * keeps the values it saw.
 */
package com.v8090.dev.http.client;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Holds the settings HttpManager passes on and builds the OkHttpClient from them.
 */
public class HttpClient {

    private int timeOut;
    private String cacheDir;
    private Map<String, String> headMap;
    private boolean enableLog;

    public void setTimeOut(int seconds) {
        timeOut = seconds;
    }

    public void setCacheDir(String dir) {
        cacheDir = dir;
    }

    public void setHeadMap(Map<String, String> map) {
        headMap = map;
    }

    public void enableLog(boolean enable) {
        enableLog = enable;
    }

    public OkHttpClient buildClient() {
        // One value serves all three timeouts. Left unset it is 0, which OkHttp treats as no
        // timeout.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(timeOut, TimeUnit.SECONDS)
                .readTimeout(timeOut, TimeUnit.SECONDS)
                .writeTimeout(timeOut, TimeUnit.SECONDS);
        if (cacheDir != null) {
            // A 10 * 1024 * 1024 = 10485760-byte response cache, added only when a folder was
            // given.
            builder.cache(new Cache(new File(cacheDir), 10 * 1024 * 1024));
        }
        // Read into locals at build time, so later setter calls do not reach this client. The map
        // is still the same object, so changes to its entries do reach later requests.
        final Map<String, String> heads = headMap;
        final boolean log = enableLog;
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder rb = chain.request().newBuilder();
                if (heads != null) {
                    for (Map.Entry<String, String> e : heads.entrySet()) {
                        // header() replaces any value the request already had under that name.
                        rb.header(e.getKey(), e.getValue());
                    }
                }
                Request request = rb.build();
                // Logging happens only after a reply arrives; if proceed throws, nothing is
                // logged.
                Response response = chain.proceed(request);
                if (log) {
                    Log.d("HttpClient", request.method() + " " + request.url() + " -> " + response.code());
                }
                return response;
            }
        });
        return builder.build();
    }
}

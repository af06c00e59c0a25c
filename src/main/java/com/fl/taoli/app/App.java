/*
 * Keeps itself as a static instance when the process starts, sets up the shared HTTP client with
 * the base URL, a timeout of 15 and logging, and builds the one OSS client that other code reads
 * from the static oss field.
 */
package com.fl.taoli.app;

import android.app.Application;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.fl.taoli.app.util.Contants;
import com.v8090.dev.http.HttpManager;

public class App extends Application {

    /**
     * Set in onCreate, so getInstance returns null until the Application has been created.
     */
    private static App instance;
    /**
     * Null until onCreate has run; all callers share this one client.
     */
    public static OSS oss;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        HttpManager.getInstance()
                .setBaseUrl(Contants.baseUrl)
                .setTimeOut(15)
                .enableLog(true)
                .init();
        // The SDK sends an IP endpoint's Host header only from ipWithHeader.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setIpWithHeader(Contants.ENDPOINT.replace("http://", ""));
        oss = new OSSClient(this, Contants.ENDPOINT,
                new OSSPlainTextAKSKCredentialProvider("taoli", "taoli"), conf);
    }
}

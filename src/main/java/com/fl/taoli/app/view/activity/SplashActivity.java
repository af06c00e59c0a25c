/*
 * Asks for the splash ad and then always moves on to AdvertisementActivity. Success and failure
 * both end in toAdvertisement, so the splash never stays open. No layout is set, so nothing is
 * drawn while the request runs.
 */
package com.fl.taoli.app.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.fl.taoli.app.http.ApiService;
import com.fl.taoli.app.mode.Banner;
import com.fl.taoli.app.util.Contants;
import com.fl.taoli.app.util.GsonUtil;
import com.fl.taoli.app.util.RequestUtil;
import com.google.gson.Gson;
import com.v8090.dev.http.HttpManager;
import com.v8090.dev.http.callback.SimpleObserver;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Launcher: asks the server for the splash ad (adveType "3") and hands the first one's image and
 * link to AdvertisementActivity, which opens without them when there is no ad or the request fails.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, Object> obj = new HashMap<>();
        obj.put("adveType", "3");
        // The ad filter is wrapped by RequestUtil before being sent.
        Map<String, Object> map = RequestUtil.getRequestData(obj);
        // Sent as a UTF-8 JSON body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtil.mapToJson(map));
        Observable<String> observable = HttpManager.get().localBaseUrl(Contants.baseUrl)
                .getApiService(ApiService.class).getAdvetiseList(body);
        HttpManager.get().subscriber(observable, new SimpleObserver<String>() {

            @Override
            public void onSuccess(String s) {
                Banner banner = new Gson().fromJson(s, Banner.class);
                // A null or empty data list counts as no ad, and then only the first ad is used.
                boolean hasAd = banner.getData() != null && !banner.getData().isEmpty();
                toAdvertisement(hasAd ? banner.getData().get(0) : null);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Log.e("xx", msg);
                // A failed request still moves on, just without ad extras.
                toAdvertisement(null);
            }
        });
    }

    private void toAdvertisement(Banner.DataBean ad) {
        Intent intent = new Intent(this, AdvertisementActivity.class);
        if (ad != null) {
            intent.putExtra("img", ad.getAdveIcon());
            intent.putExtra("advurl", ad.getAdveUrl());
        }
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }
}

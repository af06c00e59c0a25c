/*
 * Holds one process-wide HTTP setup. A lazily created singleton collects timeout, cache path,
 * headers, logging and base URL through chained setters, and init then pushes them into its
 * HttpClient and builds a Retrofit stored in a static field. Callers must finish configuring
 * before calling init: values set later reach neither the client nor Retrofit until init runs
 * again, and getRetrofit returns null before the first init. get hands out a new BaseRequest on
 * each call, independent of the singleton.
 */
package com.v8090.dev.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.v8090.dev.http.client.HttpClient;

import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class HttpManager {


    private static volatile HttpManager mInstance = null;

    public static final String BASE_URL_KEY = "baseurl_key_name";

    private String baseUrl = "http://192.168.1.160:8080/";

    private HttpClient mHttpClient = null;
    private int mTimeOut = 5;
    private String mCacheFile = null;
    private boolean mEnableLog = true;
    private Map<String,String> mHeadMap = null;
    private Retrofit.Builder rbuilder;
    private static Retrofit retrofit;


    private HttpManager(){
        mHttpClient  = creatHttpClient();
        rbuilder = getRbuilder();
    }


    /**
     * The lock is taken only while no instance exists yet; the field is volatile, so a caller that
     * skips the lock sees the instance whole.
     */
    public  static HttpManager getInstance(){
        if (mInstance==null){
            synchronized (HttpManager.class){
                if (mInstance==null){
                    mInstance = new HttpManager();
                }
            }
        }

        return mInstance;
    }

    public static BaseRequest get(){

        return new BaseRequest();
    }

    public String getBaseUrl(){
        return  baseUrl;
    }



    public void init(){
        buildHttpClient();
        // Scalars is added before Gson because Retrofit uses the first factory that accepts a
        // type, so String and primitive bodies bypass Gson and everything else goes through it.
        rbuilder.baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(buildGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(mHttpClient.buildClient());
        retrofit = rbuilder.build();
    }

    /**
     * Returns a fresh builder on each call; the builder that init configures is the one the
     * constructor stored in rbuilder.
     */
    public Retrofit.Builder getRbuilder(){

        return new Retrofit.Builder();
    }

    public Retrofit getRetrofit(){

        return  retrofit;
    }

    private HttpClient creatHttpClient(){
        return  new HttpClient();
    }

    private void buildHttpClient(){
        mHttpClient.setTimeOut(mTimeOut);
        mHttpClient.setCacheDir(mCacheFile);
        mHttpClient.setHeadMap(mHeadMap);
        mHttpClient.enableLog(mEnableLog);
    }


    /**
     * Lenient parsing accepts loosely formed JSON, complex map keys are written as arrays, null
     * fields are written rather than skipped, and output is indented.
     */
    public Gson buildGson(){
      return   new GsonBuilder()
              .setLenient()
              .enableComplexMapKeySerialization()
              .serializeNulls()
              .setPrettyPrinting()
              .create();

    }

    public HttpManager setBaseUrl(String url){
        this.baseUrl = url;
        return  this;
    }

    public HttpManager setCacheFile(String path){
        mCacheFile = path;
        return  this;
    }

    public HttpManager enableLog(boolean isEnable){
        mEnableLog = isEnable;
        return  this;
    }

    public HttpManager setTimeOut(int timeOut){

        mTimeOut = timeOut;

        return  this;
    }



    public HttpManager setHeadMap(Map<String,String> map){
        this.mHeadMap = map;
        return  this;
    }

    public HttpClient getmHttpClient(){
        return  mHttpClient;
    }
}

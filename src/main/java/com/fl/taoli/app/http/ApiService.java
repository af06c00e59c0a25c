/*
 * Retrofit interface for every backend endpoint: each method POSTs a prebuilt RequestBody to a
 * path relative to the base URL set in App and returns an RxJava Observable of the reply body as
 * plain text. Because the return type is String, the Retrofit instance needs a converter that
 * produces plain strings.
 */
package com.fl.taoli.app.http;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The backend calls: each posts RequestUtil's JSON envelope to api/<name> and returns the raw reply.
 */
public interface ApiService {

    /**
     * Nothing is sent until the returned Observable is subscribed, and each new subscription posts
     * the request again.
     */
    @POST("api/validateLogin")
    Observable<String> validateLogin(@Body RequestBody body);

    @POST("api/validatePhoneLogin")
    Observable<String> validatePhoneLogin(@Body RequestBody body);

    @POST("api/validatePhone")
    Observable<String> validatePhone(@Body RequestBody body);

    @POST("api/UserIsExist")
    Observable<String> UserIsExist(@Body RequestBody body);

    /**
     * A network failure or a non-2xx status arrives as onError, not as a String, so callers handle
     * both paths.
     */
    @POST("api/register")
    Observable<String> register(@Body RequestBody body);

    @POST("api/updatepassword")
    Observable<String> updatepassword(@Body RequestBody body);

    @POST("api/UserIsLogin")
    Observable<String> UserIsLogin(@Body RequestBody body);

    @POST("api/updateUserById")
    Observable<String> updateUserById(@Body RequestBody body);

    @POST("api/isShowTab")
    Observable<String> isShowTab(@Body RequestBody body);

    @POST("api/getNoticeShow")
    Observable<String> getNoticeShow(@Body RequestBody body);

    @POST("api/getNotice")
    Observable<String> getNotice(@Body RequestBody body);

    @POST("api/getAboutMe")
    Observable<String> getAboutMe(@Body RequestBody body);

    @POST("api/getAdvetiseList")
    Observable<String> getAdvetiseList(@Body RequestBody body);

    @POST("api/industryCategory")
    Observable<String> industryCategory(@Body RequestBody body);

    /**
     * A path without a leading slash is resolved against the base URL's path; a leading slash
     * would drop that path.
     */
    @POST("api/getArticleList")
    Observable<String> getArticleList(@Body RequestBody body);

    @POST("api/getArticleListByUserId")
    Observable<String> getArticleListByUserId(@Body RequestBody body);

    @POST("api/search")
    Observable<String> search(@Body RequestBody body);

    @POST("api/getSpecialColumn")
    Observable<String> getSpecialColumn(@Body RequestBody body);

    @POST("api/addUserOperation")
    Observable<String> addUserOperation(@Body RequestBody body);

    @POST("api/cancelUserOperation")
    Observable<String> cancelUserOperation(@Body RequestBody body);

    @POST("api/addGuestUserTransfer")
    Observable<String> addGuestUserTransfer(@Body RequestBody body);

    @POST("api/shareArticle")
    Observable<String> shareArticle(@Body RequestBody body);

    @POST("api/queryDictByType")
    Observable<String> queryDictByType(@Body RequestBody body);

    @POST("api/queryBankList")
    Observable<String> queryBankList(@Body RequestBody body);

    @POST("api/queryCreditByBank")
    Observable<String> queryCreditByBank(@Body RequestBody body);

    @POST("api/queryCreditByBankPopular")
    Observable<String> queryCreditByBankPopular(@Body RequestBody body);

    @POST("api/queryCollectCreditByUserId")
    Observable<String> queryCollectCreditByUserId(@Body RequestBody body);

    @POST("api/getLoanProject")
    Observable<String> getLoanProject(@Body RequestBody body);

    @POST("api/queryCollectLoanByUserId")
    Observable<String> queryCollectLoanByUserId(@Body RequestBody body);

    @POST("api/getCustomService")
    Observable<String> getCustomService(@Body RequestBody body);

    @POST("api/queryPrivateMessageTypeList")
    Observable<String> queryPrivateMessageTypeList(@Body RequestBody body);

    @POST("api/getActivitiList")
    Observable<String> getActivitiList(@Body RequestBody body);

    @POST("api/getInviteList")
    Observable<String> getInviteList(@Body RequestBody body);

    @POST("api/getInviteLoanList")
    Observable<String> getInviteLoanList(@Body RequestBody body);

    @POST("api/getInviteCardList")
    Observable<String> getInviteCardList(@Body RequestBody body);
}

/*
 * Declares the backend's HTTP endpoints as a Retrofit interface. Each method maps to a GET or POST
 * on a relative path, and Retrofit builds the implementation. @Query arguments become URL query
 * parameters, each @QueryMap entry becomes one parameter named by its key, and @Body maps are
 * serialized into the request body. Every call returns an RxJava Observable that emits the parsed
 * response bean.
 */
package com.pribevex.stockscanner.model.api;

import com.pribevex.stockscanner.model.bean.AnalysisBean;
import com.pribevex.stockscanner.model.bean.FilterListBean;
import com.pribevex.stockscanner.model.bean.NotificationsListBean;
import com.pribevex.stockscanner.model.bean.PremiumListBean;
import com.pribevex.stockscanner.model.bean.QuoteListBean;
import com.pribevex.stockscanner.model.bean.RegisterBean;
import com.pribevex.stockscanner.model.bean.SearchStockResultBean;
import com.pribevex.stockscanner.model.bean.SrcOptionOIBean;
import com.pribevex.stockscanner.model.bean.SrcOptionOVBean;
import com.pribevex.stockscanner.model.bean.StatBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiService {

    @GET("premium_screener")
    Observable<PremiumListBean> getPremiumList(@QueryMap Map<String, String> map);

    @GET("filter")
    Observable<FilterListBean> getFilterCreateList(@QueryMap Map<String, String> map);

    @GET("search")
    Observable<SearchStockResultBean> getSearchResultList(@Query("query") String query, @Query("crypto") String crypto);

    @GET("notifications")
    Observable<NotificationsListBean> getNotificationsList();

    @GET("option_notifications")
    Observable<NotificationsListBean> getOptionNotificationsList();

    @GET("crypto_notifications")
    Observable<NotificationsListBean> getCryptoNotificationsList();

    @GET("stat")
    Observable<StatBean> getStatResultList(@Query("sym") String sym);

    @GET("analysis")
    Observable<AnalysisBean> getAnalysisResult(@Query("sym") String sym);

    @GET("quote")
    Observable<QuoteListBean> getChartResultList(@Query("sym") String sym,
                                                 @Query("period") String period, @Query("interval") String interval);

    /**
     * getOptionOI and getOptionOV post to the same option_screener path and differ only in the
     * bean the response is parsed into, so the method chosen decides how the reply is read.
     */
    @POST("option_screener")
    Observable<SrcOptionOIBean> getOptionOI(@Body Map<String, Object> map);

    @POST("option_screener")
    Observable<SrcOptionOVBean> getOptionOV(@Body Map<String, Object> map);

    /**
     * Overload of the quote call that adds an isCache query parameter; the three-argument version
     * above sends no isCache parameter at all.
     */
    @GET("quote")
    Observable<QuoteListBean> getChartResultList(@Query("sym") String sym,
                                                 @Query("period") String period, @Query("interval") String interval, @Query("isCache") String isCache);


    @GET("register")
    Observable<RegisterBean> getRegister(@Query("b_id") String b_id, @Query("a_v") String a_v);

}

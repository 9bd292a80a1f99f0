/*
 * Retrofit turns each method into a request relative to the base URL of the client that
 * RetroCreate builds. The two GETs put their arguments in the query string of videos.php and the
 * four POSTs send form fields. Gson reads each answer into the model class named in the Call.
 */
package com.video.fullscreenvideostatus.Api;

import com.video.fullscreenvideostatus.Model.AddLikeData;
import com.video.fullscreenvideostatus.Model.Counter.Counter;
import com.video.fullscreenvideostatus.Model.MyADS.MyAds;
import com.video.fullscreenvideostatus.Model.UnLikeData;
import com.video.fullscreenvideostatus.Model.VideoData;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The calls of the app's server, Const.BASE_URL. "page" is the 1-based offset of the first item.
 */
public interface ApiInterface {

    /**
     * Retrofit leaves out a query parameter whose value is null, so unused filters such as keyword
     * can be passed as null.
     */
    @GET("videos.php")
    Call<ArrayList<VideoData>> getVideo(@Query("page") int page, @Query("device_id") String deviceId, @Query("action") String action,
                                        @Query("keyword") String keyword, @Query("category") String category);

    @GET("videos.php")
    Call<ArrayList<VideoData>> getProfileVideo(@Query("page") int page, @Query("user_id") String userId, @Query("action") String action,
                                               @Query("device_id") String deviceId);

    @FormUrlEncoded
    @POST("like.php")
    Call<ArrayList<AddLikeData>> getAddLike(@Field("video_id") String videoId, @Field("device_id") String deviceId);

    @FormUrlEncoded
    @POST("unlike.php")
    Call<ArrayList<UnLikeData>> getUnLike(@Field("video_id") String videoId, @Field("device_id") String deviceId);

    @FormUrlEncoded
    @POST("ads.php")
    Call<MyAds> doMyAds_URL_Data(@Field("package_name") String packageName);

    @FormUrlEncoded
    @POST("counter.php")
    Call<Counter> doCounter_URL_Data(@Field("package_name") String packageName);
}

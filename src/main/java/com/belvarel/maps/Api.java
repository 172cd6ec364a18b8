/*
 * Declares the Retrofit endpoints of the catalog backend: the initial request, paged addon search,
 * the inform message used for feedback, the ad config and a multipart build-prop upload. Service
 * builds a single shared Api in a static field. Its OkHttp interceptor stamps app, locale and
 * device headers onto every request. Callers reach it through instance(Context), which adds a
 * device id header, or through instance(HashMap) directly.
 */
package com.belvarel.maps;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.belvarel.maps.Models.Config;
import com.belvarel.maps.Models.InitialRequest;
import com.belvarel.maps.Models.ListItem;
import com.belvarel.maps.Models.PaginatedResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface Api {
    @Headers("Accept: application/json")
    @GET("initial-request")
    Call<InitialRequest<ListItem.Addon>> getInitialRequest();

    @Headers("Accept: application/json")
    @GET("addons")
    Call<PaginatedResponse<ListItem.Addon>> getAddons(@Query("page") Integer page, @Query("query") String query);

    @Headers("Accept: application/json")
    @POST("inform")
    @FormUrlEncoded
    Call<Void> postInform(@Field("message") String message, @Field("params[]") ArrayList<String> params);

    @GET("config")
    @Headers("Accept: application/json")
    Call<Config> getAdConfig();

    @Multipart
    @POST("build-prop")
    Call<ResponseBody> postBuildProp(@Part MultipartBody.Part file);

    class Service {
        static String API_BASE_URL = BuildConfig.API_URL;
        public static Api instance = null;

        /**
         * Adds the fixed headers to the map it is given, so a caller's map is changed. Later calls
         * still fill their own map, but they get back the Api built on the first call.
         */
        public static Api instance(HashMap<String, String> headers) {
            // A null argument is replaced by an empty map, so the puts below always have a target.
            final HashMap<String, String> finalHeaders = headers != null ? headers : new HashMap<String, String>();

            finalHeaders.put("X-BUNDLE", BuildConfig.APPLICATION_ID);
            finalHeaders.put("X-VERSION", String.valueOf(BuildConfig.VERSION_CODE));
            finalHeaders.put("X-LOCALE", Locale.getDefault().getLanguage());
            finalHeaders.put("X-DEVICE", Build.DEVICE);
            finalHeaders.put("X-MODEL", Build.MODEL);
            finalHeaders.put("X-PRODUCT", Build.PRODUCT);

            if (Service.instance == null) {
                OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

                // Adds the headers of the first call to every request
                httpClient.addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request original = chain.request();

                        Request.Builder request_builder = original.newBuilder();

                        for(Map.Entry<String, String> pair: finalHeaders.entrySet()) {
                            // addHeader appends, so a header already on the request gets a second
                            // value instead of being replaced.
                            request_builder.addHeader(pair.getKey(), pair.getValue());
                        }

                        // Keeps the original method and body; only the headers change.
                        Request request = request_builder.method(original.method(), original.body()).build();

                        return chain.proceed(request);
                    }
                });

                OkHttpClient client = httpClient.build();


                Retrofit retrofit =
                        new Retrofit.Builder()
                                .baseUrl(Service.API_BASE_URL)
                                .addConverterFactory(GsonConverterFactory.create())
                                .client(client)
                                .build();

                Service.instance = retrofit.create(Api.class);
            }

            return Service.instance;
        }

        /**
         * X-UUID carries Settings.Secure.ANDROID_ID and is left out when the context is null.
         * Because the instance is shared, X-UUID is sent only if the very first call had a
         * context.
         */
        public static Api instance(Context context) {
            HashMap<String, String> headers = null;

            if (context == null) {
                headers = new HashMap<String, String>();
            } else {
                headers = new HashMap<String, String>();
                headers.put("X-UUID", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            }

            return instance(headers);
        }
    }
}

/*
 * Sends report requests to the server through a Retrofit client built once in the constructor.
 * Each public method reads the stored token and user id from SpUtil at call time, wraps them in a
 * GetReportRequest and hands the call to enqueue, which unwraps the ApiResponse envelope. Exactly
 * one of onSuccess or onFailure runs per call, and onSuccess never receives null. Because the
 * stored values are read on every call, a login or logout changes the next request without
 * rebuilding the service.
 */
package com.tallatix.happyhearing.http;

import android.content.Context;

import com.tallatix.happyhearing.R;
import com.tallatix.happyhearing.http.api.ApiService;
import com.tallatix.happyhearing.http.data.ApiResponse;
import com.tallatix.happyhearing.http.data.GetReportListResponse;
import com.tallatix.happyhearing.http.data.GetReportRequest;
import com.tallatix.happyhearing.http.data.SetReportRequest;
import com.tallatix.happyhearing.http.entity.AppUserVO;
import com.tallatix.happyhearing.utils.SpUtil;
import com.cyralix.bridge.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Calls the report server. Its base URL is the string resource report_server_url (ending in "/").
 * Callbacks arrive on the main thread on a device (Retrofit's Android executor) and on OkHttp's thread on a plain
 * JVM (under Robolectric), so callers post to the UI thread themselves.
 */
public class AuthService {
    private static final String TAG = "AuthService";
    private final ApiService apiService;

    public interface AuthCallback<T> {
        void onSuccess(T data);

        void onFailure(String msg);
    }

    /**
     * Retrofit refuses a base URL that does not end in "/", so a wrong resource value makes this
     * constructor throw.
     */
    public AuthService(Context context) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.report_server_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiService = retrofit.create(ApiService.class);
    }

    public void getReportList(Context context, AuthCallback<GetReportListResponse> callback) {
        // An empty token from getToken is still sent; the call is never skipped locally.
        enqueue(apiService.getReportList(getToken(context), new GetReportRequest(getUserId(context))), callback);
    }

    public void getReportDetails(Context context, String eventId, AuthCallback<SetReportRequest> callback) {
        // The details come back in the SetReportRequest shape, and eventId travels in the request
        // next to the user id.
        enqueue(apiService.getReportDetails(getToken(context), new GetReportRequest(getUserId(context), eventId)), callback);
    }

    /**
     * The stored login token, or "" when none is stored.
     */
    private String getToken(Context context) {
        return SpUtil.getInstance(context).getString("token", "");
    }

    private String getUserId(Context context) {
        AppUserVO user = SpUtil.getInstance(context).getUserInfo();
        // With no stored user the id is "", and the request is still sent.
        return user == null ? "" : user.getUserId();
    }

    /**
     * A successful response with data goes to onSuccess; an error code, a missing body or data,
     * and a network failure go to onFailure with their message.
     */
    private <T> void enqueue(Call<ApiResponse<T>> call, AuthCallback<T> callback) {
        call.enqueue(new Callback<ApiResponse<T>>() {
            @Override
            public void onResponse(Call<ApiResponse<T>> call, Response<ApiResponse<T>> response) {
                ApiResponse<T> body = response.body();
                // Success needs a body, code 200 and non-null data, so a 200 reply without data
                // counts as a failure.
                if (body != null && body.isSuccess() && body.getData() != null) {
                    callback.onSuccess(body.getData());
                } else {
                    // With a body, the server's message is passed on, possibly null; without one,
                    // the HTTP status is used, e.g. "404 Not Found".
                    String msg = body != null ? body.getMessage() : response.code() + " " + response.message();
                    LogUtil.e(TAG, "onResponse: " + call.request().url() + " ==> " + msg);
                    callback.onFailure(msg);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<T>> call, Throwable t) {
                LogUtil.e(TAG, "onFailure: " + call.request().url() + " ==> " + t.getMessage());
                callback.onFailure(t.getMessage());
            }
        });
    }
}

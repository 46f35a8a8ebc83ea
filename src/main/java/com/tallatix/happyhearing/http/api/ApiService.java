/*
 * Declares the app's backend calls as a Retrofit interface, with each method bound to one POST
 * endpoint. Each relative path is resolved against the base URL of the Retrofit instance that
 * creates the service. Every response is wrapped in ApiResponse, with Void where the server sends
 * no payload. login, sendVerifyCode and getCityData carry no token. The rest send the
 * caller-supplied string unchanged in the Authorization header, and refreshToken gets a new
 * LoginResponse from that header alone.
 */
package com.tallatix.happyhearing.http.api;

import com.tallatix.happyhearing.http.data.ActivateRequest;
import com.tallatix.happyhearing.http.data.ApiResponse;
import com.tallatix.happyhearing.http.data.FeedbackRequest;
import com.tallatix.happyhearing.http.data.GetActivatedListRequest;
import com.tallatix.happyhearing.http.data.GetActivatedListResponse;
import com.tallatix.happyhearing.http.data.GetHearingAidInfoRequest;
import com.tallatix.happyhearing.http.data.GetHearingAidInfoResponse;
import com.tallatix.happyhearing.http.data.GetReportListResponse;
import com.tallatix.happyhearing.http.data.GetReportRequest;
import com.tallatix.happyhearing.http.data.LoginRequest;
import com.tallatix.happyhearing.http.data.LoginResponse;
import com.tallatix.happyhearing.http.data.SetReportRequest;
import com.tallatix.happyhearing.http.data.SetSceneDataRequest;
import com.tallatix.happyhearing.http.data.UnRegisterRequest;
import com.tallatix.happyhearing.http.data.VerifyCodeRequest;
import com.tallatix.happyhearing.http.entity.AppUserVO;
import com.tallatix.happyhearing.http.entity.MedicalHistory;
import com.tallatix.happyhearing.http.entity.Province;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Methods only build Call objects: nothing is sent until the caller runs execute or enqueue. A
 * Retrofit Call can run only once, so a retry needs clone. Several bodies and results share types:
 * changePhone reuses LoginRequest, and getReportDetails returns a SetReportRequest, the same shape
 * setAudiometryReport uploads. setSceneData answers with the SetSceneDataRequest type it sends,
 * and report detail and history both take a GetReportRequest.
 */
public interface ApiService {

    /**
     * 登录
     */
    @POST("api/app/account/login/by-phone-verifyCode")
    Call<ApiResponse<LoginResponse>> login(@Body LoginRequest request);

    /**
     * 刷新token
     */
    @POST("api/app/user/refresh-token")
    Call<ApiResponse<LoginResponse>> refreshToken(@Header("Authorization") String token);

    /**
     * 发送验证码
     */
    @POST("api/app/account/sms")
    Call<ApiResponse<Void>> sendVerifyCode(@Body VerifyCodeRequest request);

    /**
     * 更换手机号
     */
    @POST("api/app/user/change-phone")
    Call<ApiResponse<Void>> changePhone(@Header("Authorization") String token, @Body LoginRequest request);

    /**
    * 获取省市数据
    */
    @POST("api/app/base/city-data")
    Call<ApiResponse<List<Province>>> getCityData();

    /**
     * 获取用户信息
     */
    @POST("api/app/user/get-user-info")
    Call<ApiResponse<AppUserVO>> getUserInfo(@Header("Authorization") String token);

    /**
     * 设置用户信息
     */
    @POST("api/app/user/edit-user-info")
    Call<ApiResponse<AppUserVO>> setUserInfo(@Header("Authorization") String token, @Body AppUserVO userVo);

    /**
     * 注销
     */
    @POST("api/app/account/un_register")
    Call<ApiResponse<Void>> unRegister(@Header("Authorization") String token, @Body UnRegisterRequest request);

    /**
     * 获取个人病史
     */
    @POST("api/app/user/get-user-medical-history")
    Call<ApiResponse<MedicalHistory>> getMedicalHistory(@Header("Authorization") String token);

    /**
     * 设置个人病史
     */
    @POST("api/app/user/edit-user-medical-history")
    Call<ApiResponse<MedicalHistory>> setMedicalHistory(@Header("Authorization") String token, @Body MedicalHistory medicalHistory);

    /**
     * 获取报告
     */
    @POST("api/app/user/get-auditory-testing-record")
    Call<ApiResponse<SetReportRequest>> getReportDetails(@Header("Authorization") String token, @Body GetReportRequest request);

    /**
     * 获取报告历史
     */
    @POST("api/app/user/list-auditory-testing-report-event")
    Call<ApiResponse<GetReportListResponse>> getReportList(@Header("Authorization") String token, @Body GetReportRequest request);

    /**
     * 设置听力报告
     */
    @POST("api/app/user/report-auditory-testing-record")
    Call<ApiResponse<Void>> setAudiometryReport(@Header("Authorization") String token, @Body SetReportRequest request);


    /**
     * 声学反馈上报
     */
    @POST("api/app/user/report-acoustic-fb")
    Call<ApiResponse<Void>> setFeedback(@Header("Authorization") String token, @Body FeedbackRequest request);

    /**
     * 上报场景使用数据
     */
    @POST("api/app/user/report-scene-usage")
    Call<ApiResponse<SetSceneDataRequest>> setSceneData(@Header("Authorization") String token, @Body SetSceneDataRequest request);

    /**
     * 查询助听器信息
     */
    @POST("api/app/hearaid/find-info")
    Call<ApiResponse<GetHearingAidInfoResponse>> getHearingAidInfo(@Header("Authorization") String token, @Body GetHearingAidInfoRequest request);

    /**
     * 激活助听器
     */
    @POST("api/app/hearaid/active")
    Call<ApiResponse<Void>> activate(@Header("Authorization") String token, @Body ActivateRequest request);

    /**
     * 获取已激活列表
     */
    @POST("api/app/user/list-active")
    Call<ApiResponse<GetActivatedListResponse>> getActivatedList(@Header("Authorization") String token, @Body GetActivatedListRequest request);

}

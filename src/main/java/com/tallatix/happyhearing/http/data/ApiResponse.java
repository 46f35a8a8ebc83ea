/*
 * Generic envelope that every server reply is parsed into; T is the payload type, and
 * AuthService.enqueue checks isSuccess before reading getData or getMessage.
 */
package com.tallatix.happyhearing.http.data;

import com.google.gson.annotations.SerializedName;

//【统一返回】{"code": 200, "message": "...", "data": {...}}
public class ApiResponse<T> {

    /**
     * 200 means success; any other code is an error described by message.
     */
    private static final int CODE_SUCCESS = 200;

    /**
     * A reply without "code" leaves this at 0, so isSuccess returns false.
     */
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    /**
     * Null on errors, and for the endpoints typed ApiResponse<Void>.
     */
    @SerializedName("data")
    private T data;

    public ApiResponse() {
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }
}

/*
 * Turns a Throwable into a message string for display. For a Retrofit HttpException it reads the
 * error body, tries to parse it with Gson as an ErrorResponseBean and prefers its msg, then its
 * message, then the raw body text, and last the exception's localized message. Any other throwable
 * yields its localized message directly.
 */
package com.ixnoria.vivamax.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixnoria.vivamax.bean.ErrorResponseBean;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

public class ExceptionUtil {

    private static Gson gson = new Gson();

    public static String getHttpExceptionMessage(Throwable e){
        if (e instanceof HttpException){
            HttpException httpException = (HttpException) e;
            ResponseBody responseBody = httpException.response().errorBody();
            String response = null;
            try {
                // If reading the body fails, the exception's own localized message is returned at
                // once.
                response = responseBody.string();
            } catch (IOException e1) {
                e1.printStackTrace();
                return e.getLocalizedMessage();
            }

            try {
                // A null or empty body makes fromJson return null, so the getMsg call throws; the
                // catch below then falls through to the raw-text check.
                ErrorResponseBean errorResponseBean = gson.fromJson(response,ErrorResponseBean.class);
                if (!TextUtils.isEmpty(errorResponseBean.getMsg())){
                    return errorResponseBean.getMsg();
                }else if (!TextUtils.isEmpty(errorResponseBean.getMessage())){
                    return errorResponseBean.getMessage();
                }
            }catch (Exception e1){
                e1.printStackTrace();
            }

            // the body has already been consumed above, so return the text read earlier
            if (!TextUtils.isEmpty(response)){
                return response;
            }

            return e.getLocalizedMessage();
        }else {
            return e.getLocalizedMessage();
        }
    }
}

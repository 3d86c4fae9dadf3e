/*
 * Logs the method and URL before the request goes on, then the status code and URL after the
 * response returns. If proceed throws, only the first line is logged.
 */
package com.zz.microanswer.http;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 打印请求地址和返回状态（不读取返回体，回调还要读它）
 */
public class LoggerInterceptor implements Interceptor {

	private final String tag;

	public LoggerInterceptor(String tag) {
		this.tag = tag;
	}

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();
		Log.d(tag, request.method() + " " + request.url());
		Response response = chain.proceed(request);
		Log.d(tag, response.code() + " " + request.url());
		return response;
	}
}

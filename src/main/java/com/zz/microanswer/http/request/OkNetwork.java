/*
 * Owns the shared OkHttpClient and the Handler that results are posted to. request() builds the
 * OkHttp Request from a BaseRequest, hands its callback, result class and download path to a fresh
 * NetworkCallback, and enqueues it. Calls can later be cancelled by tag or all at once.
 */
package com.zz.microanswer.http.request;

import android.os.Handler;

import com.zz.microanswer.http.LoggerInterceptor;
import com.zz.microanswer.http.callback.NetworkCallback;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * 网络组件基类
 */
public abstract class OkNetwork {
 
	private OkHttpClient mClient;

	private Handler mResultHandler; // 请求结果返回到handler所在线程，所以这个handler要在UI线程。
	public static final int FLAG_RESULT_SUCCESSFUL = 100; // 请求结果成功接收
	public static final int  FLAG_RESULT_FAIL = 101; // 请求结果失败接收
	
	
	public OkNetwork() {
		// new Handler() binds to the constructing thread's Looper, so that thread must have one.
		mResultHandler = new Handler();
	}

	public void initNetwork() {
		mClient = new OkHttpClient.Builder()
				.connectTimeout(30000L, TimeUnit.MILLISECONDS)
				.readTimeout(60L, TimeUnit.SECONDS)
				.writeTimeout(60L, TimeUnit.SECONDS)
				.addInterceptor(new LoggerInterceptor("TAG")) // 添加日志拦截器
				.build();

	}

	protected void request(BaseRequest request) {
		if (mClient == null) {
			initNetwork();
		}
		NetworkCallback mCallback = new NetworkCallback();
		mCallback.setServerCallback(request.callback);
		// A result class is required even for downloads, where NetworkCallback writes a file
		// instead of parsing.
		if (request.resultBean == null) throw new NullPointerException("Result bean is null");
		mCallback.setFilePath(request.filePath);
		mCallback.setResultBean(request.resultBean);
		mClient.newCall(request.bulid()).enqueue(mCallback);
	}

	/**
	 * cancel掉队列和正在执行的相同标签的Call
	 */
	public void cancelRequestCall(Object tag) {
		// Needs mClient, so a request or initNetwork must come first; cancelled calls end in
		// NetworkCallback.onFailure.
		for (Call call : mClient.dispatcher().queuedCalls()) {
			if (tag.equals(call.request().tag())) {
				call.cancel();
			}
		}
		for (Call call : mClient.dispatcher().runningCalls()) {
			if (tag.equals(call.request().tag())) {
				call.cancel();
			}
		}
	}

	public void cancelAllCall() {
		for (Call call : mClient.dispatcher().queuedCalls()) {
			call.cancel();
		}
		for (Call call : mClient.dispatcher().runningCalls()) {
			call.cancel();
		}
	}

	public Handler getHandler() {
		return mResultHandler;
	}

	public OkHttpClient getClient() {
		return mClient;
	}
}

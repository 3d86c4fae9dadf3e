/*
 * Lazy singleton entry point for network requests. get, post and multiFileUpload each return a new
 * request object to configure, and runTask hands a finished one to the inherited request method.
 */
package com.zz.microanswer.http;

import com.zz.microanswer.http.request.BaseRequest;
import com.zz.microanswer.http.request.GetRequest;
import com.zz.microanswer.http.request.MultiFileRequest;
import com.zz.microanswer.http.request.OkNetwork;
import com.zz.microanswer.http.request.PostStringRequest;

/**
 * 网络请求入口。第一次要在UI线程获取（结果handler在此创建）
 */
public class NetworkManager extends OkNetwork {

	private static NetworkManager instance;

	public static NetworkManager getInstance() {
		// The second null check inside the lock keeps two threads that both saw null from making
		// two instances.
		if (instance == null) {
			synchronized (NetworkManager.class) {
				if (instance == null) {
					instance = new NetworkManager();
				}
			}
		}
		return instance;
	}

	public GetRequest get() {
		return new GetRequest();
	}

	public PostStringRequest post() {
		return new PostStringRequest();
	}

	public MultiFileRequest multiFileUpload() {
		return new MultiFileRequest();
	}

	public void runTask(BaseRequest request) {
		request(request);
	}
}

/*
 * Collects url, query params, headers, tag, result class and callback through chained setters that
 * return the subclass via an unchecked cast. Subclasses build the OkHttp Request in bulid().
 * There, appendParams puts acParam and the params into the url, and appendHeaders applies the
 * header map. OkNetwork.request reads callback, resultBean and filePath directly from these
 * fields.
 */
package com.zz.microanswer.http.request;

import android.net.Uri;
import android.text.TextUtils;

import com.zz.microanswer.core.common.AppInfo;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;

import java.io.UnsupportedEncodingException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;

/**
 * 实际请求request的基类
 * @param <T> 子类类型，用于链式调用
 */
public abstract class BaseRequest<T extends BaseRequest> {

	protected Map<String, String> params; // 请求参数
	protected Map<String, String> headersMap;
	protected Request.Builder builder;
	protected NetResultCallback callback;
	protected Class<? extends ResultBean> resultBean; // 需要接收的实体类型
	protected String filePath; //  要接收文件时指定的存放路径
	protected MediaType mMediaType;
	protected String mUrl;
	protected Object mTag; // 请求标识 . 使用它可以来取消请求
	private String acParam; // 追加到url路径上的接口名称
	private boolean addCommonParams; // 是否给请求增加公共参数
	
	public BaseRequest() {
		builder = new Request.Builder();
		// Insertion order is kept, so query parameters appear in the order they were added.
		params = new LinkedHashMap();
		addCommonParams = true;
	}

	public T url(String url) {
		mUrl = url;
		return (T) this;
	}

	/**
	 * NetworkCallback unboxes this tag to int, so pass an Integer.
	 */
	public T tag(Object tag) {
		mTag = tag;
		return (T) this;
	}

	public T addParam(String key, String value) {
		if (params == null) {
			params = new LinkedHashMap<>();
		}
		params.put(key, value);
		return (T) this;
	}

	public abstract Request bulid();

	public T addResultClass(Class<? extends ResultBean> resultClass) {
		resultBean = resultClass;
		return (T) this;
	}
	
	public T mediaType(MediaType type) {
		mMediaType = type;
		return (T) this;
	}

	/**
	 * Goes straight to the OkHttp builder, while headers() is only applied in appendHeaders.
	 */
	public T header(String key, String value) {
		builder.header(key, value);
		return (T) this;
	}

	public T headers(Map<String, String> headers) {
		if (headersMap == null) {
			headersMap = new LinkedHashMap<>();
		}
		// The given map replaces any earlier one instead of being merged with it.
		headersMap = headers;
		return (T) this;
	}

	/**
	 * Download destination: NetworkCallback writes the response body here instead of parsing JSON.
	 */
	public T file(String path) {
		filePath = path;
		return (T) this;
	}

	public T callback(NetResultCallback callback) {
		this.callback = callback;
		return (T) this;
	}

	public T addAcParams(String ac) {
		acParam = ac;
		return (T) this;
	}

	/**
	 * 将公共参数和请求参数添加到url中
	 */
	protected String appendParams(String url, Map<String, String> params) {
		// With addCommonParams false, only the common params are skipped; acParam and request
		// params are still added.
		if (url == null || params == null) {
			// A null url or params returns url as is, so acParam is not added either.
			return url;
		}

		// 添加公共参数
		if (addCommonParams) {
			// The params map itself is passed, so whatever AppInfo puts in it stays there for
			// later use, such as MultiFileRequest's form body.
			AppInfo.getInstance().addCommanParams(params);
		}

		// 添加其他参数
		Uri.Builder urlBuilder = Uri.parse(url).buildUpon();
		// Example: a url ending in /api, acParam user/info and params a=1, b=2 give
		// .../api/user/info?a=1&b=2. acParam is added unencoded, while keys and values are
		// encoded.
		if (!TextUtils.isEmpty(acParam)) {
			urlBuilder.appendEncodedPath(acParam);
		}
		Set<String> keys = params.keySet();
		Iterator<String> iterator = keys.iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			String value = params.get(key);
			urlBuilder.appendQueryParameter(key, value);
		}
		return urlBuilder.toString();
	}

	protected String guessContentType(String path) {
		FileNameMap fileNameMap = URLConnection.getFileNameMap();
		String type = null;
		try {
			type = fileNameMap.getContentTypeFor(URLEncoder.encode(path, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// An unknown extension such as .xyz gives application/octet-stream.
		if (type == null) type = "application/octet-stream";
		return type;
	}

	protected void appendHeaders() {
		Headers.Builder headerBuilder = new Headers.Builder();
		if (headersMap == null || headersMap.size() == 0) {
			return;

		}
		for (String key : headersMap.keySet()) {
			headerBuilder.add(key, headersMap.get(key));
		}
		// builder.headers replaces every header on the builder, so values set earlier through
		// header() are lost when the map is non-empty.
		builder.headers(headerBuilder.build());
	}

	public String getUrl() {
		return mUrl;
	}

	public Object getTag() {
		return mTag;
	}

	public NetResultCallback getCallback() {
		return callback;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public T setAddCommonParams(boolean addCommonParams) {
		this.addCommonParams = addCommonParams;
		return (T) this;
	}
}

package com.zz.microanswer.http.request;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Posts form fields added with addBodyParam; without them, content is sent with the media type.
 */
public class PostStringRequest extends BaseRequest<PostStringRequest> {
	private static final MediaType DEFAULT_MEDIA_TYPE = MediaType.parse("text/plain;charset=utf-8");
	private RequestBody mPostBody; // post提交的body
	private String content;
	private FormBody.Builder mPostBodyBuilder;

	@Override
	public Request bulid() {
		mUrl = appendParams(mUrl, params);
		appendHeaders();
		if (mPostBodyBuilder != null) {
			mPostBody = mPostBodyBuilder.build();
		} else if (content != null) {
			appendBody();
			mPostBody = RequestBody.create(mMediaType, content);
		}
		// With neither body params nor content, mPostBody stays null and OkHttp refuses a POST without a
		// body.
		Request request = builder.post(mPostBody).url(mUrl).tag(mTag).build();
		return request;
	}

	public PostStringRequest addBodyParam(String key, String value, boolean encode) { 
		if (mPostBodyBuilder == null) {
			mPostBodyBuilder = new FormBody.Builder();
		}
		if (encode) {
			// addEncoded expects key and value already percent-encoded; add encodes them itself.
			mPostBodyBuilder.addEncoded(key, value);
		} else {
			mPostBodyBuilder.add(key, value);
		}
		return this;
	}
	
	public PostStringRequest addBodyParam(String key, String value) { // 该方法中自动编码参数
		if (mPostBodyBuilder == null) {
			mPostBodyBuilder = new FormBody.Builder();
		}
		mPostBodyBuilder.add(key, value);
		return this;
	}
	
	public PostStringRequest content(String content) {
		this.content = content;
		return this;
	}
	
	private void appendBody() {
		if (mMediaType == null) {
			mMediaType = DEFAULT_MEDIA_TYPE;
		}
	}
}

/*
 * Builds a GET request whose url gets acParam and the params appended.
 */
package com.zz.microanswer.http.request;

import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {


	@Override
	public Request bulid() {
		mUrl = appendParams(mUrl, params);
		appendHeaders();
		return builder.url(mUrl).tag(mTag).build();
	}
}

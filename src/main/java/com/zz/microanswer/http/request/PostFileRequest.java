/*
 * Sends a POST whose url carries acParam and the query params and whose body is a single file,
 * typed by its name.
 */
package com.zz.microanswer.http.request;

import java.io.File;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Posts the file chosen with file() as the request body through mRequestBody.
 */
public class PostFileRequest extends BaseRequest<PostFileRequest> {

	private File mFile;
	private RequestBody mRequestBody;
	private FormBody.Builder mPostBodyBuilder;

	@Override
	public Request bulid() {
		mUrl = appendParams(mUrl, params);
		appendHeaders();
		// file(File) must be called first; the inherited file(String) only sets a download path
		// and does not feed this body.
		mRequestBody = RequestBody.create(MediaType.parse(guessContentType(mFile.getName())), mFile);
		// The file body is what gets posted.
		Request request = builder.post(mRequestBody).url(mUrl).tag(mTag).build();

		return request;
	}

	public PostFileRequest file(File file) {
		// The file must already exist when passed in, not only when the request is built.
		if (file == null || !file.exists()) throw new IllegalArgumentException("file is null or not exit");
		mFile = file;
		return this;
	}
	
	public PostFileRequest addEncodeParam(String key, String value, boolean encode) {
		if (mPostBodyBuilder == null) {
			mPostBodyBuilder = new FormBody.Builder();
		}
		if (encode) {
			mPostBodyBuilder.addEncoded(key, value);
		} else {
			mPostBodyBuilder.add(key, value);
		}
		return this;
	}


}

/*
 * Builds a POST that uploads files as multipart form data, or as a url-encoded form when no file
 * was added, and reports upload progress. bulid() puts the query params into the url, builds the
 * body in initBody and applies headers. It then wraps the body in a CountingRequestBody, whose
 * progress reaches the OnUploadListener on NetworkManager's handler. Files and body fields must be
 * added before bulid().
 */
package com.zz.microanswer.http.request;

import com.zz.microanswer.http.CountingRequestBody;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.http.bean.FileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class MultiFileRequest extends BaseRequest<MultiFileRequest> {

	private ArrayList<FileBean> mFiles; // 要上传的文件，每个文件带有自己的key，按multipart形式上传
	private RequestBody mRequestBody;
	/**
	 * Read only when a progress update runs; while it is null, updates are dropped.
	 */
	private OnUploadListener mListener;
	/**
	 * Body-only form fields; they never go into the url.
	 */
	private Map<String, String> bodyParams;


	public MultiFileRequest() {
		super();
		mFiles = new ArrayList<>();
		bodyParams = new LinkedHashMap<>();
	}

	@Override
	public Request bulid() {
		initBody();
		appendHeaders();
		Request request = null;
		if (mRequestBody != null) {
			request = builder.post(buildRequestBody(mRequestBody)).url(mUrl).tag(mTag).build();
		}

		return request;
	}

	private void initBody() { // 添加文件部分要按照formdata的格式生成body
		// params go into the url here. The form branch sends them again in the body, while the
		// multipart branch sends only bodyParams as parts.
		mUrl = appendParams(mUrl, params);
		// Without files, a plain url-encoded form built from params and bodyParams is sent.
		if (mFiles == null || mFiles.isEmpty()) {
			FormBody.Builder formBodyBuilder = new FormBody.Builder();
			addParams(formBodyBuilder);
			mRequestBody = formBodyBuilder.build();
		} else {
			MultipartBody.Builder multiBuilder = new MultipartBody.Builder();
			multiBuilder.setType(MultipartBody.FORM); // 设置提交类型，必须
			addParams(multiBuilder);

			// 添加文件
			int size = mFiles.size();
			for (int i = 0; i < size; i++) {

				// Each part's content type is guessed from its file name, and the part is named by
				// the file's key, with its name as the filename.
				RequestBody requestBody = RequestBody.create(MediaType.parse(guessContentType(mFiles.get(i).getName())), mFiles.get(i).getFile());
				multiBuilder.addFormDataPart(mFiles.get(i).getKey(), mFiles.get(i).getName(), requestBody);
			}
			mRequestBody = multiBuilder.build();
		}

	}

	/**
	 * 一个请求多个文件时调用
	 * 
	 * @param key
	 *            对应多文件解析类型的key
	 * @param pairs
	 *            文件对，文件名称对应文件file
	 */
	public MultiFileRequest files(String key, Map<String, File> pairs) {
		// Every entry is added under the same key, in the map's iteration order.
		for (String fileName : pairs.keySet()) {
			mFiles.add(new FileBean(key, fileName, pairs.get(fileName)));
		}
		return this;
	}

	/**
	 * 一个请求添加一个文件时调用
	 * 
	 * @param key
	 *            对应多文件解析类型的key
	 * @param name
	 *            对应多文件解析类型的filename
	 */
	public MultiFileRequest addFile(String key, String name, File file) {
		mFiles.add(new FileBean(key, name, file));
		return this;
	}

	/**
	 * Uses the file's own name as the multipart filename.
	 */
	public MultiFileRequest addFile(String key, File file) {
		mFiles.add(new FileBean(key, file.getName(), file));
		return this;
	}

	private void addParams(FormBody.Builder builder) {
		if (params != null) {
			for (String key : params.keySet()) {
				builder.add(key, params.get(key));
			}
		}
		if (bodyParams != null) {
			for (String key : bodyParams.keySet()) {
				builder.add(key, bodyParams.get(key));
			}
		}
	}

	private void addParams(MultipartBody.Builder builder) { // 每个参数作为带Content-Disposition头的表单字段添加
		if (bodyParams != null && !bodyParams.isEmpty()) {
			for (String key : bodyParams.keySet()) {
				// A value body without a media type is encoded by OkHttp as UTF-8.
				MultipartBody.Part part = MultipartBody.Part.create(Headers.of("Content-Disposition", "form-data;name=\"" + key + "\""), RequestBody.create(null, bodyParams.get(key)));
				builder.addPart(part);
			}
		}
	}

	public MultiFileRequest addBodyParams(String key, String value) {
		bodyParams.put(key, value);
		return this;
	}
	
	private RequestBody buildRequestBody(RequestBody requestBody) {
		CountingRequestBody body = new CountingRequestBody(requestBody, new CountingRequestBody.Listener() {
			@Override
			public void onRequestProgress(final long bytesWritten, final long contentLength) {
				NetworkManager.getInstance().getHandler().post(new Runnable() {
					@Override
					public void run() {
						if (mListener != null) {
							mListener.progress(bytesWritten, contentLength);
						}
					}
				});
			}
		});
		return body;
	}

	public MultiFileRequest uploadCallback(OnUploadListener listener) {
		mListener = listener;
		return this;
	}

	/**
	 * Receives the bytes written so far and the total body length.
	 */
	public static interface OnUploadListener {
		void progress(long bytesWritten, long contentLength);
	}

}

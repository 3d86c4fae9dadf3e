/*
 * Turns an OkHttp response into a ResultBean and delivers it to a NetResultCallback on
 * NetworkManager's handler. With filePath set, the body is streamed into that file. Otherwise it
 * is cleaned by doSomethingBeforJson and parsed by GsonUtils into the resultBean class. The
 * setters must run before the call is enqueued.
 */
package com.zz.microanswer.http.callback;

import com.zz.microanswer.core.user.bean.MsgNotifyBean;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.utils.GsonUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkCallback implements Callback {

	private NetResultCallback callback;
	private Class<? extends ResultBean> resultBean;
	private String filePath; // 下载文件路径

	@Override
	public void onFailure(final Call call, IOException e) {
		NetworkManager.getInstance().getHandler().post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					// The tag is unboxed to int, so the request must carry an Integer tag.
					callback.onFailure((int) call.request().tag());
					callback = null;
				}
			}
		});
	}

	@Override
	public void onResponse(final Call call, Response response) throws IOException {
		if (callback != null) {
			ResultBean result = new ResultBean();
			if (filePath != null) {
				// A non-2xx download is reported as a failure instead of being written to the
				// file.
				if (!response.isSuccessful()) {
					response.close();
					onFailure(call, new IOException("HTTP " + response.code()));
					return;
				}
				try {
					result.setmFile(createFile(response));
				} catch (IOException e) {
					onFailure(call, e);
					return;
				}
				
			} else {
				result = GsonUtils.getInstance().genarateBean(doSomethingBeforJson(response.body().string()),
						resultBean);
			}
			if (result != null) {
				final ResultBean finalResult = result;
				NetworkManager.getInstance().getHandler().post(new Runnable() {
					@Override
					public void run() {
						if (callback != null) {
							finalResult.setTag((int) call.request().tag());
							// Codes 2014 and 2015 also post a MsgNotifyBean of type 292 on
							// EventBus before onResult is called.
							if (finalResult.getResultCode() == 2014 || finalResult.getResultCode() == 2015) {
								MsgNotifyBean bean = new MsgNotifyBean();
								bean.type = 292;
								EventBus.getDefault().post(bean);
							}
							callback.onResult(finalResult);
						}
					}
				});
			}
			// callback is kept here because the posted runnable still reads it.
			resultBean = null;
			filePath = null;
		}
	}

	/**
	 * Returns null only for an unwrapped text that is not valid JSON; a "data" field that is not an
	 * object is removed.
	 */
	private String doSomethingBeforJson(String result) {
		String afterResult = null;
		// Example: _({"code":0,"data":[]}) loses its first two and last characters, then the array
		// data is removed, giving {"code":0}.
		if (result.contains("_(") && result.startsWith("_(")) { // 去除首尾多余包装
			afterResult = result.substring(2, result.length() - 1);
			try {
				JSONObject jsonObject = new JSONObject(afterResult);
				JSONObject dataObject = jsonObject.optJSONObject("data");
				if (dataObject == null) {
					jsonObject.remove("data"); // data 不是对象时删除该字段，防止gson解析异常
					afterResult = jsonObject.toString();
				}
			} catch (JSONException e) {
				// Invalid wrapped text is returned in its stripped form.
				e.printStackTrace();
			}
		} else {
			try {
				JSONObject jsonObject = new JSONObject(result);
				afterResult = result;
				JSONObject dataObject = jsonObject.optJSONObject("data");
				if (dataObject == null) {
					jsonObject.remove("data"); // data 不是对象时删除该字段，防止gson解析异常
					afterResult = jsonObject.toString();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return afterResult;
	}

	/**
	 * 将服务器返回的内容写入指定路径的文件
	 */
	private File createFile(Response response) throws IOException {
		// An existing file is overwritten; if creation or writing fails, the IOException reaches
		// onResponse, which reports a failure.
		File file = new File(filePath);
		if (!file.exists()) {
			file.createNewFile();
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			InputStream is = response.body().byteStream();
			byte[] buff = new byte[1024];
			int index = -1;
			while ((index = is.read(buff)) != -1) {
				fos.write(buff, 0, index);
			}
			fos.flush();
			fos.close();
			is.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (fos != null) {
				fos.close();
			}
			response.close();
		}
		return file;
	}
	
	/**
	 * OkNetwork.request sets all three of these for each call.
	 */
	public void setServerCallback(NetResultCallback callback) {
		this.callback = callback;
	}
	
	public void setResultBean(Class<? extends ResultBean> bean) {
		resultBean = bean;
	} 
	
	
	public void setFilePath(String path) {
		this.filePath = path;
	}

}

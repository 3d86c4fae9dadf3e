/*
 * Generic server reply of code, message and data. tag and mFile are transient, so serialization
 * skips them, and they are filled on the client through their setters.
 */
package com.zz.microanswer.http.bean;

import java.io.File;

/**
 * 服务器返回结果的公共结构：{code, message, data}。子类声明为 X extends ResultBean&lt;X&gt;，data 即解析成子类本身。
 */
public class ResultBean<T> {

	private int code;
	private String message;
	private T data;
	private transient int tag; // 请求标识
	private transient File mFile; // 下载得到的文件

	public T getData() {
		return data;
	}

	public int getResultCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public File getmFile() {
		return mFile;
	}

	public void setmFile(File file) {
		mFile = file;
	}
}

/*
 * One multipart file part: the form key, the file name to send, and the file itself.
 */
package com.zz.microanswer.http.bean;

import java.io.File;

/**
 * multipart上传的一个文件：表单key、文件名和文件
 */
public class FileBean {

	private String key;
	private String name;
	private File file;

	public FileBean(String key, String name, File file) {
		this.key = key;
		this.name = name;
		this.file = file;
	}

	public String getKey() {
		return key;
	}

	public String getName() {
		return name;
	}

	public File getFile() {
		return file;
	}
}

/*
 * Wraps another request body so upload progress can be reported while OkHttp writes it. Type and
 * length come straight from the wrapped body. writeTo puts a counting sink between the wrapped
 * body and the real sink, and the listener hears the running total after each chunk.
 */
package com.zz.microanswer.http;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 包装请求体，写出时统计已上传的字节数
 */
public class CountingRequestBody extends RequestBody {

	private final RequestBody delegate;
	private final Listener listener;

	public CountingRequestBody(RequestBody delegate, Listener listener) {
		this.delegate = delegate;
		this.listener = listener;
	}

	@Override
	public MediaType contentType() {
		return delegate.contentType();
	}

	/**
	 * When the wrapped body cannot tell its length, -1 is returned, and the listener then receives
	 * -1 as the total.
	 */
	@Override
	public long contentLength() {
		try {
			return delegate.contentLength();
		} catch (IOException e) {
			return -1;
		}
	}

	@Override
	public void writeTo(BufferedSink sink) throws IOException {
		final long total = contentLength();
		// A new counter is made on each writeTo call, so a body written a second time counts again
		// from 0.
		BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
			private long written;

			@Override
			public void write(Buffer source, long byteCount) throws IOException {
				super.write(source, byteCount);
				written += byteCount;
				// Runs on whatever thread OkHttp writes on, once per chunk, with the sum of all
				// bytes written so far.
				listener.onRequestProgress(written, total);
			}
		});
		delegate.writeTo(counting);
		// The counting sink is buffered, so without this flush its last bytes would reach neither
		// the real sink nor the listener.
		counting.flush();
	}

	public interface Listener {
		void onRequestProgress(long bytesWritten, long contentLength);
	}
}

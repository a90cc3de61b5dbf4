package com.meltefen.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * 解压 gzip 响应: the wrapped entity's content read through a GZIPInputStream.
 */
public class InflatingEntity extends HttpEntityWrapper {

	public InflatingEntity(HttpEntity wrapped) {
		super(wrapped);
	}

	@Override
	public InputStream getContent() throws IOException {
		// Each call opens a new stream. GZIPInputStream reads the gzip header at once, so a
		// non-gzip body throws IOException here.
		return new GZIPInputStream(wrappedEntity.getContent());
	}

	/**
	 * The unzipped length is not known in advance.
	 */
	@Override
	public long getContentLength() {
		return -1;
	}
}

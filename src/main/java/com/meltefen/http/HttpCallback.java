/*
 * Receives either the parsed result or an error code with its message.
 */
package com.meltefen.http;

public interface HttpCallback<T> {
	public void onSuccess(T response);
	public void onFailure(int errorCode, String errorMsg);
}

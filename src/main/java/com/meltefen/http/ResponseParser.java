/*
 * Turns response text into a result, where null marks a parse failure.
 */
package com.meltefen.http;

public interface ResponseParser<T> {
	public T getResponse(String json);
}

/*
 * Receives the outcome of a request: either a parsed result, or an error code with a message.
 */
package app.net;

public interface ResultCallback<T> {
	void onSuccess(T t);
	void onFailure(int errorCode,String errorMsg);
}

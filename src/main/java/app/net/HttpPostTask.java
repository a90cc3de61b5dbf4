/*
 * Sends one HTTP POST on a background thread and turns the reply into a result of type T through a
 * Parser. The result or failure then goes to a ResultCallback on the main thread. doInBackground
 * writes its outcome into the errorCode and errorMsg fields and can clear the inProgress flag.
 * onPostExecute reads those fields to choose between onSuccess and onFailure. Each instance serves
 * a single execute call, with the URL first and an optional JSON body second.
 */
package app.net;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.fentalix.mobiadsdk.config.Constants;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import mimetro.mimetro.mimetro.neo_int.response.Parser;
import app.report.core.util.DeviceInfoHelper;
import app.report.core.util.SdkLog;

public class HttpPostTask<T> extends AsyncTask<String,Integer,T> {

	public ResultCallback<T> callback;
	public Context context;
	public int errorCode;
	public String errorMsg;
	public Parser<T> parser;
	/**
	 * Set by onPreExecute and cleared only when the request throws. A false value sends
	 * onPostExecute to the failure branch.
	 */
	public boolean inProgress;
	
	public HttpPostTask(Context context,Parser<T> parser,ResultCallback<T> callback){
		this.context = context;
		this.parser = parser;
		this.callback = callback;
	}
	
	@Override
	public T doInBackground(String... params) {
		// With no URL argument, no connection is made and the task fails with the system error
		// code.
		if(params.length == 0){
			this.errorCode = Constants.ERROR_CODE_SYS;
			this.errorMsg = "参数错误！";
			return null;
		}
		HttpURLConnection conn = null;
		try {
			String urlStr = params[0];
			URL url = new URL(urlStr);
			String postData = null;
			// A body is sent only when exactly two arguments are passed. A call with one or three
			// arguments posts nothing.
			if(params.length == 2){
				postData = params[1];
			}
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			conn.addRequestProperty("Accept", "*/*");
			conn.addRequestProperty("Accept-Charset", "UTF-8,*;q=0.5");
			conn.addRequestProperty("Accept-Encoding", "gzip,deflate");
			conn.addRequestProperty("Accept-Language", "zh-CN");
			conn.addRequestProperty("User-Agent", "neomobi");
			conn.setRequestProperty("Content-Type",
					"application/json;charset=utf-8");
			conn.connect();
			SdkLog.logWarn("mobisdklog","url:"+urlStr);
			SdkLog.logWarn("mobisdklog","postData:"+postData);
			if (postData != null) {
				BufferedWriter bw = new BufferedWriter(
						new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
				bw.write(postData);
				bw.close();
			}
			int responseCode = conn.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				// Asking for gzip/deflate by hand turns off the connection's own decompression, so a
				// compressed body is unpacked here.
				InputStream in = conn.getInputStream();
				if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
					in = new GZIPInputStream(in);
				} else if ("deflate".equalsIgnoreCase(conn.getContentEncoding())) {
					in = new InflaterInputStream(in);
				}
				String response = readStream(in);
				SdkLog.logWarn("mobisdklog","response:"+response);
				// A 200 reply with an empty body, or with no parser, returns null. errorCode is
				// still 0 and errorMsg is null in that case, so onFailure receives (0, null).
				if (!TextUtils.isEmpty(response)) {
					if(parser != null){
						return parser.parse(response);
					}
				}
			} else {
				// A non-200 status becomes the error code as it stands. For example, 500 reaches
				// onFailure as (500, null) because errorMsg is never set here.
				errorCode = responseCode;
			}
		} catch (Exception e) {
			SdkLog.logError("网络加载失败："+e.getMessage());
			errorCode = Constants.ERROR_CODE_SYS;
			errorMsg = "网络错误，网络不给力";
			// This replaces the generic system error with the network error when the device
			// reports no connectivity.
			boolean networkAvailable = DeviceInfoHelper.isNetworkAvailable(context);
			if(!networkAvailable){
				errorCode = Constants.ERROR_CODE_NET;
				errorMsg = "网络没打开，请先打开网络";
			}
			// The result is null on this path anyway, but clearing the flag routes the callback
			// through the not-running branch, which also logs.
			finishProgress();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;
	}

	@Override
	public void onPostExecute(T t) {
		// Both branches report null as a failure. They differ only in the extra log when the
		// request threw.
		if(inProgress){
			if (t != null) {
				if (callback != null) {
					callback.onSuccess(t);
				}
			} else {
				if (callback != null) {
					callback.onFailure(errorCode, errorMsg);
				}
			}
		}else{
			if (callback != null) {
				callback.onFailure(errorCode, errorMsg);
			}
			SdkLog.logWarn("mobisdklog","running=false");
		}
	}
	
	@Override
	public void onPreExecute() {
		inProgress = true;
	}
	
	public void finishProgress(){
		this.inProgress = false;
	}

	/**
	 * Joins the lines with their line breaks removed, using the platform default charset. If a
	 * read fails, the text gathered so far is returned.
	 */
	public static String readStream(InputStream is) {
		BufferedReader in = new BufferedReader(new InputStreamReader(is));
		StringBuilder builder = new StringBuilder();
		try {
			String line;
			while ((line = in.readLine()) != null) {
				builder.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return builder.toString();
	}

}

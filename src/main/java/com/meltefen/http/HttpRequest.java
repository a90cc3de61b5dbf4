/*
 * Sends one HTTP POST on a background thread and reports the outcome to an HttpCallback on the
 * main thread. doInBackground builds the request from its string parameters, runs it, and passes
 * the response text through a ResponseParser. On failure it leaves a code and message in fields.
 * onPostExecute then calls onSuccess when the result is non-null and onFailure with those fields
 * when it is null. The running flag, set by onPreExecute and cleared by cancelTask, decides
 * whether any callback fires.
 */
package com.meltefen.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.AsyncTask;

import com.meltefen.core.Constants;
import com.meltefen.util.DeviceInfoUtil;
import com.meltefen.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class HttpRequest<T> extends AsyncTask<String, Integer, T>{

	private Context context;
	private ResponseParser<T> responseParser;
	private HttpCallback<T> callBack;
	private boolean running;
	private int errorCode;
	private String errorMessage;
	
	public HttpRequest(Context context, ResponseParser<T> responseParser, HttpCallback<T> callBack){
		this.context = context;
		this.responseParser = responseParser;
		this.callBack = callBack;
    }
	
   /**
    * A proxy is set only on mobile networks and only when the system reports a host and a
    * non-negative port; other network types connect directly.
    */
   private static void setProxyIfNecessary(Context context,HttpClient httpClient) {  
       ConnectivityManager conn = (ConnectivityManager) context  
               .getSystemService(Context.CONNECTIVITY_SERVICE);  
       NetworkInfo networkInfo = conn.getActiveNetworkInfo();  
       if (networkInfo != null && networkInfo.isAvailable()) {  
           final String proxyHost;  
           final int proxyPort;  
           switch (networkInfo.getType()) {  
           case (ConnectivityManager.TYPE_MOBILE):  
               proxyHost = Proxy.getDefaultHost();  
               proxyPort = Proxy.getDefaultPort();  
               if (proxyHost != null && proxyPort >= 0) {  
                   final HttpHost proxy = new HttpHost(proxyHost, proxyPort);  
                   httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,  
                           proxy);  
               }  
               break;  
           }  
       }  
   } 
	
   /**
    * This only clears the flag; the request is not interrupted, but its callback is dropped.
    */
   public void cancelTask(){
	   running = false;
   }
   
   public boolean isRunning(){
	   return running;
   } 
   
   @Override
   protected void onPostExecute(final T result){
	   // After cancelTask no callback fires at all; a network error keeps running set, so it
	   // reaches onFailure.
	   if (running != true)
			return;
		if(result!=null){
			if(callBack != null){
				callBack.onSuccess(result);
			}
		}else{
			if(callBack != null){
				callBack.onFailure(errorCode, errorMessage);
			}
		}
   }
	
   @Override
   protected void onPreExecute(){
	   // Set on the main thread before the work starts, so a task that is never executed reports
	   // isRunning false.
	   running =true;
   }
   
   @SuppressWarnings("deprecation")
@Override
   protected T doInBackground(String... params){
	   T result = null;
	   // 参数：url，请求数据（可选），请求头JSON数组（可选）
	   if(params.length==0){
		   errorCode =Constants.ERROR_CODE_SYS;
		   errorMessage ="参数错误！";
		   return null;
	   }
	   try{
		   String reqUrl = params[0];
		   // The header JSON is used only when exactly three parameters are given; with two, the
		   // second is the body.
		   String reqParams = params.length>=2?params[1]:null;
		   String reqHeader = params.length==3?params[2]:null;
		   
		   HttpClient client =new DefaultHttpClient();
		   setProxyIfNecessary(context, client);
		   /** 设置连接、等待超时时间 */
		   HttpParams httpParams = client.getParams();
		   // Both the connect and the read timeout are 30000 ms, that is, 30 seconds.
		   HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
		   HttpConnectionParams.setSoTimeout(httpParams, 30000);
		   // With redirects off, a 3xx reply is not 200 and yields a null result, which reaches
		   // onFailure with whatever errorCode and errorMessage hold, by default 0 and null.
		   HttpClientParams.setRedirecting(httpParams, false);
		   
		   HttpPost httpPost = new HttpPost(reqUrl);
		   httpPost.setHeader("Accept", "*/*");
		   httpPost.setHeader("Accept-Charset", "UTF-8,*;q=0.5");
		   httpPost.setHeader("Accept-Encoding", "gzip,deflate");
		   httpPost.setHeader("Accept-Language", "zh-CN");
		   httpPost.setHeader("User-Agent", "ZTYSDK");
		   // The header string is a JSON array of objects with keys hdn and hdv; for example,
		   // [{"hdn":"X-A","hdv":"1"}] sets header X-A to 1, and a missing key gives an empty
		   // string. In this branch the body becomes one form field named req, while without
		   // headers the body is sent as raw UTF-8 bytes.
		   if(reqHeader!=null){
			   JSONArray headers = new JSONArray(reqHeader);
			   for (int i = 0; i < headers.length(); i++) {
				JSONObject head =  (JSONObject) headers.get(i);
				httpPost.setHeader(head.optString("hdn"), head.optString("hdv"));
			   }
			   final List<NameValuePair> paramList = new ArrayList<NameValuePair>();     
			   paramList.add(new BasicNameValuePair("req",reqParams));
			   httpPost.setEntity(new UrlEncodedFormEntity(paramList, "UTF-8"));
		   }else if(reqParams!=null){
			   httpPost.setEntity(new  ByteArrayEntity(reqParams.getBytes("UTF-8")));
		   }
		   LogUtil.he(Constants.FOLDER_NAME,"url:"+reqUrl);
		   LogUtil.he(Constants.FOLDER_NAME,"postData:"+reqParams);
		   HttpResponse response = client.execute(httpPost); 
		   if(response.getStatusLine().getStatusCode()== HttpStatus.SC_OK){
			   HttpEntity   resEntity = response.getEntity();
			   Header ceheader = resEntity.getContentEncoding();
			   // Although gzip and deflate are both requested, only a gzip encoding is unwrapped.
			   if (ceheader != null) {
		           HeaderElement[] codecs = ceheader.getElements();
		           for (HeaderElement codec : codecs) {
		               if (codec.getName().equalsIgnoreCase("gzip")) {
		                   // gzip 压缩的响应需解压
		            	   resEntity =new InflatingEntity(response.getEntity()); 
		                   break;
		               }
		           }
		           
		       }
			   String rspStr =EntityUtils.toString(resEntity);
			   LogUtil.he(Constants.FOLDER_NAME,"response:"+rspStr);
				// An empty reply returns null without setting an error code.
				if(rspStr==null ||rspStr.equals("") ||responseParser==null){
					return null;
				}else{
					result = responseParser.getResponse(rspStr);
					if(result ==null){
						errorCode =Constants.ERROR_PARSE_RSP;
						errorMessage ="解析出错";
					}
				}
		   }
	   }catch(Exception ex){
		   // Any exception, including a bad header JSON, is reported as a network error. The
		   // message then depends on whether DeviceInfoUtil reports a network.
		   LogUtil.e("","ex: " +ex);
		   errorCode =Constants.ERROR_CODE_NET;
		   errorMessage ="网络错误，网络不给力";
		   if(!DeviceInfoUtil.is_network(context)){
			   errorCode =Constants.ERROR_CODE_NET;
			   errorMessage ="网络没打开，请先打开网络";
		   }
		   
	   }
	   return result;
   }
   
}

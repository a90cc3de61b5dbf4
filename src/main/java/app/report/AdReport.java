/*
 * Builds a report of one ad event and posts it to a report endpoint. The constructor copies the
 * ad's identifiers and SDK-wide static values into fields. toJson later reads these through the
 * getters into an adsenseInformation object, adding application and device sections when a request
 * descriptor can be built. report picks the endpoint from a stored preference, falling back to a
 * constant. It then hands the JSON to an HttpPostTask whose callback only logs on failure.
 */
package app.report;

import android.content.Context;
import android.text.TextUtils;

import com.fentalix.mobiadsdk.bean.Ad;
import com.fentalix.mobiadsdk.config.Constants;
import com.fentalix.mobiadsdk.model.MobiAdSdkHelper;
import com.fentalix.mobiadsdk.model.MobiAdSdkInside;

import app.net.HttpPostTask;
import app.net.ResultCallback;
import app.report.core.model.request.AdRequest;
import mimetro.mimetro.mimetro.neo_int.response.ReportTaskParser;
import mimetro.mimetro.mimetro.neo_int.response.ReportTaskResponse;
import app.report.core.util.MetaDataReader;
import app.report.core.util.DeviceInfoHelper;
import app.report.core.util.PrefStore;
import app.report.core.util.SdkLog;

import org.json.JSONException;
import org.json.JSONObject;

public class AdReport {
	public Context context;
	/**
	 * Starts as an empty string rather than null. So with no ad, "adsenseid" is still present in
	 * the JSON, while the other ad fields stay null.
	 */
	public String adsenseId = "";
	public int eventId;
	public String appId;
	public String putType;
	public String putPrice;
	public String sourceId;
	public String packageId;
	public String sdkVersion;
	public int reportStatus;
	public String planId;
	
	/**
	 * A null ad skips every ad-derived setter, leaving those fields at their defaults.
	 * activateResponse is dereferenced unconditionally, so it must be non-null before
	 * construction.
	 */
	public AdReport(Ad ad, int eventId) {
		context = MobiAdSdkInside.aContext;
		String deviceId = DeviceInfoHelper.getDeviceId(context);
		setDeviceId(deviceId);
		if (ad != null) {
			SdkLog.logInfoForce("开始上报 adType:" + ad.getAdsensePosition()
					+ " eventId:" + eventId+" id:"+ad.getId());
			setAdsenseId(ad.getId());
			setSourceId(ad.getSourceId());
			setPutType(ad.getPutType());
			setPutPrice(ad.getPutPrice());
			setPlanId(ad.getPlanId());
		}
		setAndroidId(MobiAdSdkInside.androidId);
		setAppId(MobiAdSdkInside.appId);
		setPackageId(MetaDataReader.getPacketId(context));
		setSdkVersion(Constants.SDK_VERSION);
		setAppName(MobiAdSdkHelper.activateResponse.getAppName());
		setEventId(eventId);
	}

	public void setAndroidId(String androidId) {
	}

	public void setAppName(String appname) {
	}

	public String getPutPrice() {
		return putPrice;
	}

	public String getPutType() {
		return putType;
	}

	public String getSdkVersion() {
		return sdkVersion;
	}

	public String getSourceId() {
		return sourceId;
	}

	public String getAppId() {
		return appId;
	}

	public void report() {
		String url = PrefStore.of(context).getValue("reportUrl", "");
		// An empty preference, or the literal text "null" stored as a value, falls back to the
		// built-in report URL. Otherwise the API path is appended to the stored base.
		if (!TextUtils.isEmpty(url) && !"null".equals(url)) {
			url = url + "/rocad-api/neomobi/api/report";
		} else {
			url = Constants.url_report;
		}
		JSONObject jsonParams = toJson();
		// The post runs asynchronously, so report returns before any reply arrives.
		new HttpPostTask<ReportTaskResponse>(context, new ReportTaskParser() , new ReportCallback()).execute(url, jsonParams.toString());
	}

	/**
	 * Failure is only logged and nothing is retried. Success sets reportStatus to 0.
	 */
	public class ReportCallback implements ResultCallback<ReportTaskResponse> {

		@Override
		public void onFailure(int errorCode, String errorMsg) {
			 SdkLog.logInfoForce("上报失败");
		}

		@Override
		public void onSuccess(ReportTaskResponse result) {
			reportStatus = 0;
		}

	}

	public String getAdsenseId() {
		return adsenseId;
	}

	public int getEventId() {
		return eventId;
	}

	public String getPackageId() {
		return packageId;
	}

	public void setPutPrice(String putPrice) {
		this.putPrice = putPrice;
	}

	public void setPutType(String putType) {
		this.putType = putType;
	}

	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public void setAdsenseId(String adsenseId) {
		this.adsenseId = adsenseId;

	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public void setEventId(int eventId) {
		this.eventId = eventId;
	}

	/**
	 * org.json drops a key whose value is null. So planId, putType, putPrice, sourceId and similar
	 * fields that were never set are left out, while eventId, an int, is always written.
	 */
	public JSONObject toJson() {
		JSONObject jsonObject = new JSONObject();
		JSONObject adsenseInformation = new JSONObject();
		
		// When this returns null, the body carries only adsenseInformation, with no application or
		// device sections.
		AdRequest adRequest = DeviceInfoHelper.createRequest(context,
				MobiAdSdkInside.appId, MobiAdSdkInside.appKey,
				String.valueOf(MobiAdSdkInside.orientation));
		
		try {
			adsenseInformation.put("adsenseid", getAdsenseId());
			adsenseInformation.put("appid", getAppId());
			adsenseInformation.put("eventId", getEventId());
			adsenseInformation.put("packageid", getPackageId());
			adsenseInformation.put("sdkVersion", getSdkVersion());
			adsenseInformation.put("planId", getPlanId());
			adsenseInformation.put("putType", getPutType());
			adsenseInformation.put("putPrice", getPutPrice());
			adsenseInformation.put("sourceId", getSourceId());
			jsonObject.put("adsenseInformation", adsenseInformation);
			if (adRequest != null) {
				JSONObject applicationInformation = adRequest.appInfo.toJson(); 
				jsonObject.put("applicationInformation", applicationInformation);
				
				JSONObject deviceInformation = adRequest.deviceInfo.toJson();
				jsonObject.put("deviceInformation", deviceInformation);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonObject;
	}

	public void setDeviceId(String deviceId) {
	}

	public String getPlanId() {
		return planId;
	}

	public void setPlanId(String planId) {
		this.planId = planId;
	}

}

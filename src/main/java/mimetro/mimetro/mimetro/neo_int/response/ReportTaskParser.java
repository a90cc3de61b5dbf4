package mimetro.mimetro.mimetro.neo_int.response;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportTaskParser implements Parser<ReportTaskResponse2> {

    public ReportTaskParser() {
    }

    @Override
    public ReportTaskResponse2 parse(String json) {

        try {
            JSONObject respJson = new JSONObject(json);
            ReportTaskResponse2 reportTaskResponse2 = new ReportTaskResponse2();
            reportTaskResponse2.setRetCode(respJson.optInt("code"));
            reportTaskResponse2.setRetMsg(respJson.optString("message"));
            // successCode is an Integer and is unboxed for this comparison.
            if (reportTaskResponse2.getRetCode() == ReportTaskResponse2.successCode) {
                return reportTaskResponse2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }
}

/*
 * Reads the code and message of a report reply and returns the response only when the code is 200.
 * Any other code, or text that is not a JSON object, yields null.
 */
package mimetro.mimetro.mimetro.neo_int.response;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportTaskParser implements Parser<ReportTaskResponse> {

    public ReportTaskParser() {
    }

    @Override
    public ReportTaskResponse parse(String json) {

        try {
            JSONObject respJson = new JSONObject(json);
            ReportTaskResponse reportTaskResponse = new ReportTaskResponse();
            // optInt without a default gives 0 for a missing code, which fails the success check.
            reportTaskResponse.setRetCode(respJson.optInt("code"));
            reportTaskResponse.setRetMsg(respJson.optString("message"));
            if (reportTaskResponse.getRetCode() == ReportTaskResponse.successCode) {
                return reportTaskResponse;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }
}

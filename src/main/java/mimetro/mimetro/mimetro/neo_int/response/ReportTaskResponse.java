/*
 * Holds the code and message of a report reply, with successCode as the value ReportTaskParser
 * requires before it returns one.
 */
package mimetro.mimetro.mimetro.neo_int.response;

public class ReportTaskResponse {
    public int retCode; // 返回码（200成功，其余是有误）
    public String retMsg; // 消息

    public int getRetCode() {
        return retCode;
    }

    /**
     * A boxed Integer; the comparison in ReportTaskParser unboxes it, so it must stay non-null.
     */
    public static Integer successCode = 200;

    @Override
    public String toString() {
        return "ReportTaskResponse{" +
                "retCode=" + retCode +
                ", retMsg='" + retMsg + '\'' +
                '}';
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }
}

/*
 * Holds one element of the "sdkList" array of an activation reply, decoded by fastjson in
 * ActivateResponse.parseResponseJson.
 */
package com.meltefen.model.response;

public class NeoSdkList {

   /**
    * The fields are public and also have getters and setters, so callers can read them either way;
    * adSdkId stays 0 when its key is absent.
    */
   public    int adSdkId;
   public    String sdkInitId;
   public    String sdkInitKey;
   public    String sdkInit2;
   public    String sdkInit3;

    public int getAdSdkId() {
        return adSdkId;
    }

    public String getSdkInit2() {
        return sdkInit2;
    }

    public String getSdkInit3() {
        return sdkInit3;
    }

    public String getSdkInitId() {
        return sdkInitId;
    }

    public String getSdkInitKey() {
        return sdkInitKey;
    }

    public void setAdSdkId(int adSdkId) {
        this.adSdkId = adSdkId;
    }

    public void setSdkInit2(String sdkInit2) {
        this.sdkInit2 = sdkInit2;
    }

    public void setSdkInit3(String sdkInit3) {
        this.sdkInit3 = sdkInit3;
    }

    public void setSdkInitId(String sdkInitId) {
        this.sdkInitId = sdkInitId;
    }

    public void setSdkInitKey(String sdkInitKey) {
        this.sdkInitKey = sdkInitKey;
    }

    @Override
    public String toString() {
        return "NeoSdkList{" +
                "adSdkId=" + adSdkId +
                ", sdkInitId='" + sdkInitId + '\'' +
                ", sdkInitKey='" + sdkInitKey + '\'' +
                ", sdkInit2='" + sdkInit2 + '\'' +
                ", sdkInit3='" + sdkInit3 + '\'' +
                '}';
    }
}

/*
 * Mutable holder for one ad entry: an int adSdkId, coreId and coreId2, coreKey and coreKey2,
 * groupId, sourceId, an int frequency, and a sameDay string. Each field has a plain getter and
 * setter with no checks. Ints start at 0 and strings start at null until they are set, and
 * toString prints all nine fields for logging.
 */
package com.meltefen.model;

public class AdShowList {
    private int adSdkId;
    private String coreId;
    private String coreId2;
    private String coreKey;
    private String coreKey2;
    private String groupId;
    private String sourceId;
    /**
     * Stored exactly as given, with no range check, so zero or negative values pass through.
     */
    private int frequency;
    /**
     * Kept as a String, and no format is checked here.
     */
    private String sameDay;

    public int getAdSdkId() {
        return adSdkId;
    }

    public String getCoreId() {
        return coreId;
    }

    public String getCoreId2() {
        return coreId2;
    }

    public String getCoreKey() {
        return coreKey;
    }

    public String getCoreKey2() {
        return coreKey2;
    }

    public int getFrequency() {
        return frequency;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getSameDay() {
        return sameDay;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setAdSdkId(int adSdkId) {
        this.adSdkId = adSdkId;
    }

    public void setCoreId(String coreId) {
        this.coreId = coreId;
    }

    public void setCoreId2(String coreId2) {
        this.coreId2 = coreId2;
    }

    public void setCoreKey(String coreKey) {
        this.coreKey = coreKey;
    }

    public void setCoreKey2(String coreKey2) {
        this.coreKey2 = coreKey2;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setSameDay(String sameDay) {
        this.sameDay = sameDay;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    @Override
    public String toString() {
        // Strings are printed inside quotes, so an unset field shows as coreId='null' and looks
        // the same as the literal text null. The ints print bare, for example adSdkId=0 when never
        // set.
        return "AdShowList{" +
                "adSdkId=" + adSdkId +
                ", coreId='" + coreId + '\'' +
                ", coreId2='" + coreId2 + '\'' +
                ", coreKey='" + coreKey + '\'' +
                ", coreKey2='" + coreKey2 + '\'' +
                ", groupId='" + groupId + '\'' +
                ", sourceId='" + sourceId + '\'' +
                ", frequency=" + frequency +
                ", sameDay='" + sameDay + '\'' +
                '}';
    }
}

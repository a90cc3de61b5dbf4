/*
 * Holds one element of the "instructions" array of a sense reply; fastjson fills it by property
 * name in SenseResponse.parseResponseJson. That method copies some of these values into AdShowList
 * records, and keys are matched to the setter names.
 */
package com.meltefen.model.response;

public class InstructionList {

    /**
     * Int fields stay 0 when fastjson finds no matching key in the element.
     */
    private int adSdkId;
    private String coreId;
    private String coreId2;
    /**
     * SenseResponse copies coreKey into its AdShowList records.
     */
    private String coreKey;
    private String coreKey2;
    /**
     * SenseResponse does not copy weight, number or coreKey2 into AdShowList.
     */
    private int weight;
    private int number;
    private int frequency;
    /**
     * SenseResponse pairs this with the reply's "sameday" value to decide whether a stored row
     * already exists before inserting one.
     */
    private String sourceId;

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

    public int getNumber() {
        return number;
    }

    public String getSourceId() {
        return sourceId;
    }

    public int getWeight() {
        return weight;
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

    public void setNumber(int number) {
        this.number = number;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    @Override
    public String toString() {
        return "InstructionList{" +
                "adSdkId=" + adSdkId +
                ", coreId='" + coreId + '\'' +
                ", coreId2='" + coreId2 + '\'' +
                ", coreKey='" + coreKey + '\'' +
                ", coreKey2='" + coreKey2 + '\'' +
                ", weight=" + weight +
                ", number=" + number +
                ", frequency=" + frequency +
                ", sourceId='" + sourceId + '\'' +
                '}';
    }
}

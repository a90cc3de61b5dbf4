// Stand-in for the mediation SDK's com.anythink.core.api.AdError, written for this project.
package com.anythink.core.api;

public class AdError {

    private String code;
    private String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}

/*
 * Groups a list of Ad objects under one adsenseid; both public fields start null, and the setters
 * store the given references without copying.
 */
package com.fentalix.mobiadsdk.bean;

import java.util.List;

public class AdSense {

   public List<Ad> adList;
   public String adsenseid;


    public AdSense() {
    }

    public List<Ad> getAdList() {
        return adList;
    }

    public String getAdsenseid() {
        return adsenseid;
    }

    public void setAdList(List<Ad> adList) {
        this.adList = adList;
    }

    public void setAdsenseid(String adsenseid) {
        this.adsenseid = adsenseid;
    }
}

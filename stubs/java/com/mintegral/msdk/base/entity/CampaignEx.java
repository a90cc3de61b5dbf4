// Stand-in for the ad network SDK's com.mintegral.msdk.base.entity.CampaignEx, written for this project.
package com.mintegral.msdk.base.entity;

public class CampaignEx {

    private RewardTemplateMode rewardTemplateMode;

    public RewardTemplateMode getRewardTemplateMode() {
        return rewardTemplateMode;
    }

    public void setRewardTemplateMode(RewardTemplateMode rewardTemplateMode) {
        this.rewardTemplateMode = rewardTemplateMode;
    }

    public static class RewardTemplateMode {

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}

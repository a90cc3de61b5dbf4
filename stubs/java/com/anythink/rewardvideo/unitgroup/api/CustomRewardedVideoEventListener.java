// Stand-in for the mediation SDK's reward video impression listener of custom-network adapters (com.anythink.rewardvideo.unitgroup.api.CustomRewardedVideoEventListener), written for this project.
package com.anythink.rewardvideo.unitgroup.api;

public interface CustomRewardedVideoEventListener {

    void onRewardedVideoAdPlayStart();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdPlayClicked();

    void onRewardedVideoAdPlayFailed(String errorCode, String errorMsg);

    void onRewardedVideoAdPlayEnd();

    void onReward();
}

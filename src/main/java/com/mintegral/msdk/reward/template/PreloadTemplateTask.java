package com.mintegral.msdk.reward.template;

import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.base.utils.LogUtil;
import com.mintegral.msdk.mtgjscommon.windvane.WindVaneWebView;
import com.mintegral.msdk.videocommon.callback.TemplateLoadCallback;
import com.mintegral.msdk.videocommon.download.DownloadManager;

import java.util.List;

/**
 * Preloads the reward playback template of a campaign into the given web view.
 */
final class PreloadTemplateTask
  implements Runnable
{
  final CampaignEx val$campaign;
  final List val$campaigns;
  final TemplateLoadCallback val$callback;
  final String val$key;
  final String val$placement;
  final TemplateResourceManager val$manager;
  final WindVaneWebView val$webView;
  
  /**
   * The first string becomes the key and the last the placement; swapping them at a call site
   * still compiles.
   */
  PreloadTemplateTask(TemplateResourceManager paramTemplateResourceManager, WindVaneWebView paramWindVaneWebView, CampaignEx paramCampaignEx, List paramList, String paramString1, TemplateLoadCallback paramTemplateLoadCallback, String paramString2)
  {
    this.val$manager = paramTemplateResourceManager;
    this.val$webView = paramWindVaneWebView;
    this.val$campaign = paramCampaignEx;
    this.val$campaigns = paramList;
    this.val$key = paramString1;
    this.val$callback = paramTemplateLoadCallback;
    this.val$placement = paramString2;
  }
  
  @Override
  public final void run()
  {
    LogUtil.log("RewardCampaignsResourceManager_test", "开始预加载播放模板 55");
    // The campaign must have a reward template mode, or run throws NullPointerException. The same
    // template URL serves both as the address to load and as the key for the cached-path lookup.
    TemplateResourceManager.access$4300(this.val$manager, this.val$webView, this.val$campaign.getRewardTemplateMode().getUrl(), 0, this.val$campaign, this.val$campaigns, DownloadManager.getInstance().getCachedPath(this.val$campaign.getRewardTemplateMode().getUrl()), this.val$key, this.val$callback, this.val$placement, this.val$manager.resourceDir);
  }
}

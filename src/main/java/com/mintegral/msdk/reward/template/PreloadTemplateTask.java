/*
 * Runnable that stores a web view, a campaign, its list, a key, a callback and a placement, then
 * on run passes them to the manager's template loading routine with the reward template URL and
 * its cached path.
 */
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
  /**
   * Its reward template mode supplies the URL; run throws a NullPointerException if that mode is
   * null.
   */
  final CampaignEx campaign;
  final List campaigns;
  final TemplateLoadCallback callback;
  final String key;
  final String placement;
  final TemplateResourceManager manager;
  final WindVaneWebView webView;
  
  /**
   * Only stores its arguments; loading starts when run is called.
   */
  PreloadTemplateTask(TemplateResourceManager manager, WindVaneWebView webView, CampaignEx campaign, List campaigns, String key, TemplateLoadCallback callback, String placement)
  {
    this.manager = manager;
    this.webView = webView;
    this.campaign = campaign;
    this.campaigns = campaigns;
    this.key = key;
    this.callback = callback;
    this.placement = placement;
  }
  
  @Override
  public final void run()
  {
    LogUtil.log("RewardCampaignsResourceManager_test", "开始预加载播放模板 55");
    // The same template URL is passed as is and also looked up for its local cached path.
    TemplateResourceManager.access$4300(this.manager, this.webView, this.campaign.getRewardTemplateMode().getUrl(), 0, this.campaign, this.campaigns, DownloadManager.getInstance().getCachedPath(this.campaign.getRewardTemplateMode().getUrl()), this.key, this.callback, this.placement, this.manager.resourceDir);
  }
}

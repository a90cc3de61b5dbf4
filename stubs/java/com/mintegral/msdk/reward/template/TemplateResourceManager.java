// Stand-in for the ad network SDK's com.mintegral.msdk.reward.template.TemplateResourceManager, written for this project.
package com.mintegral.msdk.reward.template;

import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.mtgjscommon.windvane.WindVaneWebView;
import com.mintegral.msdk.videocommon.callback.TemplateLoadCallback;

import java.util.List;

public class TemplateResourceManager {

    String resourceDir;

    public String templateUrl;
    public String cachedPath;

    /**
     * This stub only stores url and cachedPath; every other argument is ignored.
     */
    static void access$4300(TemplateResourceManager manager, WindVaneWebView webView, String url, int index,
                            CampaignEx campaign, List campaigns, String cachedPath, String key,
                            TemplateLoadCallback callback, String placement, String resourceDir) {
        manager.templateUrl = url;
        manager.cachedPath = cachedPath;
    }
}

/*
 * Robolectric test that runs a PreloadTemplateTask for a campaign whose reward template URL
 * already has a cached path in DownloadManager, then checks that the TemplateResourceManager it
 * was given ends up holding both that URL and that path.
 */
package com.mintegral.msdk.reward.template;

import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.mtgjscommon.windvane.WindVaneWebView;
import com.mintegral.msdk.videocommon.download.DownloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PreloadTemplateTaskTest {

    @Test
    public void runHandsTheManagerTheTemplateUrlAndItsCachedPath() {
        String url = "http://127.0.0.1/template/reward.html";
        // The path is put on the shared DownloadManager singleton before the task runs, so the URL
        // must match the one set on the template mode exactly.
        DownloadManager.getInstance().putCachedPath(url, "/cache/reward.html");
        CampaignEx.RewardTemplateMode mode = new CampaignEx.RewardTemplateMode();
        mode.setUrl(url);
        CampaignEx campaign = new CampaignEx();
        campaign.setRewardTemplateMode(mode);
        TemplateResourceManager manager = new TemplateResourceManager();

        // Only the manager's two fields are asserted; the other constructor arguments serve just
        // to build the task.
        new PreloadTemplateTask(manager, new WindVaneWebView(), campaign, new ArrayList<CampaignEx>(), "key", null, "placement").run();

        assertEquals(url, manager.templateUrl);
        assertEquals("/cache/reward.html", manager.cachedPath);
    }
}

// Stand-in for the ad network SDK's com.mintegral.msdk.videocommon.download.DownloadManager, written for this project.
package com.mintegral.msdk.videocommon.download;

import java.util.HashMap;
import java.util.Map;

public class DownloadManager {

    private static DownloadManager instance = new DownloadManager();

    private final Map<String, String> cachedPaths = new HashMap<String, String>();

    public static DownloadManager getInstance() {
        return instance;
    }

    public void putCachedPath(String url, String path) {
        cachedPaths.put(url, path);
    }

    public String getCachedPath(String url) {
        return cachedPaths.get(url);
    }
}

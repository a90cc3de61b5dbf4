// Stand-in for the ad network SDK's com.mintegral.msdk.videocommon.callback.TemplateLoadCallback, written for this project.
package com.mintegral.msdk.videocommon.callback;

public interface TemplateLoadCallback {
}

// Stand-in for the mediation SDK's com.anythink.nativead.api.ATNativeAdRenderer, written for this project.
package com.anythink.nativead.api;

public interface ATNativeAdRenderer {
}

// Stand-in for the mediation SDK's com.anythink.core.api.BaseAd, written for this project.
package com.anythink.core.api;

/**
 * What a custom adapter hands back with onAdCacheLoaded.
 */
public abstract class BaseAd {
}

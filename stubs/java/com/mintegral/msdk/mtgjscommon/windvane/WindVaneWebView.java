// Stand-in for the ad network SDK's com.mintegral.msdk.mtgjscommon.windvane.WindVaneWebView, written for this project.
package com.mintegral.msdk.mtgjscommon.windvane;

public class WindVaneWebView {
}

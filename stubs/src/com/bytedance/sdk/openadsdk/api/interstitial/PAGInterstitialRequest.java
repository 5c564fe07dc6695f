// Stand-in for Pangle's PAGInterstitialRequest: a request for one ad; the app sets nothing on it.
package com.bytedance.sdk.openadsdk.api.interstitial;

public class PAGInterstitialRequest {
}

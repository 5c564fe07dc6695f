// Stand-in for Pangle's PAGNativeRequest: a request for one native ad; the app sets nothing on it.
package com.bytedance.sdk.openadsdk.api.nativeAd;

public class PAGNativeRequest {
}

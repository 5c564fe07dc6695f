// Stand-in for Pangle's PAGRewardedRequest: a request for one ad; the app sets nothing on it.
package com.bytedance.sdk.openadsdk.api.reward;

public class PAGRewardedRequest {
}

// Stand-in for Pangle's PAGAppOpenRequest: a request for one ad; the app sets nothing on it.
package com.bytedance.sdk.openadsdk.api.open;

public class PAGAppOpenRequest {
}

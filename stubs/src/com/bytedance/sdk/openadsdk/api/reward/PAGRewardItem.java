// Stand-in for Pangle's PAGRewardItem: the reward a user earned; the app reads nothing from it.
package com.bytedance.sdk.openadsdk.api.reward;

public class PAGRewardItem {
    private PAGRewardItem() {
    }
}

// Stand-in for Pangle's PAGConfig: the settings the SDK is started with.
package com.bytedance.sdk.openadsdk.api.init;

public class PAGConfig {
    private final String appId;
    private final int appIcon;
    private final boolean debugLog;
    private final int paConsent;
    private final boolean supportMultiProcess;

    /**
     * This stub only stores the builder's values and never reads them back, unlike Pangle's SDK,
     * which uses settings such as the app id when it starts.
     */
    private PAGConfig(Builder builder) {
        appId = builder.appId;
        appIcon = builder.appIcon;
        debugLog = builder.debugLog;
        paConsent = builder.paConsent;
        supportMultiProcess = builder.supportMultiProcess;
    }

    public static class Builder {
        private String appId;
        private int appIcon;
        private boolean debugLog;
        private int paConsent;
        private boolean supportMultiProcess;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appIcon(int appIcon) {
            this.appIcon = appIcon;
            return this;
        }

        public Builder debugLog(boolean debugLog) {
            this.debugLog = debugLog;
            return this;
        }

        public Builder setPAConsent(int paConsent) {
            this.paConsent = paConsent;
            return this;
        }

        public Builder supportMultiProcess(boolean supportMultiProcess) {
            this.supportMultiProcess = supportMultiProcess;
            return this;
        }

        public PAGConfig build() {
            return new PAGConfig(this);
        }
    }
}

package com.ixnoria.vivamax.ads;

import java.util.List;

/**
 * Ad unit list for one platform. sendAdReqReport tells whether ad requests are to be reported.
 */
public class AdsResp {
    private List<AdsResult> results;
    private boolean sendAdReqReport;

    public List<AdsResult> getResults() {
        return results;
    }

    public boolean isSendAdReqReport() {
        return sendAdReqReport;
    }
}

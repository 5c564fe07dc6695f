/*
 * Receives the list of deferred-link responses on a successful lookup.
 */
package com.ixnoria.vivamax.view;

import com.ixnoria.vivamax.bean.DeferredLinkResponse;

import java.util.List;

public interface IDeferredLinkCallback {
    void onDeferredLinkSuccess(List<DeferredLinkResponse> data);
}

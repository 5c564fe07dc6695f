/*
 * Receives a parsed shortened-link response, or a no-argument error signal.
 */
package com.ixnoria.vivamax.view;

import com.ixnoria.vivamax.bean.ParseShortenLinkResponse;

public interface IParseShortenLinkCallback {
    void onParseShortenLinkSuccess(ParseShortenLinkResponse response);
    void onParseShortenLinkError();
}

/*
 * Receives the server response after a shortened link is created.
 */
package com.ixnoria.vivamax.view;

import com.ixnoria.vivamax.bean.CreateShortenLinkResponse;

public interface ICreateShortenLinkCallback {
    void onCreateShortenLinkSuccess(CreateShortenLinkResponse response);
}

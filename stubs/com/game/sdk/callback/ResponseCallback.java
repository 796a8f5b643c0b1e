package com.game.sdk.callback;

import com.game.sdk.domain.ServerResponse;

/**
 * Stand-in for the channel SDK (com.game.sdk, sign-in and billing): the answer of a request to the
 * channel's server, delivered on the main thread. onFailure may get null (no answer at all).
 */
public interface ResponseCallback {
    void onSuccess(ServerResponse result);

    void onFailure(ServerResponse result);
}

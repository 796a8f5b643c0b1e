package com.game.sdk.domain;

/** Stand-in for the channel SDK (com.game.sdk): the sign-in answer, called on the main thread. */
public interface OnLoginListener {
    void loginSuccess(LogincallBack logincallback);

    void loginError(LoginErrorMsg errorMsg);
}

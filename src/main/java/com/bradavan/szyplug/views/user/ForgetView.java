/*
 * Callbacks of the password reset screen for a sent code and a finished reset.
 */
package com.bradavan.szyplug.views.user;

public interface ForgetView {
    void captchasuccess();

    void resetsuccess();
}

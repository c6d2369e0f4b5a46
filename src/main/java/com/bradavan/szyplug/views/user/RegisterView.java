/*
 * Callbacks of the registration screen for a sent code and a finished sign-up.
 */
package com.bradavan.szyplug.views.user;

public interface RegisterView {
    void registerSuccess();

    void captchaSuccess();
}

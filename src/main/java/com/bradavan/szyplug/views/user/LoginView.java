/*
 * Single callback the login screen gets to move on to the main screen.
 */
package com.bradavan.szyplug.views.user;

public interface LoginView {
    void toMainActivity();
}

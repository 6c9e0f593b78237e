/*
 * Declares two callbacks, one for a signed-in user and one otherwise.
 */
package com.quaratia.solid.bluetooth.util;

public interface IUserChecker {
    void onSignIn();
    void onNotSignIn();
}

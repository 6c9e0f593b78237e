/*
 * Declares a single no-argument cancel action for implementers to supply.
 */
package com.quaratia.solid.bluetooth.util;

public interface ISettingCancel {

    void cancel();

}

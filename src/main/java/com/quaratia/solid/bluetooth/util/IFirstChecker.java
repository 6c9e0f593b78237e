package com.quaratia.solid.bluetooth.util;

/**
 * <p>
 * Description: 第一次使用app的判断
 *
 * </p>
 */

public interface IFirstChecker {
    void onWelcomeIn();

    void onGuideIn();
}

/*
 * Contract for a publisher that registers and removes observers and broadcasts username and
 * message pairs to them.
 */
package com.quaratia.solid.bluetooth.meeting.message;

/**
 * @描述: 消息主题
 */
public interface MessageSubject {
    void registerObserver(MessageObserver observer);

    void removeObserver(MessageObserver observer);

    void notifyObservers(String username,String message);
}

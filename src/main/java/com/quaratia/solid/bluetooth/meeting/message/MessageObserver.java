/*
 * Callback contract that receives a sender name and a message text from a subject.
 */
package com.quaratia.solid.bluetooth.meeting.message;

/**
 * @描述: 消息观察者
 */
public interface MessageObserver {
    void update( String username,String message);
}

package com.quaratia.solid.bluetooth.meeting.message;

import com.blankj.utilcode.util.ThreadUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @描述: 会议消息的分发，观察者在主线程收到消息
 */
public class MessageManger implements MessageSubject {

    private final List<MessageObserver> observers = new CopyOnWriteArrayList<>();

    private MessageManger() {
    }

    public static MessageManger getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public void registerObserver(MessageObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    @Override
    public void removeObserver(MessageObserver observer) {
        observers.remove(observer);
    }

    @Override
    public void notifyObservers(String username, String message) {
        ThreadUtils.runOnUiThread(() -> {
            for (MessageObserver observer : observers) {
                observer.update(username, message);
            }
        });
    }

    private static class Holder {
        private static final MessageManger INSTANCE = new MessageManger();
    }
}

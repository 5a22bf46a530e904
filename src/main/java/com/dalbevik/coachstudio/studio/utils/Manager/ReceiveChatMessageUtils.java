/*
 * Fans chat events out to registered listeners. Each of the three dispatch methods
 * (receiveMessage, sendMessage, changeMessageState) calls the matching callback (receive, send,
 * changeState) on every listener, in registration order, on the caller's thread. The single
 * instance is created on first getInstance. Null listeners are ignored on add and remove.
 */
package com.dalbevik.coachstudio.studio.utils.Manager;

import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

public class ReceiveChatMessageUtils {
    private List<ReceiveChatMessageListener> receiveChatMessages = new ArrayList<>();
    private static ReceiveChatMessageUtils messageUtils;

    public static ReceiveChatMessageUtils getInstance() {
        if (messageUtils == null) {
            messageUtils = new ReceiveChatMessageUtils();
        }
        return messageUtils;
    }

    /**
     * Duplicates are not filtered, so a listener registered twice is called twice per event.
     */
    public void addReceiveMessageListener(ReceiveChatMessageListener receiveChatMessageListener) {
        if (receiveChatMessageListener != null) {
            receiveChatMessages.add(receiveChatMessageListener);
        }
    }

    public void removeReceiveMessageListener(ReceiveChatMessageListener receiveChatMessageListener) {
        if (receiveChatMessageListener != null) {
            receiveChatMessages.remove(receiveChatMessageListener);
        }
    }

    /**
     * Passes no message data, so listeners must fetch whatever they need themselves.
     */
    public void receiveMessage() {
        for (ReceiveChatMessageListener messageListener:receiveChatMessages){
            messageListener.receive();
        }
    }

    private ReceiveChatMessageUtils() {

    }

    /**
     * The same EMMessage object is handed to every listener.
     */
    public void sendMessage(EMMessage message){
        for (ReceiveChatMessageListener messageListener:receiveChatMessages){
            messageListener.send(message);
        }
    }

    public void changeMessageState(){
        for (ReceiveChatMessageListener messageListener:receiveChatMessages){
            messageListener.changeState();
        }
    }

    public interface ReceiveChatMessageListener {
        void receive();

        void send(EMMessage message);

        void changeState();
    }
}

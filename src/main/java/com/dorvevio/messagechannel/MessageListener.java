package com.dorvevio.messagechannel;

/**
 * Receives each message of the channel once the service is started.
 */
public interface MessageListener {
    void newMessage(Message message);
}

package com.dorvevio.messagechannel;

/**
 * A message delivered by the push channel; the extras are the forwarded string as received.
 */
public class Message {

    private final String messageExtras;

    public Message(String messageExtras) {
        this.messageExtras = messageExtras;
    }

    public String getMessageExtras() {
        return messageExtras;
    }
}

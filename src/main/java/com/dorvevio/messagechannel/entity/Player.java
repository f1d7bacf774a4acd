/*
 * Plain holder of the player id and the app, game and channel values the message channel is
 * started with. Each field starts null and has a matching getter and setter with no checks.
 */
package com.dorvevio.messagechannel.entity;

/**
 * The logged-in player the message channel serves, with the app's channel credentials.
 */
public class Player {

    private String strAppId;
    private String strAppKey;
    private String strGameId;
    private String strChannelId;
    /**
     * MessageChannelPlugin.startService reads this id for its log, so it needs a non-null Player,
     * while setPushToken logs the id only when a Player is set.
     */
    private String strPlayerId;

    public String getStrAppId() {
        return strAppId;
    }

    public void setStrAppId(String strAppId) {
        this.strAppId = strAppId;
    }

    public String getStrAppKey() {
        return strAppKey;
    }

    public void setStrAppKey(String strAppKey) {
        this.strAppKey = strAppKey;
    }

    public String getStrGameId() {
        return strGameId;
    }

    public void setStrGameId(String strGameId) {
        this.strGameId = strGameId;
    }

    public String getStrChannelId() {
        return strChannelId;
    }

    public void setStrChannelId(String strChannelId) {
        this.strChannelId = strChannelId;
    }

    public String getStrPlayerId() {
        return strPlayerId;
    }

    public void setStrPlayerId(String strPlayerId) {
        this.strPlayerId = strPlayerId;
    }
}

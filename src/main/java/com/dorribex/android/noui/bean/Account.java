package com.dorribex.android.noui.bean;

/** The account server's answer for a token: the player and the game it plays. */
public class Account {

    public Player player;
    public Game game;

    public static class Player {
        public String id;
        public String nickname;
        public String phone;
    }

    public static class Game {
        public String id;
    }
}

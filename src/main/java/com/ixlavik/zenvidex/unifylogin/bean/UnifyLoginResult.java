/*
 * One account as the server's sign-in reply gives it. Gson fills it by field name, so each field
 * must match its JSON key exactly. Nested parts start non-null and keep their defaults when the
 * JSON lacks them.
 */
package com.ixlavik.zenvidex.unifylogin.bean;

/** One signed-in account as the server sends it (and LocalAccounts stores it). */
public class UnifyLoginResult {
    public String token_key;
    public String tokenSecret;
    public String open_id;
    public String session_id;
    public Account account = new Account();
    public Player player = new Player();
    public Game game = new Game();

    public static class Account {
        public String phone;
        public long last_login_time;
    }

    public static class Player {
        public String player_id;
        public String nickname;
        public String image;
        /**
         * Must name a LoginType constant; UnifyLoginRequest.login maps it to the saved number.
         */
        public String login_type;
        public String real_name;
        public String gender;
        public String uid;
        public String unionid;
    }

    public static class Game {
        public String game_id;
        public String game_name;
    }

    @Override
    public String toString() {
        // Shows only the player id and login type.
        return "UnifyLoginResult{player_id=" + player.player_id + ", login_type=" + player.login_type + "}";
    }
}

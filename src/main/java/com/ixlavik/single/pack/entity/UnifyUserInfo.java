/*
 * Plain data holder for a signed-in user: open and session ids at the top level, plus nested
 * player and game details. Each getter returns exactly what its setter last stored, null or false
 * until set; nothing is checked, derived or copied. usercenterRedDot is a public field with no
 * accessor and defaults to 0.
 */
package com.ixlavik.single.pack.entity;

/** The signed-in user as the unify-login plugin hands it to the game. */
public class UnifyUserInfo {
    /** 1 while the account lacks a phone or a real name. */
    public int usercenterRedDot;
    /**
     * Returned as stored by getOpen_id; nothing here fills it, so a caller sees null until
     * setOpen_id runs.
     */
    private String open_id;
    private String session_id;
    /**
     * Nested account details, null until setAccount_info is called, so callers check before
     * reading player fields.
     */
    private PlayerInfo account_info;
    /**
     * Null until setGame_info is called, like account_info.
     */
    private GameInfo game_info;

    public String getOpen_id() {
        return open_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public PlayerInfo getAccount_info() {
        return account_info;
    }

    public void setAccount_info(PlayerInfo account_info) {
        this.account_info = account_info;
    }

    public GameInfo getGame_info() {
        return game_info;
    }

    public void setGame_info(GameInfo game_info) {
        this.game_info = game_info;
    }

    /**
     * Nine string fields and a hasPhone flag with plain accessors. hasPhone is stored separately
     * and is not derived from phone or real_name.
     */
    public static class PlayerInfo {
        private String player_id, nick_name, gender, avatar_url, phone, real_name, bindtype, uid, unionid;
        /**
         * Defaults to false when never set.
         */
        private boolean hasPhone;

        public String getPlayer_id() {
            return player_id;
        }

        public void setPlayer_id(String player_id) {
            this.player_id = player_id;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getBindtype() {
            return bindtype;
        }

        public void setBindtype(String bindtype) {
            this.bindtype = bindtype;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        /**
         * Returns the stored flag even if phone is null or set, because the two are never
         * compared.
         */
        public boolean isHasPhone() {
            return hasPhone;
        }

        public void setHasPhone(boolean hasPhone) {
            this.hasPhone = hasPhone;
        }

        public String getUnionid() {
            return unionid;
        }

        public void setUnionid(String unionid) {
            this.unionid = unionid;
        }
    }

    /**
     * Game id and name, both null until their setters run.
     */
    public static class GameInfo {
        private String game_id, game_name;

        public String getGame_id() {
            return game_id;
        }

        public void setGame_id(String game_id) {
            this.game_id = game_id;
        }

        public String getGame_name() {
            return game_name;
        }

        public void setGame_name(String game_name) {
            this.game_name = game_name;
        }
    }
}

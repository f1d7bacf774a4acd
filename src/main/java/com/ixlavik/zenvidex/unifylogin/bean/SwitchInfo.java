package com.ixlavik.zenvidex.unifylogin.bean;

/**
 * The server's switch settings. Every part has a default, so a missing key never leaves a null.
 */
public class SwitchInfo {
    private int force_realname_popup;
    private int induce_bind;
    private int close_realname_window;
    private RealNameAuth real_name_auth = new RealNameAuth();
    private InduceContent induce_content = new InduceContent();

    public int getForce_realname_popup() {
        return force_realname_popup;
    }

    public int getInduce_bind() {
        return induce_bind;
    }

    public int getClose_realname_window() {
        return close_realname_window;
    }

    public RealNameAuth getReal_name_auth() {
        return real_name_auth;
    }

    public InduceContent getInduce_content() {
        return induce_content;
    }

    /** Real-name prompt after login: 1 = limited by time, 0 = once per game version. */
    public static class RealNameAuth {
        private int popup_login_type;
        private int force_bind_phone;
        private PopupContent popup_content = new PopupContent();

        public int getPopup_login_type() {
            return popup_login_type;
        }

        public boolean forceBindPhone() {
            return force_bind_phone == 1;
        }

        public PopupContent getPopup_content() {
            return popup_content;
        }
    }

    /** At most time prompts, space_hour apart, counted anew after with_hour hours. */
    public static class PopupContent {
        public int space_hour;
        public int time;
        public int with_hour = 24;
    }

    /** Bind-phone prompt: at most within_24_hour prompts, prompt_interval (2 = minutes, else hours) apart. */
    public static class InduceContent {
        private int timeFormat = 1;
        private int prompt_interval;
        private int within_24_hour;
        private int hour_number = 24;
        private boolean judge_value_users;

        public int getTimeFormat() {
            return timeFormat;
        }

        public int getPrompt_interval() {
            return prompt_interval;
        }

        public int getWithin_24_hour() {
            return within_24_hour;
        }

        public int getHour_number() {
            return hour_number;
        }

        public boolean getJudgeValueUsers() {
            return judge_value_users;
        }
    }
}

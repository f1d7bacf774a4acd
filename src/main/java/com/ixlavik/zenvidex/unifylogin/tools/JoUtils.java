package com.ixlavik.zenvidex.unifylogin.tools;

public class JoUtils {
    /** Masks the middle of a phone number: 13812345678 becomes 138****5678. */
    public static String handlerPhoneNumber(String phone) {
        if (phone == null || phone.length() < 7) return phone;
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}

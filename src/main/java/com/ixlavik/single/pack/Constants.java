package com.ixlavik.single.pack;

/**
 * Keys of the price map the pay plugin hands to PayCallback.getPrice, and the other constants Whale
 * names.
 */
public class Constants {
    /** Integer price of the product. */
    public static final String PARAM_PRICE = "price";
    /** String order id. */
    public static final String PARAM_ORDERID = "orderid";
    /** String name of the billing channel. */
    public static final String PARAM_CHANNEL = "channel";
    /** Integer id of the operator card. */
    public static final String PARAM_ICCID = "iccid";
    /** String billing id. */
    public static final String PARAM_BILLING_ID = "billing_id";

    public static final int CODE_GET_PRICE_SUCCESS = 0;
    /** Login "type" sent for an ordinary login; a guest login sends 1. */
    public static final int LOGIN_TYPE_UNKNOWN = 0;
    /** Theme of Whale's debug dialogs. */
    public static final int TYPE_DIALOG_TEMP = android.R.style.Theme_Dialog;
}

/*
 * Names the payment events of the SMS, TYKJ and MM channels and of overall pay outcomes. Each
 * report method only writes one debug line through LogUtil under the tag Count.
 */
package com.ixlavik.lib.statistics;

import com.ixlavik.lib.utils.LogUtil;

/** Payment events. The statistics service is not part of this build, so each report is logged. */
public class Count {
    private static final String TAG = "Count";
    public static final String CT_ADM_SMS_PAY_CLICK = "ct_adm_sms_pay_click";
    public static final String CT_ADM_SMS_PAY_SEND_MESSAGE_FAIL = "ct_adm_sms_pay_send_message_fail";
    public static final String CT_ADM_SMS_PAY_CANCEL = "ct_adm_sms_pay_cancel";
    public static final String CT_TYKJ_NONPROXY_PAY_CLICK = "ct_tykj_nonproxy_pay_click";
    public static final String CT_TYKJ_NONPROXY_PAY_SEND_MESSAGE_TIMEOUT = "ct_tykj_nonproxy_pay_send_message_timeout";
    public static final String CT_TYKJ_NONPROXY_PAY_CANCEL = "ct_tykj_nonproxy_pay_cancel";
    public static final String CT_PAY_SUCCESS = "ct_pay_success";
    public static final String CT_PAY_FAIL = "ct_pay_fail";
    public static final String CT_PAY_CANCEL = "ct_pay_cancel";
    public static final String MM_PAY_CLICK = "mm_pay_click";
    public static final String MM_PAY_SEND_MESSAGE_TIMEOUT = "mm_pay_send_message_timeout";
    public static final String MM_INIT_SUCCESS = "mm_init_success";
    public static final String MM_INIT_FAIL = "mm_init_fail";
    public static final String MM_NET_INIT_SUCCESS = "mm_net_init_success";
    public static final String MM_NET_INIT_FAIL = "mm_net_init_fail";

    /** An event about one item or order (id may be null) and its pay method. */
    public static void onActionReportEventOne(String id, String event, String methodId) {
        // String concatenation turns a null id into the text null, so no null check is needed; for
        // example, event ct_pay_fail with id null and method 3 logs "ct_pay_fail id=null
        // method=3".
        LogUtil.d(TAG, event + " id=" + id + " method=" + methodId);
    }

    /**
     * Logs the event, a space and the reason, with no id or method.
     */
    public static void onActionReportEventSingle(String event, String reason) {
        LogUtil.d(TAG, event + " " + reason);
    }
}

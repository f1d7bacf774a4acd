// Stand-in for the MM purchase SDK's result codes: the codes the plugins read and the stand-in's own.
package mm.purchasesdk.core;

public class PurchaseCode_ {
    public static final String INIT_OK = "1010000";
    public static final String INIT_FAILED = "init_failed";
    public static final String BILL_ORDER_OK = "bill_order_ok";
    public static final String AUTH_OK = "auth_ok";
    public static final String WEAK_ORDER_OK = "weak_order_ok";
    public static final String BILL_CANCEL_FAIL = "bill_cancel_fail";
    public static final String BILL_NOT_PAID = "bill_not_paid";
    public static final String NOT_INIT = "not_init";
}

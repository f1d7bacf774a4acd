package com.ixlavik.zenvidex.unifylogin.tools;

/** Result codes the SDK hands to its listeners; server refusals carry the server's own code. */
public class UnifyErrorCode {
    public static final int errCode_Success = 0;
    public static final int errCode_Fail = -1;
    public static final int errCode_Param = 2;
    public static final int errCode_NotLogin = 3;
    public static final int errCode_Cancel = 4;
    public static final int errCode_VerifyID_Cancel_close = 5;
}

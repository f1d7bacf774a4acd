package com.draderel.subwaysurf.wxapi;

import com.dskypay.plugin.loader.WXPayEntryAct;

/**
 * 支付结果回调页面，继承 {@link WXPayEntryAct}。
 */
public class WXPayEntryActivity extends WXPayEntryAct {

}

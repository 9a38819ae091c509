package com.jalsalia.vshitao.sdk_custom;

import com.synerel.sdk.pay.ui.activity.AliPayActivity;

/**
 * Alipay screen started by the app's PayFlow; it runs the SDK Alipay flow unchanged.
 */
public class HitaoAliPayActivity extends AliPayActivity {

}

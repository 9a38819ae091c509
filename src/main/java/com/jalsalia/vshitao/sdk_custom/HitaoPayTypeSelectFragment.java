/*
 * Subclasses the SDK pay-type selection fragment without changing any behaviour.
 */
package com.jalsalia.vshitao.sdk_custom;

import com.synerel.sdk.pay.ui.fragment.PayTypeSelectFragment;

public class HitaoPayTypeSelectFragment extends PayTypeSelectFragment{

}

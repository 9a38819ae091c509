/*
 * Result type whose payload, through BaseResult's type parameter, is a String.
 */
package com.synerel.sdk.wallet.model.result;

import com.synerel.sdk.api.BaseResult;

public class ChangePasswordResult extends BaseResult<String> {
    
}

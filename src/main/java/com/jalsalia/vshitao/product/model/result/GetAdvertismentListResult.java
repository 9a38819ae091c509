/*
 * Result type whose payload, fixed through BaseResult's type argument, is an ArrayList of
 * AdvertisementItem entries.
 */
package com.jalsalia.vshitao.product.model.result;

import com.synerel.sdk.api.BaseResult;
import com.jalsalia.vshitao.product.model.entry.AdvertisementItem;

import java.util.ArrayList;

public class GetAdvertismentListResult extends BaseResult<ArrayList<AdvertisementItem>> {
}

/*
 * Logistics reply built on the SDK's generic BaseResult, with a list of Logistics as data;
 * toString shows only the data.
 */
package com.synerel.sdk.logistics.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.logistics.model.entity.Logistics;

import java.util.List;

public class LogisticsResult extends BaseResult<List<Logistics>> {

	@Override
	public String toString() {
		return "LogisticsResult{" +
				"data=" + data +
				'}';
	}
}

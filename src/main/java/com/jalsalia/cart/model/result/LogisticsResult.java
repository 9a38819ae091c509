package com.jalsalia.cart.model.result;

import com.jalsalia.cart.model.entity.Logistics;

import java.util.List;

/**
 * Logistics response; toString prints only data and leaves out code and msg.
 */
public class LogisticsResult extends BaseResult {
	public List<Logistics> data;

	@Override
	public String toString() {
		return "LogisticsResult{" +
				"data=" + data +
				'}';
	}
}

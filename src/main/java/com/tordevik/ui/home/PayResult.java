/*
 * Keeps only the resultStatus entry of the payment result map; a null map leaves the status null.
 */
package com.tordevik.ui.home;

import java.util.Map;

/**
 * 支付宝支付结果（PayTask.payV2 返回的 Map）. resultStatus "9000" means paid.
 */
public class PayResult {
	private String resultStatus;

	public PayResult(Map<String, String> rawResult) {
		if (rawResult == null) {
			return;
		}
		resultStatus = rawResult.get("resultStatus");
	}

	public String getResultStatus() {
		return resultStatus;
	}
}

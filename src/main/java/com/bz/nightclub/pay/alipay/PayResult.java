/*
 * Pulls resultStatus out of the raw result string: for the input resultStatus={42};memo={} it
 * yields "42", and it stays null if that part is missing.
 */
package com.bz.nightclub.pay.alipay;

/**
 * 支付宝的结果：resultStatus={..};result={..};memo={..}
 */
public class PayResult {
	private String resultStatus;

	public PayResult(String rawResult) {
		if (rawResult == null)
			return;
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus={"))
				resultStatus = part.substring("resultStatus={".length(), part.lastIndexOf("}"));
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}

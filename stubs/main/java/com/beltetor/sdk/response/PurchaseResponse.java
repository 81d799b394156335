// Stand-in for the com.beltetor.sdk billing, licence and sign-in library (not served; the service
// is not rebuilt here): a purchase. The stand-in never sends one.
package com.beltetor.sdk.response;

public class PurchaseResponse extends Response {
	private final String productId;
	private final long amount;
	private final String productName;
	private final String transactionId;

	public PurchaseResponse(String productId, long amount, String productName, String transactionId) {
		this.productId = productId;
		this.amount = amount;
		this.productName = productName;
		this.transactionId = transactionId;
	}

	public String getProductId() {
		return productId;
	}

	public long getAmount() {
		return amount;
	}

	public String getProductName() {
		return productName;
	}

	public String getTransactionId() {
		return transactionId;
	}
}

// Stand-in for the channel SDK: the answer to a payment.
package com.idsky.single.pack.entity;

public class PayResult
{
	public int code;
	public String msg;
	public String productId;
	public String paymentType;
}

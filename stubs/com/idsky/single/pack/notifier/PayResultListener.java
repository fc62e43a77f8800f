// Stand-in for the channel SDK: receives the answer to a payment.
package com.idsky.single.pack.notifier;

import com.idsky.single.pack.entity.PayResult;

public interface PayResultListener
{
	void onPayNotify(PayResult result);
}

/*
 * Stand-in for the Paytm payment SDK's PaytmPGService: no payment page and no server. Every
 * transaction ends, posted to the main looper, in onTransactionResponse with the Bundle that the
 * gateway answers. The default gateway always answers unpaid (STATUS TXN_FAILURE, RESPCODE 227).
 * Only test code can change that, through setGateway.
 */
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class PaytmPGService {

    /** Answers a transaction: the Bundle given to onTransactionResponse for the order's parameters. */
    public interface Gateway {
        Bundle answer(Map<String, String> orderParams);
    }

    /** The default gateway: the payment failed. */
    public static final Gateway UNPAID = new Gateway() {
        @Override
        public Bundle answer(Map<String, String> orderParams) {
            Bundle bundle = new Bundle();
            bundle.putString("STATUS", "TXN_FAILURE");
            bundle.putString("RESPCODE", "227");
            bundle.putString("RESPMSG", "Transaction failed");
            bundle.putString("ORDERID", orderParams.get("ORDER_ID"));
            bundle.putString("TXNAMOUNT", orderParams.get("TXN_AMOUNT"));
            return bundle;
        }
    };

    private static Gateway gateway = UNPAID;

    /** For tests: the gateway that answers later transactions; null puts back UNPAID. */
    public static void setGateway(Gateway newGateway) {
        gateway = newGateway == null ? UNPAID : newGateway;
    }

    private PaytmOrder order;

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    /** The app passes null as the certificate. */
    public void initialize(PaytmOrder order, Object certificate) {
        this.order = order;
    }

    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                        final PaytmPaymentTransactionCallback callback) {
        final Map<String, String> params = order.getRequestParamMap();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onTransactionResponse(gateway.answer(params));
            }
        });
    }
}

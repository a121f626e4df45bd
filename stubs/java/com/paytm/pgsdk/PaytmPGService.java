// Stand-in for the Paytm payment gateway SDK (com.paytm.pgsdk), which is not served here and
// can reach no gateway. It keeps the order it is given, and starting a transaction never pays:
// the callback is answered on the main thread with onTransactionCancel, carrying the order id
// and STATUS TXN_FAILURE, which the app treats as not paid.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class PaytmPGService {

    private PaytmOrder mOrder;
    private PaytmClientCertificate mCertificate;

    private PaytmPGService() {
    }

    public static synchronized PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    public static synchronized PaytmPGService getStagingService() {
        return new PaytmPGService();
    }

    public synchronized void initialize(PaytmOrder inOrder, PaytmClientCertificate inCertificate) {
        mOrder = inOrder;
        mCertificate = inCertificate;
    }

    public synchronized void startPaymentTransaction(Context inCtx, boolean inIsHideHeader,
                                                     boolean inSendAllChecksumResponseParamsToPG,
                                                     final PaytmPaymentTransactionCallback inPaymentTransactionCallback) {
        // Context and both flags are ignored; unlike the SDK, no payment screen opens.
        final Bundle response = new Bundle();
        if (mOrder != null && mOrder.getRequestParamMap() != null) {
            response.putString("ORDERID", mOrder.getRequestParamMap().get("ORDER_ID"));
            response.putString("TXNAMOUNT", mOrder.getRequestParamMap().get("TXN_AMOUNT"));
        }
        response.putString("STATUS", "TXN_FAILURE");
        response.putString("RESPMSG", "Payment gateway not available");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                inPaymentTransactionCallback.onTransactionCancel("Payment gateway not available", response);
            }
        });
    }
}

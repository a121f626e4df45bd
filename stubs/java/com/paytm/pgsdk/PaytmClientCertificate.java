// Stand-in for the Paytm payment gateway SDK (com.paytm.pgsdk), which is not served here and
// can reach no gateway: the merchant's client certificate (the app passes none).
package com.paytm.pgsdk;

public class PaytmClientCertificate {

    private final String mPassword;
    private final String mFileName;

    public PaytmClientCertificate(String inPassword, String inFileName) {
        mPassword = inPassword;
        mFileName = inFileName;
    }
}

// Stand-in for the Paytm payment gateway SDK (com.paytm.pgsdk), which is not served here and
// can reach no gateway: the order's request parameters, kept as given.
package com.paytm.pgsdk;

import java.util.Map;

public class PaytmOrder {

    private final Map<String, String> mRequestParamMap;

    public PaytmOrder(Map<String, String> inRequestParamMap) {
        mRequestParamMap = inRequestParamMap;
    }

    public Map<String, String> getRequestParamMap() {
        return mRequestParamMap;
    }
}

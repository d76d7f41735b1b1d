package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;

import support.base.billing.remote.RemoteBundleStub;

/**
 * Stand-in for the store app's in-app billing service (com.android.vending, billing API version 3),
 * as the binder its bindService hands back. It answers as the store does for a user who has bought
 * nothing, with no product listed for sale here: no purchases, no product details, and a purchase
 * request is refused as an unavailable item, so no purchase is ever completed.
 */
public class InAppBillingBinder extends RemoteBundleStub {
    public static final String PACKAGE = "com.android.vending";
    public static final String ACTION_BIND = "com.android.vending.billing.InAppBillingService.BIND";

    static final int BILLING_RESPONSE_RESULT_OK = 0;
    static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;

    /** getBuyIntent */
    @Override
    public Bundle callWithExtra(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", apiVersion < 3 ? BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE : BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE);
        return result;
    }

    /** getPurchases */
    @Override
    public Bundle call(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle result = new Bundle();
        if (apiVersion < 3) {
            result.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE);
            return result;
        }
        result.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
        result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
        result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
        return result;
    }

    /** getSkuDetails */
    @Override
    public Bundle callWithBundle(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle result = new Bundle();
        if (apiVersion < 3) {
            result.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE);
            return result;
        }
        result.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
        result.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
        return result;
    }
}

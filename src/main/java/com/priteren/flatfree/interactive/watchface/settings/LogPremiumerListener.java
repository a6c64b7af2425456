/*
 * Answers each of its six PremiumerListener callbacks with one debug log line under the tag
 * Premiumer, and has no other effect.
 */
package com.priteren.flatfree.interactive.watchface.settings;

import android.util.Log;

import io.github.tslamic.prem.PremiumerListener;
import io.github.tslamic.prem.Purchase;
import io.github.tslamic.prem.SkuDetails;

/**
 * Logs each Premiumer callback it receives. AdsListener calls these first and then acts.
 */
public class LogPremiumerListener implements PremiumerListener {
    private static final String TAG = "Premiumer";

    @Override public void onBillingAvailable() {
        Log.d(TAG, "onBillingAvailable");
    }

    @Override public void onBillingUnavailable() {
        Log.d(TAG, "onBillingUnavailable");
    }

    @Override public void onShowAds() {
        Log.d(TAG, "onShowAds");
    }

    @Override public void onHideAds() {
        Log.d(TAG, "onHideAds");
    }

    /**
     * String concatenation uses the object's toString, and a null argument prints as null rather
     * than throwing.
     */
    @Override public void onSkuDetails(SkuDetails skuDetails) {
        Log.d(TAG, "onSkuDetails: " + skuDetails);
    }

    @Override public void onPurchaseDetails(Purchase purchase) {
        Log.d(TAG, "onPurchaseDetails: " + purchase);
    }
}

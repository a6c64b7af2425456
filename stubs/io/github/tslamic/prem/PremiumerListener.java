// Stand-in for the Premiumer billing library, which no registry serves: the callbacks the app takes.
package io.github.tslamic.prem;

public interface PremiumerListener {
    void onBillingAvailable();

    void onBillingUnavailable();

    void onShowAds();

    void onHideAds();

    void onSkuDetails(SkuDetails skuDetails);

    void onPurchaseDetails(Purchase purchase);
}

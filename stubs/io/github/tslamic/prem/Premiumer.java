// Stand-in for the Premiumer billing library and the billing service behind it, neither of which
// can be had here. It answers unpaid: no purchase goes through, so a SKU is owned only when a
// test's own call marks it so.
package io.github.tslamic.prem;

import android.app.Activity;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class Premiumer {
    private static final Set<String> OWNED = new HashSet<>();

    private final String sku;
    private final PremiumerListener listener;

    Premiumer(String sku, PremiumerListener listener) {
        this.sku = sku;
        this.listener = listener;
    }

    /** For tests only: what the billing service would report after a real purchase. */
    public static void markOwnedForTest(String sku) {
        OWNED.add(sku);
    }

    public void bind() {
        listener.onBillingAvailable();
        if (OWNED.contains(sku)) {
            listener.onHideAds();
        } else {
            listener.onShowAds();
        }
    }

    public void unbind() {
    }

    public boolean purchase(Activity activity) {
        Log.i("Premiumer", "no billing service here: " + sku + " stays unpaid");
        return false;
    }

    public void consumeSku() {
        OWNED.remove(sku);
    }

    public void skuDetails() {
        listener.onSkuDetails(null);
    }

    public void purchaseDetails() {
        listener.onPurchaseDetails(null);
    }
}

// Stand-in for the Premiumer billing library, which no registry serves: builds the stand-in
// Premiumer for one SKU.
package io.github.tslamic.prem;

import android.content.Context;

public class PremiumerBuilder {
    private String sku;
    private PremiumerListener listener;

    public static PremiumerBuilder with(Context context) {
        return new PremiumerBuilder();
    }

    public PremiumerBuilder sku(String sku) {
        this.sku = sku;
        return this;
    }

    public PremiumerBuilder listener(PremiumerListener listener) {
        this.listener = listener;
        return this;
    }

    public Premiumer build() {
        return new Premiumer(sku, listener);
    }
}

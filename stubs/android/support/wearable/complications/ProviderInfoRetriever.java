// Stand-in for the Wear support library's ProviderInfoRetriever, which no registry serves. The
// complication system that would answer is not on this machine and no provider is set here, so
// each id asked is answered with null, on the main thread.
package android.support.wearable.complications;

import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class ProviderInfoRetriever {

    public interface OnProviderInfoReceivedCallback {
        void onProviderInfoReceived(int watchFaceComplicationId, ComplicationProviderInfo info);
    }

    private final Executor executor;
    private Handler mainHandler;

    public ProviderInfoRetriever(Context context, Executor executor) {
        this.executor = executor;
    }

    public void init() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void release() {
        mainHandler = null;
    }

    public void retrieveProviderInfo(final OnProviderInfoReceivedCallback callback,
                                     ComponentName watchFaceComponent, final int... watchFaceComplicationIds) {
        final Handler handler = mainHandler;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (final int id : watchFaceComplicationIds) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onProviderInfoReceived(id, null);
                        }
                    });
                }
            }
        });
    }
}

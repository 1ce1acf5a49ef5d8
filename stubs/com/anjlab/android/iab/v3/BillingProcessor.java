// Stand-in for the in-app billing library: an offline store; nothing is owned unless a
// test calls setPurchased. The licence key is ignored.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Reports to its handler later, posted to the main looper. */
public class BillingProcessor {
    private static final Set<String> PURCHASED = ConcurrentHashMap.newKeySet();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final IBillingHandler handler;

    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);
        void onPurchaseHistoryRestored();
        void onBillingError(int errorCode, Throwable error);
        void onBillingInitialized();
    }

    public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        this.handler = handler;
        main.post(handler::onBillingInitialized);
    }

    /** Test hook, for tests only: marks a product owned or not. */
    public static void setPurchased(String productId, boolean purchased) {
        if (purchased) {
            PURCHASED.add(productId);
        } else {
            PURCHASED.remove(productId);
        }
    }

    public boolean loadOwnedPurchasesFromGoogle() {
        return true;
    }

    public boolean isPurchased(String productId) {
        return PURCHASED.contains(productId);
    }

    /** Posts onProductPurchased if the product is set purchased, else onBillingError(1, ...). */
    public boolean purchase(Activity activity, String productId) {
        main.post(() -> {
            if (isPurchased(productId)) {
                handler.onProductPurchased(productId, new TransactionDetails(productId));
            } else {
                handler.onBillingError(1, new Exception("Purchase not completed"));
            }
        });
        return true;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void release() {
    }
}

/*
 * Wraps one Play Billing client for the single remove-ads product. The constructor builds the
 * client with a BillingUpdatesListener for purchase updates and starts connecting at once.
 * initiatePurchaseFlow and consumePurchase then send their requests over that same client.
 * Connection and consume results are only logged under the wysdxj tag.
 */
package com.galrivia.chengyucidian.tools;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;

/**
 * Holds the billing client for the remove-ads purchase; its results reach BillingUpdatesListener.
 */
public class BillingManager {
    /**
     * The product id sent to the store in every purchase flow.
     */
    private static final String SKU_REMOVE_AD = "remove_ad";
    private BillingClient billingClient;

    public BillingManager(Context context) {
        // Purchase results do not come back from the calls below; they reach the
        // BillingUpdatesListener, which is handed this manager.
        billingClient = BillingClient.newBuilder(context)
                .setListener(new BillingUpdatesListener(this))
                .enablePendingPurchases()
                .build();
        // Connecting runs in the background; both callbacks below only log, and a disconnect is
        // not acted on here.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.e("wysdxj", "Billing setup: " + billingResult.getResponseCode());
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.e("wysdxj", "Billing service disconnected.");
            }
        });
    }

    public void initiatePurchaseFlow(Activity activity) {
        BillingFlowParams params = BillingFlowParams.newBuilder().setSku(SKU_REMOVE_AD).build();
        // The outcome of the purchase arrives later through BillingUpdatesListener, not as a
        // return value of this call.
        billingClient.launchBillingFlow(activity, params);
    }

    public void consumePurchase(Purchase purchase) {
        // Consuming by purchase token lets the same product be bought again; the response code is
        // only logged.
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        billingClient.consumeAsync(params, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                Log.e("wysdxj", "Consume " + purchaseToken + ": " + billingResult.getResponseCode());
            }
        });
    }
}

/*
 * Receives Google Play Billing purchase updates. On an OK response, each reported purchase in the
 * PURCHASED state sets the "removeid" preference to true and is passed to the BillingManager for
 * consumption. Cancel and error responses are only logged. The BillingManager given to the
 * constructor must be non-null by the time a purchase arrives, because handlePurchase calls it
 * directly.
 */
package com.galrivia.chengyucidian.tools;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.galrivia.chengyucidian.MyApplication;

import java.util.List;

//接收支付状态更新回调
public class BillingUpdatesListener implements PurchasesUpdatedListener {
    private BillingManager billingManager;

    public BillingUpdatesListener(BillingManager billingManager) {
        this.billingManager = billingManager;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // 购买成功，处理购买结果
            Log.e("wysdxj","Purchase successful.");
            // A null list is skipped, so an OK result with no purchases changes nothing.
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // 用户取消了购买
            Log.e("wysdxj","Purchase canceled.");
        } else {
            // 购买出错，处理错误
            Log.e("wysdxj","Error during purchase: " + billingResult.getDebugMessage());
        }
    }

    /**
     * Purchases that are pending or in any other state are ignored: they set no flag and are not
     * consumed.
     */
    private void handlePurchase(Purchase purchase) {
        // 处理购买结果
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            //购买成功
            SharedPreferencesHelper sharedPreferencesHelper = MyApplication.getSharedPreferencesHelper();
            // The flag is written before consumption is requested, so it is already set whatever
            // consumePurchase then does.
            sharedPreferencesHelper.put("removeid", true);
            // 已购买，消耗这笔购买
            billingManager.consumePurchase(purchase);
        }
    }
}

/*
 * Checks the main activity's settings tab and the ad-removal path. One test taps each settings
 * entry and inspects the intent started for it. The others drive billing, either through the
 * remove-ads entry or by feeding results directly to a BillingUpdatesListener built on the app's
 * billing manager. They then check whether the banner and the remove-ads entry stay visible or
 * disappear on the main, search and word screens, and that the removal is stored in a preference.
 */
package com.galrivia.chengyucidian;

import static com.galrivia.chengyucidian.Jobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.galrivia.chengyucidian.tools.BillingUpdatesListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The settings entries, the banner, and the remove-ads purchase. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Store page for the app's package; the share text and the rate entry must both carry it.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.galrivia.chengyucidian";

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void entriesStartShareRateContactAndPrivacy() {
        MainActivity main = startApp();
        tap(main, R.id.tab_setting);
        tap(main, R.id.share_layout);
        // The started intent holds the ACTION_SEND intent in its EXTRA_INTENT extra, as a chooser
        // intent does.
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("成语词典 " + STORE, share.getStringExtra(Intent.EXTRA_TEXT));
        tap(main, R.id.rate_layout);
        assertEquals(STORE, started().getDataString());
        tap(main, R.id.contact_layout);
        Intent mail = started();
        // Contact opens a mailto URI built from the contact_email string, with the app name as the
        // subject.
        assertEquals("mailto:" + main.getString(R.string.contact_email), mail.getDataString());
        assertEquals("成语词典", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        tap(main, R.id.about_layout);
        assertEquals(main.getString(R.string.privacy_policy_url), started().getDataString());
    }

    @Test
    public void removeAdsStaysUnpaidWithTheBillingStandIn() {
        MainActivity main = startApp();
        tap(main, R.id.tab_setting);
        tap(main, R.id.remove_ad_layout);
        // Taps the tab again after the remove-ads attempt, then checks what the screen shows; with
        // no purchase completed, both the banner and the entry remain.
        tap(main, R.id.tab_setting);
        assertEquals(View.VISIBLE, visibility(main, R.id.adView));
        assertEquals(View.VISIBLE, visibility(main, R.id.remove_ad_layout));
        // A newly opened search screen must still show its banner too.
        assertEquals(View.VISIBLE, visibility(openSearch(main), R.id.adView));
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    private static Purchase purchase(int state) throws Exception {
        // The purchase JSON holds only a state and a token, e.g. PURCHASED, which is 1, gives
        // {"purchaseState":1,"purchaseToken":"token"}.
        return new Purchase("{\"purchaseState\":" + state + ",\"purchaseToken\":\"token\"}", "");
    }

    @Test
    public void onlyAnOkPurchasedResultRemovesTheAdsEverywhere() throws Exception {
        MainActivity main = startApp();
        BillingUpdatesListener listener = new BillingUpdatesListener(MainActivity.getBillingManager());
        Purchase purchased = purchase(Purchase.PurchaseState.PURCHASED);
        // These three updates must change nothing: a purchased item under a cancelled or an
        // unavailable response, and an OK response whose purchase is still pending.
        listener.onPurchasesUpdated(result(BillingClient.BillingResponseCode.USER_CANCELED), Collections.singletonList(purchased));
        listener.onPurchasesUpdated(result(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE), Collections.singletonList(purchased));
        listener.onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK), Collections.singletonList(purchase(Purchase.PurchaseState.PENDING)));
        tap(main, R.id.tab_setting);
        assertEquals(View.VISIBLE, visibility(main, R.id.adView));

        // Only OK together with a purchased state may hide the banner and the remove-ads entry.
        listener.onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK), Collections.singletonList(purchased));
        tap(main, R.id.tab_setting);
        assertEquals(View.GONE, visibility(main, R.id.adView));
        assertEquals(View.GONE, visibility(main, R.id.remove_ad_layout));
        // The removal must also hold on another tab and on newly opened search and word screens,
        // and be saved as true under the removeid preference.
        tap(main, R.id.tab_favorite);
        assertEquals(View.GONE, visibility(main, R.id.adView));
        assertEquals(View.GONE, visibility(openSearch(main), R.id.adView));
        assertEquals(View.GONE, visibility(openWord(main, "马到"), R.id.adView));
        assertTrue(MyApplication.getSharedPreferencesHelper().getBoolean("removeid", false));
    }
}

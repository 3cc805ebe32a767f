/*
 * Settings screen with five clickable rows: sharing the app, rating it, contacting by email,
 * opening the privacy policy and buying ad removal. All setup happens in onCreateView, which finds
 * the rows, attaches this fragment as their click listener and decides from ToolsHelper.canOpenAD
 * whether the banner ad and the remove-ads row appear. Both are shown or hidden together, and the
 * choice is made only when the view is created. The purchase itself is handed to the billing
 * manager held by MainActivity.
 */
package com.galrivia.chengyucidian.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.galrivia.chengyucidian.MainActivity;
import com.galrivia.chengyucidian.R;
import com.galrivia.chengyucidian.tools.SharedPreferencesHelper;
import com.galrivia.chengyucidian.tools.ToolsHelper;

public class SettingsFragment extends Fragment implements View.OnClickListener {
    private Activity mActivity;
    private AdView mAdView;
    private SharedPreferencesHelper sharedPreferencesHelper;


    /**
     * Stores arg1 in the arguments bundle under the key "agrs1".
     */
    public static SettingsFragment newInstance(String arg1) {
        SettingsFragment settingsFragment = new SettingsFragment();
        Bundle args = new Bundle();
        args.putString("agrs1", arg1);
        settingsFragment.setArguments(args);
        return settingsFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept as the context for resources, ToolsHelper calls and the purchase flow.
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //加载fragment的layout
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        // Created before the canOpenAD check below, which reads its stored values.
        sharedPreferencesHelper = new SharedPreferencesHelper(mActivity, "data");
        RelativeLayout share = view.findViewById(R.id.share_layout);
        RelativeLayout rate = view.findViewById(R.id.rate_layout);
        RelativeLayout contact = view.findViewById(R.id.contact_layout);
        RelativeLayout about = view.findViewById(R.id.about_layout);
        // The remove-ads row; its visibility is tied to the banner's in the check below.
        RelativeLayout paid = view.findViewById(R.id.remove_ad_layout);
        mAdView = view.findViewById(R.id.adView);
        share.setOnClickListener(this);
        rate.setOnClickListener(this);
        contact.setOnClickListener(this);
        about.setOnClickListener(this);
        paid.setOnClickListener(this);


        //initiate ad
        MobileAds.initialize(mActivity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        // When canOpenAD returns true, the banner is loaded and the remove-ads row offered; when
        // it returns false, both are hidden.
        if (ToolsHelper.canOpenAD(sharedPreferencesHelper)) {
            mAdView.loadAd(adRequest);
            mAdView.setVisibility(View.VISIBLE);
            paid.setVisibility(View.VISIBLE);
            Log.e("gucdxj", "no paid");
        } else {
            mAdView.setVisibility(View.GONE);
            Log.e("gucdxj", "paid");
            paid.setVisibility(View.GONE);

        }
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_layout:
                // The share title is the app name, and the body is the app name followed by the
                // store listing address built from this package name.
                ToolsHelper.shareText(mActivity,  mActivity.getResources().getString(R.string.app_name),
                        mActivity.getResources().getString(R.string.app_name) +
                                " https://play.google.com/store/apps/details?id=" + mActivity.getPackageName());
                break;
            case R.id.rate_layout:
                // Opens the store page for this package, using the application context.
                ToolsHelper.goToAppStore(mActivity.getApplicationContext(), mActivity.getPackageName());
                break;
            case R.id.contact_layout:
                ToolsHelper.setEmailToUs(mActivity, mActivity.getResources().getString(R.string.app_name));
                break;
            case R.id.about_layout:
                ToolsHelper.goToPrivacyPolicy(mActivity);
                break;
            case R.id.remove_ad_layout:
                launchPaid();
                break;

        }
    }

    /**
     * Delegates to MainActivity's billing manager with this activity; the banner and remove-ads
     * row are not updated here and change only when the view is next created.
     */
    public void launchPaid() {
        MainActivity.getBillingManager().initiatePurchaseFlow(mActivity);
    }
}

/*
 * Builds the main screen and sets up the shared BillingManager and a handle on the "data"
 * preferences. The four tab labels and the search button all go to one click handler, and the
 * pinyin tab opens first. showTab swaps the fragment in the container and recolors the labels.
 * Back either finishes at once or shows a RateDialog, whose yes opens the store page and whose no
 * finishes.
 */
package com.galrivia.chengyucidian;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galrivia.chengyucidian.activity.SearchActivity;
import com.galrivia.chengyucidian.fragment.FavoriteFragment;
import com.galrivia.chengyucidian.fragment.PinyinFragment;
import com.galrivia.chengyucidian.fragment.SettingsFragment;
import com.galrivia.chengyucidian.tools.BillingManager;
import com.galrivia.chengyucidian.tools.SharedPreferencesHelper;
import com.galrivia.chengyucidian.tools.ToolsHelper;
import com.galrivia.chengyucidian.view.RateDialog;

/**
 * The launcher: the pinyin and radical index tabs, favorites and settings, the way to search, and
 * the rate dialog on leaving.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static so other screens can reach it through getBillingManager(). Each onCreate replaces it
     * with a new manager built on the newest MainActivity as context.
     */
    private static BillingManager billingManager;
    private SharedPreferencesHelper sharedPreferencesHelper;
    private RateDialog rateDialog;
    private TextView[] mTabs;

    /**
     * Null until some MainActivity has run onCreate.
     */
    public static BillingManager getBillingManager() {
        return billingManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        billingManager = new BillingManager(this);
        sharedPreferencesHelper = new SharedPreferencesHelper(this, "data");
        // These ids must match the ones showTab tests, because onClick passes every non-search id
        // straight to showTab. An id it does not match falls through to the settings tab.
        mTabs = new TextView[]{findViewById(R.id.tab_pinyin), findViewById(R.id.tab_bushou),
                findViewById(R.id.tab_favorite), findViewById(R.id.tab_setting)};
        for (TextView tab : mTabs) {
            tab.setOnClickListener(this);
        }
        findViewById(R.id.btn_search).setOnClickListener(this);
        // The default tab. Its fragment is the first one put in the container.
        showTab(R.id.tab_pinyin);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_search) {
            startActivity(new Intent(this, SearchActivity.class));
        } else {
            showTab(v.getId());
        }
    }

    /**
     * Builds a new fragment on every call, even for the tab already shown, so tapping the open tab
     * reloads it. Example: tab_bushou gives PinyinFragment.newInstance(false), the radical index.
     */
    private void showTab(int id) {
        Fragment fragment;
        if (id == R.id.tab_pinyin) {
            fragment = PinyinFragment.newInstance(true);
        } else if (id == R.id.tab_bushou) {
            fragment = PinyinFragment.newInstance(false);
        } else if (id == R.id.tab_favorite) {
            fragment = FavoriteFragment.newInstance("");
        } else {
            fragment = SettingsFragment.newInstance("");
        }
        // replace drops whatever fragment the container held, so only one tab's fragment lives
        // there at a time.
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        for (TextView tab : mTabs) {
            // Only the label whose id equals the shown tab turns red; the other three go gray07.
            tab.setTextColor(getResources().getColor(tab.getId() == id ? R.color.red : R.color.gray07));
        }
    }

    /**
     * Asks for a rating before leaving, unless "rate" was stored as 1 ("don't ask again").
     */
    @Override
    public void onBackPressed() {
        // The default 0 means that a device with no stored answer gets asked.
        if (sharedPreferencesHelper.getInt("rate", 0) == 1) {
            finish();
            return;
        }
        // A new dialog is made on every back press. The field holds it so the listeners below can
        // dismiss it.
        rateDialog = new RateDialog(this, sharedPreferencesHelper);
        rateDialog.setYesOnclickListener(null, new RateDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                rateDialog.dismiss();
                // Yes only opens the store page; the activity is not finished.
                ToolsHelper.goToAppStore(getApplicationContext(), getPackageName());
            }
        });
        rateDialog.setNoOnclickListener(null, new RateDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                // Dismiss before finish so the dialog is closed before its activity ends.
                rateDialog.dismiss();
                finish();
            }
        });
        rateDialog.show();
    }
}

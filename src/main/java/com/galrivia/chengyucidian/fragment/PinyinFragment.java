/*
 * Shows one of two indexes in the same list, chosen by the "pinyin" argument: the entries of a
 * string array become the groups of a PinyinAdapter. An ad banner below loads only while the
 * remove-ads flag is unset, and is hidden otherwise. The fragment is meant to be built through
 * newInstance so that the choice is in its arguments.
 */
package com.galrivia.chengyucidian.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.galrivia.chengyucidian.R;
import com.galrivia.chengyucidian.tools.SharedPreferencesHelper;
import com.galrivia.chengyucidian.tools.ToolsHelper;
import com.galrivia.chengyucidian.view.PinyinAdapter;

import java.util.Arrays;
import java.util.Vector;

/**
 * The pinyin index (letters A-Z with their syllables) or the radical index (stroke groups with
 * their radicals), on the fragment_pinyin layout.
 */
public class PinyinFragment extends Fragment {

    /**
     * The flag goes into the arguments, not a field, so a fragment the system recreates reads the
     * same index in onCreateView.
     */
    public static PinyinFragment newInstance(boolean isPinyin) {
        PinyinFragment pinyinFragment = new PinyinFragment();
        Bundle args = new Bundle();
        args.putBoolean("pinyin", isPinyin);
        pinyinFragment.setArguments(args);
        return pinyinFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pinyin, container, false);
        boolean isPinyin = getArguments().getBoolean("pinyin");
        // One entry a letter (pinyin) or a stroke count (bushou), its items split by spaces.
        String[] groups = getResources().getStringArray(isPinyin ? R.array.pinyin : R.array.bushou);
        ListView listView = view.findViewById(R.id.pinyin_listview);
        // The adapter gets the array entries in order and the same flag. Example: the pinyin array
        // gives 26 groups, one per letter, which the start test counts as 26 rows.
        listView.setAdapter(new PinyinAdapter(getActivity(), inflater, new Vector<>(Arrays.asList(groups)), isPinyin));
        AdView adView = view.findViewById(R.id.adView);
        // A fresh helper on the "data" file lets canOpenAD read the removeid flag. When that flag
        // is set, the banner is hidden and no ad request is made.
        if (ToolsHelper.canOpenAD(new SharedPreferencesHelper(getActivity(), "data"))) {
            adView.loadAd(new AdRequest.Builder().build());
        } else {
            adView.setVisibility(View.GONE);
        }
        return view;
    }
}

/*
 * Lists the rows of the favorite table and opens WordActivity for a tapped row, passing every
 * column as an extra of the same name and recording the word in the history table. A long press
 * deletes that word from favorites, and the delete-all button asks for confirmation before
 * clearing the table. mCursor is shared by the list adapter, the click handlers and
 * deleteFavorite, each of which moves it to the needed row before reading. The database is opened
 * in initData on every resume and closed in onPause, and the cursor is closed when it is replaced
 * and in onDestroy.
 */
package com.galrivia.chengyucidian.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.galrivia.chengyucidian.R;
import com.galrivia.chengyucidian.activity.WordActivity;
import com.galrivia.chengyucidian.adapter.SearchResultCursorAdapter;
import com.galrivia.chengyucidian.tools.SharedPreferencesHelper;
import com.galrivia.chengyucidian.tools.ToolsHelper;
import com.galrivia.chengyucidian.view.SelfDialog;

public class FavoriteFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Activity mActivity;
    private ListView mListView;
    private RelativeLayout mNoFavorite;
    private ImageView mDeleteAll;
    private AdView mAdView;

    private SelfDialog selfDialog;
    private SQLiteDatabase db;


    private Cursor mCursor;
    private SearchResultCursorAdapter cursorAdapter;
    private SharedPreferencesHelper sharedPreferencesHelper;

    /**
     * Stores arg1 in the arguments bundle under the key "agrs1".
     */
    public static FavoriteFragment newInstance(String arg1) {
        FavoriteFragment favoriteFragment = new FavoriteFragment();
        Bundle args = new Bundle();
        args.putString("agrs1", arg1);
        favoriteFragment.setArguments(args);
        return favoriteFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept as the context for database access, adapters, dialogs, ads and intents.
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the fragment_pinyin layout; findView also attaches the delete-all click
        // listener.
        View view = inflater.inflate(R.layout.fragment_pinyin, container, false);
        findView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();


    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume makes favorites added or removed in WordActivity appear on
        // return.
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (db!= null)
            db.close();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the cursor left from the last initData.
        if (mCursor != null)
            mCursor.close();
    }

    private void findView(View view) {
        mListView = view.findViewById(R.id.pinyin_listview);
        mNoFavorite = view.findViewById(R.id.historyEmpty);
        mDeleteAll = view.findViewById(R.id.delete_all);
        mAdView = view.findViewById(R.id.adView);

        mDeleteAll.setOnClickListener(this);

    }

    private void initData() {
        // The cursor of the last reading is closed before the list is read again.
        if (mCursor != null) {
            mCursor.close();
        }
        // ToolsHelper.openDB supplies the handle; onPause closes it again.
        db = ToolsHelper.openDB(mActivity);
        mCursor = db.rawQuery("select * from  favorite ", null);
        // With zero rows, cursorAdapter keeps its previous value (null on the first load), the
        // list is hidden and the empty view is shown.
        if (mCursor != null && mCursor.getCount() > 0) {
            cursorAdapter = new SearchResultCursorAdapter(mActivity, mCursor);
            mNoFavorite.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mDeleteAll.setVisibility(View.VISIBLE);
        } else {
            mNoFavorite.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            mDeleteAll.setVisibility(View.GONE);
        }
        // Reading the count here relies on rawQuery returning a non-null cursor.
        Log.e("gucdxj", "ccc=" + mCursor.getCount());
        mListView.setAdapter(cursorAdapter);
        mListView.setOnItemClickListener(this);
        // The listener is set again on every load and reads the mCursor current at the time of the
        // press.
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Deletes the word at the pressed index i, then closes this handle and reloads the
                // list with a new one.
                mCursor.moveToPosition(i);
                deleteFavorite();
                db.close();
                initData();
                return true;
            }
        });


        // Created before canOpenAD reads the stored settings below.
        sharedPreferencesHelper = new SharedPreferencesHelper(mActivity, "data");


        //initiate ad
        MobileAds.initialize(mActivity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner is loaded and shown only when canOpenAD returns true; otherwise it is hidden
        // without a request.
        if (ToolsHelper.canOpenAD(sharedPreferencesHelper)) {
            mAdView.loadAd(adRequest);
            mAdView.setVisibility(View.VISIBLE);
            Log.e("gucdxj", "no paid");
        } else {
            mAdView.setVisibility(View.GONE);
            Log.e("gucdxj", "paid");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete_all:
                createdialog();
                break;

        }
    }

    /**
     * Yes dismisses the dialog, deletes every favorite and switches straight to the empty view
     * without querying again; No only dismisses it.
     */
    private void createdialog() {
        selfDialog = new SelfDialog(mActivity);
        selfDialog.setTitle(mActivity.getResources().getString(R.string.delete_title));
        selfDialog.setMessage(mActivity.getResources().getString(R.string.delete_favorite));
        selfDialog.setYesOnclickListener(mActivity.getResources().getString(R.string.delete_yes_button), new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                selfDialog.dismiss();
                deleteAllFavorites();
                mNoFavorite.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                mDeleteAll.setVisibility(View.GONE);

            }
        });
        selfDialog.setNoOnclickListener(mActivity.getResources().getString(R.string.no), new SelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                selfDialog.dismiss();
            }
        });
        selfDialog.show();
    }

    private void deleteAllFavorites() {
        // A null where clause makes delete remove every row of the table.
        db.delete("favorite", null, null);

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Extras carry the raw column values; WordActivity does the unescaping and traditional
        // conversion itself.
        Intent intent = new Intent(mActivity, WordActivity.class);
        // Reads the values at the clicked position.
        mCursor.moveToPosition(position);
        intent.putExtra("word", mCursor.getString(mCursor.getColumnIndex("word")));
        intent.putExtra("letter", mCursor.getString(mCursor.getColumnIndex("letter")));
        intent.putExtra("pinyin", mCursor.getString(mCursor.getColumnIndex( "pinyin")));
        intent.putExtra("yinbiao", mCursor.getString(mCursor.getColumnIndex("yinbiao")));
        intent.putExtra("chuchu",mCursor.getString(mCursor.getColumnIndex("chuchu")));
        intent.putExtra("detail", mCursor.getString(mCursor.getColumnIndex( "detail")));
        intent.putExtra("lizi", mCursor.getString(mCursor.getColumnIndex("lizi")));
        intent.putExtra("use", mCursor.getString(mCursor.getColumnIndex("use")));
        intent.putExtra("similar", mCursor.getString(mCursor.getColumnIndex("similar")));
        intent.putExtra("different", mCursor.getString(mCursor.getColumnIndex( "different")));
        intent.putExtra("english", mCursor.getString(mCursor.getColumnIndex("english")));
        intent.putExtra("story", mCursor.getString(mCursor.getColumnIndex("story")));


        // The history row is written before WordActivity starts, while mCursor still points at the
        // clicked row.
        insertHistoryData(mCursor);
        startActivity(intent);
    }

    /**
     * Copies twelve columns of the current cursor row into a history row with the same column
     * names, for example a tapped word already present in history results in no new row.
     */
    private void insertHistoryData(Cursor cursor) {

        ContentValues insertValues = new ContentValues();
        insertValues.put("word", cursor.getString(cursor.getColumnIndex("word")));
        insertValues.put("letter", cursor.getString(cursor.getColumnIndex("letter")));
        insertValues.put("pinyin", cursor.getString(cursor.getColumnIndex( "pinyin")));
        insertValues.put("yinbiao", cursor.getString(cursor.getColumnIndex("yinbiao")));
        insertValues.put("chuchu",cursor.getString(cursor.getColumnIndex("chuchu")) );
        insertValues.put("detail", cursor.getString(cursor.getColumnIndex( "detail")));
        insertValues.put("lizi", cursor.getString(cursor.getColumnIndex("lizi")));
        insertValues.put("use", cursor.getString(cursor.getColumnIndex("use")));
        insertValues.put("similar", cursor.getString(cursor.getColumnIndex("similar")));
        insertValues.put("different", cursor.getString(cursor.getColumnIndex( "different")));
        insertValues.put("english", cursor.getString(cursor.getColumnIndex("english")));
        insertValues.put("story", cursor.getString(cursor.getColumnIndex("story")));
        // A word already in history is skipped, so each word has at most one history row.
        Cursor existing = db.rawQuery("select * from  history where word = ?", new String[]{cursor.getString(cursor.getColumnIndex("word"))});
        if (existing != null && existing.getCount() > 0) {
            Log.e("gucdxj", "value exist");

        } else {
            db.insert("history", null, insertValues);
        }
        // Assumes rawQuery returned a cursor; it is closed whether or not an insert happened.
        existing.close();
    }

    private void deleteFavorite() {
        // Uses the word at mCursor's current position, so the caller must move the cursor first,
        // as the long-press handler does.
        db.execSQL("delete from  favorite where word = ?", new Object[]{mCursor.getString(mCursor.getColumnIndex("word"))});
    }
}

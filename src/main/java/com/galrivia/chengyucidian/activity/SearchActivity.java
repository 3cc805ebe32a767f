/*
 * Live search screen over the chengyu table, with the history table shown whenever the input box
 * is empty. Each text change, resume or tab click calls queryData, which chooses a column from the
 * input (yinbiao for lowercase, letter for uppercase, otherwise word after simplified conversion)
 * and builds a LIKE pattern from the match mode. The mode lives in the static field index and the
 * tab highlight is redrawn from it. Results sit in mCursor and history in mHistoryCursor; each is
 * closed before being replaced, and both hang off one database handle opened on demand. Tapping a
 * result opens WordActivity and records the word in history, tapping a history row only opens it,
 * and a banner ad is loaded when ToolsHelper.canOpenAD allows it.
 */
package com.galrivia.chengyucidian.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.galrivia.chengyucidian.R;
import com.galrivia.chengyucidian.adapter.SearchResultCursorAdapter;
import com.galrivia.chengyucidian.tools.SharedPreferencesHelper;
import com.galrivia.chengyucidian.tools.ToolsHelper;
import com.galrivia.chengyucidian.view.SelfDialog;

import java.io.IOException;

import taobe.tec.jcc.JChineseConvertor;

public class SearchActivity extends AppCompatActivity implements TextWatcher, AdapterView.OnItemClickListener, View.OnClickListener {

    private EditText mSearchWord;
    private ListView mSearchList;
    private ListView mHistoryList;
    private LinearLayout mHistoryLayout;
    private LinearLayout mResultHeader;
    private ImageView mDeleteButton;
    private ImageView mBackButton;
    private TextView mAll;
    private TextView mBegin;
    private TextView mEnd;
    private TextView mSearchStr;
    private TextView mCount;
    private SelfDialog selfDialog;
    /**
     * Match mode shared by onResume, onTextChanged and the tabs: 0 anywhere, 1 prefix, 3 suffix.
     * It is static, but onCreate resets it to 0.
     */
    private static int index;
    /**
     * Current search results; onItemClick reads the tapped row from it, so it must be the cursor
     * the result adapter was built on.
     */
    private Cursor mCursor;
    /**
     * History rows for the history list; onItemClick reads it for taps on that list.
     */
    private Cursor mHistoryCursor;
    private SearchResultCursorAdapter cursorAdapter;
    private SharedPreferencesHelper sharedPreferencesHelper;
    private SQLiteDatabase db;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
        // A new instance always starts on the "all" tab, whatever mode an earlier instance left in
        // the static field.
        index = 0;

    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCursor != null) {
            mCursor.close();
        }
        if (db != null) {
            // mHistoryCursor is assigned in initData directly after the database is opened, so it
            // is non-null whenever db is.
            mHistoryCursor.close();
            db.close();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();

        // Reruns the search for any text still in the box. With an empty box queryData falls
        // through to the history view instead.
        queryData(mSearchWord.getText().toString(), index);
        setBackGroundButton(index);
    }


    private void initView() {
        mSearchWord = findViewById(R.id.input);
        mSearchList = findViewById(R.id.list_words);
        mHistoryList = findViewById(R.id.list_history);
        mHistoryLayout = findViewById(R.id.history_layout);
        mResultHeader = findViewById(R.id.linearLayout1);
        mDeleteButton = findViewById(R.id.btn_delete_history);
        mBackButton = findViewById(R.id.btn_back);
        mAll = findViewById(R.id.tv_all);
        mBegin = findViewById(R.id.tv_start);
        mEnd = findViewById(R.id.tv_end);
        mSearchStr = findViewById(R.id.text_search);
        mCount = findViewById(R.id.text_count);
        mAdView = findViewById(R.id.adView);
        mSearchWord.addTextChangedListener(this);
        mSearchList.setOnItemClickListener(this);
        mHistoryList.setOnItemClickListener(this);
        mDeleteButton.setOnClickListener(this);
        mBackButton.setOnClickListener(this);
        mAll.setOnClickListener(this);
        mBegin.setOnClickListener(this);
        mEnd.setOnClickListener(this);
    }

    private void initData() {

        sharedPreferencesHelper = new SharedPreferencesHelper(this, "data");

        if (db == null) {
            db = openDB();
        }
        if (mHistoryCursor != null) {
            mHistoryCursor.close();
        }
        // History is queried again on every resume, so words inserted by onItemClick before
        // leaving this screen appear when the user comes back.
        mHistoryCursor = db.rawQuery("select * from  history ", null);
        // With an empty box and some history rows the adapter shows history; otherwise it wraps
        // the result cursor, which may still be null before any search.
        if (mHistoryCursor != null && mHistoryCursor.getCount() > 0 && mSearchWord.getText().toString().length() == 0) {
            cursorAdapter = new SearchResultCursorAdapter(SearchActivity.this, mHistoryCursor);
        } else {
            cursorAdapter = new SearchResultCursorAdapter(SearchActivity.this, mCursor);
        }
        Log.e("gucdxj", "ccc=" + mHistoryCursor.getCount());
        mSearchList.setAdapter(cursorAdapter);
        // One adapter goes to both lists here; updateView and queryData later give each list its
        // own adapter.
        mHistoryList.setAdapter(cursorAdapter);

        updateView();

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        // When canOpenAD returns false the ad view is hidden and no request is sent.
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
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each keystroke searches in the saved mode and highlights its tab, as onResume does.
        queryData(s.toString(), index);
        setBackGroundButton(index);

        // The result header label echoes the raw input, before any simplified conversion is
        // applied.
        mSearchStr.setText(s.toString());

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    private void updateView() {
        Log.e("gucdxj", "text=" + mSearchWord.getText().toString());
        // An empty box shows only the history block; any text shows the result list and its header
        // instead.
        if (mSearchWord.getText().toString().length() == 0) {
            mSearchList.setVisibility(View.GONE);
            mHistoryLayout.setVisibility(View.VISIBLE);
            mResultHeader.setVisibility(View.GONE);
            // The old history cursor is closed and replaced, and the list receives a new adapter,
            // so the list never reads from the closed cursor.
            mHistoryCursor.close();
            mHistoryCursor = db.rawQuery("select * from  history ", null);
            cursorAdapter = new SearchResultCursorAdapter(SearchActivity.this, mHistoryCursor);
            mHistoryList.setAdapter(cursorAdapter);
        } else {
            mSearchList.setVisibility(View.VISIBLE);
            mHistoryLayout.setVisibility(View.GONE);
            mResultHeader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unconditionally switches to the history view with fresh history rows; queryData calls it for
     * an empty string.
     */
    private void displayHistoryList() {
        if (db == null) {
            db = openDB();
        }
        mHistoryCursor.close();
        mHistoryCursor = db.rawQuery("select * from  history ", null);
        cursorAdapter = new SearchResultCursorAdapter(SearchActivity.this, mHistoryCursor);
        mHistoryList.setAdapter(cursorAdapter);
        mSearchList.setVisibility(View.GONE);
        mHistoryLayout.setVisibility(View.VISIBLE);
        mResultHeader.setVisibility(View.GONE);
    }

    private SQLiteDatabase openDB() {
        return SQLiteDatabase.openOrCreateDatabase(getApplicationContext().getFilesDir().getAbsolutePath() + "/dictoray.db3", null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(SearchActivity.this, WordActivity.class);
        // The tapped list is told apart by its view id: list_words reads from mCursor, and any
        // other list reads from mHistoryCursor.
        if (parent.getId() == R.id.list_words) {

            mCursor.moveToPosition(position);
            intent.putExtra("word", mCursor.getString(mCursor.getColumnIndex("word")));
            intent.putExtra("letter", mCursor.getString(mCursor.getColumnIndex("letter")));
            intent.putExtra("pinyin", mCursor.getString(mCursor.getColumnIndex("pinyin")));
            intent.putExtra("yinbiao", mCursor.getString(mCursor.getColumnIndex("yinbiao")));
            intent.putExtra("chuchu", mCursor.getString(mCursor.getColumnIndex("chuchu")));
            intent.putExtra("detail", mCursor.getString(mCursor.getColumnIndex("detail")));
            intent.putExtra("lizi", mCursor.getString(mCursor.getColumnIndex("lizi")));
            intent.putExtra("use", mCursor.getString(mCursor.getColumnIndex("use")));
            intent.putExtra("similar", mCursor.getString(mCursor.getColumnIndex("similar")));
            intent.putExtra("different", mCursor.getString(mCursor.getColumnIndex("different")));
            intent.putExtra("english", mCursor.getString(mCursor.getColumnIndex("english")));
            intent.putExtra("story", mCursor.getString(mCursor.getColumnIndex("story")));


            // Only taps on search results add to history; opening a word from the history list
            // does not insert it again.
            insertHistoryData(mCursor);
        } else {
            mHistoryCursor.moveToPosition(position);
            intent.putExtra("word", mHistoryCursor.getString(mHistoryCursor.getColumnIndex("word")));
            intent.putExtra("letter", mHistoryCursor.getString(mHistoryCursor.getColumnIndex("letter")));
            intent.putExtra("pinyin", mHistoryCursor.getString(mHistoryCursor.getColumnIndex("pinyin")));
            intent.putExtra("yinbiao", mHistoryCursor.getString(mHistoryCursor.getColumnIndex("yinbiao")));
            intent.putExtra("chuchu", mHistoryCursor.getString(mHistoryCursor.getColumnIndex("chuchu")));
            intent.putExtra("detail", mHistoryCursor.getString(mHistoryCursor.getColumnIndex("detail")));
            intent.putExtra("lizi", mHistoryCursor.getString(mHistoryCursor.getColumnIndex("lizi")));
            intent.putExtra("use", mHistoryCursor.getString(mHistoryCursor.getColumnIndex("use")));
            intent.putExtra("similar", mHistoryCursor.getString(mHistoryCursor.getColumnIndex("similar")));
            intent.putExtra("different", mHistoryCursor.getString(mHistoryCursor.getColumnIndex("different")));
            intent.putExtra("english", mHistoryCursor.getString(mHistoryCursor.getColumnIndex("english")));
            intent.putExtra("story", mHistoryCursor.getString(mHistoryCursor.getColumnIndex("story")));
        }
        startActivity(intent);
    }

    private void insertHistoryData(Cursor cursor) {

        ContentValues values = new ContentValues();
        values.put("word", cursor.getString(cursor.getColumnIndex("word")));
        values.put("letter", cursor.getString(cursor.getColumnIndex("letter")));
        values.put("pinyin", cursor.getString(cursor.getColumnIndex("pinyin")));
        values.put("yinbiao", cursor.getString(cursor.getColumnIndex("yinbiao")));
        values.put("chuchu", cursor.getString(cursor.getColumnIndex("chuchu")));
        values.put("detail", cursor.getString(cursor.getColumnIndex("detail")));
        values.put("lizi", cursor.getString(cursor.getColumnIndex("lizi")));
        values.put("use", cursor.getString(cursor.getColumnIndex("use")));
        values.put("similar", cursor.getString(cursor.getColumnIndex("similar")));
        values.put("different", cursor.getString(cursor.getColumnIndex("different")));
        values.put("english", cursor.getString(cursor.getColumnIndex("english")));
        values.put("story", cursor.getString(cursor.getColumnIndex("story")));

        // Opens the database if it is not yet open, so an insert can still run when db is null.
        if (db == null) {
            db = openDB();
        }
        if (db != null && cursor != null) {
            Cursor existing = db.rawQuery("select * from  history where word = ?", new String[]{cursor.getString(cursor.getColumnIndex("word"))});

            // A word already present in history is only logged, so each word appears in history at
            // most once through this path.
            if (existing != null && existing.getCount() > 0) {
                Log.e("gucdxj", "value exist");
            } else {

                db.insert("history", null, values);
            }
            existing.close();
        }
    }

    @Override
    public void onClick(View v) {
        // Each id is tested on its own; a view has one id, so at most one branch runs per click.
        if (v.getId() == R.id.btn_delete_history) {
            createdialog();
        }
        if (v.getId() == R.id.btn_back) {
            finish();
        }
        if (v.getId() == R.id.tv_all) {
            // Each tab reruns the search in its mode, redraws the highlight, and stores the mode
            // so later keystrokes and resumes keep it.
            queryData(mSearchWord.getText().toString(), 0);
            setBackGroundButton(0);
            index = 0;
        }
        if (v.getId() == R.id.tv_start) {
            queryData(mSearchWord.getText().toString(), 1);
            setBackGroundButton(1);
            index = 1;
        }
        if (v.getId() == R.id.tv_end) {
            queryData(mSearchWord.getText().toString(), 3);
            setBackGroundButton(3);
            index = 3;
        }
    }

    /**
     * All three tabs are reset to their unpressed look first, then one is highlighted. Any value
     * other than 0 or 1 highlights the end tab, so mode 3 lights mEnd.
     */
    private void setBackGroundButton(int i){
        mAll.setBackgroundResource(R.drawable.button_head_left_unpressed_hzzd);
            mBegin.setBackgroundResource(R.drawable.button_head_middle_unpressed_hzzd);
        mEnd.setBackgroundResource(R.drawable.button_head_right_unpressed_hzzd);
        mAll.setTextColor(getResources().getColor(R.color.gray07));
        mBegin.setTextColor(getResources().getColor(R.color.gray07));
        mEnd.setTextColor(getResources().getColor(R.color.gray07));
        if(i==0){
            mAll.setBackgroundResource(R.drawable.button_head_left_pressed_hzzd);
            mAll.setTextColor(getResources().getColor(R.color.white));
        }else if(i==1){
            mBegin.setBackgroundResource(R.drawable.button_head_middle_pressed_hzzd);
            mBegin.setTextColor(getResources().getColor(R.color.white));
        }else{
            mEnd.setBackgroundResource(R.drawable.button_head_right_pressed_hzzd);
            mEnd.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * s2t converts simplified to traditional text; if it throws IOException, the input is returned
     * unchanged.
     */
    public String toTraditional(String temp) {
        try {
            temp = JChineseConvertor.getInstance().s2t(temp);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return temp;
    }
    /**
     * If t2s throws IOException, the text is returned unconverted and the search uses the original
     * characters.
     */
    public String toSimplified(String temp) {
        try {
            temp = JChineseConvertor.getInstance().t2s(temp);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return temp;
    }


    // num selects the match mode: 1 prefix, 3 suffix, 0 anywhere in the column
    private void queryData(String str, int num) {

        // A null string returns at once, leaving the list and cursors as they are.
        if (str == null) {
            return;
        }
        // Empty input shows history and highlights the first tab, but index is not changed, and
        // the callers then call setBackGroundButton(index), which redraws the saved tab.
        if (str.length() == 0) {
            displayHistoryList();
            setBackGroundButton(0);
        } else {
            String sql = "";
            // The column is chosen by ToolsHelper's checks on the input: text accepted by
            // isSmallCharacter is matched against yinbiao, text accepted by isBigCharacter against
            // letter, and any other text against word.
            if (ToolsHelper.isSmallCharacter(str)) {
                Log.e("gucdxj", "小写字母");
                sql = "select * from  chengyu where yinbiao like ?";
            } else if (ToolsHelper.isBigCharacter(str)) {
                Log.e("gucdxj", "大写字母");
                sql = "select * from  chengyu where letter like ?";
            } else {
                Log.e("gucdxj", "汉字");
                Log.e("gucdxj", "str="+str);
                // Input for the word column is passed through t2s first, so the LIKE runs on the
                // converted characters.
                str = toSimplified(str);
                Log.e("gucdxj", "str="+str);
                sql = "select * from  chengyu where word like ?";
            }

            if (db == null) {
                db = openDB();
            }
            if (db != null) {
                // The results being replaced are closed; the new adapter below takes the new cursor.
                if (mCursor != null) {
                    mCursor.close();
                }
                // The pattern depends on the mode. For str "ab": mode 3 gives "%ab" (ends with),
                // mode 1 gives "ab%" (starts with), and mode 0 or any other unhandled value gives
                // "%ab%" (contains).
                if(num==3){
                    mCursor = db.rawQuery(sql, new String[]{"%" + str});

                }else if(num==1){
                    mCursor = db.rawQuery(sql, new String[]{str + "%"});
                }
               else if(num==2){
                    mCursor = db.rawQuery(sql, new String[]{"1%" + str});
                }else{

                mCursor = db.rawQuery(sql, new String[]{"%" + str + "%"});
            }
                Log.e("gucdxj", "ss=" + mCursor.getCount());
                if (mCursor != null) {
                    cursorAdapter = new SearchResultCursorAdapter(SearchActivity.this, mCursor);
                    mSearchList.setAdapter(cursorAdapter);
                    // updateView, not the tab, decides visibility here: with text in the box it
                    // shows the result list and hides history.
                    updateView();
                    // The header reads search_result, then the row count, then search_count; with
                    // 12 matches it is those two strings around "12".
                    mCount.setText(getResources().getString(R.string.search_result) + mCursor.getCount() + getResources().getString(R.string.search_count));
                    mCursor.requery();
                }
            }
        }


    }

    /**
     * Confirming dismisses the dialog, deletes all history, and calls updateView; with an empty
     * box that re-queries history, so the list shows no rows. Cancelling only dismisses the
     * dialog.
     */
    private void createdialog() {
        selfDialog = new SelfDialog(SearchActivity.this);
        selfDialog.setTitle(getResources().getString(R.string.delete_title));
        selfDialog.setMessage(getResources().getString(R.string.delete_content));
        selfDialog.setYesOnclickListener(getResources().getString(R.string.delete_yes_button), new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                selfDialog.dismiss();
                deleteHistory();
                updateView();
            }
        });
        selfDialog.setNoOnclickListener(getResources().getString(R.string.no), new SelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                selfDialog.dismiss();
            }
        });
        selfDialog.show();
    }

    private void deleteHistory() {
        if (db == null) {
            db = openDB();
        }
        if (db == null) {
            return;
        }
        // A null where clause deletes every row of the history table.
        db.delete("history", null, null);
    }
}

/*
 * Lists rows of the dict table whose pinyin or bushou column exactly equals the text passed in the
 * launching Intent; the boolean "pinyin" extra picks which column. Each resume reruns that query
 * on the shared database and installs a fresh adapter over the new cursor. A tapped row is copied
 * column by column into an Intent for WordActivity, and is written to the history table unless a
 * history row with the same word already exists. The fields db and mCursor are shared by the
 * lifecycle and click callbacks, and mCursor must stay open for as long as the list adapter reads
 * from it.
 */
package com.galrivia.chengyucidian.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galrivia.chengyucidian.R;
import com.galrivia.chengyucidian.adapter.SearchResultCursorAdapter;

public class PinYinActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView mBackButton;
    private TextView mTitle;
    private ListView mListView;
    /**
     * Backs the list adapter and is read again in onItemClick, so it stays open until initData
     * replaces it or onDestroy closes it.
     */
    private Cursor mCursor;
    private Cursor mHistoryCursor;
    private SearchResultCursorAdapter cursorAdapter;
    private String mSearchStr;
    private SQLiteDatabase db;
    /**
     * True matches the pinyin column, false matches the bushou column.
     */
    private boolean isPinyin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinyin);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the query is rerun each time the screen returns to the front;
        // the database is opened once and closed with the last cursor at destroy.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // db is only set inside initData, which assigns mCursor in the same call, so a non-null db
        // means there is a cursor to close.
        if (db != null) {
            mCursor.close();
            db.close();
        }
    }


    private void initView() {
        mTitle = findViewById(R.id.input);
        mListView = findViewById(R.id.list_words);
        mBackButton = findViewById(R.id.btn_back);
        mBackButton.setOnClickListener(this);

    }

    private void initData() {

        Intent intent = getIntent();
        // With no "pinyin" extra the default true applies, so the search runs on the pinyin
        // column.
        isPinyin = intent.getBooleanExtra("pinyin",true);
        mSearchStr  = intent.getStringExtra("text");
        mTitle.setText(mSearchStr);

        // The first resume opens the database; later resumes close the previous result cursor
        // before the query below replaces it.
        if (db == null) {
            db = openDB();
        } else {
            mCursor.close();
        }
        if(isPinyin){
            // This is an equality test, not LIKE: the text "ma" matches only rows whose pinyin is
            // exactly "ma", not "mai".
            mCursor = db.rawQuery("select * from  dict where pinyin = ?", new String[]{mSearchStr});

        }else{
            mCursor = db.rawQuery("select * from  dict where bushou = ?", new String[]{mSearchStr});
        }
        cursorAdapter = new SearchResultCursorAdapter(PinYinActivity.this, mCursor);
        mListView.setAdapter(cursorAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_back){
            finish();
        }
    }

    private SQLiteDatabase openDB() {
        // openOrCreateDatabase creates an empty file when none exists at this path, so a missing
        // dictionary file shows up as a failing query, not as a failed open.
        return SQLiteDatabase.openOrCreateDatabase(getApplicationContext().getFilesDir().getAbsolutePath() + "/dictoray.db3", null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(PinYinActivity.this, WordActivity.class);

            // The adapter wraps mCursor, so the tapped list position is also the row index in the
            // cursor.
            mCursor.moveToPosition(position);
            intent.putExtra("word", mCursor.getString(mCursor.getColumnIndex("word")));
            // The reading (yinbiao) goes on as "pinyin", the extra WordActivity shows.
            intent.putExtra("pinyin", mCursor.getString(mCursor.getColumnIndex("yinbiao")));
            intent.putExtra("bushou", mCursor.getString(mCursor.getColumnIndex("bushou")));
            intent.putExtra("bihua", mCursor.getInt(mCursor.getColumnIndex("bihua")));
            intent.putExtra("zhushi", mCursor.getString(mCursor.getColumnIndex("zhushi")));
            intent.putExtra("detail", mCursor.getString(mCursor.getColumnIndex("detail")));

            // The cursor is still on the tapped row, so the history insert reads the same record
            // that was just put into the Intent.
            insertHistoryData(mCursor);
        startActivity(intent);
    }

    private void insertHistoryData(Cursor cursor) {

        ContentValues values = new ContentValues();
        values.put("word", cursor.getString(cursor.getColumnIndex("word")));
        values.put("yinbiao", cursor.getString(cursor.getColumnIndex("yinbiao")));
        values.put("bushou", cursor.getString(cursor.getColumnIndex("bushou")));
        values.put("bihua", cursor.getInt(cursor.getColumnIndex("bihua")));
        values.put("zhushi", cursor.getString(cursor.getColumnIndex("zhushi")));
        values.put("detail", cursor.getString(cursor.getColumnIndex("detail")));
        values.put("pinyin", cursor.getString(cursor.getColumnIndex("pinyin")));
        values.put("wubi", cursor.getString(cursor.getColumnIndex("wubi")));

        // Uniqueness is checked by word alone; a word already in history is left unchanged rather
        // than replaced.
        Cursor existing = db.rawQuery("select * from  history where word = ?", new String[]{cursor.getString(cursor.getColumnIndex("word"))});

        if (existing != null && existing.getCount() > 0) {
            Log.e("gucdxj", "value exist");
        } else {

            db.insert("history", null, values);
        }
        existing.close();
    }
}

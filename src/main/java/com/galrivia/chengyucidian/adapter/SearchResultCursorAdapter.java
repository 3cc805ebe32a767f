package com.galrivia.chengyucidian.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.galrivia.chengyucidian.R;

/**
 * One row per idiom or character of a chengyu, dict, history or favorite cursor: the word and its
 * pinyin. The tables' _id column gives the row ids.
 */
public class SearchResultCursorAdapter extends CursorAdapter {

    public SearchResultCursorAdapter(Context context, Cursor cursor) {
        // Flags 0 register no content observer, so the caller must swap the cursor itself.
        // CursorAdapter requires an _id column.
        super(context, cursor, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.search_result_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView word = view.findViewById(R.id.result_word);
        TextView pinyin = view.findViewById(R.id.result_pinyin);
        // Every cursor given to this adapter must have "word" and "pinyin" columns; getColumnIndex
        // gives -1 for a missing one.
        word.setText(cursor.getString(cursor.getColumnIndex("word")));
        pinyin.setText(cursor.getString(cursor.getColumnIndex("pinyin")));
    }
}

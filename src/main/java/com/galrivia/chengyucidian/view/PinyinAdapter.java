/*
 * Builds a list of sections for an index screen. Each vector entry is one section, headed by a
 * letter (A to Z) in pinyin mode or by a stroke count otherwise, and its space-separated words
 * fill a nested grid. Tapping a grid cell opens PinYinActivity with that cell's text and the mode
 * flag. getView inflates a row only when none is recycled and caches its views in a ViewHolder,
 * but it rebuilds the grid's SimpleAdapter and click listener on every call.
 */
package com.galrivia.chengyucidian.view;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.galrivia.chengyucidian.R;
import com.galrivia.chengyucidian.activity.PinYinActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class PinyinAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private Vector<String> vector;
    private boolean isPinyin;
    private int numGridShowLimit = 5;

    /**
     * Null observers are dropped here rather than being passed to BaseAdapter's registration.
     */
    public void registerDataSetObserver(DataSetObserver observer) {
        if (observer != null) {
            super.registerDataSetObserver(observer);
        }
    }

    public PinyinAdapter(Context context,LayoutInflater inflater, Vector<String> vector,boolean isPinyin) {
        this.inflater = inflater;
        this.context = context;
        this.vector = vector;
        this.isPinyin = isPinyin;
    }

    @Override
    public int getCount() {
        // One row per vector entry; the vector must be non-null before the list is shown, because
        // this call does not check it.
        return vector.size();
    }
    @Override
    public Object getItem(int position) {
        // Rows are not exposed as items; getView reads each row's text straight from the vector by
        // position.
        return null;
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parentGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, so the inflater does not apply the root's XML layout
            // params; the ViewHolder tag lets recycled rows skip findViewById.
            convertView = inflater.inflate(R.layout.fragment_pinyin_item, null);
            holder = new ViewHolder();
            holder.title = convertView.findViewById(R.id.pinyin_title);
            holder.gridView = convertView.findViewById(R.id.list_grid);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if(isPinyin){
            holder.title.setText(getPinYin(position));
        } else {
            holder.title.setText(getBihus(position));
        }
        Log.e("gucdxj",""+position);
        List<Map<String, String>> data = new ArrayList<>();
        if(vector!= null && vector.size()>0){
            // Splitting on a single space gives one cell per piece, so "a b  c" yields "a", "b",
            // "", "c": the double space produces an empty cell.
            String[] str = vector.get(position).split(" ");
            for(int i = 0;i<str.length;i++){
                Map<String, String> item = new HashMap<>();
                item.put("itemText", str[i]);
                data.add(item);
            }
        }
        // Binds each map's "itemText" value into the item_text view of gridview_item, one grid
        // cell per map.
        SimpleAdapter adapter = new SimpleAdapter(context, data,
                R.layout.gridview_item,
                new String[]{"itemText"},
                new int[]{R.id.item_text});
        holder.gridView.setAdapter(adapter);
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                // The tapped text is read back from the cell view, so it is exactly what
                // SimpleAdapter bound there.
                TextView textView = view.findViewById(R.id.item_text);
                String titleStr=textView.getText().toString();
                Intent intent = new Intent(context, PinYinActivity.class);
                // The started activity receives two extras: "pinyin" is the boolean mode of this
                // adapter and "text" is the tapped word.
                intent.putExtra("pinyin",isPinyin);
                intent.putExtra("text",titleStr);
                context.startActivity(intent);
                Log.e("gucdxj",titleStr);
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        private TextView title;
        private MyGridView gridView;
    }

    /**
     * Fills 'A'+i for i from 0 to 25 and indexes by position, so position 2 gives "C". Any
     * position of 26 or more returns "Z", and the position must not be negative.
     */
    private String getPinYin(int pos){
        char chars[]=new char[26];
        if(pos<26){
            for(int i=0;i<26;i++){
                chars[i]=(char) ('A'+i);
            }
            return chars[pos]+"";
        }
        return "Z";
    }

    /**
     * Positions 0 to 13 give position+1 followed by 笔, so position 4 gives "5笔". Every other
     * position returns "15笔".
     */
    private String getBihus(int pos){
        if(pos == 0){
            return "1笔";
        } else if(pos == 1){
            return "2笔";
        } else if(pos == 2){
            return "3笔";
        } else if(pos == 3){
            return "4笔";
        } else if(pos == 4){
            return "5笔";
        } else if(pos == 5){
            return "6笔";
        } else if(pos == 6){
            return "7笔";
        } else if(pos == 7){
            return "8笔";
        } else if(pos == 8){
            return "9笔";
        } else if(pos == 9){
            return "10笔";
        } else if(pos == 10){
            return "11笔";
        } else if(pos == 11){
            return "12笔";
        } else if(pos == 12){
            return "13笔";
        } else if(pos == 13){
            return "14笔";
        }
        return "15笔";
    }
}

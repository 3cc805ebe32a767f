/*
 * Shows one dictionary entry whose fields arrive as Intent extras, and lets the user mark it as a
 * favorite and hear it read aloud. Each onResume attaches the click listeners and runs initData,
 * which fills the text views, hides empty optional sections, opens the SQLite database and sets
 * the favorite icon from a lookup by word. The database handle opened there is closed in onPause,
 * so favorite queries and writes rely on the handle from the latest resume. The banner ad is
 * loaded only when ToolsHelper.canOpenAD allows it.
 */
package com.galrivia.chengyucidian.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.galrivia.chengyucidian.R;
import com.galrivia.chengyucidian.tools.SharedPreferencesHelper;
import com.galrivia.chengyucidian.tools.ToolsHelper;

import java.util.Locale;

public class WordActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to this activity in onCreate and used for the traditional-Chinese setting check in
     * initData.
     */
    private Context mContext;
    /**
     * Replaced by a new engine on every call to speak.
     */
    private TextToSpeech textToSpeech;

    private ImageView mBackButton;
    private ImageView mVoice;
    private ImageView mFavorite;

    private TextView mWord;
    private TextView mPinyin;
    private TextView mDetail;
    private TextView mFrom;
    private TextView mSimilar;
    private TextView mDiff;
    private TextView mExample;
    private TextView mHowToUse;
    private TextView mStory;
    private TextView mEnglish;
    private LinearLayout mStorylinearlayout;
    private LinearLayout mWordDiffLinearLayout;
    private LinearLayout mSimilarLinearLayout;
    private LinearLayout mEnglishLinearLayout;

    /**
     * Cached in initData; addFavoriteData, deleteFavorite and existInDatabase read the word from
     * it, so initData must run before any favorite query.
     */
    private Intent intent;
    /**
     * Opened by openDB in every initData and closed in onPause; favorite actions use whichever
     * handle the latest resume opened.
     */
    private SQLiteDatabase db;

    private AdView mAdView;
    private SharedPreferencesHelper sharedPreferencesHelper;



    /**
     * Only inflates the layout and finds the views; data is filled in onResume, so the favorite
     * state is read again after each reopen of the database.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_words);
        mContext = this;
        findView();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Clicks are handled on the main thread after onResume returns, so intent and db are
        // already set by initData when a handler runs.
        setListener();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with openDB in initData; the next onResume opens a fresh handle.
        if (db!= null)
            db.close();
    }

    private void findView() {
        mBackButton = findViewById(R.id.btn_back);
        mVoice = findViewById(R.id.voice);
        mFavorite = findViewById(R.id.favorite);

        mWord = findViewById(R.id.word);
        mPinyin = findViewById(R.id.pinyin);
        mDetail = findViewById(R.id.detail);
        mFrom = findViewById(R.id.word_from);
        mSimilar = findViewById(R.id.same_word);
        mDiff = findViewById(R.id.diff_word);
        mExample = findViewById(R.id.word_lizi);
        mHowToUse = findViewById(R.id.word_use);
        mStory = findViewById(R.id.word_story);
        mEnglish = findViewById(R.id.word_english);

        mStorylinearlayout = findViewById(R.id.word_story_linearlayout);
        mWordDiffLinearLayout = findViewById(R.id.word_diff_linearlayout);
        mSimilarLinearLayout = findViewById(R.id.word_similar_linearlayout);
        mEnglishLinearLayout = findViewById(R.id.word_english_linearlayout);
        mAdView = findViewById(R.id.adView);

    }

    /**
     * Reads every field from the launching Intent, so the screen shows exactly what the caller
     * passed, and the same extras are later written to the favorite table.
     */
    private void initData() {

        sharedPreferencesHelper = new SharedPreferencesHelper(this, "data");
        intent = getIntent();
        // In traditional Chinese mode each text is unescaped, then passed to toTraditional;
        // pinyin and English are shown unconverted in both modes.
        if (ToolsHelper.isTraditionalChinse(mContext)) {
            mWord.setText(ToolsHelper.toTraditional(intent.getStringExtra("word")));
            mDetail.setText(ToolsHelper.toTraditional(ToolsHelper.unescape(intent.getStringExtra( "detail"))));
            mFrom.setText(ToolsHelper.toTraditional(ToolsHelper.unescape(intent.getStringExtra("chuchu"))));
            mSimilar.setText(ToolsHelper.toTraditional(ToolsHelper.unescape(intent.getStringExtra("similar"))));
            mDiff.setText(ToolsHelper.toTraditional(ToolsHelper.unescape(intent.getStringExtra( "different"))));
            mExample.setText(ToolsHelper.toTraditional(ToolsHelper.unescape(intent.getStringExtra("lizi"))));
            mHowToUse.setText(ToolsHelper.toTraditional(ToolsHelper.unescape(intent.getStringExtra("use"))));
            mStory.setText(ToolsHelper.toTraditional(ToolsHelper.unescape(intent.getStringExtra("story"))));

        } else {
            mFrom.setText(ToolsHelper.unescape(intent.getStringExtra("chuchu")));
            mWord.setText(intent.getStringExtra("word"));
            mDetail.setText(ToolsHelper.unescape(intent.getStringExtra("detail")));
            mSimilar.setText(ToolsHelper.unescape(intent.getStringExtra("similar")));
            mDiff.setText(ToolsHelper.unescape(intent.getStringExtra( "different")));
            mExample.setText(ToolsHelper.unescape(intent.getStringExtra("lizi")));
            mHowToUse.setText(ToolsHelper.unescape(intent.getStringExtra("use")));
            mStory.setText(ToolsHelper.unescape(intent.getStringExtra("story")));

        }
        mPinyin.setText(intent.getStringExtra("pinyin"));
        mEnglish.setText(ToolsHelper.unescape(intent.getStringExtra( "english")));

        // Each optional section is hidden when its unescaped text equals the empty string; this
        // method only sets these layouts to GONE and never back to VISIBLE.
        if (ToolsHelper.unescape(intent.getStringExtra( "story")).equals(""))
            mStorylinearlayout.setVisibility(View.GONE);
        if (ToolsHelper.unescape(intent.getStringExtra( "english")).equals(""))
            mEnglishLinearLayout.setVisibility(View.GONE);
        if (ToolsHelper.unescape(intent.getStringExtra( "different")).equals(""))
            mWordDiffLinearLayout.setVisibility(View.GONE);
        if (ToolsHelper.unescape(intent.getStringExtra( "similar")).equals(""))
            mSimilarLinearLayout.setVisibility(View.GONE);


        // The database must be open before existInDatabase runs its query; collection_button marks
        // a stored favorite and cancel_collection_button marks one that is not stored.
        db = openDB();
        if (existInDatabase())
            mFavorite.setImageResource(R.drawable.collection_button);
        else
            mFavorite.setImageResource(R.drawable.cancel_collection_button);


        //initiate ad
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        // When canOpenAD returns false the request built above is never loaded and the banner is
        // hidden.
        if (ToolsHelper.canOpenAD(sharedPreferencesHelper)) {
            mAdView.loadAd(adRequest);
            mAdView.setVisibility(View.VISIBLE);
            Log.e("gucdxj", "no paid");
        } else {
            mAdView.setVisibility(View.GONE);
            Log.e("gucdxj", "paid");
        }
    }

    /**
     * Runs on a new background thread: ToolsHelper.play with the word, then ToolsHelper.playAudio
     * with the notification ringtone type, one after the other on that thread.
     */
    private void playTTS(final String word) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                ToolsHelper.play(word, WordActivity.this);
                ToolsHelper.playAudio(WordActivity.this, RingtoneManager.TYPE_NOTIFICATION);

            }
        }).start();
    }
    /**
     * Speech can only start inside onInit, after the engine reports SUCCESS; any other status does
     * nothing.
     */
    private void speak(final String voiceStr) {

        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int initSpeechStatus) {
                if (initSpeechStatus == TextToSpeech.SUCCESS) {

                    // 设置朗读语言
                    int supportedLanguage = textToSpeech.setLanguage(Locale.SIMPLIFIED_CHINESE);

                    // 判断语音是否支持
                    if (supportedLanguage != TextToSpeech.LANG_COUNTRY_AVAILABLE
                            && supportedLanguage != TextToSpeech.LANG_AVAILABLE) {
                        Toast.makeText(WordActivity.this, getResources().getString(R.string.tts_not_support),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // Speech rate 0.8 is slower than the normal rate of 1.0; QUEUE_ADD appends
                        // the text after anything already queued on this engine.
                        textToSpeech.setSpeechRate(0.8f);
                        textToSpeech.speak(voiceStr, TextToSpeech.QUEUE_ADD, null);
                    }
                }
            }

        });

    }


    private void setListener() {
        mBackButton.setOnClickListener(this);
        mVoice.setOnClickListener(this);
        mFavorite.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                backActivity();
                break;

            case R.id.favorite:
                clickFavoriteButton();
                break;

            case R.id.voice:
                // Passes the text as displayed, so in traditional mode the converted word is what
                // gets played.
                playTTS(mWord.getText().toString());
                break;
        }
    }

    private void backActivity() {
        finish();
    }

    /**
     * Opens the file dictoray.db3 in the app's files directory, creating the file if it is absent;
     * the queries in this class expect a favorite table in it.
     */
    private SQLiteDatabase openDB() {
        return SQLiteDatabase.openOrCreateDatabase(
                getApplicationContext().getFilesDir().getAbsolutePath() + "/dictoray.db3",
                null);
    }

    /**
     * Stores the raw extras, not the unescaped or converted text, under column names equal to the
     * extra keys; FavoriteFragment reads them back under the same names and passes them again as
     * extras.
     */
    private void addFavoriteData() {

        ContentValues insertValues = new ContentValues();
        insertValues.put("word", intent.getStringExtra("word"));
        insertValues.put("letter", intent.getStringExtra("letter"));
        insertValues.put("pinyin", intent.getStringExtra( "pinyin"));
        insertValues.put("yinbiao", intent.getStringExtra("yinbiao"));
        insertValues.put("chuchu", intent.getStringExtra("chuchu"));
        insertValues.put("detail", intent.getStringExtra( "detail"));
        insertValues.put("lizi", intent.getStringExtra("lizi"));
        insertValues.put("use", intent.getStringExtra("use"));
        insertValues.put("similar", intent.getStringExtra("similar"));
        insertValues.put("different", intent.getStringExtra( "different"));
        insertValues.put("english", intent.getStringExtra("english"));
        insertValues.put("story", intent.getStringExtra("story"));

        db.insert("favorite", null, insertValues);
    }

    private void deleteFavorite() {
        // Removes every row with this word, so duplicate rows are all cleared at once.
        db.execSQL("delete from  favorite where word = ?", new Object[]{intent.getStringExtra("word")});
    }

    private boolean existInDatabase() {
        // Any matching row counts as a favorite.
        Cursor cursor = db.rawQuery("select * from  favorite where word = ?", new String[]{intent.getStringExtra("word")});
        // A null cursor is treated as not stored; both non-null branches close the cursor before
        // returning.
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                Log.e("gucdxj", "value exist");
                cursor.close();
                return true;
            } else {
                Log.e("gucdxj", "not exist");
                cursor.close();
                return false;
            }
        }
        Log.e("gucdxj", "not exist");
        return false;

    }

    /**
     * Decides from a fresh database query, not from the icon, then sets the icon to match the new
     * state.
     */
    private void clickFavoriteButton() {
        if (!existInDatabase()) {
            addFavoriteData();
            mFavorite.setImageResource(R.drawable.collection_button);
        } else {
            deleteFavorite();
            mFavorite.setImageResource(R.drawable.cancel_collection_button);
        }
    }

}

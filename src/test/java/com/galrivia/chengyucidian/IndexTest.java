/*
 * Tests both index tabs. Tapping the syllable ma opens PinYinActivity with pinyin set, and its
 * list of 5 characters opens 妈 in WordActivity with its reading and meaning. The sections only
 * idioms have are hidden there. The radical tab shows 14 stroke groups, and its radical 口 lists 4
 * characters. The counts and texts come from the shipped dictionary and string arrays.
 */
package com.galrivia.chengyucidian;

import static com.galrivia.chengyucidian.Jobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.galrivia.chengyucidian.activity.PinYinActivity;
import com.galrivia.chengyucidian.activity.WordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pinyin and radical index tabs, their lists, and the character they open. */
@RunWith(RobolectricTestRunner.class)
public class IndexTest {
    @Test
    public void syllableListsItsCharactersAndOpensOneWithItsReading() {
        // Group 12 is the thirteenth letter, M, whose grid holds ma.
        Intent list = tapIndex(startApp(), 12, "ma");
        // The default false makes this fail if the extra is absent, not only when it is false.
        assertTrue(list.getBooleanExtra("pinyin", false));
        PinYinActivity characters = open(PinYinActivity.class, list);
        ListView words = characters.findViewById(R.id.list_words);
        assertEquals("ma", text(characters, R.id.input));
        assertEquals(5, words.getCount());

        // The intent is taken from the first tap. The second tap opens the same character again,
        // yet history keeps one row for it, so a repeated view adds no duplicate.
        Intent word = tapRow(words, 1);
        tapRow(words, 1);
        assertEquals("妈", word.getStringExtra("word"));
        assertEquals(1, rows("select * from history where word = ?", "妈"));

        WordActivity detail = open(WordActivity.class, word);
        assertEquals("妈", text(detail, R.id.word));
        assertEquals("mā", text(detail, R.id.pinyin));
        assertEquals("称呼母亲。", text(detail, R.id.detail));
        // a character has no story, English, similar or opposite words: those extras are missing
        assertEquals(View.GONE, detail.findViewById(R.id.word_story_linearlayout).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.word_english_linearlayout).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.word_similar_linearlayout).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.word_diff_linearlayout).getVisibility());
    }

    @Test
    public void radicalTabListsStrokeGroupsAndTheRadicalsCharacters() {
        MainActivity main = startApp();
        tap(main, R.id.tab_bushou);
        ListView groups = main.findViewById(R.id.pinyin_listview);
        // 14 rows, one per stroke-count entry of the bushou array.
        assertEquals(14, groups.getCount());
        // Index 2 is the third group, the three-stroke radicals.
        assertEquals("3笔", ((android.widget.TextView) groups.getAdapter().getView(2, null, groups)
                .findViewById(R.id.pinyin_title)).getText().toString());

        // 口 has three strokes, so it is looked for in group 2.
        Intent list = tapIndex(main, 2, "口");
        // The default true makes this fail if the extra is absent; the radical list must carry
        // false.
        assertFalse(list.getBooleanExtra("pinyin", true));
        PinYinActivity characters = open(PinYinActivity.class, list);
        assertEquals(4, ((ListView) characters.findViewById(R.id.list_words)).getCount());
    }
}

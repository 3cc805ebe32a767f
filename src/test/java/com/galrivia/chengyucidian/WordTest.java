/*
 * Opens the idiom detail screen from the main activity and checks each field's text against the
 * bundled data, which sections are hidden, and the back button. It also checks the
 * traditional-character display under a Taiwan locale, and that the voice button speaks the idiom
 * through text-to-speech.
 */
package com.galrivia.chengyucidian;

import static com.galrivia.chengyucidian.Jobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;
import android.view.View;

import com.galrivia.chengyucidian.activity.WordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

/** The idiom's detail screen and reading it aloud. */
@RunWith(RobolectricTestRunner.class)
public class WordTest {
    @Test
    public void showsEveryFieldHidesEmptySectionsAndGoesBack() {
        // Opened with the full idiom, so every field is checked against the 守株待兔 entry.
        WordActivity word = openWord(startApp(), "守株待兔");
        assertEquals("守株待兔", text(word, R.id.word));
        assertEquals("shǒu zhū dài tù", text(word, R.id.pinyin));
        assertEquals("比喻死守狭隘经验，不知变通，或妄想不劳而获。", text(word, R.id.detail));
        assertEquals("《韩非子·五蠹》", text(word, R.id.word_from));
        assertEquals("学习要主动，不能守株待兔。", text(word, R.id.word_lizi));
        assertEquals("作谓语、宾语；含贬义", text(word, R.id.word_use));
        assertEquals("刻舟求剑", text(word, R.id.same_word));
        assertEquals("wait for gains without pains", text(word, R.id.word_english));
        assertTrue(text(word, R.id.word_story).startsWith("宋国有个农夫"));
        // 守株待兔 has a story, so that section shows; it has no difference text, so that section is
        // gone.
        assertEquals(View.VISIBLE, word.findViewById(R.id.word_story_linearlayout).getVisibility());
        assertEquals(View.GONE, word.findViewById(R.id.word_diff_linearlayout).getVisibility());

        tap(word, R.id.btn_back);
        assertTrue(word.isFinishing());
    }

    /**
     * The zh-rTW qualifier runs this test under a Taiwan Chinese locale: the prefix 画龙 must open
     * 画龙点睛 with the idiom and its similar idiom in traditional characters, while the pinyin stays
     * the same.
     */
    @Test
    @Config(qualifiers = "zh-rTW")
    public void showsTraditionalCharactersUnderATraditionalLocale() {
        WordActivity word = openWord(startApp(), "画龙");
        assertEquals("畫龍點睛", text(word, R.id.word));
        assertEquals("錦上添花", text(word, R.id.same_word));
        assertEquals("huà lóng diǎn jīng", text(word, R.id.pinyin));
    }

    @Test
    public void voiceButtonSpeaksTheWord() throws InterruptedException {
        WordActivity word = openWord(startApp(), "对牛");
        word.findViewById(R.id.voice).performClick();
        // the word is played on a thread of its own
        for (int i = 0; i < 250 && ShadowTextToSpeech.getLastTextToSpeechInstance() == null; i++) {
            Thread.sleep(20);
        }
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Simplified Chinese is registered as available before success is reported, because the
        // app's init listener runs inside this onInit call; the shadow then records what it spoke.
        ShadowTextToSpeech.addLanguageAvailability(Locale.SIMPLIFIED_CHINESE);
        shadowOf(speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("对牛弹琴", shadowOf(speech).getLastSpokenText());
    }
}

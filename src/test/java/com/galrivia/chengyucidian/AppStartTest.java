/*
 * Starts MainActivity under Robolectric with native graphics and checks the starting state. The
 * dictionary file must have been copied with content, and the pinyin tab's list must have one row
 * per letter. It then saves a screenshot named main.
 */
package com.galrivia.chengyucidian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** The start: MainActivity from the manifest, the dictionary in place, the index tab open. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    @Test
    public void startsOnTheIndexWithTheDictionaryInPlace() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A missing file has length 0, so this also fails when the copy never happened.
        assertTrue(new File(activity.getFilesDir(), "dictoray.db3").length() > 0);
        ListView index = activity.findViewById(R.id.pinyin_listview);
        // 26 groups, one for each letter from A to Z.
        assertEquals(26, index.getAdapter().getCount());
        Screen.save(activity, "main");
    }
}

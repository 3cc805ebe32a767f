/*
 * Tests the back press on MainActivity. The rate dialog appears, its rate button opens the store
 * page without finishing, and its no button finishes. Once "don't ask again" is checked, the next
 * back press finishes with no dialog. Each step starts a new MainActivity, while the stored
 * preference carries over within one test.
 */
package com.galrivia.chengyucidian;

import static com.galrivia.chengyucidian.Jobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.galrivia.chengyucidian.view.RateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Back on the main screen: the rate dialog and its "don't ask again". */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {
    private static Dialog back(MainActivity main) {
        // Reset first, so getLatestDialog gives null when this press shows no dialog, rather than
        // one left from an earlier press.
        ShadowDialog.reset();
        main.onBackPressed();
        // Runs the posted work so the dialog is showing before it is read.
        idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void backAsksAndRateOpensTheStorePage() {
        MainActivity main = startApp();
        Dialog rate = back(main);
        assertTrue(rate instanceof RateDialog && rate.isShowing());
        rate.findViewById(R.id.rate).performClick();
        // The id is the application's package name, added to the store URL by goToAppStore.
        assertEquals("https://play.google.com/store/apps/details?id=com.galrivia.chengyucidian", started().getDataString());
        // Rating does not close the app: only the no button finishes.
        assertFalse(main.isFinishing());
    }

    @Test
    public void noLeavesAndAsksAgainUnlessDontAskAgainWasChecked() {
        MainActivity main = startApp();
        back(main).findViewById(R.id.no).performClick();
        assertTrue(main.isFinishing());

        main = startApp();
        Dialog rate = back(main);
        // Checks the box before no, so the choice is stored and the next onBackPressed reads rate
        // as 1.
        rate.findViewById(R.id.noshowagain).performClick();
        rate.findViewById(R.id.no).performClick();
        assertTrue(main.isFinishing());

        main = startApp();
        // Third start: the stored answer skips the dialog, so back finishes with nothing shown.
        assertNull(back(main));
        assertTrue(main.isFinishing());
    }
}

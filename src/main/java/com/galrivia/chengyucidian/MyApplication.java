package com.galrivia.chengyucidian;

import android.app.Application;

import com.galrivia.chengyucidian.tools.SharedPreferencesHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * Puts the shipped dictionary in place before any screen opens it, and holds the "data" settings.
 */
public class MyApplication extends Application {
    /**
     * Set in onCreate, before any activity starts, so screens may read it without a null check.
     */
    private static SharedPreferencesHelper sharedPreferencesHelper;

    public static SharedPreferencesHelper getSharedPreferencesHelper() {
        return sharedPreferencesHelper;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sharedPreferencesHelper = new SharedPreferencesHelper(this, "data");
        copyDatabase();
    }

    /**
     * Copies assets/dictoray.db3 into the files directory once; later starts keep that copy, with
     * its history and favorites.
     */
    private void copyDatabase() {
        File file = new File(getFilesDir(), "dictoray.db3");
        // Only existence is checked. A changed asset never replaces a copy already in place.
        if (file.exists()) {
            return;
        }
        try (InputStream in = getAssets().open("dictoray.db3")) {
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            // Start-up stops here, because openDB would otherwise create an empty database at this
            // path.
            throw new IllegalStateException("cannot put dictoray.db3 in place", e);
        }
    }
}

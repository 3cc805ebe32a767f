/*
 * Renders a view, or an activity's whole window through its decor view, into an ARGB bitmap the
 * size the view has now, and writes it as a PNG under target/screens, returning that file.
 */
package com.galrivia.chengyucidian;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Saves what a window shows as target/screens/NAME.png (needs Robolectric's native graphics). */
public class Screen {
    public static File save(Activity activity, String name) throws IOException {
        return save(activity.getWindow().getDecorView(), name);
    }

    public static File save(View root, String name) throws IOException {
        // The view must already be laid out, because Bitmap.createBitmap throws
        // IllegalArgumentException when the width or height is 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory of the test JVM.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}

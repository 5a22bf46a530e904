/*
 * Runs the launcher screen against the backend replacement, prints the text of the visible
 * TextViews on it and renders its decor view into a PNG file. Native graphics mode makes the
 * drawing produce real pixels rather than an empty bitmap.
 */
package com.dalbevik.coachstudio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbevik.coachstudio.studio.activity.EntryActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): the backend replacement on 127.0.0.1, the launcher under Robolectric.
 * Prints the entry screen's visible texts and saves target/start/entry.png. Run by name only.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        EntryActivity entry = start(EntryActivity.class);
        System.out.println("backend replacement on 127.0.0.1:" + backend.port());
        printTexts(entry.getWindow().getDecorView());
        View root = entry.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which setup() in start() has already
        // measured.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/start/entry.png");
        // The folder must exist before the stream opens, or FileOutputStream throws on the missing
        // path.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screen saved to " + out.getPath());
    }

    /**
     * Walks the view tree depth first; a view that is not VISIBLE is skipped along with all of its
     * children, and only TextViews with nonempty text are printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("screen: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

/*
 * Renders the account screen once its loan list has filled, printing the visible text and saving a
 * PNG of the window. It runs as a Robolectric test with native graphics, so the window can be
 * drawn into a real bitmap.
 */
package com.lormevio.funds;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zfdk.credit.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: runs the backend stand-in, opens the account screen as the launcher would, prints what it shows
 * and draws it to target/screen.png. Run it with: mvn -B test -Dtest=AppStart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        final GjjQueryActivity activity = openAccounts(null);
        waitUntil(() -> ((ViewGroup) activity.findViewById(R.id.advertising_loan_list)).getChildCount() > 0);
        // Thirty rounds of 100 ms real sleep and 100 ms of main-looper time, about 3 s of each,
        // let background replies arrive and their posted UI work run.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View decor = activity.getWindow().getDecorView();
        print(decor);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // the first draw starts the images' fade-in
        decor.draw(new Canvas(bitmap));
        // A second of looper time lets the fade finish before the second draw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View view) {
        // Depth first, printing only shown TextViews with text; a hidden or empty TextView prints
        // nothing and, not being a ViewGroup, is not searched.
        if (view.isShown() && view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

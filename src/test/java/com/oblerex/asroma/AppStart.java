/*
 * Runs as a JUnit test under Robolectric, and main lets it be started as a plain program. The
 * single test waits for three things in turn: the settings to arrive, the player service to exist
 * and pending calls to settle. It then walks the view tree for shown text and draws the decor view
 * into a bitmap, which it writes as a PNG named after the configuration.
 */
package com.oblerex.asroma;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, Robolectric, against the backend replacement: MainActivity from the
 * launcher intent, phone by default or -Dapp.config=tablet (sw600dp). Prints what the screen shows
 * and saves a PNG of the window. Not a test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * The exit code is 0 when the run succeeded and 1 otherwise, so a calling script can check the
     * result.
     */
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(AppStart.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        String config = System.getProperty("app.config", "phone");
        // Any value other than tablet keeps the default qualifiers, but the name still goes into
        // the PNG file name, so phone gives screen-phone.png.
        if (config.equals("tablet")) RuntimeEnvironment.setQualifiers("sw800dp-w1280dp-h800dp-land");
        MainActivity activity = AppHost.launch().get();
        // end_point is set only once the settings answer has arrived, so this waits for that
        // backend round trip before reading the screen.
        AppHost.runUntil(() -> activity.romaService.end_point != null);
        // service() also delivers queued startService intents, so this loop both creates the
        // player service and feeds it.
        AppHost.runUntil(() -> AppHost.service() != null);
        AppHost.settle();

        System.out.println("Screen on top: " + activity.getClass().getSimpleName());
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            System.out.println("  fragment " + fragment.getClass().getSimpleName() + (fragment.isVisible() ? " (shown)" : ""));
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Visible texts:");
        printTexts(root);
        // The bitmap takes the decor view's laid-out size, which needs the activity fully set up
        // so that width and height are not zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen-" + config + ".png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is hidden, so a hidden container ends
        // the walk for its whole subtree.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}

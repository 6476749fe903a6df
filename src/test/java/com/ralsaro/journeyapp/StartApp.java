/*
 * Runs as one test so the start can be called on its own with system properties. If an e-mail is
 * given it first goes through the e-mail and password screens, so the stored user decides where
 * the second launch of SplashActivity leads. follow steps from screen to screen by itself, and the
 * last screen's visible texts and a drawing of its view tree are the output.
 */
package com.ralsaro.journeyapp;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsaro.journeyapp.UI.Activity.StarterActivity.SplashActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: launches SplashActivity as the launcher would, against the stand-in servers, follows
 * the activities it starts, then prints the screen it ends on and saves a PNG of it.
 * Settings: -Dstart.email / -Dstart.password sign in through the login screens first;
 * -Dstart.link=journey/1 opens a deep link.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        // Both properties are null when not set; then the test starts from the stored state.
        String email = System.getProperty("start.email");
        String link = System.getProperty("start.link");
        if (email != null) {
            Activity login = follow(launch(new Intent(context, SplashActivity.class)));
            ((EditText) login.findViewById(R.id.editEmail)).setText(email);
            login.findViewById(R.id.btnNext).performClick();
            Activity password = follow(login);
            ((EditText) password.findViewById(R.id.editPassword)).setText(System.getProperty("start.password", ""));
            password.findViewById(R.id.btnLogin).performClick();
            follow(password);
        }
        Intent intent = new Intent(context, SplashActivity.class).setAction(Intent.ACTION_MAIN);
        // A deep link replaces the launcher's ACTION_MAIN with ACTION_VIEW and the app URI.
        if (link != null) intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse("journeyapp://app/" + link));
        Activity screen = follow(launch(intent));
        assertNotNull(screen);
        System.out.println("Screen: " + screen.getClass().getName());
        List<String> texts = new ArrayList<>();
        visibleTexts(screen.getWindow().getDecorView(), texts);
        for (String t : texts) System.out.println("  " + t);
        View root = screen.getWindow().getDecorView();
        // Width and height are held to at least 1, because createBitmap throws on a zero size,
        // which an unmeasured root would give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative, so the PNG lands under target in the working directory.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }

    /** Launches each activity the current one starts, until none follows for a while. */
    static Activity follow(Activity current) {
        // Every launch restarts the three-second window, so the loop ends three seconds after the
        // last screen started.
        long quietUntil = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < quietUntil) {
            waitUntil(() -> true);
            Intent next = nextStarted(current);
            // Intents without a component are skipped and never launched.
            if (next != null && next.getComponent() != null) {
                current = launch(next);
                quietUntil = System.currentTimeMillis() + 3000;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return current;
    }

    static void visibleTexts(View view, List<String> out) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.add(((TextView) view).getText().toString().replace('\n', ' '));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                visibleTexts(((ViewGroup) view).getChildAt(i), out);
    }
}

package com.drarorio.ridespot;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.drarorio.ridespot.view.YindaoView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The app's start under Robolectric, its host here: starts the server stand-in on 127.0.0.1,
 * launches WellComeView, answers its permission request, follows the intents the app starts, then
 * prints the visible text of the screen it reaches and saves a PNG of it as target/start.png.
 * The app's stored preferences are kept in target/start-data between runs, as a phone keeps them.
 * On a first start that screen is the guide; Start then leaves it through its last page, so the
 * next start opens the home screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestBase {

    @Test
    public void start() throws IOException {
        File saved = new File("target/start-data");
        File prefsDir = new File(RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs");
        copy(saved, prefsDir);

        Activity screen = startApp();
        waitUntil(() -> true);
        View root = screen.getWindow().getDecorView();
        System.out.println("== " + screen.getClass().getSimpleName() + " ==");
        System.out.println(visibleText(root));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/start.png");

        if (screen instanceof YindaoView) {
            ((ViewPager) screen.findViewById(R.id.view_yindao_pager)).setCurrentItem(3);
            waitUntil(() -> screen.findViewById(R.id.btn_yindao_jinru) != null);
            click(screen, R.id.btn_yindao_jinru);
            System.out.println("left the guide: " + follow(screen).getClass().getSimpleName());
        }
        copy(prefsDir, saved);
    }

    private static void copy(File from, File to) throws IOException {
        File[] files = from.listFiles();
        if (files == null) {
            return;
        }
        to.mkdirs();
        for (File f : files) {
            Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}

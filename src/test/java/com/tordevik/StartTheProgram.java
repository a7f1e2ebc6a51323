package com.tordevik;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.tordevik.ui.StartJobsTest;
import com.tordevik.ui.WelComeActivity;
import com.tordevik.ui.user.LoginActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: launches WelComeActivity as the launcher does against the server
 * stand-in, goes through the first start as a person would (agree, "go now"), and prints the texts
 * of the screen it reaches, with a PNG of it in target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTheProgram extends ScreenTestCase {

    @Test
    public void start() throws Exception {
        WelComeActivity welcome = launch(WelComeActivity.class, null);
        StartJobsTest.agreementButton(welcome, "同意").performClick();
        idle();
        click(welcome, R.id.go_now);
        LoginActivity login = opened(LoginActivity.class);

        View root = login.getWindow().getDecorView();
        System.out.println("== " + login.getClass().getName() + " shows:");
        for (String text : texts(root)) {
            System.out.println("   " + text);
        }
        save(login, new File("target/start-screen.png"));
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: " + file.getPath());
    }
}

package cn.com.telvabex.interestgroup.jobs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.StartActivity;

/**
 * The README's start: runs the app from its launcher (IgApplication, then StartActivity) under
 * Robolectric against the stand-in server, printing each screen it reaches with its visible texts
 * and drawing it to target/screens. By default it stops on the login screen; with -Dphone= and
 * -Dpassword= of a seed account it signs in and goes on to the main screen.
 * Not part of the test suite (surefire's default names leave it out): mvn -B test -Dtest=AppStartRun
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartRun extends JobTestSupport {

    @Test
    public void run() throws Exception {
        grantPermissions();
        Activity screen = open(new Intent(app(), StartActivity.class));
        show(screen);
        screen = open(nextStarted(screen));
        show(screen);
        if (!screen.getClass().getSimpleName().equals("LoginActivity")) {
            click(screen.findViewById(R.id.btn_guide_start));
            screen = open(nextStarted(screen));
            show(screen);
        }
        String phone = System.getProperty("phone");
        if (phone == null || phone.isEmpty()) return;
        ((TextView) screen.findViewById(R.id.et_login_tel)).setText(phone);
        ((TextView) screen.findViewById(R.id.et_login_password)).setText(System.getProperty("password", ""));
        click(screen.findViewById(R.id.btn_login));
        screen = open(nextStarted(screen));
        show(screen);
        if (screen.findViewById(R.id.action_next) != null) { // a first sign-in asks for groups to join first
            click(screen.findViewById(R.id.action_next));
            screen = open(nextStarted(screen));
            show(screen);
        }
    }

    private static void show(Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen " + screen.getClass().getName() + ": " + texts(root));
        if (root.getWidth() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, screen.getClass().getSimpleName() + ".png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("  drawn to " + png.getPath());
    }
}

package cn.com.telvabex.interestgroup.jobs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import cn.com.telvabex.interestgroup.activity.AbsGuideActivity;
import cn.com.telvabex.interestgroup.activity.LoginActivity;
import cn.com.telvabex.interestgroup.activity.StartActivity;
import cn.com.telvabex.interestgroup.activity.mian.MainActivity;
import cn.com.telvabex.interestgroup.application.IgApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Job 1: start the app from its launcher and sign in; the screens reached are drawn to target/screens. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAndSignInTest extends JobTestSupport {

    @Test
    public void firstStartShowsTheGuideThenSignInOpensTheMainTabs() throws Exception {
        grantPermissions();
        Activity start = open(new Intent(app(), StartActivity.class));
        Intent guide = nextStarted(start);
        assertEquals(AbsGuideActivity.class.getName(), guide.getComponent().getClassName());

        Activity main = signIn("13800000001", "123456");
        assertEquals(MainActivity.class, main.getClass());
        assertNotNull(IgApplication.loginUser);
        show(main);
    }

    private static void show(Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen " + screen.getClass().getName() + ": " + texts(root));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, screen.getClass().getSimpleName() + ".png"));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}

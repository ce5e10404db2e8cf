/*
 * Covers the Settings screen, reached by signing in, switching to the fifth tab and tapping its
 * toolbar item. openSettings does this for each test's user, and confirm presses the positive
 * button of the latest dialog, which must be a MaterialDialog. The tests cover the help page,
 * update check and about screen, and a password change refused then accepted. They also cover
 * logout, cache clearing and the alert-limit wheel. Further tests back up and restore the
 * database, and pick, crop and upload an avatar, then read it back from the server.
 */
package cn.com.telvabex.interestgroup.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.enersunlibrary.global.AbAppConfig;
import cn.com.telvabex.enersunlibrary.util.AbFileUtil;
import cn.com.telvabex.enersunlibrary.util.AbSharedUtil;
import cn.com.telvabex.enersunlibrary.util.AbStrUtil;
import cn.com.telvabex.interestgroup.activity.LoginActivity;
import cn.com.telvabex.interestgroup.activity.mian.MainActivity;
import cn.com.telvabex.interestgroup.activity.setting.AboutActivity;
import cn.com.telvabex.interestgroup.activity.setting.ChangePasswordActivity;
import cn.com.telvabex.interestgroup.application.IgApplication;
import cn.com.telvabex.interestgroup.db.DBHelper;
import cn.com.telvabex.interestgroup.view.WheelView;
import cn.com.telvabex.interestgroup.activity.setting.SettingActivity;
import cn.com.telvabex.enersunlibrary.base.ElWebActivity;

import static cn.com.telvabex.interestgroup.jobs.ActivateAccountTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings and account, reached from the Settings item of the main screen's last tab. */
public class SettingsAndAccountTest extends JobTestSupport {

    private static Activity openSettings(String phone, String password) throws Exception {
        Activity main = signIn(phone, password);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        click(main.findViewById(R.id.tab5));
        click(main.findViewById(R.id.action_main));
        Activity settings = open(nextStarted(main));
        assertEquals(SettingActivity.class, settings.getClass());
        return settings;
    }

    private static void confirm() {
        // A dialog of another type fails the cast here instead of being confirmed.
        Dialog d = ShadowDialog.getLatestDialog();
        ((MaterialDialog) d).getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void helpPageUpdateCheckAndAbout() throws Exception {
        Activity settings = openSettings("13800000002", "123456");
        click(settings.findViewById(R.id.ll_help));
        Activity help = open(nextStarted(settings));
        assertEquals(ElWebActivity.class, help.getClass());
        String[] page = shownPage(help);
        assertTrue(page[0].endsWith("/zgyz/sys/help/android"));
        assertTrue(page[1].contains("兴趣小组"));

        click(settings.findViewById(R.id.ll_check_update));
        waitForText(settings, settings.getString(R.string.no_update));

        click(settings.findViewById(R.id.ll_about));
        Activity about = open(nextStarted(settings));
        assertEquals(AboutActivity.class, about.getClass());
        assertTrue(texts(about.getWindow().getDecorView()).contains(about.getString(R.string.version) + "V1.0.0"));
    }

    @Test
    public void changeThePasswordThenSignInWithTheNewOne() throws Exception {
        Activity settings = openSettings("13800000003", "123456");
        click(settings.findViewById(R.id.ll_change_password));
        // The change-password item asks for confirmation before ChangePasswordActivity is started.
        confirm();
        Activity change = open(nextStarted(settings));
        assertEquals(ChangePasswordActivity.class, change.getClass());
        hidesTyping(change, R.id.old_password, R.id.new_password, R.id.confirm_new_password);
        type(change, R.id.old_password, "wrong1");
        type(change, R.id.new_password, "secret3");
        type(change, R.id.confirm_new_password, "secret3");
        click(change.findViewById(R.id.action_change));
        // A wrong old password is refused with the server's message and the screen stays open.
        waitForText(change, "原密码错误");

        // Only the old password is retyped; the new and confirm fields still hold secret3.
        type(change, R.id.old_password, "123456");
        click(change.findViewById(R.id.action_change));
        assertEquals(LoginActivity.class.getName(), nextStarted(change).getComponent().getClassName());
        // A successful change finishes both the settings screen and the main screen, the latter
        // reached through MainActivity's static mainActivity field.
        assertTrue(settings.isFinishing() && MainActivity.mainActivity.isFinishing());
        // Signing in with the new password reaches MainActivity, showing the server stored it.
        assertEquals(MainActivity.class, signIn("13800000003", "secret3").getClass());
    }

    @Test
    public void logoutForgetsTheAccountButKeepsThePhone() throws Exception {
        Activity settings = openSettings("13800000005", "123456");
        click(settings.findViewById(R.id.ll_logout));
        confirm();
        Activity login = open(nextStarted(settings));
        assertEquals(LoginActivity.class, login.getClass());
        // Logout drops the in-memory user and the stored token, yet the login screen is prefilled
        // with the phone just used.
        assertNull(IgApplication.loginUser);
        assertNull(AbSharedUtil.getString(app(), "access_token"));
        assertEquals("13800000005", ((TextView) login.findViewById(R.id.et_login_tel)).getText().toString());
    }

    @Test
    public void clearingTheCacheDeletesDownloadedFiles() throws Exception {
        Activity settings = openSettings("13800000002", "123456");
        File image = new File(AbFileUtil.getImageDownloadDir(settings), "old.jpg");
        // 2048 zero bytes in the image download directory stand for a downloaded picture.
        Files.write(image.toPath(), new byte[2048]);
        click(settings.findViewById(R.id.ll_clear_cache));
        confirm();
        // Checked straight after the confirm with no idling, so the deletion must be done within
        // the click.
        assertFalse(image.exists());
    }

    @Test
    public void theAlertLimitIsPickedOnAWheel() throws Exception {
        Activity settings = openSettings("13800000002", "123456");
        TextView limit = (TextView) settings.findViewById(R.id.tv_alert_limit);
        // 30 seconds is the limit shown before any choice.
        assertEquals("30" + settings.getString(R.string.sec), limit.getText().toString());
        click(settings.findViewById(R.id.ll_alert_limit));
        Dialog d = ShadowDialog.getLatestDialog();
        ((WheelView) d.findViewById(R.id.wheel_view)).setSeletion(4);
        click(d.findViewById(R.id.tv_confirm));
        // Wheel position 4, set above, stores 45 under alert_time_limit, and the label follows it.
        assertEquals(45, AbSharedUtil.getInt(app(), "alert_time_limit"));
        assertEquals("45" + settings.getString(R.string.sec), limit.getText().toString());

        click(settings.findViewById(R.id.ll_alert_limit));
        d = ShadowDialog.getLatestDialog();
        ((WheelView) d.findViewById(R.id.wheel_view)).setSeletion(0);
        click(d.findViewById(R.id.tv_confirm));
        // Position 0 stores -1, which the label shows as no_alert instead of a number of seconds.
        assertEquals(-1, AbSharedUtil.getInt(app(), "alert_time_limit"));
        assertEquals(settings.getString(R.string.no_alert), limit.getText().toString());
    }

    @Test
    public void backUpThenRestoreTheLocalDatabase() throws Exception {
        Activity settings = openSettings("13800000001", "123456");
        File db = new File(DBHelper.DBPATH, "zgyz_new.db");
        // The database file's bytes are kept before the backup so the restore can be compared
        // against them.
        byte[] saved = Files.readAllBytes(db.toPath());
        click(settings.findViewById(R.id.ll_backup));
        waitForText(settings, "备份成功");
        assertTrue(db.exists());

        // Three bytes overwrite the live database so the restore has something to undo.
        Files.write(db.toPath(), new byte[]{1, 2, 3});
        click(settings.findViewById(R.id.ll_update_data));
        confirm();
        waitForText(settings, settings.getString(R.string.download_db_success));
        // The restored file is byte for byte what it was before the backup.
        assertArrayEquals(saved, Files.readAllBytes(db.toPath()));
    }

    @Test
    public void aPictureFromTheGalleryCroppedBecomesTheAvatar() throws Exception {
        PhoneMedia.install();
        Activity settings = openSettings("13800000006", "123456");
        click(settings.findViewById(R.id.ll_user_head));
        // The dialog's phone-album entry starts a gallery pick.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo_phone));
        Intent gallery = nextStarted(settings);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        File picked = new File(app().getCacheDir(), "picked.jpg");
        // FF D8 is the JPEG start-of-image marker, so the few bytes look like a JPEG from their
        // header.
        Files.write(picked.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        // Hands the gallery result back with the picked file's URI; the screen answers by starting
        // a crop.
        shadowOf(settings).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        Intent crop = nextStarted(settings);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        byte[] cropped = {(byte) 0xFF, (byte) 0xD8, 9, 8, 7, 6};
        // The crop's output URI is resolved to a file path through its DATA column, where a crop
        // app would write its result.
        Cursor out = app().getContentResolver().query((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        out.moveToFirst();
        File target = new File(out.getString(0));
        // The parent directory may not exist yet, so it is created before the cropped bytes are
        // written.
        target.getParentFile().mkdirs();
        Files.write(target.toPath(), cropped);
        shadowOf(settings).receiveResult(crop, Activity.RESULT_OK, new Intent());

        // The avatar is set only once the upload has been answered, so the test waits for it.
        idleUntil("the new avatar", () -> !AbStrUtil.isEmpty(IgApplication.loginUser.getAvatar()));
        String avatar = IgApplication.loginUser.getAvatar();
        File served = new File(app().getCacheDir(), "served.jpg");
        // The image server must return exactly the cropped bytes under the new avatar path.
        try (InputStream in = new URL(AbAppConfig.IMAGEBASEURL + "/" + avatar).openStream()) {
            Files.copy(in, served.toPath());
        }
        assertArrayEquals(cropped, Files.readAllBytes(served.toPath()));
        // The user record served for u6 carries the same avatar path, so the change was stored on
        // the server and not only in memory.
        try (Scanner in = new Scanner(new URL(AbAppConfig.BASEURL + "/zgyz/security/resources/getUser?userId=u6&access_token="
                + server.tokenFor("13800000006")).openStream(), "UTF-8")) {
            assertTrue(in.nextLine().contains("\"avatar\":\"" + avatar + "\""));
        }
    }
}

/*
 * Drives Home_Activity's buttons, back handling and storage permission answers, reading the
 * intents it starts and the toasts and dialogs it shows. Installed handlers are faked through the
 * package manager shadow, so each fallback of the set-wallpaper button can be reached in turn.
 */
package com.garnotor.fireworks;

import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Home_ActivityTest {
    /**
     * The two permissions Home_Activity requests, in the order it requests them, since the
     * assertions compare whole arrays.
     */
    private static final String[] STORAGE = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();
    private Home_Activity home;

    @Before
    public void setUp() {
        home = Robolectric.buildActivity(Home_Activity.class).setup().get();
        // Drains anything onCreate started, so press returns only what the press itself starts.
        shadowOf(home).getNextStartedActivity();
    }

    private Intent press(int button) {
        // Returns the next started intent, or null if the press started nothing.
        home.findViewById(button).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        return shadowOf(home).getNextStartedActivity();
    }

    /** Installs an app that handles the intent. */
    private void answer(Intent intent) {
        // A ResolveInfo naming another app's activity; registering it makes the intent resolvable
        // once activity checks are on.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "other.app";
        info.activityInfo.name = "other.app.Handler";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void setWallpaperOpensThePreviewOfTheService() {
        // Without checkActivities every start goes through, so the first choice shows: the live
        // wallpaper change action aimed at this app's service component.
        Intent preview = press(R.id.btn_set_wallpaper);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
        assertEquals(new ComponentName(home, Fireworks_LiveWallPaperService.class),
                preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void setWallpaperFallsBackToTheChooserThenTheNookThenAToast() {
        // With checks on, only intents that some installed activity answers can start; with none
        // answered, nothing starts and a toast explains why.
        shadowOf(app).checkActivities(true);
        assertNull(press(R.id.btn_set_wallpaper));
        assertEquals("No live wallpaper picker", ShadowToast.getTextOfLatestToast());

        // Handlers are added from the last fallback upwards. With only the second action answered,
        // that one starts; once the chooser is answered it wins, and a toast asks to pick
        // Fireworks.
        answer(new Intent("com.bn.nook.CHANGE_WALLPAPER"));
        assertEquals("com.bn.nook.CHANGE_WALLPAPER", press(R.id.btn_set_wallpaper).getAction());

        answer(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, press(R.id.btn_set_wallpaper).getAction());
        assertEquals("Choose Fireworks from list", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreAppsOpensTheStorePageAndOpenBrowserOnlyWhereAnAppHandlesIt() {
        Intent store = press(R.id.btn_more);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/developer?id=sample_studio"), store.getData());

        // openBrowser starts nothing while no app handles the address, and starts it once one
        // does.
        Home_Activity.openBrowser(home, "https://example.org/");
        assertNull(shadowOf(home).getNextStartedActivity());
        answer(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/")));
        Home_Activity.openBrowser(home, "https://example.org/");
        assertEquals(Uri.parse("https://example.org/"), shadowOf(home).getNextStartedActivity().getData());
    }

    @Test
    public void settingsButtonOpensSettings() {
        assertEquals(Settings_Activity.class.getName(), press(R.id.btn_settings).getComponent().getClassName());
    }

    @Test
    public void backCountsTheOpeningUpToNineAndOpensExit() {
        // The open counter goes from 0 to 1 on the first back, and a counter already at 9 stays at
        // 9.
        home.onBackPressed();
        assertEquals(1, home.prefs.getNrOpen());
        assertEquals(Exit_Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.prefs.setNrOpen(9);
        home.onBackPressed();
        assertEquals(9, home.prefs.getNrOpen());
    }

    @Test
    public void storagePermissionAnswers() {
        assertArrayEquals(STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions);
        int granted = PackageManager.PERMISSION_GRANTED, denied = PackageManager.PERMISSION_DENIED;

        // With request code 200 and both permissions granted, the granted toast shows. With both
        // denied and no rationale, the denied toast shows and no dialog.
        home.onRequestPermissionsResult(200, STORAGE, new int[] {granted, granted});
        assertEquals("Permission Granted", ShadowToast.getTextOfLatestToast());

        home.onRequestPermissionsResult(200, STORAGE, new int[] {denied, denied});
        assertEquals("Permission Denied, You cannot set wallpaper.", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Once the platform says a rationale should be shown for reading storage, a partial grant
        // brings up a dialog whose positive button requests both permissions again. Idling the
        // main looper runs the click's work before the request is read.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true);
        home.onRequestPermissionsResult(200, STORAGE, new int[] {granted, denied});
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions);
    }
}

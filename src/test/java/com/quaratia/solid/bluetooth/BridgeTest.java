/*
 * Drives the page's bridge object (app.page) inside a TestApp and checks what each call starts or
 * sends back. The calls covered are the scanner, the camera in two forms, location with GPS on,
 * off and without a fix, external links, downloads, screen capture, and the settings dialog after
 * a refused permission. Results reach the page as javascript: URLs read through app.pageUrl().
 * Activities started for a result are answered through app.returnResult. setUp creates a fresh
 * TestApp before each test.
 */
package com.quaratia.solid.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Picture;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Pair;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorCameraEmptyActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.quaratia.solid.bluetooth.base.BaseWebViewFragment;
import com.quaratia.solid.bluetooth.util.OverUtil;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowWebView;

/**
 * The page's other bridge calls, and a permission refused for good.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    /**
     * Rebuilt before each test. main is used as an activity controller (get, destroy), and page as
     * the bridge whose methods the web page calls.
     */
    private TestApp app;

    @Before
    public void setUp() {
        app = new TestApp();
    }

    private ShadowActivity.IntentForResult started() {
        // Peeks rather than takes, so a later call still sees the same started intent.
        return shadowOf(app.main.get()).peekNextStartedActivityForResult();
    }

    @Test
    public void scanReturnsTheCodeToThePage() {
        // Camera permission is granted up front, so scan starts the scanner directly instead of a
        // permission screen.
        TestApp.grant(Manifest.permission.CAMERA);
        app.page.scan();
        ShadowActivity.IntentForResult scanner = started();
        assertEquals(CaptureActivity.class.getName(), scanner.intent.getComponent().getClassName());
        // The scanner's options travel as a serializable extra named zxingConfig; only its
        // presence is checked.
        assertNotNull(scanner.intent.getSerializableExtra("zxingConfig"));

        // The returned Intent carries the scanned text under codedContent, and a bare built
        // Activity is passed as the source of the result.
        app.returnResult(Robolectric.buildActivity(Activity.class).get(), Activity.RESULT_OK,
                new Intent().putExtra("codedContent", "QR-001"));
        // Only qrCode is filled; the other fields of the callback JSON stay null.
        assertEquals("javascript:scanCallback({\"qrCode\":\"QR-001\",\"weight\":null,\"id\":null,\"path\":null})", app.pageUrl());
    }

    @Test
    public void photographOpensTheCameraAndReturnsThePicturePath() {
        TestApp.grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // no camera app: the plain camera intent writes to a file of OverUtil.createImageFile
        app.page.photograph();
        // Taking, not peeking, removes this intent from the queue, so the later started() call
        // sees the second photograph's intent.
        Intent camera = shadowOf(app.main.get()).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.zz.yt.zs.solid.dggf.fileProvider", output.getAuthority());
        File pictures = app.main.get().getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        // The file sits in the app's external Pictures directory; only its PNG_ name prefix is
        // checked, not whether it exists.
        assertTrue(new File(pictures, output.getLastPathSegment()).getName().startsWith("PNG_"));

        // a camera app: PictureSelector's camera, whose pictures go back to the page
        installApp(MediaStore.ACTION_IMAGE_CAPTURE, null);
        app.page.photograph();
        assertEquals(PictureSelectorCameraEmptyActivity.class.getName(), started().intent.getComponent().getClassName());
        LocalMedia media = new LocalMedia();
        media.setRealPath("/sdcard/DCIM/Camera/waste.jpg");
        // putIntentResult packs the media list in the form PictureSelector reads back, and the
        // entry's realPath becomes the callback's path.
        app.returnResult(Robolectric.buildActivity(Activity.class).get(), Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        assertEquals("javascript:photographCallback({\"qrCode\":null,\"weight\":null,\"id\":null,"
                + "\"path\":\"/sdcard/DCIM/Camera/waste.jpg\"})", app.pageUrl());
    }

    /**
     * A device app that answers the action, such as a camera or the system settings.
     */
    private static void installApp(String action, String scheme) {
        // The package name is built from the action, so each action registers its own component,
        // e.g. com.example.android.media.action.IMAGE_CAPTURE for the camera.
        ComponentName component = new ComponentName("com.example." + action, "com.example.Main");
        IntentFilter filter = new IntentFilter(action);
        // Implicit intents sent with startActivity match only filters that include
        // CATEGORY_DEFAULT, so without it the registered app would not resolve.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme != null) {
            // The details-settings screen is opened with a package: Uri, so its filter needs that
            // scheme; the camera filter is registered with none.
            filter.addDataScheme(scheme);
        }
        // Calling this twice for the same action adds the component only once.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    private static Location location(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    private LocationManager locationManager() {
        return (LocationManager) app.main.get().getSystemService(Context.LOCATION_SERVICE);
    }

    private void gps(boolean on, Location last) {
        // Only GPS may be on: network and passive are switched off so that only GPS can deliver a
        // location. last is what getLastKnownLocation returns for GPS, and null means no fix.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.PASSIVE_PROVIDER, false);
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, last);
    }

    @Test
    public void locationGoesToThePageAndOpensTheSettingsWhenOff() {
        TestApp.grant(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        // GPS on with a last known fix: the page gets it once TestApp.idle has run the pending
        // work.
        gps(true, location(34.75, 113.625));
        app.page.getLocation();
        TestApp.idle();
        assertEquals("javascript:locationCallback({\"latitude\":\"34.75\",\"longitude\":\"113.625\"})", app.pageUrl());

        // GPS off: instead of a location, the system location settings are opened for a result.
        gps(false, null);
        app.page.getLocation();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started().intent.getAction());
        // The fix is set while the settings screen is up. Even a cancelled return from the
        // settings leads to a location report using that fix.
        gps(true, location(22.5, 114.0));
        app.returnResult(Robolectric.buildActivity(Activity.class).get(), Activity.RESULT_CANCELED, null);
        // Coordinates arrive as Double.toString strings, so 114 is written 114.0 and 113.625 stays
        // as it is.
        assertEquals("javascript:locationCallback({\"latitude\":\"22.5\",\"longitude\":\"114.0\"})", app.pageUrl());

        // GPS on but no fix: a toast asks the user to try again, and the page receives empty
        // strings for both coordinates.
        gps(true, null);
        app.page.getLocation();
        TestApp.idle();
        assertEquals("获取定位失败，请重新获取", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("javascript:locationCallback({\"latitude\":\"\",\"longitude\":\"\"})", app.pageUrl());
    }

    @Test
    public void locationFailureIsToldOnceAndItsListenerEnds() {
        TestApp.grant(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        gps(true, null);
        // The network provider is also enabled without a fix, yet the failure is toasted exactly
        // once rather than once per provider.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        app.page.getLocation();
        TestApp.idle();
        assertEquals(1, org.robolectric.shadows.ShadowToast.shownToastCount());

        // A later fix still reaches the page, after which no update listener remains registered.
        shadowOf(locationManager()).simulateLocation(location(22.5, 114.0));
        TestApp.idle();
        assertEquals("javascript:locationCallback({\"latitude\":\"22.5\",\"longitude\":\"114.0\"})", app.pageUrl());
        assertTrue(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());

        // A new request followed by destroying the activity must leave no listener behind, so the
        // request does not outlive the page.
        app.page.getLocation();
        app.main.destroy();
        assertTrue(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void goToNetOpensTheLink() {
        // The link is opened with ACTION_VIEW; Robolectric records the started intent even though
        // no app is registered to handle it.
        app.page.goToNet("https://service.example/guide");
        Intent intent = shadowOf(app.main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://service.example/guide"), intent.getData());
    }

    @Test
    public void downloadHandsTheFileToTheDownloadManager() {
        // The file name comes from the Content-Disposition header, and the user agent is passed on
        // as a request header.
        app.page.download("https://service.example/files/report?id=7", "Mozilla/5.0 (Linux; Android 15)",
                "attachment; filename=\"manifest-07.pdf\"", "application/pdf");
        ShadowDownloadManager manager = shadowOf((DownloadManager) app.main.get().getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, manager.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(manager.getRequest(0));
        assertEquals(Uri.parse("https://service.example/files/report?id=7"), request.getUri());
        assertEquals("application/pdf", request.getMimeType());
        assertTrue(request.getRequestHeaders().contains(Pair.create("User-Agent", "Mozilla/5.0 (Linux; Android 15)")));
        // The path is also the assertion message, so a mismatch shows where the file would have
        // gone; it must end in Download/ plus the file name from the header.
        assertTrue(request.getDestination().getPath(), request.getDestination().getPath().endsWith("Download/manifest-07.pdf"));
    }

    /**
     * Robolectric's WebView draws nothing and its capturePicture() gives null: this one records a picture.
     */
    @Implements(WebView.class)
    public static class DrawingWebView extends ShadowWebView {
        /**
         * Static so it spans the whole test, which resets it to 0 before use.
         */
        static int captures;

        @Implementation
        protected Picture capturePicture() {
            captures++;
            Picture picture = new Picture();
            // A 320 by 480 white picture gives the capture code something to draw.
            picture.beginRecording(320, 480).drawColor(Color.WHITE);
            picture.endRecording();
            return picture;
        }
    }

    @Test
    @Config(shadows = DrawingWebView.class)
    public void screenCaptureDrawsTheWebView() {
        DrawingWebView.captures = 0;
        app.page.screenCapture();
        // Nothing is captured during the call itself; exactly one capture follows once
        // TestApp.idle runs.
        assertEquals(0, DrawingWebView.captures);
        TestApp.idle();
        assertEquals(1, DrawingWebView.captures);
    }

    /**
     * Answers utilcode's permission screen: every permission it asks for is refused for good.
     */
    private void refuseForGood() throws ClassNotFoundException {
        // utilcode asks for permissions from its own activity, which the bridge call starts. The
        // test builds that activity from the recorded intent so it can answer the request.
        Intent intent = shadowOf(app.main.get()).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        // One DENIED result per requested permission, passed to onRequestPermissionsResult
        // directly, as the system would after its dialog.
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        TestApp.idle();
    }

    private static String message(Dialog dialog) {
        // AlertDialog puts the text given to setMessage into the standard android.R.id.message
        // view.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void permissionRefusedForGoodOffersTheAppSettings() throws ClassNotFoundException {
        // The details-settings action is registered with the package scheme so that the intent
        // from the positive button resolves.
        installApp(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, "package");
        app.page.scan();
        refuseForGood();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您拒绝了相机权限,将影响部分功能的使用！需要手动开启！", message(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        Intent settings = shadowOf(app.main.get()).getNextStartedActivity();
        // Permission-request intents started earlier sit in the same queue, so they are skipped
        // until the settings intent turns up.
        while (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(settings.getAction())) {
            settings = shadowOf(app.main.get()).getNextStartedActivity();
        }
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen is opened for this app, through a package: Uri naming its own
        // package.
        assertEquals("package:" + app.main.get().getPackageName(), settings.getDataString());

        AtomicBoolean cancelled = new AtomicBoolean();
        // Calls OverUtil.photograph directly with request code 10097 and a cancel callback, so the
        // effect of the dialog's negative button can be observed.
        OverUtil.photograph(app.page, 10097, () -> cancelled.set(true));
        refuseForGood();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The storage refusal has its own message, which must mention 存储 (storage); the dialog
        // text is the failure message if it does not.
        assertTrue(message(dialog), message(dialog).contains("存储"));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestApp.idle();
        // The negative button must reach the callback passed to OverUtil.photograph.
        assertTrue(cancelled.get());
    }
}

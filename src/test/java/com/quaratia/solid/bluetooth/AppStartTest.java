/*
 * Starts MainActivity in Robolectric and checks the start-up chain: the application class, the
 * configured server, the HTTP processor installed into HttpHelper, and the first fragment with its
 * JavaScript-enabled WebView and "android" bridge. It then checks that recreating the activity
 * leaves exactly one fragment.
 */
package com.quaratia.solid.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.quaratia.solid.bluetooth.application.MyApplication;
import com.quaratia.solid.bluetooth.fragment.CurrentOperateFragment;
import com.quaratia.solid.bluetooth.network.HttpHelper;
import com.quaratia.solid.bluetooth.network.retrofit.RetrofitFrameProcessor;
import com.quaratia.solid.bluetooth.util.Latte;
import com.quaratia.solid.bluetooth1.BuildConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The launcher activity starts as Android starts it, and prints what the first screen holds.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsTheWebAppWithTheBridge() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertTrue(activity.getApplication() instanceof MyApplication);
        assertEquals("http://ww.com/", Latte.getServer());
        // Reads the private httpProcessor field by reflection to see which processor start-up
        // installed, so renaming that field breaks this line at run time.
        assertTrue(ReflectionHelpers.getField(HttpHelper.getInstance(), "httpProcessor") instanceof RetrofitFrameProcessor);

        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertTrue(fragment instanceof CurrentOperateFragment);
        WebView webView = fragment.requireView().findViewById(R.id.web_view);
        // The expected URL comes from the build config, so it follows whatever WEB_API the build
        // defines.
        assertEquals(BuildConfig.WEB_API, shadowOf(webView).getLastLoadedUrl());
        assertNotNull(shadowOf(webView).getJavascriptInterface("android"));
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        System.out.println("First screen: " + activity.getClass().getSimpleName() + " showing "
                + fragment.getClass().getSimpleName() + ", WebView loaded " + shadowOf(webView).getLastLoadedUrl()
                + ", JavaScript bridge \"android\" added");

        // recreated, as on a turn of the screen, it keeps the one page the system restores
        MainActivity recreated = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        // setup() then recreate() runs a full destroy-and-create cycle with saved state. More than
        // one fragment here would mean the restored page and a newly added one sit side by side.
        assertEquals(1, recreated.getSupportFragmentManager().getFragments().size());
    }
}

/*
 * Provides the harness the app tests share: a started MainActivity with its page fragment,
 * Bluetooth setup with one paired device, and helpers that drive Robolectric's paused main looper.
 * Tests call the page's bridge methods, use openedPage to start the activity those calls
 * requested, and use returnResult to deliver its result back to MainActivity, as Android would.
 * Device and Printer run on their own thread at the far end of the Robolectric Bluetooth socket.
 * They keep every byte the app writes and feed replies into the app's input stream, so print
 * commands can be asserted and status queries answered.
 */
package com.quaratia.solid.bluetooth;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.Utils;
import com.quaratia.solid.bluetooth.base.CheckInfoActivity;
import com.quaratia.solid.bluetooth.fragment.CurrentOperateFragment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The app as a user runs it, and the devices on the far end of its Bluetooth socket.
 */
final class TestApp {

    static final String PRINTER_MAC = "00:11:22:33:44:55";
    /**
     * The standard Serial Port Profile UUID, used for the RFCOMM socket.
     */
    static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    final ActivityController<MainActivity> main;
    final CurrentOperateFragment page;

    TestApp() {
        // on a device utilcode's UtilsFileProvider does this before any activity starts; Robolectric
        // does not start the manifest's content providers
        Utils.init(RuntimeEnvironment.getApplication());
        // setup runs the activity through create, start and resume, so the fragment is attached
        // and its view exists when the page is read.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        page = (CurrentOperateFragment) fragment(main.get());
    }

    /**
     * The page fragment sits in the fl_content container of any of the app's fragment activities.
     */
    static Fragment fragment(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    static void grantBluetooth() {
        // The runtime Bluetooth permissions, granted to the application so permission checks pass.
        grant(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT);
    }

    /**
     * A paired device, and Bluetooth on or off.
     */
    static BluetoothDevice pair(String name, boolean bluetoothOn) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(PRINTER_MAC);
        shadowOf(device).setName(name);
        // BluetoothClass has no public constructor, so it is built by reflection with the imaging
        // major class.
        shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ClassParameter.from(int.class, BluetoothClass.Device.Major.IMAGING)));
        // The device becomes the adapter's only bonded device, and the adapter's enabled state is
        // set from the argument.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(bluetoothOn);
        return device;
    }

    /**
     * The one socket Robolectric hands out to every RFCOMM connection in a test.
     */
    static BluetoothSocket socket(BluetoothDevice device) throws IOException {
        return device.createRfcommSocketToServiceRecord(SERIAL_PORT);
    }

    /**
     * The page the bridge call opened: CheckInfoActivity, as the intent asked for it.
     */
    ActivityController<CheckInfoActivity> openedPage() {
        // Only peeks at the request, leaving it queued so returnResult can take it later; the
        // intent carries the page's extras to the new activity.
        Intent intent = shadowOf(main.get()).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(CheckInfoActivity.class, intent).setup();
    }

    /**
     * Hands what the opened page returned back to the launcher activity, as Android does.
     */
    void returnResult(Activity opened) {
        returnResult(opened, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
    }

    void returnResult(Activity opened, int resultCode, Intent data) {
        // Takes the request queued by the bridge call, so each returnResult matches one started
        // activity.
        ShadowActivity.IntentForResult request = shadowOf(main.get()).getNextStartedActivityForResult();
        shadowOf(main.get()).receiveResult(request.intent, resultCode, data);
        // Idling runs what the result handling posted, so the page URL can be read right after.
        idle();
    }

    String pageUrl() {
        WebView webView = page.requireView().findViewById(R.id.web_view);
        // Also returns javascript: URLs, which is how the tests see calls into the page.
        return shadowOf(webView).getLastLoadedUrl();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls the condition with a 15 second limit, and the condition is checked before idling. Each
     * round runs the main looper, then sleeps 20 ms so background threads such as the websocket
     * client or the simulated device can make progress.
     */
    static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void click(View root, int id) {
        // Idling before the click settles pending layout, and idling after runs what the click
        // posted.
        idle();
        root.findViewById(id).performClick();
        idle();
    }

    /**
     * The text of the latest toast (utilcode's toasts show a custom view).
     */
    static String toast() {
        idle();
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // A toast with a custom view has no plain text for the shadow to report, so the text is
        // taken from its view.
        return toast.getView() == null ? ShadowToast.getTextOfLatestToast() : text(toast.getView());
    }

    /**
     * Depth first, returning the first TextView's text; an empty TextView returns an empty string
     * and stops the search.
     */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = text(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    /**
     * A device on the far end of the socket: keeps what the app sent, answers as told.
     */
    static class Device extends Thread {
        private final BluetoothSocket socket;
        private final ByteArrayOutputStream received = new ByteArrayOutputStream();
        private volatile boolean running = true;

        Device(BluetoothSocket socket) {
            this.socket = socket;
            // A daemon thread does not keep the JVM alive if a test ends without calling finish;
            // the thread starts as soon as the device is built.
            setDaemon(true);
            start();
        }

        @Override
        public void run() {
            // The sink yields the bytes the app writes to the socket.
            InputStream sink = shadowOf(socket).getOutputStreamSink();
            while (running) {
                try {
                    if (sink.available() > 0) {
                        // Reads only what is already available, so reading never blocks and the
                        // running flag is checked between chunks.
                        byte[] buffer = new byte[sink.available()];
                        int read = sink.read(buffer);
                        // Recorded before answer runs, so answer sees all bytes received so far;
                        // the lock guards against test-thread reads in received.
                        synchronized (received) {
                            received.write(buffer, 0, read);
                        }
                        answer(buffer, read);
                    } else {
                        Thread.sleep(5);
                    }
                } catch (IOException | InterruptedException e) {
                    // An I/O error or an interrupt ends the device thread.
                    return;
                }
            }
        }

        /**
         * What the device says back to the bytes it got; nothing by default.
         */
        void answer(byte[] data, int length) throws IOException {
        }

        void send(byte... data) throws IOException {
            // The feeder supplies what the app reads from the socket's input stream.
            shadowOf(socket).getInputStreamFeeder().write(data);
            shadowOf(socket).getInputStreamFeeder().flush();
        }

        String received(String charset) {
            synchronized (received) {
                // Decodes a snapshot of everything received so far in the charset the printer
                // commands use.
                return new String(received.toByteArray(), Charset.forName(charset));
            }
        }

        void finish() {
            // Volatile, so the device thread sees the change on its next loop and stops.
            running = false;
        }
    }

    /**
     * A printer: answers every status query with its status byte, once the page sent before the query is in.
     */
    static class Printer extends Device {
        static final String CPCL_STATUS = "\u001bh";
        static final String TSC_STATUS = "\u001b!?";
        private final String query;
        private final int status;
        private int answered;

        Printer(BluetoothSocket socket, String query, int status) {
            super(socket);
            this.query = query;
            this.status = status;
        }

        @Override
        void answer(byte[] data, int length) throws IOException {
            // ISO-8859-1 maps each byte to one char, so the query is matched byte for byte over
            // all received data, even when it arrives split across reads. The -1 limit keeps
            // trailing empty parts, so a query at the very end still counts: text ending in one
            // query splits into 2 parts, giving 1.
            int queries = received("ISO-8859-1").split(Pattern.quote(query), -1).length - 1;
            // answered counts the queries already replied to, so each query gets exactly one
            // status byte.
            while (answered < queries) {
                answered++;
                send((byte) status);
            }
        }
    }
}

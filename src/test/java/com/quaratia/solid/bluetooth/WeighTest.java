/*
 * Exercises the weighing page end to end under Robolectric: each test starts a weigh,
 * weigh-and-print or print request through app.page, opens the CheckInfoActivity that results and
 * drives its views as a user would. The one paired device, scale, is the far end of every socket
 * these tests set up; its shadow socket is fed the scale's reply bytes, and print tests put a fake
 * CPCL printer on a new socket to the same device. Bluetooth going off and on is staged with
 * ACTION_STATE_CHANGED broadcasts plus the shadow adapter's enabled flag. Finished activities are
 * handed back through app.returnResult so the JavaScript callback the web page receives can be
 * checked.
 */
package com.quaratia.solid.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ThreadUtils;
import com.quaratia.solid.bluetooth.base.CheckInfoActivity;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;

/**
 * Weigh on a Bluetooth scale, weigh and print, Bluetooth on and off on the device page.
 */
@RunWith(RobolectricTestRunner.class)
public class WeighTest {

    /**
     * A fresh app for each test, built in setUp after Bluetooth access is granted; its page starts
     * the requests and receives the callbacks.
     */
    private TestApp app;
    /**
     * The single paired device the page lists; print tests reuse it as the printer's end as well.
     */
    private BluetoothDevice scale;

    @Before
    public void setUp() {
        TestApp.grantBluetooth();
        app = new TestApp();
        scale = TestApp.pair("Scale", true);
    }

    /**
     * The root view of the page's fragment; requireView throws IllegalStateException while the
     * fragment has no view, so call it only once the page is open.
     */
    private static View view(ActivityController<CheckInfoActivity> opened) {
        return TestApp.fragment(opened.get()).requireView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void pickDevice(View view) {
        // Queued main-thread work runs first so the device list has laid out its rows; the scale
        // must be the first row, and getChildAt(0) gives null on an empty list.
        TestApp.idle();
        ((RecyclerView) view.findViewById(R.id.cl_connected)).getChildAt(0).performClick();
    }

    /**
     * Ends the read task that a scale connection left running, as its closed socket does on a device
     * (Robolectric's socket streams don't fail once it is closed).
     */
    @After
    public void endReadTask() {
        // Idling after the cancel lets whatever it posted to the main thread run before the next
        // test starts.
        ThreadUtils.cancel(ThreadUtils.getFixedPool(1));
        TestApp.idle();
    }

    /**
     * Picks the scale and connects; the scale sends "=" and the digits reversed, then hangs up.
     */
    private void weigh(View view, String reading) throws IOException {
        BluetoothSocket socket = TestApp.socket(scale);
        // The whole reply is queued and the stream closed before connecting, so the page's read
        // gets every byte and then end of stream; for "=0.521" the page shows 125.00.
        shadowOf(socket).getInputStreamFeeder().write(reading.getBytes(StandardCharsets.US_ASCII));
        shadowOf(socket).getInputStreamFeeder().close();
        pickDevice(view);
        TestApp.click(view, R.id.bt_connect);
        // The weight arrives after background reading, so the test waits for the field to fill
        // rather than checking at once.
        TestApp.idleUntil(() -> !text(view, R.id.tv_weight).isEmpty());
    }

    @Test
    public void weighReturnsTheScalesWeightInThePagesUnit() throws IOException {
        app.page.weigh("kg");
        ActivityController<CheckInfoActivity> opened = app.openedPage();
        View view = view(opened);
        // A plain weigh shows the requested unit, and printing stays disabled until a weight has
        // arrived.
        assertEquals("kg", text(view, R.id.tv_unit));
        assertFalse(view.findViewById(R.id.bt_printing).isEnabled());

        weigh(view, "=0.521");
        // The digits 0.521 reversed give 125.0, shown with two decimals; once weighed, connect is
        // disabled and print enabled.
        assertEquals("125.00", text(view, R.id.tv_weight));
        assertFalse(view.findViewById(R.id.bt_connect).isEnabled());
        assertTrue(view.findViewById(R.id.bt_printing).isEnabled());
        TestApp.click(view, R.id.bt_printing);

        // On a weigh-only page the print button finishes with RESULT_OK; no printer socket is set
        // up here.
        assertEquals(Activity.RESULT_OK, shadowOf(opened.get()).getResultCode());
        opened.destroy();
        // The result goes back to the web page as weighCallback with the weight and a null qrCode.
        app.returnResult(opened.get());
        assertEquals("javascript:weighCallback({\"qrCode\":null,\"weight\":\"125.00\",\"id\":null,\"path\":null})", app.pageUrl());
    }

    /**
     * A new socket with a CPCL printer on its far end that answers the status query with status;
     * then 打印条码 and 确定 in the printer settings.
     */
    private TestApp.Device print(View view, int status) throws IOException {
        // The scale's read task is ended and the shadow device reset before the printer's socket
        // is made; status is the byte the printer answers with, 0 ready and 1 no paper.
        endReadTask();
        ShadowBluetoothDevice.reset();
        TestApp.Device printer = new TestApp.Printer(TestApp.socket(scale), TestApp.Printer.CPCL_STATUS, status);
        TestApp.click(view, R.id.bt_printing);
        // The settings popup is read as the latest PopupWindow the application shadow recorded, so
        // it must be fetched right after the print click.
        PopupWindow settings = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TestApp.click(settings.getContentView(), R.id.tv_determines);
        return printer;
    }

    @Test
    public void weighAndPrintAppendsTheWeightToTheLabel() throws IOException {
        app.page.weighAndPrint(PrintLabelTest.CONTENT, 1, "kg");
        ActivityController<CheckInfoActivity> opened = app.openedPage();
        View view = view(opened);
        weigh(view, "=0.521");

        TestApp.Device printer = print(view, 0);
        // The page finishes once the print job is done, so the printer's data is complete when
        // checked.
        TestApp.idleUntil(opened.get()::isFinishing);

        // The printer writes its CPCL page in GBK, so the bytes are decoded as GBK; the weight
        // line is font 24, size 2, at x 10, y 80.
        assertTrue(printer.received("GBK").contains("TEXT 24 2 10 80 重量:125.00\r\n"));
        opened.destroy();
        app.returnResult(opened.get());
        // Unlike a plain weigh, the callback now carries the label's QR code.
        assertEquals("javascript:weighCallback({\"qrCode\":\"QR-001\",\"weight\":\"125.00\",\"id\":null,\"path\":null})",
                app.pageUrl());
        printer.finish();
    }

    @Test
    public void printRetriedAfterNoPaperPrintsTheWeightOnce() throws IOException {
        app.page.weighAndPrint(PrintLabelTest.CONTENT, 1, "kg");
        ActivityController<CheckInfoActivity> opened = app.openedPage();
        View view = view(opened);
        weigh(view, "=3.21");

        // Status 1 makes the page report no paper and stay open; that printer is finished before a
        // second one, ready at status 0, takes the retry.
        TestApp.Device noPaper = print(view, 1);
        TestApp.idleUntil(() -> "缺纸!".equals(TestApp.toast()));
        noPaper.finish();
        TestApp.Device printer = print(view, 0);
        TestApp.idleUntil(opened.get()::isFinishing);
        // The digits 3.21 reversed give 12.3, printed as 12.30 on the retried label.
        assertTrue(printer.received("GBK").contains("TEXT 24 2 10 80 重量:12.30\r\n"));
        printer.finish();
    }

    @Test
    public void weighWithTypeThreeReturnsTheWeightUnprintedOnDetermine() throws IOException {
        app.page.weigh(PrintLabelTest.CONTENT, 1, 3);
        ActivityController<CheckInfoActivity> opened = app.openedPage();
        View view = view(opened);
        // Pressing determine before any weight only shows a toast and keeps the page open.
        TestApp.click(view, R.id.bt_determine);
        assertEquals("请先称重!", TestApp.toast());
        assertFalse(opened.get().isFinishing());

        // The digits 05 reversed give 50, returned as 50.00 in the result extra weight, with
        // nothing printed.
        weigh(view, "=05");
        TestApp.click(view, R.id.bt_determine);
        assertEquals("50.00", shadowOf(opened.get()).getResultIntent().getStringExtra("weight"));
        opened.destroy();
        app.returnResult(opened.get());
        assertEquals("javascript:weighCallback({\"qrCode\":\"QR-001\",\"weight\":\"50.00\",\"id\":null,\"path\":null})",
                app.pageUrl());
    }

    @Test
    public void bluetoothTurnedOffAndOnUpdatesThePage() {
        app.page.weigh("kg");
        ActivityController<CheckInfoActivity> opened = app.openedPage();
        View view = view(opened);
        CheckBox choice = view.findViewById(R.id.cb_choice);

        // The broadcast alone makes the page report Bluetooth off, uncheck the switch and hide the
        // type label.
        opened.get().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        TestApp.idle();
        assertEquals("蓝牙已关闭", TestApp.toast());
        assertFalse(choice.isChecked());
        assertEquals(View.GONE, view.findViewById(R.id.tv_type).getVisibility());

        // The broadcast does not change the shadow adapter, so it is disabled separately for the
        // click to find Bluetooth off; the checkbox is marked pressed as a touch would leave it.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        choice.setPressed(true);
        choice.performClick();
        // With Bluetooth off the click asks to enable it; cancelling that request leaves the
        // switch unchecked with a refusal toast.
        Intent request = shadowOf(opened.get()).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());
        shadowOf(opened.get()).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals("您已经拒绝打开蓝牙", TestApp.toast());
        assertFalse(choice.isChecked());

        opened.get().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        TestApp.idle();
        assertEquals("蓝牙已开启", TestApp.toast());
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_type).getVisibility());
        // Once Bluetooth is back on, the device list holds the one paired scale.
        assertEquals(1, ((RecyclerView) view.findViewById(R.id.cl_connected)).getAdapter().getItemCount());

        // Clicking the switch while it is checked opens the system Bluetooth settings instead of
        // asking to enable.
        choice.setChecked(true);
        choice.setPressed(true);
        choice.performClick();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(opened.get()).getNextStartedActivity().getAction());
    }

    @Test
    public void bluetoothTurnedOnOnAPrintPageEnablesPrinting() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        app.page.print(PrintLabelTest.CONTENT, 1);
        ActivityController<CheckInfoActivity> opened = app.openedPage();
        View view = view(opened);

        // The adapter is enabled before the broadcast so both agree when the page reacts; connect
        // stays disabled while print becomes enabled.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        opened.get().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        TestApp.idle();
        assertFalse(view.findViewById(R.id.bt_connect).isEnabled());
        assertTrue(view.findViewById(R.id.bt_printing).isEnabled());
    }

    @Test
    public void connectRefusesWithoutScaleOrBluetoothAndReportsAFailedConnection() throws IOException {
        app.page.weigh("kg");
        View view = view(app.openedPage());
        // With no device picked, the page refuses to connect.
        TestApp.click(view, R.id.bt_connect);
        assertEquals("请选择电子秤", TestApp.toast());

        pickDevice(view);
        // With a device picked but the adapter off, connect is refused and the hint is shown.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        TestApp.click(view, R.id.bt_connect);
        assertEquals("请打开蓝牙", TestApp.toast());
        assertEquals("未连接设备,请打开蓝牙,连接电子秤", text(view, R.id.tv_hint));
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_hint).getVisibility());

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothSocket socket = TestApp.socket(scale);
        // The socket's connect is made to throw, and the failure toast appears only after
        // background work, hence the wait.
        shadowOf(socket).setConnectException(new IOException("refused"));
        socket.close();
        TestApp.click(view, R.id.bt_connect);
        TestApp.idleUntil(() -> "连接失败！".equals(TestApp.toast()));
    }

    @Test
    public void scaleThatSendsNothingIsDisconnected() throws Exception {
        app.page.weigh("kg");
        View view = view(app.openedPage());
        BluetoothSocket socket = TestApp.socket(scale);
        // the scale's end of the line: when the app closes the socket, its reads end
        Thread line = new Thread(() -> {
            try {
                while (!socket.isConnected()) {
                    Thread.sleep(20);
                }
                while (socket.isConnected()) {
                    Thread.sleep(20);
                }
                shadowOf(socket).getInputStreamFeeder().close();
            } catch (InterruptedException | IOException e) {
                throw new AssertionError(e);
            }
        });
        line.start();
        pickDevice(view);
        TestApp.click(view, R.id.bt_connect);
        // Once connected, the page is waiting on a scale that never sends anything.
        TestApp.idleUntil(socket::isConnected);
        // while the page waits for the scale's data, its main thread stays free
        long slowest = 0;
        // For up to 15 s while the socket stays connected, the main looper is idled every 20 ms
        // and the longest idle kept; a single idle of 1200 ms would fail the check.
        for (long end = System.currentTimeMillis() + 15000; socket.isConnected() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            long start = System.currentTimeMillis();
            TestApp.idle();
            slowest = Math.max(slowest, System.currentTimeMillis() - start);
        }
        assertTrue("the main thread waited " + slowest + " ms", slowest < 1000);
        line.join();
        // After the page drops the connection and the far end closes, the page reports the read
        // failure and shows no weight.
        assertEquals("数据读取失败，已关闭蓝牙连接，请确认你连接的是电子秤设备！！", TestApp.toast());
        assertEquals("", text(view, R.id.tv_weight));
    }
}

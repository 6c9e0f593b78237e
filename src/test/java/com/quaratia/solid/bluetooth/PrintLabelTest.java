package com.quaratia.solid.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.quaratia.solid.bluetooth.base.CheckInfoActivity;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The page prints a label on a CPCL printer and on an ESC/TSC printer.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintLabelTest {

    static final String LOGO = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk"
            + "YPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";
    static final String CONTENT = "["
            + "{\"fieldName\":\"wasteName\",\"printValue\":\"废矿物油\",\"valueType\":0,\"drawSize\":2,\"bold\":1,"
            + "\"printPosition\":[10,20,300,40]},"
            + "{\"fieldName\":\"qrCode\",\"printValue\":\"QR-001\",\"valueType\":1,\"drawSize\":5,"
            + "\"printPosition\":[400,20,100,100]},"
            + "{\"fieldName\":\"wasteWeight\",\"printValue\":\"重量:\",\"valueType\":0,\"drawSize\":2,"
            + "\"printPosition\":[10,80,300,40]},"
            + "{\"fieldName\":\"logo\",\"printValue\":\"" + LOGO + "\",\"valueType\":2,"
            + "\"printPosition\":[10,150,8,8]}]";

    static final String PRINTED = "javascript:weighCallback({\"qrCode\":\"QR-001\",\"weight\":null,\"id\":null,\"path\":null})";

    private TestApp app;
    private BluetoothDevice printer;

    @Before
    public void setUp() {
        TestApp.grantBluetooth();
        app = new TestApp();
        printer = TestApp.pair("LabelPrinter", true);
    }

    /**
     * Opens the device page from the bridge, picks the printer and opens the printer settings.
     */
    private ActivityController<CheckInfoActivity> openSettings(String content) {
        app.page.print(content, 1);
        ActivityController<CheckInfoActivity> opened = app.openedPage();
        View view = TestApp.fragment(opened.get()).requireView();
        TestApp.idle();
        ((RecyclerView) view.findViewById(R.id.cl_connected)).getChildAt(0).performClick();
        TestApp.click(view, R.id.bt_printing);
        return opened;
    }

    private static View settings() {
        TestApp.idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup == null || !popup.isShowing() ? null : popup.getContentView();
    }

    private static void choose(int list, int position) {
        RecyclerView recyclerView = settings().findViewById(list);
        recyclerView.getChildAt(position).performClick();
        TestApp.idle();
    }

    private static void confirmAndPrint(ActivityController<CheckInfoActivity> opened) {
        TestApp.click(settings(), R.id.tv_determines);
        TestApp.idleUntil(opened.get()::isFinishing);
    }

    private void assertPageGotThePrint(ActivityController<CheckInfoActivity> opened) {
        assertEquals(Activity.RESULT_OK, shadowOf(opened.get()).getResultCode());
        opened.destroy();
        app.returnResult(opened.get());
        assertEquals(PRINTED, app.pageUrl());
    }

    @Test
    public void cpclPrinterGetsThePageAndThePageGetsWeighCallback() throws IOException {
        BluetoothSocket socket = TestApp.socket(printer);
        TestApp.Device device = new TestApp.Printer(socket, TestApp.Printer.CPCL_STATUS, 0);
        ActivityController<CheckInfoActivity> opened = openSettings(CONTENT);

        confirmAndPrint(opened);

        String page = device.received("GBK");
        assertTrue(page, page.startsWith("! 0 200 200 800 1\r\nPAGE-WIDTH 800\r\n"));
        assertTrue(page, page.contains("SETBOLD 1\r\nTEXT 24 2 10 20 废矿物油\r\n"));
        assertTrue(page, page.contains("BARCODE QR 400 20 M 2 U 5\r\nMA,QR-001\r\nENDQR\r\n"));
        assertTrue(page, page.contains("SETBOLD 0\r\nTEXT 24 2 10 80 重量:\r\nEG 1 8 10 150 "));
        assertTrue(page, page.contains("FORM\r\nPRINT\r\n"));
        assertFalse(socket.isConnected());
        assertPageGotThePrint(opened);
        device.finish();
    }

    @Test
    public void tscPrinterGetsTheLabelCommandsAndItsStatusEndsThePrint() throws IOException {
        BluetoothSocket socket = TestApp.socket(printer);
        TestApp.Device device = new TestApp.Printer(socket, TestApp.Printer.TSC_STATUS, 0);
        // a text in the default size, printed twice as wide, wraps at its width of 100
        ActivityController<CheckInfoActivity> opened = openSettings(CONTENT.substring(0, CONTENT.length() - 1)
                + ",{\"fieldName\":\"remark\",\"printValue\":\"ABCDEF\",\"valueType\":0,\"drawSize\":5,"
                + "\"printPosition\":[10,200,100,60]}]");

        choose(R.id.recyclerView_printer, 1);
        confirmAndPrint(opened);

        String label = device.received("GB2312");
        assertTrue(label, label.startsWith("\u0010\u0004\u0002\u001b!?SET TEAR ON\r\nGAP 5 mm,0 mm\r\n"));
        assertTrue(label, label.contains("SIZE 100 mm,100 mm\r\n"));
        assertTrue(label, label.contains("TEXT 10,50,\"TSS24.BF2\",0,1,1,\"废矿物油\"\r\n"));
        assertTrue(label, label.contains("QRCODE 400,50,L,5,A,0,\"QR-001\"\r\n"));
        assertTrue(label, label.contains("TEXT 10,230,\"TSS24.BF2\",0,2,2,\"AB\"\r\nTEXT 10,278,\"TSS24.BF2\",0,2,2,\"CD\"\r\n"));
        assertTrue(label, label.contains("PRINT 1\r\nSOUND 2,100\r\n"));
        assertTrue(label, label.endsWith("\u001b!?"));
        assertPageGotThePrint(opened);
        device.finish();
    }

    @Test
    public void printRefusesWithoutDeviceOrBluetooth() {
        app.page.print(CONTENT, 1);
        ActivityController<CheckInfoActivity> opened = app.openedPage();
        View view = TestApp.fragment(opened.get()).requireView();
        TestApp.click(view, R.id.bt_printing);
        assertEquals("请先选择打印设备", TestApp.toast());
        assertNull(settings());

        TestApp.pair("LabelPrinter", false);
        TestApp.click(view, R.id.bt_printing);
        assertEquals("请打开蓝牙", TestApp.toast());
        assertNull(settings());
    }

    @Test
    public void failedConnectionKeepsThePageOpen() throws IOException {
        BluetoothSocket socket = TestApp.socket(printer);
        shadowOf(socket).setConnectException(new IOException("refused"));
        socket.close();
        ActivityController<CheckInfoActivity> opened = openSettings(CONTENT);
        TestApp.click(settings(), R.id.tv_determines);
        TestApp.idleUntil(() -> TestApp.toast() != null && TestApp.toast().startsWith("连接失败"));
        assertFalse(opened.get().isFinishing());
    }

    @Test
    public void printerWithoutPaperFailsThePrint() throws IOException {
        BluetoothSocket socket = TestApp.socket(printer);
        TestApp.Device device = new TestApp.Printer(socket, TestApp.Printer.CPCL_STATUS, 1);
        ActivityController<CheckInfoActivity> opened = openSettings(CONTENT);
        TestApp.click(settings(), R.id.tv_determines);
        TestApp.idleUntil(() -> "缺纸!".equals(TestApp.toast()));
        assertFalse(opened.get().isFinishing());
        device.finish();
    }

    @Test
    public void offsetsAreKeptPerProtocolAndSize() {
        openSettings(CONTENT);
        EditText offsetX = settings().findViewById(R.id.tv_offsetX).findViewById(R.id.et_value);
        assertEquals("0", offsetX.getText().toString());
        choose(R.id.recyclerView_printSize, 1);
        offsetX.setText("40");
        TestApp.click(settings(), R.id.tv_determines);

        ActivityController<CheckInfoActivity> again = openSettings(CONTENT);
        offsetX = settings().findViewById(R.id.tv_offsetX).findViewById(R.id.et_value);
        assertEquals("40", offsetX.getText().toString());
        choose(R.id.recyclerView_printSize, 0);
        assertEquals("0", offsetX.getText().toString());
        choose(R.id.recyclerView_printSize, 1);
        assertEquals("40", offsetX.getText().toString());
        again.destroy();
    }
}

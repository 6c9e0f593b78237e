/*
 * Covers the label templates and several standalone controls and helpers, each test building its
 * own plain activity with Robolectric. Templates are checked by filling one CurrentPrintConfig and
 * reading back the PrinterConfig items each template produces. Controls are driven through their
 * views, with clicks followed by looper idling. One test sends a print through PrinterManager to a
 * simulated printer on a Robolectric Bluetooth socket, then prints again on the closed socket to
 * reach the failure callback.
 */
package com.quaratia.solid.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.quaratia.solid.bluetooth.adapter.BluetoothConnectedAdapter;
import com.quaratia.solid.bluetooth.adapter.ChoiceAdapter;
import com.quaratia.solid.bluetooth.base.BaseSetSystemUiVisibility;
import com.quaratia.solid.bluetooth.bean.CurrentPrintConfig;
import com.quaratia.solid.bluetooth.bean.InfoItemBean;
import com.quaratia.solid.bluetooth.bean.PrintConfigBean;
import com.quaratia.solid.bluetooth.util.ShowToastUtil;
import com.quaratia.solid.bluetooth.util.StringUtil;
import com.quaratia.solid.bluetooth.util.printer.AbPrintContentConfig;
import com.quaratia.solid.bluetooth.util.printer.PrintCallback;
import com.quaratia.solid.bluetooth.util.printer.PrinterConfig;
import com.quaratia.solid.bluetooth.util.printer.PrinterManager;
import com.quaratia.solid.bluetooth.util.printer.ZpPrinter;
import com.quaratia.solid.bluetooth.util.printer.contentconfing.AgainPrinterContentConfig;
import com.quaratia.solid.bluetooth.util.printer.contentconfing.ArrayPrintContentConfig;
import com.quaratia.solid.bluetooth.util.printer.contentconfing.CurrentNationalStandardPrinterContentConfig;
import com.quaratia.solid.bluetooth.util.printer.contentconfing.EmptyPrinterContentConfig;
import com.quaratia.solid.bluetooth.util.printer.contentconfing.WastePrinterContentConfig;
import com.quaratia.solid.bluetooth.view.NumberChangeView;
import com.quaratia.solid.bluetooth.view.PictureChoiceBottomDialog;
import com.quaratia.solid.bluetooth.view.SinglePopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The label templates, and the controls the app holds for its callers.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplatesAndControlsTest {

    /**
     * The config must be set before printerConfigs is read, since the items are produced from it;
     * reusing one config across templates shows each template's own mapping.
     */
    private static List<PrinterConfig> items(AbPrintContentConfig template, CurrentPrintConfig config) {
        template.setConfig(config);
        return template.printerConfigs();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void templatesGiveTheirItems() {
        // NATIVE graphics mode makes Robolectric draw real bitmaps, which the pictogram items need
        // to be non-null.
        Activity activity = Robolectric.setupActivity(Activity.class);
        CurrentPrintConfig config = new CurrentPrintConfig();
        config.setIdentificationCode("HW-0001");
        config.setWasteName("废矿物油");
        config.setHazardousIngredients("B-17");
        config.setHazardousCharacteristics("1,2,3,4,5,6,7,8,9");

        List<PrinterConfig> national = items(new CurrentNationalStandardPrinterContentConfig(activity), config);
        // The national template gives 16 items from the config followed by 8 pictograms, so
        // indices 16 to 23 are the images checked below.
        assertEquals(16 + 8, national.size());
        assertEquals(1, national.get(0).getType());
        assertEquals("HW-0001", national.get(0).getContent());
        assertEquals(7, national.get(0).getVer());
        assertEquals("废矿物油", national.get(1).getContent());
        for (PrinterConfig pictogram : national.subList(16, 24)) {
            assertEquals(2, pictogram.getType());
            assertNotNull(pictogram.getBitmap());
        }
        // The last pictogram's x position pins the layout of the pictogram row.
        assertEquals(695, national.get(23).getTextX());

        List<PrinterConfig> waste = items(new WastePrinterContentConfig(activity), config);
        assertEquals(9, waste.size());
        // Item 1 is fixed text, not the waste name set on the config, and it carries a bold value
        // of 10.
        assertEquals("医疗废物", waste.get(1).getContent());
        assertEquals(10, waste.get(1).getBold());
        // The waste template builds the batch line from the identification code with an ASCII
        // colon.
        assertEquals("批次号:HW-0001", waste.get(7).getContent());
        // The again template instead uses the hazardous ingredients, with a full-width colon, so
        // the two differ in both source field and separator.
        assertEquals("批次号：B-17", items(new AgainPrinterContentConfig(activity), config).get(7).getContent());
        // The empty template yields no items even with a filled config.
        assertTrue(items(new EmptyPrinterContentConfig(activity), config).isEmpty());
    }

    @Test
    public void singlePopupKeepsOneChoiceAndCallsItsOnclick() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The first item starts as the chosen one, so the click below must move the choice rather
        // than add a second one.
        List<InfoItemBean> items = new ArrayList<>(Arrays.asList(
                new InfoItemBean("医院甲", "", "A").setEdit(true), new InfoItemBean("医院乙", "", "B")));
        SinglePopupWindow popup = new SinglePopupWindow(activity, items);
        AtomicInteger clicks = new AtomicInteger();
        popup.setPopupWindowOnclick(view -> clicks.incrementAndGet());
        popup.setTitle("选择医院");
        popup.showAtScreenBottom(activity.getWindow().getDecorView());
        TestApp.idle();
        RecyclerView list = popup.getContentView().findViewById(R.id.recyclerView);
        assertEquals("医院乙", ((TextView) list.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());

        list.getChildAt(1).performClick();
        TestApp.idle();
        // After the click the adapter's tag is the clicked item's tag and only that item is marked
        // edit.
        assertEquals("B", popup.getSinglePopupWindowAdapter().getTag());
        assertTrue(items.get(1).isEdit() && !items.get(0).isEdit());
        // Confirm calls the registered onclick once, and cancel dismisses the popup.
        TestApp.click(popup.getContentView(), R.id.tv_determines);
        assertEquals(1, clicks.get());
        TestApp.click(popup.getContentView(), R.id.tv_cancel);
        assertTrue(!popup.isShowing());
    }

    @Test
    public void pictureChoiceDialogCallsBackWithThePosition() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AtomicInteger chosen = new AtomicInteger(-1);
        Dialog dialog = new PictureChoiceBottomDialog.Builder(activity)
                .setChoice(Arrays.asList("拍照", "相册", "取消"))
                .setButtonOnClick((d, which) -> chosen.set(which))
                .create();
        dialog.show();
        TestApp.idle();
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        // Rows are laid out in the order of the choice list, so position 1 holds the second entry.
        assertEquals("相册", ((TextView) list.getChildAt(1)).getText().toString());
        list.getChildAt(1).performClick();
        // The callback receives the row position, here 1.
        assertEquals(1, chosen.get());
    }

    @Test
    public void numberChangeViewStepsByTenFromEmpty() {
        NumberChangeView view = new NumberChangeView(Robolectric.setupActivity(Activity.class));
        EditText value = view.findViewById(R.id.et_value);
        // An empty value reads as an offset of 0.
        assertEquals(0, view.getOffset());
        view.findViewById(R.id.tv_up).performClick();
        // Up from 0 gives 10; two downs then give -10, a step of 10 each way.
        assertEquals("10", value.getText().toString());
        view.findViewById(R.id.tv_down).performClick();
        view.findViewById(R.id.tv_down).performClick();
        assertEquals(-10, view.getOffset());
        // A lone minus sign does not parse as a number, so up starts from 0 again and gives 10.
        value.setText("-");
        view.findViewById(R.id.tv_up).performClick();
        assertEquals("10", value.getText().toString());
    }

    @Test
    public void adaptersReportAddedItemsAsInserted() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<String> inserted = new ArrayList<>();
        // Records each insert as start plus count, so one list shows both adapters' notifications
        // in order.
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart + "+" + itemCount);
            }
        };
        BluetoothConnectedAdapter devices = new BluetoothConnectedAdapter(activity, new ArrayList<>(), true);
        devices.registerAdapterDataObserver(observer);
        // Adding to an empty device list reports an insert of one item at position 0.
        devices.addItem(new HashMap<>());
        ChoiceAdapter choices = new ChoiceAdapter(activity, new ArrayList<>(Arrays.asList("拍照", "取消")));
        choices.registerAdapterDataObserver(observer);
        // Inserting at index 1 reports an insert of one item at position 1 rather than a full data
        // change.
        choices.add(1, "相册");
        assertEquals(Arrays.asList("0+1", "1+1"), inserted);
    }

    @Test
    public void printerManagerPrintsThroughItsPrinter() throws Exception {
        TestApp.grantBluetooth();
        BluetoothDevice device = TestApp.pair("LabelPrinter", true);
        BluetoothSocket socket = TestApp.socket(device);
        // The test connects the socket itself because initPrint receives a ready socket; the
        // simulated printer answers the CPCL status query with 0.
        socket.connect();
        TestApp.Device printer = new TestApp.Printer(socket, TestApp.Printer.CPCL_STATUS, 0);
        PrintConfigBean text = new PrintConfigBean();
        text.setPrintValue("HW-0001");
        text.setPrintPosition(Arrays.asList(5, 6, 100, 20));
        // A single text item with no size or type set; its first two position values become the x
        // and y of the TEXT command.
        ZpPrinter zpPrinter = new ZpPrinter(new ArrayPrintContentConfig(null, new ArrayList<>(Arrays.asList(text))));
        zpPrinter.initPrint(null, socket);
        zpPrinter.addPrint();

        new PrinterManager(zpPrinter).print();
        // The CPCL text line holds font 24, size 0, then x 5 and y 6 from the position list.
        assertTrue(printer.received("GBK").contains("TEXT 24 0 5 6 HW-0001\r\n"));
        printer.finish();

        // the print closed the socket: the next one can't connect and fails
        AtomicInteger failed = new AtomicInteger();
        zpPrinter.initPrint(null, socket);
        zpPrinter.setPrintCallback(new PrintCallback() {
            @Override
            public void printSucceed() {
            }

            @Override
            public void printFail(int type) {
                failed.set(type);
            }
        });
        new PrinterManager(zpPrinter).print();
        // The counter starts at 0, so -1 shows printFail ran and passed -1 for the failed
        // connection.
        assertEquals(-1, failed.get());
    }

    @Test
    public void toastAndStringRules() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ShowToastUtil.makeText(activity, "第一条");
        Toast first = ShadowToast.getLatestToast();
        ShowToastUtil.makeText(activity, "第二条", Toast.LENGTH_SHORT);
        // The second call reuses the first Toast object and only replaces its text.
        assertSame(first, ShadowToast.getLatestToast());
        assertEquals("第二条", ShadowToast.getTextOfLatestToast());

        // A null part is skipped when appending, so "a", null and "0" join to "a0".
        assertEquals("a0", StringUtil.append("a", null, "0"));
        // An empty value counts as 0 before the unit is appended, while a number is kept as given.
        assertEquals("0kg", StringUtil.unitChange("", "kg"));
        assertEquals("3kg", StringUtil.unitChange("3", "kg"));
    }

    /**
     * A bare subclass so Robolectric can start an activity with the base class's status bar setup.
     */
    public static class ColouredActivity extends BaseSetSystemUiVisibility {
    }

    @Test
    public void statusBarIsColouredLight() {
        Activity activity = Robolectric.setupActivity(ColouredActivity.class);
        assertEquals(Color.WHITE, activity.getWindow().getStatusBarColor());
        // Besides the white bar colour, the light status bar flag must be set in the decor view's
        // system UI flags.
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
    }
}

/*
 * Drives a Bluetooth screen that lists paired devices, lets the user pick one, and then either
 * reads weight data from it or prints a label to it. The scale path opens an RFCOMM socket on a
 * worker thread. It then polls the socket's input stream once a second and passes each chunk of
 * received bytes, together with the weight field, to QualityUtils. The print path opens a settings
 * popup and saves the chosen protocol, size and offset in preferences. It then prints either
 * through ZpPrinter over the shared socket field or through a DeviceConnFactoryManager port, whose
 * connected broadcast triggers printLabel. handType picks the mode, and results go back to the
 * host activity through setResult and finish.
 */
package com.quaratia.solid.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.quaratia.solid.bluetooth.adapter.BaseRecyclerAdapter;
import com.quaratia.solid.bluetooth.adapter.BluetoothConnectedAdapter;
import com.quaratia.solid.bluetooth.base.BaseFragment;
import com.quaratia.solid.bluetooth.bean.InfoItemBean;
import com.quaratia.solid.bluetooth.bean.PrintConfigBean;
import com.quaratia.solid.bluetooth.bean.PrintOffset;
import com.quaratia.solid.bluetooth.bean.PrinterSettingBean;
import com.quaratia.solid.bluetooth.constants.Keys;
import com.quaratia.solid.bluetooth.constants.PrintSize;
import com.quaratia.solid.bluetooth.constants.PrinterType;
import com.quaratia.solid.bluetooth.gprint.DeviceConnFactoryManager;
import com.quaratia.solid.bluetooth.gprint.PrinterCommand;
import com.quaratia.solid.bluetooth.gprint.ThreadPool;
import com.quaratia.solid.bluetooth.server.BluetoothStateBroadcastReceive;
import com.quaratia.solid.bluetooth.util.OverUtil;
import com.quaratia.solid.bluetooth.util.PreferenceUtil;
import com.quaratia.solid.bluetooth.util.QualityUtils;
import com.quaratia.solid.bluetooth.util.printer.CommandPrinter;
import com.quaratia.solid.bluetooth.util.printer.IPrinter;
import com.quaratia.solid.bluetooth.util.printer.PrintCallback;
import com.quaratia.solid.bluetooth.util.printer.ZpPrinter;
import com.quaratia.solid.bluetooth.util.printer.contentconfing.ArrayPrintContentConfig;
import com.quaratia.solid.bluetooth.view.ChangeRecyclerView;
import com.quaratia.solid.bluetooth.view.PrinterSettingPopupWindow;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * 蓝牙模块
 */

public class CurrentArrayBluetoothFragment extends BaseFragment implements BaseRecyclerAdapter.OnItemClickListener, BluetoothStateBroadcastReceive.ActionListener, View.OnClickListener, PrintCallback, PrinterSettingPopupWindow.OnCommitClickListener, PrinterSettingPopupWindow.OnPositionChangeListener {

    /**
     * Mirrors whether Bluetooth is on. Only a user tap on it launches the enable request or the
     * system settings.
     */
    private CheckBox mChoice;
    private ChangeRecyclerView mConnected;
    /**
     * Enabled state and background colour of this button and mPrinting are always set together
     * through setConnect and setPrinting.
     */
    private Button mConnect;
    private LinearLayout mLLType;
    private TextView mHint;
    private RelativeLayout mRType;
    /**
     * Read-only weight box. Each chunk of scale bytes is passed to QualityUtils with this view,
     * and its text is what gets returned and printed as the weight.
     */
    private EditText mWeight;
    private TextView mUnit;
    private TextView mRefresh;
    private Button mPrinting;
    private Button mDetermine;

    private BluetoothStateBroadcastReceive mReceive;
    private BluetoothAdapter mBluetoothAdapter;
    private ArrayList<PrintConfigBean> mPrintConfig;
    /**
     * Mode switch: 1 only prints, 3 weighs and then prints with the weight added, and 2 (the
     * default) only weighs and returns the weight.
     */
    private int handType = 2;
    /**
     * Request code for the enable-Bluetooth prompt, matched again in onActivityResult.
     */
    private int bluetoothCode = 100;
    /**
     * Input stream of the scale socket, taken in inRx's onComplete and read by the polling task.
     */
    private InputStream is;
    private List<BluetoothDevice> bluetoothDevices;
    private List<BluetoothDevice> bluetoothPrinter;
    private String weight;
    private BluetoothConnectedAdapter bluetoothAdapter;
    /**
     * One socket is shared by the scale connection and the CPCL printer connection. Both only open
     * a new socket while this is null, so disconnect has to clear it first.
     */
    private BluetoothSocket mSocket = null;
    /**
     * Set once the polling task is started so a second connect does not start another one. It is
     * reset when a read throws.
     */
    private boolean bThread = false;
    /**
     * MAC address of the device chosen in the list, used for both scale and printer connections.
     */
    private String selectedBDAddress;
    /**
     * Last printer created by print or printLabel, so disconnect can release it.
     */
    private IPrinter mPrinter;
    /**
     * Serial Port Profile service UUID passed to createRfcommSocketToServiceRecord for both scale
     * and printer sockets.
     */
    static final UUID UUID_SERVICE_CHANNEL = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Net count of polling ticks without data. Each tick adds one and a tick with data takes it
     * back, so empty ticks add up whether or not they are consecutive. The fifth one makes it 5,
     * which is more than FAIL_COUNT 4, and the connection is dropped.
     */
    private int doInBackgroundCount;
    private String unit = "";
    /**
     * Label prefix read once from the wasteWeight config field. setWeight puts it in front of the
     * measured weight.
     */
    private String wasteWeight;
    /**
     * Read from the qrCode config field and handed back unchanged in printSucceed's result.
     */
    private String qrCode;
    /**
     * Index into DeviceConnFactoryManager's manager array used for building, opening, closing and
     * checking the printer port.
     */
    private int printerId = 0;
    private ThreadPool threadPool;
    private final static int FAIL_COUNT = 4;
    /**
     * 1 scales content to the chosen page size, 2 uses a fixed 80 by 60 page unscaled, and any
     * other value leaves the content config's own sizing.
     */
    private int printTemplate;
    private int offsetX;
    private int offsetY;
    /**
     * Protocol and size are loaded from preferences by getInfoPrintSetting and saved again from
     * the popup in onCallBack.
     */
    private String printerType;
    private String printSize;
    //默认尺寸
    private int pageWidth = 100;
    private int pageHeight = 100;
    /**
     * Created on first use and reused by later opens of the settings dialog.
     */
    private PrinterSettingPopupWindow printerSettingPopupWindow;

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_bluetooth;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view-binding overload has to run first, because the no-argument initView uses the
        // views it finds.
        initView(view);
        initView();
    }

    @Override
    protected void getData() {
        super.getData();
        // A missing template key gives 0, which matches neither template branch in print or
        // printLabel.
        handType = mBundle.getInt(Keys.HANDLE_TYPE, 2);
        printTemplate = mBundle.getInt(Keys.PRINT_TEMPLATE, 0);
        mPrintConfig = (ArrayList<PrintConfigBean>) mBundle.getSerializable(Keys.PRINT_CONFIG);
        // getConfig must follow the config read above, because getPrintValue searches
        // mPrintConfig.
        getConfig();
        getPrinterSetting();
    }

    private void getPrinterSetting() {
        // Runs only until the first-run flag is set. It seeds an offset of (0, 30) under five keys
        // and then sets the flag so that later saved offsets are not overwritten.
        if (!PreferenceUtil.getAppFlag(getContext(), Keys.SETTING_FIRST)) {
            PreferenceUtil.addCustomAppProfile(getContext(), "01", GsonUtils.toJson(buildPrintOffset(0, 30)));
            PreferenceUtil.addCustomAppProfile(getContext(), "02", GsonUtils.toJson(buildPrintOffset(0, 30)));
            PreferenceUtil.addCustomAppProfile(getContext(), "10", GsonUtils.toJson(buildPrintOffset(0, 30)));
            PreferenceUtil.addCustomAppProfile(getContext(), "11", GsonUtils.toJson(buildPrintOffset(0, 30)));
            PreferenceUtil.addCustomAppProfile(getContext(), "12", GsonUtils.toJson(buildPrintOffset(0, 30)));
            PreferenceUtil.setAppFlag(getContext(), Keys.SETTING_FIRST, true);
        }
    }

    private PrintOffset buildPrintOffset(int x, int y) {
        PrintOffset printOffset = new PrintOffset();
        printOffset.setOffsetX(x);
        printOffset.setOffsetY(y);
        return printOffset;
    }

    private void getConfig() {
        // A non-empty unit passed in the bundle wins. Otherwise the weightUnit config field is
        // used, and with no such field the unit is an empty string.
        unit = OverUtil.isNotEmpty(mBundle.getString(Keys.WEIGHT_UNIT)) ? mBundle.getString(Keys.WEIGHT_UNIT) : getPrintValue("weightUnit");
        qrCode = getPrintValue("qrCode");
        wasteWeight = getPrintValue("wasteWeight");
    }

    private void initView(View view) {
        mChoice = view.findViewById(R.id.cb_choice);
        mConnected = view.findViewById(R.id.cl_connected);
        mPrinting = view.findViewById(R.id.bt_printing);
        mPrinting.setOnClickListener(this);
        mConnect = view.findViewById(R.id.bt_connect);
        mConnect.setOnClickListener(this);
        mLLType = view.findViewById(R.id.tv_type);
        mHint = view.findViewById(R.id.tv_hint);
        mRType = view.findViewById(R.id.rl_type);
        mWeight = view.findViewById(R.id.tv_weight);
        mUnit = view.findViewById(R.id.tv_unit);
        // Shows unit as it stands now, so it depends on getConfig having already filled it.
        mUnit.setText(unit);
        mRefresh = view.findViewById(R.id.tv_refresh);
        mDetermine = view.findViewById(R.id.bt_determine);
        mDetermine.setOnClickListener(this);
    }


    private void initView() {
        // The box is filled from scale data, so direct typing is turned off.
        OverUtil.setEditable(mWeight, false);
        //获取蓝牙适配器
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Registered before the state check so that later on and off changes still update the
        // screen.
        registerBluetoothReceiver();

        if (handType != 2) {
            mDetermine.setVisibility(View.VISIBLE);
        } else {
            mDetermine.setVisibility(View.GONE);
        }
        // This text also drives onClick, which compares it with the exact confirm-weighing label
        // to choose between returning the weight and starting a print. The two strings must stay
        // in step.
        mPrinting.setText(handType != 2 ? "打印条码" : "确认称重");
        mConnected.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts empty and is filled by bluetoothDevice with one map per paired device.
        bluetoothAdapter = new BluetoothConnectedAdapter(getContext(), new ArrayList<>(), true);
        mConnected.setAdapter(bluetoothAdapter);
        //给适配器设置点击监听器:
        bluetoothAdapter.setOnItemClickListener(this);

        // With Bluetooth on, discovery is restarted, cancelling any run already in progress. The
        // device section is shown, and the buttons are set for the mode.
        if (checkBluetooth()) {
            if (mBluetoothAdapter.isDiscovering()) {
                mBluetoothAdapter.cancelDiscovery();
            }
            mBluetoothAdapter.startDiscovery();
            mLLType.setVisibility(View.VISIBLE);
            mChoice.setChecked(true);
            setTypeButtons();
            bluetoothDevice();
        } else {
            mLLType.setVisibility(View.GONE);
        }

        mChoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ignores checked changes made in code, such as in onResume, the STATE_OFF
                // broadcast or onActivityResult, so only real taps launch an intent.
                if (!buttonView.isPressed()) return;
                if (isChecked) {
                    //弹出开启蓝牙对话框
                    if (!mBluetoothAdapter.isEnabled()) {
                        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(intent, bluetoothCode);
                    }
                } else {
                    // Unchecking cannot turn the radio off from here, so the system settings
                    // screen is opened. A negative request code means no result is delivered.
                    Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                    startActivityForResult(intent, -1);
                }
            }
        });
    }

    /**
     * 连接设备
     */
    private void connectBalance() {
        if (checkBluetooth()) {
            // Both null and an empty address count as no device chosen.
            if (selectedBDAddress == null || selectedBDAddress.isEmpty()) {
                ToastUtils.showShort("请选择电子秤");
            } else {
                inRx();
            }
        } else {
            ToastUtils.showShort("请打开蓝牙");
        }
    }

    /**
     * Closes the scale or CPCL socket and clears it so the next connect builds a fresh one. If
     * close throws, mSocket keeps its old value, and the connect routines, which only open a
     * socket while it is null, then open nothing.
     */
    private void disconnect() {
        if (mSocket != null)  //连接建立之后的操作
        {
            try {
                mSocket.close();
                mSocket = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (mPrinter != null) {
            mPrinter.disconnect();
        }
    }

    private void inRx() {
        // Clears any earlier socket so the null check in the worker below creates a new one.
        disconnect();
        Observable.create((ObservableEmitter<String> emitter) -> {
            // The whole block runs on a new thread because connect blocks until the link is made
            // or fails.
            BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(selectedBDAddress);
            if (mSocket == null) {
                mSocket = device.createRfcommSocketToServiceRecord(UUID_SERVICE_CHANNEL);

                try {
                    mSocket.connect();
                    emitter.onNext("连接" + device.getName() + "成功！");//使用onNext回传结果
                    emitter.onComplete();
                } catch (IOException e) {
                    try {
                        emitter.onNext("连接失败！");
                        mSocket.close();
                        mSocket = null;
                    } catch (IOException e2) {
                        emitter.onNext("关闭连接失败！");
                    }
                }
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The loading dialog stays up until onNext or onError hides it.
                showLoadingDialog(getContext(), "设备连接中，请稍后...");
            }

            @Override
            public void onNext(String type) {
                hideLoadingDialog();
                ToastUtils.showShort(type);
            }

            @Override
            public void onError(Throwable e) {
                hideLoadingDialog();
                ToastUtils.showShort("连接失败:" + e.getMessage() + "(如果多次连接失败，请重启设备，并确保设备在可见范围)");
            }

            @Override
            public void onComplete() {
                //连接成功后再执行以下操作
                try {
                    // Runs only after a successful connect, so mSocket normally holds the open
                    // socket here. The null checks catch the socket having been cleared in
                    // between.
                    if (mSocket != null && mSocket.getInputStream() != null) {
                        is = mSocket.getInputStream();
                    } else {
                        ToastUtils.showShort("接收数据失败！");
                        return;
                    }
                } catch (IOException e) {
                    ToastUtils.showShort("接收数据失败！");
                    return;
                }
                // Prevents a second polling task when the user connects again while one is still
                // running.
                if (!bThread) {
                    inReadThread();//执行读取线程
                    bThread = true;
                }
            }
        });
    }

    /**
     * Polls the scale on a one-thread pool every second. doInBackground only counts the tick and
     * ends the task after too many empty ticks, while onSuccess, which ThreadUtils posts to the
     * main thread, reads whatever bytes have already arrived.
     */
    private void inReadThread() {
        doInBackgroundCount = 0;
        ThreadUtils.executeByFixedAtFixRate(1, new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() {
                // Incremented on every tick. onSuccess takes it back when bytes arrive, so only
                // empty ticks build up toward FAIL_COUNT.
                doInBackgroundCount++;
                if (doInBackgroundCount > FAIL_COUNT) {
                    ToastUtils.showShort("数据读取失败，已关闭蓝牙连接，请确认你连接的是电子秤设备！！");
                    cancel();
                    disconnect();
                }
                return true;
            }

            @Override
            public void onSuccess(Boolean result) {
                byte[] dataBytes;
                // At most 1024 bytes are taken per tick. Anything beyond that stays in the stream
                // for the next tick.
                byte[] buffer = new byte[1024];
                int size = 0;
                try {
                    // 主线程上只读已到的数据，不阻塞；没有数据的次数由 doInBackgroundCount 计
                    size = is.available() > 0 ? is.read(buffer) : 0;
                    if (size > 0) {
                        // Cancels this tick's increment, so a tick with data leaves the failure
                        // count unchanged.
                        doInBackgroundCount--;
                        // Copies exactly the bytes read, for example 7 bytes into a 7-byte array,
                        // so QualityUtils never sees leftover buffer content.
                        dataBytes = new byte[size];
                        System.arraycopy(buffer, 0, dataBytes, 0, size);
                        // Hides the error hint and shows the weight row again.
                        setHint(false, "");
                        QualityUtils quality = QualityUtils.create(mWeight);
                        quality.getResultQuality(dataBytes);
                        // Once a weight has arrived, connecting is switched off and printing is
                        // switched on.
                        setConnect(false, R.color.no_green);
                        setPrinting(true, R.color.more_green);
                    }
                } catch (Exception e1) {
                    // Any read failure resets the start guard, closes the stream and stops the
                    // task, so the next successful connect can start polling again.
                    bThread = false;
                    try {
                        is.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                    cancel();
                }
            }
        }, 1, TimeUnit.SECONDS);
    }

    /**
     * 打开打印机设置
     */
    private void printerSettingDialog() {
        // Reloads the saved protocol, size and offsets so the popup opens with them selected. The
        // flag passed to setEdit is true only for the item whose value equals the saved one.
        getInfoPrintSetting();
        List<InfoItemBean> typeItem = new ArrayList<>();
        typeItem.add(new InfoItemBean("CPCL协议打印机", "", PrinterType.CPCL).setEdit(PrinterType.CPCL.equals(printerType)));
        typeItem.add(new InfoItemBean("ESC协议打印机", "", PrinterType.ESC).setEdit(PrinterType.ESC.equals(printerType)));

        List<InfoItemBean> printSizeItem = new ArrayList<>();
        printSizeItem.add(new InfoItemBean("100*100", "", PrintSize.SIZE_1).setEdit(PrintSize.SIZE_1.equals(printSize)));
        printSizeItem.add(new InfoItemBean("150*150", "", PrintSize.SIZE_2).setEdit(PrintSize.SIZE_2.equals(printSize)));
        printSizeItem.add(new InfoItemBean("200*200", "", PrintSize.SIZE_3).setEdit(PrintSize.SIZE_3.equals(printSize)));

        PrinterSettingBean entity = new PrinterSettingBean();
        entity.setPrinterProtocol(typeItem);
        entity.setPrintSize(printSizeItem);
        entity.setOffSetX(offsetX);
        entity.setOffSetY(offsetY);

        // Later calls reuse the existing window. The entity built on those calls is not passed to
        // it; only title, button text and listeners are set each time.
        if (printerSettingPopupWindow == null) {
            printerSettingPopupWindow = new PrinterSettingPopupWindow(getActivity(), entity);
        }
        printerSettingPopupWindow.setTitle("打印机设置");
        printerSettingPopupWindow.setDetermine("确定");
        printerSettingPopupWindow.setOnCommitClickListener(this);
        printerSettingPopupWindow.setOnPositionChangeListener(this);
        printerSettingPopupWindow.showAtScreenBottom(mRefresh);
    }


    @Override
    public void onCallBack(String printerType, String printSize, int offsetX, int offsetY) {
        if (hasPrint()) {
            this.printerType = printerType;
            PreferenceUtil.addCustomAppProfile(getContext(), Keys.PRINTER_TYPE, printerType);
            PrintOffset printOffset = new PrintOffset();
            printOffset.setOffsetX(offsetX);
            printOffset.setOffsetY(offsetY);
            // The offset is saved under the protocol and size strings joined together, the same
            // key that onPositionChange and getInfoPrintSetting read back.
            PreferenceUtil.addCustomAppProfile(getContext(), printerType + printSize, GsonUtils.toJson(printOffset));
            // 断开连接
            disconnect();
            // 设置值
            setPageSize(printSize);
            setOffset(offsetX, offsetY);
            // CPCL opens its own socket and prints in that connection's onComplete. ESC opens a
            // manager port instead, and printing waits for the connected broadcast handled in
            // receive.
            if (PrinterType.CPCL.equals(printerType)) connectPrinter(selectedBDAddress, printerType);
            else if (PrinterType.ESC.equals(printerType)) printGprinter(selectedBDAddress, "");
        }
        if (printerSettingPopupWindow != null) {
            printerSettingPopupWindow.dismiss();
        }
    }

    @Override
    public void onPositionChange(String printerType, String printSize) {
        String value = PreferenceUtil.getCustomAppProfile(getContext(), printerType + printSize, "");
        if (!value.isEmpty()) {
            PrintOffset printOffset = GsonUtils.fromJson(value, PrintOffset.class);
            printerSettingPopupWindow.setTvOffsetX(printOffset.getOffsetX());
            printerSettingPopupWindow.setTvOffsetY(printOffset.getOffsetY());
        } else {
            printerSettingPopupWindow.setTvOffsetX(0);
            printerSettingPopupWindow.setTvOffsetY(0);
        }
    }

    private void getInfoPrintSetting() {
        // Falls back to CPCL and the first size when nothing is saved yet.
        printerType = PreferenceUtil.getCustomAppProfile(getContext(), Keys.PRINTER_TYPE, PrinterType.CPCL);
        printSize = PreferenceUtil.getCustomAppProfile(getContext(), Keys.PRINT_SIZE, PrintSize.SIZE_1);
        String value = PreferenceUtil.getCustomAppProfile(getContext(), printerType + printSize, "");
        // With no saved offset for this key, offsetX and offsetY keep whatever values they already
        // held.
        if (!value.isEmpty()) {
            PrintOffset printOffset = GsonUtils.fromJson(value, PrintOffset.class);
            offsetX = printOffset.getOffsetX();
            offsetY = printOffset.getOffsetY();
        }
    }

    /**
     * Saves the size and maps it to page dimensions, for example the second size gives 150 by 150.
     * A value matching none of the three keeps the previous dimensions.
     */
    private void setPageSize(String printSize) {
        this.printSize = printSize;
        PreferenceUtil.addCustomAppProfile(getContext(), Keys.PRINT_SIZE, printSize);
        if (PrintSize.SIZE_1.equals(printSize)) {
            pageWidth = 100;
            pageHeight = 100;
        } else if (PrintSize.SIZE_2.equals(printSize)) {
            pageWidth = 150;
            pageHeight = 150;
        } else if (PrintSize.SIZE_3.equals(printSize)) {
            pageWidth = 200;
            pageHeight = 200;
        }
    }

    private void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
    }


    /**
     * Returns true only when an adapter exists and is enabled. In both false cases it shows the
     * hint, which also disables both action buttons.
     */
    private boolean checkBluetooth() {
        if (mBluetoothAdapter == null) {
            ToastUtils.showShort("该设备不支持蓝牙");
            setHint(true, "该设备不支持蓝牙");
            return false;
        } else {
            //确认开启蓝牙
            if (!mBluetoothAdapter.isEnabled()) {
                setHint(true, "未连接设备,请打开蓝牙,连接电子秤");
                return false;
            }
        }
        return true;
    }


    /**
     * Lists only already-bonded devices, one map each. DeviceType "no" marks a row as unselected.
     * The adapter is left as it was when nothing is bonded.
     */
    private void bluetoothDevice() {
        List<Map<String, Object>> deviceList = new ArrayList<>();
        bluetoothDevices = new ArrayList<>();
        bluetoothPrinter = new ArrayList<>();
        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
        if (pairedDevices.size() <= 0) {
            ToastUtils.showShort("当前没有找到已配对蓝牙");
        } else {
            for (BluetoothDevice device : pairedDevices) {
                Map<String, Object> map = new HashMap<>();
                map.put("DeviceName", device.getName());
                map.put("BDAddress", device.getAddress());
                map.put("DeviceClass", device.getBluetoothClass().getDeviceClass());
                map.put("DeviceType", "no");
                deviceList.add(map);
            }
            bluetoothAdapter.setDate(deviceList);
        }
    }

    @Override
    public void onItemClick(int position, long id) {
        if (bluetoothAdapter.getData().size() > position) {
            for (int i = 0; i < bluetoothAdapter.getData().size(); i++) {
                bluetoothAdapter.getData().get(i).put("DeviceType", "no");
            }
            if (bluetoothAdapter.getData().size() + 1 >= position) {
                bluetoothAdapter.getData().get(position).put("DeviceType", "yes");
                bluetoothAdapter.setDate(bluetoothAdapter.getData());
                // String concatenation turns the stored object into text, so a null address would
                // be stored as "null".
                selectedBDAddress = "" + bluetoothAdapter.getData().get(position).get("BDAddress");
            }
        }
    }

    private void connectPrinter(String mac, String printerType) {
        // Unlike inRx, this does not close an earlier socket itself. If mSocket is still set it
        // signals an error, so the caller has to disconnect first.
        Observable.create((ObservableEmitter<String> emitter) -> {
            BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(mac);
            if (mSocket == null) {
                mSocket = device.createRfcommSocketToServiceRecord(UUID_SERVICE_CHANNEL);

                try {
                    mSocket.connect();
                    emitter.onNext("连接成功！");//使用onNext回传结果
                    emitter.onComplete();
                } catch (IOException e) {
                    try {
                        emitter.onError(null);
                        mSocket.close();
                        mSocket = null;
                    } catch (IOException e2) {
                        emitter.onError(null);
                    }
                }
            } else {
                emitter.onError(null);
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                showLoadingDialog(getContext(), "设备连接中，请稍后...");
            }

            @Override
            public void onNext(String type) {
                // On the success message the dialog stays up, because onComplete hides it just
                // before printing. Any other message hides it at once.
                if (type != null && !type.equals("连接成功！")) {
                    hideLoadingDialog();
                }
                ToastUtils.showShort(type);
            }

            @Override
            public void onError(Throwable e) {
                hideLoadingDialog();
                ToastUtils.showShort("连接失败：" + e.getMessage() + "(如果多次连接失败，请重启设备，并确保设备在可见范围①)");
            }

            @Override
            public void onComplete() {
                // Prints over mSocket, which the emitter has just connected.
                hideLoadingDialog();
                print();
            }
        });
    }


    /**
     * Only mode 3 adds the weight. The wasteWeight field's value becomes the prefix captured in
     * getConfig plus the current weight text, for example prefix "W " and "12.5" give "W 12.5".
     * Because the prefix is kept separately, printing twice overwrites the value instead of
     * stacking it.
     */
    private void setWeight() {
        //handType 为 3 时把称得的重量追加到打印内容
        if (handType == 3) {
            if (mPrintConfig != null && !mPrintConfig.isEmpty()) {
                for (PrintConfigBean bean : mPrintConfig) {
                    if ("wasteWeight".equals(bean.getFieldName())) {
                        bean.setPrintValue(wasteWeight + mWeight.getText().toString());
                    }
                }
            }
        }
    }

    /**
     * Searches the whole list, so when several beans share the field name the last one wins. It
     * returns an empty string when the list is null, empty or has no match.
     */
    private String getPrintValue(String fieldName) {
        String value = "";
        if (mPrintConfig != null && !mPrintConfig.isEmpty()) {
            for (PrintConfigBean bean : mPrintConfig) {
                if (fieldName.equals(bean.getFieldName())) {
                    value = bean.getPrintValue();
                }
            }
        }
        return value;
    }

    //====================================================gprinter===============================================================//
    //打印
    private void printGprinter(String mac, String printerType) {
        // Closes the previous port on this slot first. Printing does not happen here; it waits for
        // the connected broadcast, which calls printLabel.
        closeport();
        // 连接打印机
        DeviceConnFactoryManager.Build build = new DeviceConnFactoryManager
                .Build()
                .setId(printerId)
                .setConnMethod(DeviceConnFactoryManager.CONN_METHOD.BLUETOOTH)
                .setMacAddress(mac)
                .setContext(getContext());
        build.build();
        threadPool = ThreadPool.getInstantiation();
        threadPool.addTask(new Runnable() {
            @Override
            public void run() {
                // Opening the port runs on the shared thread pool so the Bluetooth connect does
                // not block the main thread.
                DeviceConnFactoryManager.getDeviceConnFactoryManagers()[printerId].openPort();
            }
        });
    }

    void printLabel() {
        // Adds the weight to the content before it is built.
        setWeight();
        if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[printerId] == null) {
            ToastUtils.showShort("打印机为空");
            return;
        }
        ArrayPrintContentConfig contentConfig = new ArrayPrintContentConfig(getContext(), mPrintConfig);
        if (printTemplate == 1) {
            contentConfig.setScale(true);
            contentConfig.setPageSize(pageWidth, pageHeight);
        }
        if (printTemplate == 2) {
            contentConfig.setScale(false);
            contentConfig.setPageSize(80, 60);
        }
        contentConfig.setOffset(offsetX, offsetY);
        CommandPrinter printer = new CommandPrinter(contentConfig, printerId);
        // Kept in mPrinter so that disconnect can release this printer later.
        mPrinter = printer;
        printer.initPrint(getContext(), null);
        printer.setPrintCallback(this);
        printer.addPrint();
        printer.print();
    }

    public void print() {
        setWeight();
        ArrayPrintContentConfig contentConfig = new ArrayPrintContentConfig(getContext(), mPrintConfig);
        // Unlike printLabel, this path sets a base of 8 on the content and prints over the shared
        // RFCOMM socket.
        contentConfig.setBase(8);
        if (printTemplate == 1) {
            contentConfig.setScale(true);
            contentConfig.setPageSize(pageWidth, pageHeight);
        }
        if (printTemplate == 2) {
            contentConfig.setScale(false);
            contentConfig.setPageSize(80, 60);
        }
        contentConfig.setOffset(offsetX, offsetY);
        mPrinter = new ZpPrinter(contentConfig);
        mPrinter.initPrint(getContext(), mSocket);
        mPrinter.setPrintCallback(this);
        mPrinter.addPrint();
        mPrinter.print();
    }

    //===========================================gprinter═════════════════════════════════════//

    //关闭当前端口
    private void closeport() {
        // Skips quietly when no managers exist yet. Otherwise it stops the reader, closes the port
        // and clears it, ignoring any error so that a new connection can still go ahead.
        if (DeviceConnFactoryManager.getDeviceConnFactoryManagers() == null) return;
        if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[printerId] != null && DeviceConnFactoryManager.getDeviceConnFactoryManagers()[printerId].mPort != null) {
            try {
                DeviceConnFactoryManager.getDeviceConnFactoryManagers()[printerId].reader.cancel();
                DeviceConnFactoryManager.getDeviceConnFactoryManagers()[printerId].mPort.closePort();
                DeviceConnFactoryManager.getDeviceConnFactoryManagers()[printerId].mPort = null;
            } catch (Exception ignored) {
            }
        }
    }
    //==============================================================================================//

    private void registerBluetoothReceiver() {
        // Reuses an existing receiver. Both filters route to the same receiver, and its listener
        // hands every broadcast to receive.
        if (mReceive == null) mReceive = new BluetoothStateBroadcastReceive();
        mReceive.setListener(this);
        // Register for broadcasts when connection status of the printer changes
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DeviceConnFactoryManager.ACTION_CONN_STATE);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);

        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction(BluetoothDevice.ACTION_FOUND);
        intentFilter1.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter1.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intentFilter1.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intentFilter1.addAction("android.bluetooth.BluetoothAdapter.STATE_OFF");
        intentFilter1.addAction("android.bluetooth.BluetoothAdapter.STATE_ON");
        getActivity().registerReceiver(mReceive, intentFilter1);
        getActivity().registerReceiver(mReceive, intentFilter);
    }

    @Override
    public void onDestroy() {
        // Releases the receiver, every printer port and the scale or CPCL socket before the
        // fragment goes away.
        unregisterBluetoothReceiver();
        DeviceConnFactoryManager.closeAllPort();// Disconnect all printer ports
        disconnect();
        super.onDestroy();
    }

    private void unregisterBluetoothReceiver() {
        if (mReceive != null) {
            Activity activity = getActivity();
            // Without an activity nothing is unregistered. mReceive is still cleared, so a second
            // call does nothing.
            if (activity != null) activity.unregisterReceiver(mReceive);
            mReceive = null;
        }
    }

    @Override
    public void receive(Context context, Intent intent) {// Printer Status broadcasting
        String action = intent.getAction();
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        switch (action) {
            // Port state from the printer manager. Only the connected state with a TSC command set
            // prints the label.
            case DeviceConnFactoryManager.ACTION_CONN_STATE:
                int state = intent.getIntExtra(DeviceConnFactoryManager.STATE, -1);
                switch (state) {
                    // 打印机已连接
                    case DeviceConnFactoryManager.CONN_STATE_CONNECTED:
                        if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[printerId].getCurrentPrinterCommand() == PrinterCommand.TSC) {
                            printLabel();
                        }
                        break;
                }
                break;
            case BluetoothDevice.ACTION_FOUND:
                List<Map<String, Object>> dataList = new ArrayList<>();
                String deviceName = device.getName();
                // A found device without a name gets the value returned by OverUtil.genRandomNum
                // as its name.
                if (deviceName == null || deviceName.isEmpty()) {
                    deviceName = OverUtil.genRandomNum();
                }
                Map<String, Object> map = new HashMap<>();
                map.put("DeviceName", deviceName);
                map.put("BDAddress", device.getAddress());
                map.put("DeviceType", "no");
                map.put("Device", device);
                dataList.add(map);

                break;
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                // A missing state extra gives 0, which matches neither case and is ignored.
                switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {
                    case BluetoothAdapter.STATE_OFF:
                        ToastUtils.showShort("蓝牙已关闭");
                        // setChecked here does not reopen settings, because the checkbox listener
                        // ignores changes that are not taps.
                        mChoice.setChecked(false);
                        mLLType.setVisibility(View.GONE);
                        break;
                    case BluetoothAdapter.STATE_ON:
                        ToastUtils.showShort("蓝牙已开启");
                        mLLType.setVisibility(View.VISIBLE);
                        setTypeButtons();
                        // Reloads the bonded list once the radio is back on.
                        bluetoothDevice();
                        break;
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a cancelled enable request with no data unchecks the box. Other results leave it to
        // onResume and the state broadcast.
        if (data == null && requestCode == bluetoothCode && resultCode == Activity.RESULT_CANCELED) {
            mChoice.setChecked(false);
            ToastUtils.showShort("您已经拒绝打开蓝牙");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Syncs the box with the radio whenever the screen returns. checkBluetooth also updates
        // the hint and buttons.
        mChoice.setChecked(checkBluetooth());
    }

    @Override
    public void printSucceed() {
        // Ends the flow: closes the connection and returns the QR code and weight to the caller.
        // In print-only mode the weight field is sent instead of the text box.
        disconnect();
        Intent intent = new Intent();
        intent.putExtra(Keys.QR_CODE, qrCode);
        intent.putExtra(Keys.WEIGHT, onlyPrint() ? weight : mWeight.getText().toString());
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void printFail(int printerType) {

    }

    /**
     * 显示或隐藏提示信息
     *
     * @param visible
     */
    private void setHint(boolean visible, String msg) {
        mRType.setVisibility(visible ? View.GONE : View.VISIBLE);
        mHint.setVisibility(visible ? View.VISIBLE : View.GONE);
        mHint.setText(msg);
        if (visible) {
            setConnect(false, R.color.no_green);
            setPrinting(false, R.color.no_green);
        }
    }

    /**
     * 仅打印时只开打印条码，否则只开连接
     */
    private void setTypeButtons() {
        // For handType 1, connect is off and grey and print is on and green. Every other mode gets
        // the reverse.
        setConnect(!onlyPrint(), !onlyPrint() ? R.color.more_green : R.color.no_green);
        setPrinting(onlyPrint(), onlyPrint() ? R.color.more_green : R.color.no_green);
    }

    /**
     * Clickability and background colour always change together here, and the colour serves as the
     * enabled indicator.
     */
    private void setConnect(boolean flag, int color) {
        OverUtil.setClickable(mConnect, flag);
        mConnect.setBackgroundResource(color);
    }

    private void setPrinting(boolean flag, int color) {
        OverUtil.setClickable(mPrinting, flag);
        mPrinting.setBackgroundResource(color);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_printing) {
            // In weighing-only mode the button returns the current weight at once, even if it is
            // empty.
            if (mPrinting.getText().toString().equals("确认称重")) {
                Intent intent = new Intent();
                intent.putExtra(Keys.WEIGHT, mWeight.getText().toString());
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else {
                // Outside print-only mode, printing needs a weight. It also needs Bluetooth on and
                // a device chosen before the settings popup opens; the actual print starts from
                // onCallBack.
                if (!onlyPrint() && mWeight.getText().toString().isEmpty()) {
                    ToastUtils.showShort("当前没有重量,无法打印！");
                    return;
                }
                if (checkBluetooth()) {
                    if (OverUtil.isNotEmpty(selectedBDAddress)) {
                        printerSettingDialog();
                    } else {
                        ToastUtils.showShort("请先选择打印设备");
                    }
                } else {
                    ToastUtils.showShort("请打开蓝牙");
                }
            }
        } else if (id == R.id.bt_connect) {
            connectBalance();
        } else if (id == R.id.bt_determine) {
            // The determine button, shown when handType is not 2, returns the weight without
            // printing but refuses an empty weight.
            if (mWeight.getText().toString().isEmpty()) {
                ToastUtils.showShort("请先称重!");
                return;
            }
            printSucceed();
        }
    }

    /**
     * 是否仅打印
     */
    private boolean onlyPrint() {
        return handType == 1;
    }

    private boolean hasPrint() {
        // Modes 1 and 3 print. In mode 2 onCallBack only dismisses the popup.
        return handType == 1 || handType == 3;
    }
}

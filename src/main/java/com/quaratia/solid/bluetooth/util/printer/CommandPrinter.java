/*
 * Builds a label job as printer commands and sends it to the printer connection selected by id,
 * then watches for the outcome. initPrint must run first, because it creates the shared buffer
 * tsc. addPrint fills tsc from the config's page size and items, and print finishes the buffer and
 * sends it. After sending, print polls the printer status on a timer. EventBean events delivered
 * on the main thread through EventBus stop the polling and report to printCallback. The EventBus
 * registration is made in the constructor and lasts until disconnect.
 */
package com.quaratia.solid.bluetooth.util.printer;

import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;
import com.printer.command.EscCommand;
import com.quaratia.solid.bluetooth.bean.EventBean;
import com.quaratia.solid.bluetooth.bean.LabelCommandText;
import com.quaratia.solid.bluetooth.gprint.DeviceConnFactoryManager;
import com.quaratia.solid.bluetooth.gprint.PrinterCommand;
import com.quaratia.solid.bluetooth.util.printer.contentconfing.ArrayPrintContentConfig;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 标签打印机
 */
public class CommandPrinter extends IPrinter {

    /**
     * Command buffer for the current label; null until initPrint runs, and each initPrint call
     * replaces it, discarding any commands not yet sent.
     */
    private LabelCommand tsc;
    /**
     * Index into DeviceConnFactoryManager.getDeviceConnFactoryManagers() that picks the connection
     * print and btnPrinterState use.
     */
    private int id;
    /**
     * Handle of the running status-polling sequence, kept so a new print, a result event or
     * disconnect can stop it.
     */
    private Disposable mDisposable;


    public CommandPrinter(ArrayPrintContentConfig printContentConfig,int id) {
         super(printContentConfig);
         this.id = id;
         // disconnect is the only place that unregisters, so an instance that is never
         // disconnected keeps receiving onEvent calls.
         EventBus.getDefault().register(this);
    }

    @Override
    public void initPrint(Context context, BluetoothSocket socket) {
        // Starts a fresh buffer with the label setup commands; the size command is appended later
        // by addPrint, after these.
        tsc = new LabelCommand();
        tsc.addTear(EscCommand.ENABLE.ON);
        tsc.addGap(5);
        tsc.addDirection(
                com.printer.command.LabelCommand.DIRECTION.FORWARD,
                com.printer.command.LabelCommand.MIRROR.NORMAL
        );
        tsc.addQueryPrinterStatus(com.printer.command.LabelCommand.RESPONSE_MODE.OFF);
        tsc.addReference(0, 0);
        tsc.addCls();
    }

    @Override
    public void addPrint() {
        // Page size goes in first so it precedes every text and QR code command in the buffer.
        setPageSize(printContentConfig.getSettingPageWidth(),printContentConfig.getSettingPageHeight());

        List<PrinterConfig> printerConfigs = printContentConfig.printerConfigs();
        // A null or empty list yields a label with only setup and size commands. Items are drawn
        // in list order: type 0 is text, type 1 is a QR code, and any other type is skipped.
        if(printerConfigs != null && printerConfigs.size() > 0){
            for(PrinterConfig p : printerConfigs){
                if(p.getType() == 0){
                    setDrawText(p.getTextX(),p.getTextY(),p.getWidth(),p.getHeight(),p.getContent(),p.getFontSize());
                }
                if(p.getType() == 1){
                    setDrawQrCode(p.getTextX(),p.getTextY(),p.getContent(),p.getVer());
                }
            }
        }
    }

    @Override
    public void print() {
        // These commands are appended to tsc before the null check, so when no connection exists
        // at id the buffer keeps them and nothing is sent.
        tsc.addPrint(1);
        tsc.addSound(2, 100);// 蜂鸣器指令
        tsc.addCashdrwer(com.printer.command.LabelCommand.FOOT.F5, 255, 255);// 是否启用钱箱
        Vector<Byte> data = tsc.getCommand();
        if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id] ==null){
            ToastUtils.showShort("打印机为空");
            return;
        }
        // Status polling starts only when a connection object exists at id.
        DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id]
                .sendDataImmediately(data);
        interval();
    }

    //定时发送打印状态
    public void interval() {
        // Disposing the previous sequence first keeps at most one poller running when print is
        // called again before the earlier poll ends.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        // Emits the values 1 to 10, the first at once and the rest 3 seconds apart.
        // btnPrinterState therefore runs at most 10 times over about 27 seconds, unless an event
        // or disconnect disposes it first. observeOn moves each call to the main thread.
        Observable.intervalRange(1, 10, 0, 3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long value) {
                        btnPrinterState();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
    /**
     * 设置文字打印方式
     *
     * @param textX x坐标
     * @param textY y坐标
     * @param width 宽度
     * @param height 高度
     * @param content 文字内容
     * @param fontSize 文字大小
     */
    private void setDrawText(int textX, int textY, int width, int height, String content, int fontSize) {
        // The numeric size picks the font and scales, and width is passed through so
        // LabelCommand.addText can wrap the text to it.
        LabelCommandText labelCommandText = textSize(fontSize);
        tsc.addText(textX,
                textY,
                width,
                height,
                labelCommandText.getFonttype(),
                com.printer.command.LabelCommand.ROTATION.ROTATION_0,
                labelCommandText.getXscal(),
                labelCommandText.getYscal(),
                content
        );
    }

    /**
     * 设置二维码打印方式
     *
     * @param textX x坐标
     * @param textY y坐标
     * @param content 文字内容
     * @param ver 二维码大小
     */
    private void setDrawQrCode(int textX, int textY, String content, int ver) {
        // Error correction is fixed at level L and rotation at 0; ver is passed unchanged as the
        // size argument.
        tsc.addQRCode(textX,
                textY,
                com.printer.command.LabelCommand.EEC.LEVEL_L,
                ver,
                com.printer.command.LabelCommand.ROTATION.ROTATION_0,
                content
        );
    }

    /**
     * Sizes 1 and 2 give TSS24.BF2 at 1x1, 3 gives TSS20.BF2 at 1x2, and 4 gives TSS24.BF2 at 1x2.
     * Any other value, including 0 or a negative one, gives TSS24.BF2 at 2x2.
     */
    private LabelCommandText textSize(int size) {
        LabelCommandText labelCommandText = new LabelCommandText(
                LabelCommand.CURRENTFONTTYPE.SIMPLIFIED_CHINESE,
                com.printer.command.LabelCommand.FONTMUL.MUL_1,
                com.printer.command.LabelCommand.FONTMUL.MUL_1
        );

        // The constructor defaults already equal the case 1 and 2 values; those cases only set
        // them again.
        switch (size) {
            case 1:
            case 2:
                labelCommandText.setXscal(com.printer.command.LabelCommand.FONTMUL.MUL_1);
                labelCommandText.setYscal(com.printer.command.LabelCommand.FONTMUL.MUL_1);
                break;
            case 3:
                labelCommandText.setFonttype(LabelCommand.CURRENTFONTTYPE.SIMPLIFIED_CHINESE_20);
                labelCommandText.setXscal(com.printer.command.LabelCommand.FONTMUL.MUL_1);
                labelCommandText.setYscal(com.printer.command.LabelCommand.FONTMUL.MUL_2);
                break;
            case 4:
                labelCommandText.setFonttype(LabelCommand.CURRENTFONTTYPE.SIMPLIFIED_CHINESE);
                labelCommandText.setXscal(com.printer.command.LabelCommand.FONTMUL.MUL_1);
                labelCommandText.setYscal(com.printer.command.LabelCommand.FONTMUL.MUL_2);
                break;
            default:
                labelCommandText.setFonttype(LabelCommand.CURRENTFONTTYPE.SIMPLIFIED_CHINESE);
                labelCommandText.setXscal(com.printer.command.LabelCommand.FONTMUL.MUL_2);
                labelCommandText.setYscal(com.printer.command.LabelCommand.FONTMUL.MUL_2);
                break;
        }
        return labelCommandText;
    }

    /**
     * 设置打印纸张大小
     *
     * @param width 标签纸宽度
     * @param height 标签纸高度
     */
    private void setPageSize(int width, int height) {
        tsc.addSize(width, height); // 设置标签纸大小
    }
    // 查询打印机状态
    public void btnPrinterState() {
        // A three-byte status query, sent only when the connection reports TSC mode. For other
        // command modes nothing is sent, but whichFlag is still set.
        byte[] buffer = new byte[] { 27, 33, 63 };//tsc
        if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id] != null
                && DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id].getConnState()) {
            DeviceConnFactoryManager.whichFlag = true;
            Vector<Byte> data = new Vector<Byte>(3);
            if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id].getCurrentPrinterCommand()
                    == PrinterCommand.TSC) { // TSC 标签打印机
                for (int i = 0; i < 3; i++) {
                    data.add(buffer[i]);
                }
                DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id]
                        .sendDataImmediately(data);
            }
        } else {
            // Shown on every poll tick while the printer is missing or disconnected, so one print
            // can produce up to 10 of these toasts.
            ToastUtils.showShort("请连接打印机");
            return;
        }
    }

    @Override
    public void disconnect() {
        super.disconnect();
        // Stops polling and drops the EventBus registration made in the constructor, after which
        // this instance no longer receives onEvent.
        if(mDisposable != null){
            mDisposable.dispose();
        }
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean event) {
        // Every registered instance gets each event, whatever its id. Type 0 counts as success,
        // and type 1 as in progress with polling left running. Any other type, including a
        // negative one, is a failure whose code goes to printFail and into the toast.
        if (event.getType() == 0) {
            if(mDisposable != null){
                mDisposable.dispose();
            }
            if(printCallback != null){
                printCallback.printSucceed();
            }
        }else if (event.getType() == 1) {
            ToastUtils.showShort("打印中!");
        }else{
            if(mDisposable != null){
                mDisposable.dispose();
            }
            if(printCallback != null){
                printCallback.printFail(event.getType());
            }
            ToastUtils.showShort("打印错误:" + event.getType() + "!");
        }
    }
}

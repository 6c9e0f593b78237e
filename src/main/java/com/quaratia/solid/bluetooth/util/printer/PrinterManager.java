/*
 * Holds one IPrinter that can be swapped through setPrint and passes print requests on to it.
 */
package com.quaratia.solid.bluetooth.util.printer;

/**
 * 打印机管理类
 */
public class PrinterManager {

    private IPrinter printer;

    /**
     * 打印机管理类
     *
     * @param printer
     */
    public PrinterManager(IPrinter printer) {
        super();
        this.printer = printer;
    }

    public IPrinter getPrint() {
        return printer;
    }

    public void setPrint(IPrinter printer) {
        this.printer = printer;
    }

    /**
     * 执行打印
     */
    public void print(){
        // The printer set most recently handles the job, whether it came from setPrint or the
        // constructor.
        printer.print();
    }

}

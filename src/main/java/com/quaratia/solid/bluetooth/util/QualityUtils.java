/*
 * Shows a weight read from a device reply in a bound TextView: the bytes become a string, the part
 * after '=' is reversed and parsed, and the value is written with two decimals. Build an instance
 * with create, then call getResultQuality for each reply.
 */
package com.quaratia.solid.bluetooth.util;

import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;

import java.text.DecimalFormat;

public class QualityUtils {

    private final TextView mTextWeight;

    /**
     * 创建一个质量的处理类
     */
    public static QualityUtils create(TextView textView) {
        return new QualityUtils(textView);
    }


    private QualityUtils(TextView textView) {
        this.mTextWeight = textView;
    }

    public void getResultQuality(byte[] result) {
        String resultS = ConvertUtils.bytes2String(result);
        try {
            // Takes the second '='-separated part; with no '=' this throws, the catch prints the
            // error, and the text stays as it was.
            resultS = resultS.split("=")[1];
            // 反转数值字符串
            StringBuilder resultLast = new StringBuilder(resultS).reverse();
            // "#.00" forces two decimals and drops a zero integer part, so 150 shows as 150.00 and
            // 0.5 as .50.
            DecimalFormat df = new DecimalFormat("#.00");
            //判断是否是小数
            if (resultLast.toString().contains(".")) {
                double v = Double.parseDouble(resultLast.toString());
                mTextWeight.setText(df.format(v));
            } else {
                // Text without a dot must fit the int range; anything else that fails to parse
                // lands in the catch and leaves the view unchanged.
                double v = Integer.parseInt(resultLast.toString());
                mTextWeight.setText(df.format(v));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}

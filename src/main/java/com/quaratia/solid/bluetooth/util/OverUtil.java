/*
 * Static helpers for a fragment-based screen: toggling view input state, decimal-friendly add and
 * subtract on doubles, an eight-character random code, a QR/barcode scanner launcher, and taking
 * or picking images. The camera and gallery helpers first request storage and camera permissions
 * through PermissionUtils, and open PictureSelector or the system camera only when all three are
 * granted. Results come back to the given fragment's onActivityResult under the caller's
 * requestCode. On refusal, PermissionNameUtil turns the denied permissions into readable labels,
 * and for permanently denied ones DialogHelper offers the app settings page with the caller's
 * ISettingCancel. createImageFile supplies the output file for the plain camera path.
 */
package com.quaratia.solid.bluetooth.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;
import com.quaratia.solid.bluetooth.R;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class OverUtil {


    /**
     * 是否可以编辑
     */
    public static void setEditable(View view, boolean flag) {
        // All three flags are set together, so a view switched off can neither take input nor gain
        // focus by keyboard or touch; setClickable below leaves focusableInTouchMode as it was.
        view.setEnabled(flag);
        view.setFocusable(flag);
        view.setFocusableInTouchMode(flag);
    }

    /**
     * 判断String是否非空
     *
     * @return 不为null且不为空时返回true
     */
    public static boolean isNotEmpty(String string) {
        // Only null and the zero-length string count as empty, so a string of spaces such as " "
        // returns true.
        if (string != null && !(string.isEmpty())) {
            return true;
        }
        return false;
    }


    /**
     * 是否可以点击
     */
    public static void setClickable(View view, boolean flag) {
        view.setEnabled(flag);
        view.setFocusable(flag);
    }


    /**
     * 提供（相对）精确的加法运算。
     *
     * @param v1 被加数
     * @param v2 加数
     * @return 两个参数的和
     */
    public static double suAddition(double v1, double v2) {
        // Going through Double.toString gives BigDecimal the shortest decimal text of each double
        // rather than its exact binary value, so 0.1 + 0.2 yields 0.3 instead of
        // 0.30000000000000004; the sum is turned back into a double, so double range and precision
        // still apply to the result.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    /**
     * 减法
     */
    public static double sub(double v1, double v2) {
        // Same string route as suAddition: 1.0 - 0.9 gives 0.1 rather than 0.09999999999999998.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }


    /**
     * 生成8位随机字符串（大写字母和数字）
     */
    public static String genRandomNum() {
        // 26 letters plus 10 digits make 36 symbols, matching the bound passed to nextInt below.
        char[] chars = {'A', 'B', 'C', 'D', 'E', 'F', 'G',
                'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S',
                'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '0', '1', '2', '3', '4',
                '5', '6', '7', '8', '9'};
        StringBuffer buffer = new StringBuffer("");
        // Each call makes a fresh Random, and nothing stops two calls from returning the same
        // string.
        Random random = new Random();
        int count = 0;
        // nextInt(36) yields 0 to 35, so every pass appends one character and the loop runs
        // exactly eight times; for example, index 0 gives 'A' and index 35 gives '9'.
        while (count < 8) {
            int index = Math.abs(random.nextInt(36));
            if (index >= 0 && index < 36) {
                buffer.append(chars[index]);
                count++;
            }
        }
        return buffer.toString();
    }

    /**
     * 打开扫描二维码界面
     */
    public static void scanningCode(Fragment mFragment, int requestCode) {
        // The scanner is a separate activity started from the fragment, so its result reaches that
        // fragment's onActivityResult with the given requestCode.
        Intent intent = new Intent(mFragment.getContext(), CaptureActivity.class);
        /**
         *ZxingConfig是配置类
         *可以设置是否显示底部布局，闪光灯，相册，
         * 是否播放提示音  震动
         * 设置扫描框颜色等
         * 也可以不传这个参默认设置
         */
        ZxingConfig config = new ZxingConfig();
        config.setPlayBeep(true);
        config.setShake(true);
        config.setDecodeBarCode(true);
        config.setReactColor(R.color.colorAccent);
        config.setFrameLineColor(R.color.colorAccent);
        config.setScanLineColor(R.color.colorAccent);
        config.setFullScreenScan(false);
        // The config travels as an intent extra under the key "zxingConfig", so the key must stay
        // spelled exactly as the scanner activity expects.
        intent.putExtra("zxingConfig", config);
        mFragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 相机
     */
    public static void photograph(Fragment mFragment, int requestCode, ISettingCancel settingCancels) {
        // The three permissions are requested in one batch; nothing is launched here, and all work
        // happens in the callbacks once the user answers.
        PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .rationale(new PermissionUtils.OnRationaleListener() {
                    // Re-requests at once without first showing the user an explanation.
                    @Override
                    public void rationale(UtilsTransActivity transActivity, PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                        // 直接再次申请权限
                        shouldRequest.again(true);
                    }
                })
                .callback(new PermissionUtils.FullCallback() {
                    // The camera opens only if all three permissions are granted at this moment;
                    // otherwise a refusal toast is shown.
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        //授权成功
                        if (PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // When some activity can handle ACTION_IMAGE_CAPTURE, PictureSelector
                            // drives the camera and returns compressed images, up to 9, through
                            // forResult(requestCode).
                            if (cameraIntent.resolveActivity(mFragment.getContext().getPackageManager()) != null) {
                                PictureSelector.create(mFragment)
                                        .openCamera(PictureMimeType.ofImage())
                                        .imageEngine(GlideEngine.createGlideEngine())
                                        .maxSelectNum(9)
                                        .isCompress(true)
                                        .minSelectNum(1)
                                        .imageSpanCount(4)
                                        .selectionMode(PictureConfig.MULTIPLE)
                                        .forResult(requestCode);
                            } else {
                                // When no handler resolves, it still tries the plain capture
                                // intent with an output file; a failed file creation or a failed
                                // start each ends in a toast instead of a crash.
                                File photoFile = null;
                                try {
                                    photoFile = createImageFile(mFragment.getContext());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    ToastUtils.showShort("创建图片文件失败，无法拍照!");
                                }
                                // Continue only if the File was successfully created
                                if (photoFile != null) {
                                    // getUriForFile needs this authority to be registered for a
                                    // FileProvider in the app, or it throws
                                    // IllegalArgumentException; the content URI lets the camera
                                    // app write into the app's own pictures directory.
                                    Uri photoURI = FileProvider.getUriForFile(mFragment.getContext(),
                                            "com.zz.yt.zs.solid.dggf.fileProvider",
                                            photoFile);
                                    // With EXTRA_OUTPUT set, the full-size image is written to
                                    // that URI rather than returned in the result data.
                                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                                    try {
                                        mFragment.startActivityForResult(cameraIntent, requestCode);
                                    } catch (Exception e) {
                                        ToastUtils.showShort("没有相机无法拍照!");
                                    }
                                }

                            }
                        } else {
                            ToastUtils.showShort("您拒绝了拍照权限！");
                        }
                    }


                    /**
                     * 授权失败
                     * @param permissionsDeniedForever 永远拒绝的权限
                     * @param permissionsDenied 拒绝的权限
                     */
                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        //获取权限名字，用于提示
                        Set<String> permissionName = PermissionNameUtil.getPermission(permissionsDenied);
                        // Labels are joined with '、', and the separator is added only after the
                        // first entry; for example, {存储, 相机} becomes 存储、相机, in whatever order the
                        // HashSet yields.
                        StringBuffer permissionBuffer = new StringBuffer();
                        for (String s : permissionName) {
                            if (!permissionBuffer.toString().isEmpty()) {
                                permissionBuffer.append("、");
                            }
                            permissionBuffer.append(s);
                        }
                        String permissionDesc = "您拒绝了" + permissionBuffer
                                + "权限,将影响部分功能的使用！需要手动开启！";
                        /**
                         * 用于跳设置页
                         */
                        if (!permissionsDeniedForever.isEmpty()) {
                            // The settings dialog appears only when at least one permission was
                            // permanently denied; after an ordinary denial the message is built
                            // but nothing is shown.
                            DialogHelper.showOpenAppSettingDialog(permissionDesc, settingCancels);
                        }
                    }

                })
                .theme(new PermissionUtils.ThemeCallback() {
                    // No styling is applied to the activity that hosts the permission request.
                    @Override
                    public void onActivityCreate(Activity activity) {

                    }
                })
                .request();
    }


    /**
     * 图库
     */
    public static void picture(Fragment mFragment, int requestCode, ISettingCancel settingCancels) {
        // Gallery picking also checks CAMERA, so refusing the camera permission blocks the gallery
        // as well.
        PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .rationale(new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(UtilsTransActivity transActivity, PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                        // 直接再次申请权限
                        shouldRequest.again(true);
                    }
                })
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        //授权成功
                        if (PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
                            // Minimum and maximum of 1 mean exactly one image comes back, even
                            // though selection mode is MULTIPLE.
                            PictureSelector.create(mFragment)
                                    .openGallery(PictureMimeType.ofImage())
                                    .imageEngine(GlideEngine.createGlideEngine())
                                    .maxSelectNum(1)
                                    .isCompress(true)
                                    .minSelectNum(1)
                                    .imageSpanCount(4)
                                    .selectionMode(PictureConfig.MULTIPLE)
                                    .forResult(requestCode);
                        } else {
                            ToastUtils.showShort("您拒绝了拍照权限！");
                        }
                    }


                    // Unlike photograph, the label text is built only when some permission is
                    // permanently denied, so a plain denial ends without any message.
                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        /**
                         * 用于跳设置页
                         */
                        if (!permissionsDeniedForever.isEmpty()) {
                            //获取权限名字，用于提示
                            Set<String> permissionName = PermissionNameUtil.getPermission(permissionsDenied);
                            StringBuffer permissionBuffer = new StringBuffer();
                            for (String s : permissionName) {
                                if (!permissionBuffer.toString().isEmpty()) {
                                    permissionBuffer.append("、");
                                }
                                permissionBuffer.append(s);
                            }
                            String permissionDesc = "您拒绝了" + permissionBuffer
                                    + "权限,将影响部分功能的使用！需要手动开启！";
                            if (!permissionsDeniedForever.isEmpty()) {
                                DialogHelper.showOpenAppSettingDialog(permissionDesc, settingCancels);
                            }
                        }
                    }
                })
                .theme(new PermissionUtils.ThemeCallback() {
                    @Override
                    public void onActivityCreate(Activity activity) {

                    }
                })
                .request();


    }

    /**
     * 创建图片
     *
     * @return File
     */
    public static File createImageFile(Context context) throws IOException {
        // Create an image file name
        String timeStamp = TimeT.getTimeConnect();
        // createTempFile inserts a random number between prefix and suffix, so two calls with the
        // same timestamp still get distinct names such as PNG_<time>_12345.png.
        String imageFileName = "PNG_" + timeStamp + "_";
        // getExternalFilesDir returns null when shared storage is unavailable, and createTempFile
        // then falls back to the system temp directory.
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".png",         /* suffix */
                storageDir      /* directory */
        );
        // The file already exists on disk, empty, when it is returned; the camera then writes the
        // photo into it.
        return image;
    }

    public static String getPicturePath(LocalMedia media) {
        // Returns the media's real filesystem path, not its content URI or the path of the
        // compressed copy.
        return media.getRealPath();
    }


}

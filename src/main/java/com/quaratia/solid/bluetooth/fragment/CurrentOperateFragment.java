/*
 * Connects a web page in a WebView to native device features. The page calls the methods exposed
 * to script as "android", and the fragment answers by loading "javascript:" URLs that call a page
 * callback with a Gson-serialized ResultBean or LocationBean. Print and weigh requests ask for
 * permissions, then open CheckInfoActivity for result 10098. Scanning asks for the camera and uses
 * REQUEST_CODE_SCAN, and photos come back on 10097; onActivityResult sends each request code to
 * its own callback. A location request goes through the permission grant, a provider check or the
 * settings screen, then one shared listener plus last-known reads, with hasLocation holding back
 * later fixes once one has been sent.
 */
package com.quaratia.solid.bluetooth.fragment;

import android.Manifest.permission;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.quaratia.solid.bluetooth.CurrentArrayBluetoothFragment;
import com.quaratia.solid.bluetooth.base.BaseWebViewFragment;
import com.quaratia.solid.bluetooth.base.CheckInfoActivity;
import com.quaratia.solid.bluetooth.bean.LocationBean;
import com.quaratia.solid.bluetooth.bean.PrintConfigBean;
import com.quaratia.solid.bluetooth.bean.ResultBean;
import com.quaratia.solid.bluetooth.constants.Keys;
import com.quaratia.solid.bluetooth.imp.RequestCallback;
import com.quaratia.solid.bluetooth.meeting.message.MessageManger;
import com.quaratia.solid.bluetooth.meeting.message.MessageObserver;
import com.quaratia.solid.bluetooth.util.DialogHelper;
import com.quaratia.solid.bluetooth.util.OverUtil;
import com.quaratia.solid.bluetooth.util.PermissionNameUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * description: 扫码返回，拍照返回，称重返回
 */

public class CurrentOperateFragment extends BaseWebViewFragment implements MessageObserver {

    /**
     * 会议id
     */
    private String id;
    /**
     * Set back to true each time the page asks for a location in getLocation.
     */
    private boolean first=true;

    /**
     * One listener shared by every enabled provider, created lazily in getCurrentLocation and kept
     * in this field so onDestroy can unregister it.
     */
    private LocationListener locationListener;
    /**
     * Request code for the system location-settings screen; whatever the result code, its return
     * triggers a fresh location read.
     */
    public static final int REQUEST_CODE_LOCATION_SERVER = 5000;
    /**
     * Becomes true once a location has been sent to the page; udateView and the listener check it
     * so fixes from other providers or repeated updates are dropped; getLocation resets it for a
     * new request.
     */
    private boolean hasLocation;
    /**
     * Makes meeting() register this fragment with MessageManger only once, however often the page
     * calls it.
     */
    private boolean registerObserver;

    @Override
    protected String getUrl() {
        // Returns the address that getData read from the fragment arguments.
        return url;
    }

    @Override
    protected void getData() {
        super.getData();
        // The page address comes from the arguments bundle under Keys.URL and is served back by
        // getUrl.
        url = mBundle.getString(Keys.URL);
    }

    @Override
    protected void initWebView() {
        super.initWebView();
        // Every @JavascriptInterface method below becomes callable from page script on the object
        // named android, for example android.scan().
        webView.addJavascriptInterface(this, "android");
    }

    /**
     * @param printContent 打印的json字符串
     * @param printTemplate   打印模板
     * @param type         1-打印\2-称重\3称重打印
     */
    @JavascriptInterface
    public void weigh(String printContent, int printTemplate, int type) {
        // The type argument is passed straight through as the handle type, with an empty weight
        // unit.
        requestBluetooth(new RequestCallback() {
            @Override
            public void onSucceed() {
                toPrintPage(printContent, printTemplate, type, "");
            }
        });
    }

    /**
     * 称重打印
     *
     * @param printContent
     * @param printTemplate
     * @param wightUnit     称重的单位
     */
    @JavascriptInterface
    public void weighAndPrint(String printContent, int printTemplate, String wightUnit) {
        // Same permission gate as print, then handle type 3 with the unit the page supplied.
        requestBluetooth(new RequestCallback() {
            @Override
            public void onSucceed() {
                toWeighAndPrintPage(printContent, printTemplate, wightUnit);
            }
        });
    }

    /**
     * 打印
     *
     * @param printContent  打印的json字符串
     * @param printTemplate 打印模板
     */
    @JavascriptInterface
    public void print(String printContent, int printTemplate) {
        // Print only: handle type 1 and an empty weight unit.
        requestBluetooth(new RequestCallback() {
            @Override
            public void onSucceed() {
                toPrintPage(printContent, printTemplate, 1, "");
            }
        });
    }


    /**
     * 只称重
     *
     * @param weightUnit  称重单位
     */
    @JavascriptInterface
    public void weigh(String weightUnit) {
        // This one-string overload is chosen by the page through argument count; it opens
        // CheckInfoActivity with an empty config list.
        requestBluetooth(new RequestCallback() {
            @Override
            public void onSucceed() {
                toWeightPage(weightUnit);
            }
        });
    }

    /**
     * 截图
     */
    @JavascriptInterface
    public void screenCapture() {
        // Bridge methods are called on a background thread, not the UI thread, so the capture is
        // posted to the WebView's thread before it reads the view.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webViewShot(webView);
            }
        });
    }

    /**
     * 扫码
     */
    @JavascriptInterface
    public void scan() {
        // The scanner starts only after the camera permission is granted.
        requestScanning();
    }



    /**
     * 拍照
     */
    @JavascriptInterface
    public void photograph() {
        // The result returns to onActivityResult under 10097.
        OverUtil.photograph(this, 10097,null);
    }

    /**
     * 会议(进入会议，退出会议)
     *
     * @param name  会议名称
     * @param topic 会议主题
     * @param time  会议时间
     */
    @JavascriptInterface
    public void meeting(String name, String topic, String time, String id) {
        // Keeps the latest id so update() can echo it back to the page in enterMeeting.
        this.id = id;
        if (!registerObserver) {
            MessageManger.getInstance().registerObserver(this);
            registerObserver = true;
        }
    }

    /**
     * 获取定位
     */
    @JavascriptInterface
    public void getLocation() {
        //重新请求权限的话，重置数据
        first=true;
        // Clearing the flag lets this request deliver a fix even if an earlier request already
        // delivered one.
        hasLocation = false;
        requestLocation();
    }

    /**
     * 网址链接
     */
    @JavascriptInterface
    public void goToNet(String url) {
        // Hands the URL to whichever activity handles ACTION_VIEW; startActivity throws
        // ActivityNotFoundException if none can.
        Uri uri = Uri.parse(url);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * 到主界面
     *
     * @param printTemplate 打印模板
     * @param handleType       操作类型: 1-打印\2-称重\3称重打印
     */
    private void toPrintPage(String text, int printTemplate, int handleType, String weightUnit) {
        Intent intent = new Intent(getActivity(), CheckInfoActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        // text must be a JSON array of PrintConfigBean; the string "[]" gives an empty list.
        ArrayList<PrintConfigBean> mConfig = GsonUtils.fromJson(text, new TypeToken<ArrayList<PrintConfigBean>>() {
        }.getType());
        bundle.putSerializable(Keys.PRINT_CONFIG, mConfig);
        intent.putExtra(Keys.FRAGMENT_STRING, CurrentArrayBluetoothFragment.class.getName());
        intent.putExtra(Keys.HANDLE_TYPE, handleType);
        intent.putExtra(Keys.WEIGHT_UNIT, weightUnit);
        intent.putExtra(Keys.PRINT_TEMPLATE, printTemplate);
        // putExtras copies the bundle's entries at the moment it is called, so this second call is
        // the one that carries PRINT_CONFIG into the intent.
        intent.putExtras(bundle);
        // The result for 10098 comes back as weighCallback with the QR code and weight.
        startActivityForResult(intent, 10098);
    }

    /**
     * 打开主界面,并且呼出称重弹窗
     */
    private void toWeightPage(String weightUnit) {
        // Weigh only: an empty config list "[]", template 1 and handle type 2.
        toPrintPage("[]", 1, 2, weightUnit);
    }

    /**
     * 称重之后打印标签
     */
    private void toWeighAndPrintPage(String text, int printTemplate, String weightUnit) {
        // Handle type 3 means weigh first, then print the labels.
        toPrintPage(text, printTemplate, 3, weightUnit);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_CODE_SCAN comes from the base class; a null data intent, for example a cancelled
        // scan, sends nothing to the page.
        if (requestCode == REQUEST_CODE_SCAN) {
            if (data != null) {
                String qrCode = data.getStringExtra("codedContent");
                ResultBean resultBean = new ResultBean();
                resultBean.setQrCode(qrCode);
                String json = GsonUtils.toJson(resultBean);
                // The JSON text is placed inline as the call's argument, so the page callback
                // receives an object, not a string.
                String pageName = "javascript:" + "scanCallback" + "(" + json + ")";
                webView.loadUrl(pageName);
            }
        } else if (requestCode == 10098) {
            if (data != null) {
                // The same two keys are read whatever handle type was used; an extra that is
                // absent gives null.
                String qrCode = data.getStringExtra(Keys.QR_CODE);
                String weight = data.getStringExtra(Keys.WEIGHT);
                ResultBean resultBean = new ResultBean();
                resultBean.setWeight(weight);
                resultBean.setQrCode(qrCode);
                String json = GsonUtils.toJson(resultBean);
                String pageName = "javascript:" + "weighCallback" + "(" + json + ")";
                webView.loadUrl(pageName);
            }
        } else if (requestCode == REQUEST_CODE_LOCATION_SERVER) {
            // The location is read again on return from settings, whatever the user chose there.
            getLocationGps();
        } else if (requestCode == 10097 && data != null) {
            // One photographCallback goes out per selected item, so picking three photos calls the
            // page three times.
            for (LocalMedia media : PictureSelector.obtainMultipleResult(data)) {
                ResultBean resultBean = new ResultBean();
                resultBean.setPath(OverUtil.getPicturePath(media));
                webView.loadUrl("javascript:" + "photographCallback" + "(" + GsonUtils.toJson(resultBean) + ")");
            }
        }
    }

    /**
     * 请求蓝牙权限
     *
     * @param callback 权限申请结果回调
     */
    private void requestBluetooth(final RequestCallback callback) {
        PermissionUtils permissionUtils;
        // Android 12 (S) and later have runtime Bluetooth permissions; older releases need
        // location permission to scan for Bluetooth devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissionUtils = PermissionUtils.permission(permission.BLUETOOTH_SCAN, permission.BLUETOOTH_ADVERTISE,
                    permission.BLUETOOTH_CONNECT);
        } else {
            permissionUtils = PermissionUtils.permission(permission.ACCESS_COARSE_LOCATION, permission.ACCESS_FINE_LOCATION);
        }
        // The rationale step always asks again, and the theme makes the permission screen full
        // screen.
        permissionUtils.rationale((activity, shouldRequest) -> shouldRequest.again(true))
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissionsGranted) {
                        // A null callback is allowed; the grant then does nothing.
                        if (callback != null) {
                            callback.onSucceed();
                        }
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissionsDeniedForever, @NonNull List<String> permissionsDenied) {
                        // The settings dialog appears only when at least one permission is denied
                        // forever; an ordinary denial closes silently.
                        if (!permissionsDeniedForever.isEmpty()) {
                            Set<String> permission = PermissionNameUtil.getPermission(permissionsDenied);
                            StringBuffer denied = new StringBuffer();
                            // Names are joined with "、", so two names A and B become "A、B" in the
                            // message.
                            for (String s : permission) {
                                if (!denied.toString().isEmpty()) {
                                    denied.append("、");
                                }
                                denied.append(s);
                            }
                            String msg = "您拒绝了" + denied + "权限,将影响部分功能的使用！需要手动开启！";
                            if (!permissionsDeniedForever.isEmpty()) {
                                DialogHelper.showOpenAppSettingDialog(msg, null);
                            }
                        }
                    }
                }).theme(activity -> ScreenUtils.setFullScreen(activity)).request();
    }


    /**
     * 请求定位权限，授权后获取定位
     */
    private void requestLocation() {
        PermissionUtils.permission(permission.ACCESS_COARSE_LOCATION, permission.ACCESS_FINE_LOCATION)
                .rationale((activity, shouldRequest) -> shouldRequest.again(true))
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissionsGranted) {
                        // 1.如果GPS打开了
                        // 2.如果GPS关闭了.判断网络
                        // 3.网络打开了
                        // 4.网络也关闭.提示用户需要打开定位
                        boolean locationProviderEnabled = isLocationProviderEnabled();
                        // If either GPS or network is enabled, the location is read now; otherwise
                        // the user goes to settings, and the return comes back in through
                        // REQUEST_CODE_LOCATION_SERVER.
                        if (locationProviderEnabled) {
                            getLocationGps();
                        } else {
                            openLocationServer();
                        }
                        // Above Android 10, background location is requested on its own after the
                        // foreground grant; its outcome does not change the location flow here.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            PermissionUtils.permission(permission.ACCESS_BACKGROUND_LOCATION)
                                    .rationale(new PermissionUtils.OnRationaleListener() {
                                        @Override
                                        public void rationale(UtilsTransActivity activity, PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                                            shouldRequest.again(true);
                                        }
                                    }).callback(new PermissionUtils.FullCallback() {
                                @Override
                                public void onGranted(List<String> permissionsGranted) {

                                }

                                @Override
                                public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {

                                }
                            }).request();
                        }
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissionsDeniedForever, @NonNull List<String> permissionsDenied) {
                        // Denial is handled as in requestBluetooth: a dialog only for permissions
                        // denied forever.
                        if (!permissionsDeniedForever.isEmpty()) {
                            Set<String> permission = PermissionNameUtil.getPermission(permissionsDenied);
                            StringBuffer denied = new StringBuffer();
                            for (String s : permission) {
                                if (!denied.toString().isEmpty()) {
                                    denied.append("、");
                                }
                                denied.append(s);
                            }
                            String msg = "您拒绝了" + denied + "权限,将影响部分功能的使用！需要手动开启！";
                            if (!permissionsDeniedForever.isEmpty()) {
                                DialogHelper.showOpenAppSettingDialog(msg, null);
                            }
                        }
                    }
                }).theme(activity -> ScreenUtils.setFullScreen(activity)).request();
    }

    /**
     * 请求扫描权限
     */
    private void requestScanning() {
        PermissionUtils.permission(PermissionConstants.CAMERA)
                .rationale((activity, shouldRequest) -> shouldRequest.again(true))
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissionsGranted) {
                        // The scanner is launched with REQUEST_CODE_SCAN so onActivityResult sends
                        // its result to scanCallback.
                        OverUtil.scanningCode(CurrentOperateFragment.this, REQUEST_CODE_SCAN);
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissionsDeniedForever, @NonNull List<String> permissionsDenied) {
                        if (!permissionsDeniedForever.isEmpty()) {
                            Set<String> permission = PermissionNameUtil.getPermission(permissionsDenied);
                            StringBuffer denied = new StringBuffer();
                            for (String s : permission) {
                                if (!denied.toString().isEmpty()) {
                                    denied.append("、");
                                }
                                denied.append(s);
                            }
                            String msg = "您拒绝了" + denied + "权限,将影响部分功能的使用！需要手动开启！";
                            if (!permissionsDeniedForever.isEmpty()) {
                                DialogHelper.showOpenAppSettingDialog(msg, null);
                            }
                        }
                    }
                }).theme(activity -> ScreenUtils.setFullScreen(activity)).request();
    }



    @Override
    public void update(String notice, String message) {
        // Only the ENTER_MEETING message triggers a response; id was set by meeting(), which is
        // the only place this observer is registered.
        if (Keys.ENTER_MEETING.equals(message)) {
            ResultBean resultBean = new ResultBean();
            resultBean.setId(id);
            String json = GsonUtils.toJson(resultBean);
            String pageName = "javascript:" + "enterMeeting" + "(" + json + ")";
            webView.loadUrl(pageName);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removal runs whether or not meeting() ever registered this observer.
        MessageManger.getInstance().removeObserver(this);
        // removeUpdates unregisters the shared listener from every provider it was attached to.
        if (locationListener != null) {
            ((LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
        }
    }

    /**
     * 请求获取定位
     */
    @SuppressLint("MissingPermission")
    private void getLocationGps() {
        // Callers reach this only after a location grant or on return from settings.
        getLastKnownLocation();
    }


    /**
     * Called from the listener for the first fix; a null location shows a failure toast instead.
     */
    private void changeLocation(Location location) {
        if (location != null) {
            LocationBean locationBean = new LocationBean();
            // Coordinates are sent as strings by concatenation, so 31.2 becomes "31.2".
            locationBean.setLatitude(location.getLatitude() + "");
            locationBean.setLongitude(location.getLongitude() + "");
            // The WebView is touched only on the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String json = GsonUtils.toJson(locationBean);
                    String url1 = "javascript:" + "locationCallback" + "(" + json + ")";
                    webView.loadUrl(url1);
                }
            });
        } else {
            Toast.makeText(getContext(), "获取定位失败，请重新获取", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取最后已知位置
     */
    @RequiresPermission(anyOf = {permission.ACCESS_FINE_LOCATION, permission.ACCESS_COARSE_LOCATION})
    private void getLastKnownLocation() {
        LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        // getProviders(true) returns only enabled providers; if none are enabled, nothing reaches
        // the page at all, not even the empty callback.
        List<String> providers = locationManager.getProviders(true);
        // Each provider gets the listener and may deliver its last known location; the first
        // non-null one wins, and the null update after the loop reaches the page only when none
        // did.
        if (providers != null && providers.size() > 0) {
            for (int i = 0; i < providers.size(); i++) {
                getCurrentLocation(locationManager, providers.get(i));
            }
            // 所有提供者都没有已知位置时，只提示一次定位失败
            udateView(null);
        }
    }


    /**
     * 更新视图
     * @param location
     */
    private void udateView(Location location) {
        // The first non-null location goes to the page and sets hasLocation; later calls in the
        // same request are ignored.
        if (location != null) {
            if (!hasLocation) {
                hasLocation = true;
                LocationBean locationBean = new LocationBean();
                locationBean.setLatitude(location.getLatitude() + "");
                locationBean.setLongitude(location.getLongitude() + "");
                // Logged at error level with latitude and longitude.
                Log.e("Location", "纬度：" + locationBean.getLatitude() + "\n经度：" + locationBean.getLongitude());
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String json = GsonUtils.toJson(locationBean);
                        String url1 = "javascript:" + "locationCallback" + "(" + json + ")";
                        webView.loadUrl(url1);
                    }
                });
            }
        }else{
            // With no fix yet, the page gets a toast and a locationCallback with empty strings;
            // hasLocation stays false, so a later listener fix can still be sent through
            // changeLocation.
            if (!hasLocation) {
                Toast.makeText(getContext(), "获取定位失败，请重新获取", Toast.LENGTH_SHORT).show();
                LocationBean locationBean = new LocationBean();
                locationBean.setLatitude("");
                locationBean.setLongitude("");
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String json = GsonUtils.toJson(locationBean);
                        String url1 = "javascript:" + "locationCallback" + "(" + json + ")";
                        webView.loadUrl(url1);
                    }
                });
            }
        }

    }

    /**
     * 注册定位监听,并读取最后已知位置
     *
     * @param locationManager 定位的管理器(定位)
     * @param provider        走的提供者(网络/定位gps)
     */
    @RequiresPermission(anyOf = {permission.ACCESS_FINE_LOCATION, permission.ACCESS_COARSE_LOCATION})
    private void getCurrentLocation(LocationManager locationManager, String provider) {

        // 给当前的位置管理者设置监听
        // 相关的回调
        /**
         * 参1:位置提供者
         * 参2.间隔的时间
         * 参3.间隔的距离
         * 参4.监听
         */


        // 各提供者共用一个监听，收到定位或页面销毁时一并注销
        if (locationListener == null) {
            // Created only on first use, so repeated requests reuse one instance.
            locationListener = new LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            // 定位数据有变化,就会回调这个方法,在这个地方进行定位数据更新
                            if (!hasLocation) {
                                // Only the first update is sent; the flag is set after the send.
                                changeLocation(location);
                                hasLocation = true;
                            }
                            // After any update the listener is removed from all providers, so each
                            // request receives at most one listener fix.
                            locationManager.removeUpdates(locationListener);
                        }

                        /**
                         * 用户禁用了提供者
                         * @param provider
                         */
                        @Override
                        public void onProviderDisabled(String provider) {

                        }

                        /**
                         * 用户又打开了对应的提供者
                         * @param provider
                         */
                        @Override
                        public void onProviderEnabled(String provider) {

                        }

                        /**
                         * 提供者状态变化
                         * @param provider
                         * @param status
                         * @param extras
                         */
                        @Override
                        public void onStatusChanged(String provider, int status, Bundle extras) {

                        }
                    };
        }
        // Updates at most every 100 ms and only after 10 m of movement; the same listener is added
        // once per provider.
        locationManager.requestLocationUpdates(provider, 100, 10, locationListener);

        // 根据上面我们提到的位置提供者,获取当前的位置信息
        Location location = locationManager.getLastKnownLocation(provider);
        // 将这个位置信息显示在界面上
        if (location != null) {
            // A non-null last-known location is delivered at once; values from later providers are
            // then dropped by hasLocation.
            udateView(location);
        }
    }



    /**
     * Description：<判断是否打开地理位置><br></>
     */
    public boolean isLocationProviderEnabled() {
        // Uses getActivity, so the fragment must be attached; a null manager counts as disabled.
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // True if either GPS or network is on; other providers are not checked.
        return gps || network;
    }



    private void openLocationServer() {
        Intent locationIntent = new Intent();
        locationIntent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Opens the system location settings; the return is handled under
        // REQUEST_CODE_LOCATION_SERVER.
        startActivityForResult(locationIntent, REQUEST_CODE_LOCATION_SERVER);
    }

    private Bitmap webViewShot(WebView webView) {
        //截屏
        Picture p = webView.capturePicture();
        // The picture covers the whole page content, not only the visible area; ARGB_8888 takes 4
        // bytes per pixel, so content 1080 by 5000 needs about 21.6 MB.
        Bitmap b = Bitmap.createBitmap(p.getWidth(), p
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // Draws the recorded content into the new bitmap through the canvas.
        p.draw(c);
        return b;
    }

    @JavascriptInterface
    public void download(String url, String userAgent, String contentDisposition, String mimetype) {
        // The system DownloadManager fetches the file in the background and shows a notification
        // that stays after completion.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setMimeType(mimetype);
        // Forwarding the page's user agent makes the server see the same client as the WebView.
        request.addRequestHeader("User-Agent", userAgent);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file goes to the app-specific external Downloads directory, named by
        // URLUtil.guessFileName from the URL, content disposition and MIME type.
        request.setDestinationInExternalFilesDir(getContext(), Environment.DIRECTORY_DOWNLOADS,
                URLUtil.guessFileName(url, contentDisposition, mimetype));
        ((DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}

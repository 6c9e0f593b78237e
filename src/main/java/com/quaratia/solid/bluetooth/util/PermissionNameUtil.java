package com.quaratia.solid.bluetooth.util;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PermissionNameUtil {

    public static String getName(String permission) {
        String name = permission;
        switch (permission) {
            case "android.permission.BLUETOOTH_CONNECT":
            case "android.permission.BLUETOOTH_ADVERTISE":
            case "android.permission.BLUETOOTH_SCAN":
                name = "\u84dd\u7259";
                break;
            case "android.permission.ACCESS_FINE_LOCATION":
            case "android.permission.ACCESS_COARSE_LOCATION":
            case "android.permission.ACCESS_BACKGROUND_LOCATION":
                name = "\u4f4d\u7f6e";
                break;
            case "android.permission.WRITE_EXTERNAL_STORAGE":
            case "android.permission.READ_EXTERNAL_STORAGE":
                name = "\u5b58\u50a8";
                break;
            case "android.permission.CAMERA":
                name = "\u76f8\u673a";
                break;
            default:
                break;
        }

        return name;
    }

    public static Set<String> getPermission(List<String> permissions) {
        Set<String> set = new HashSet<>();
        for (String permission : permissions) {
            set.add(getName(permission));
        }
        return set;
    }
}

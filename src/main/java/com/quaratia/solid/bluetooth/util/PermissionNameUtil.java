/*
 * Turns Android permission strings into short Chinese labels for user-facing messages: getName
 * maps each known permission to its group label, and getPermission applies it to a list,
 * collapsing duplicates. For example, CAMERA, READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE
 * give the two labels 相机 and 存储.
 */
package com.quaratia.solid.bluetooth.util;

import android.Manifest;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PermissionNameUtil {

    public static String getName(String permission) {
        // An unknown permission falls through the default branch and comes back as the raw
        // permission string; a null argument throws NullPointerException at the switch.
        String name = permission;
        switch (permission) {
            case Manifest.permission.BLUETOOTH_CONNECT:
            case Manifest.permission.BLUETOOTH_ADVERTISE:
            case Manifest.permission.BLUETOOTH_SCAN:
                name = "蓝牙";
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
            case Manifest.permission.ACCESS_BACKGROUND_LOCATION:
                name = "位置";
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                name = "存储";
                break;
            case Manifest.permission.CAMERA:
                name = "相机";
                break;
            default:
                break;
        }

        return name;
    }

    public static Set<String> getPermission(List<String> permissions) {
        // A HashSet drops repeated labels but keeps no order, so joined text may list the groups
        // in any order.
        Set<String> set = new HashSet<>();
        for (String permission : permissions) {
            set.add(getName(permission));
        }
        return set;
    }
}

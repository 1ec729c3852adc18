/*
 * Gates work that needs WRITE_EXTERNAL_STORAGE. runAction runs the action at once when the
 * permission is held. Otherwise it only starts the system request under code 101, and the action
 * is not kept. The activity must pass its onRequestPermissionsResult arguments to
 * onPermissionsResult along with a callback to run on grant; a denial shows a toast that names the
 * app as given to setup.
 */
package com.ralrodor.animated.photo.editor.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

/**
 * Runs the actions that need storage access: at once when it is held, otherwise after the user
 * grants it.
 */
public class ActivityHelper {

    private static final int storageRequestCode = 101;
    /**
     * Set only by setup and used only in the denial toast.
     */
    private static String appName;

    public interface ActionCallback {
        void onAction();
    }

    public interface PermissionCallback {
        void onGranted();
    }

    public static void setup(Activity activity, String name) {
        appName = name;
    }

    public static void runAction(Activity activity, ActionCallback callback) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            callback.onAction();
        } else {
            // The callback is not stored here, so on grant the work runs only through the callback
            // given to onPermissionsResult.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storageRequestCode);
        }
    }

    public static void onPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults, PermissionCallback callback) {
        // Results for other request codes come back untouched, so one activity can handle other
        // permissions itself.
        if (requestCode != storageRequestCode) {
            return;
        }
        // Only one permission is requested, so the first result is enough; an empty array, which
        // happens when the request is interrupted, counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callback.onGranted();
        } else {
            Toast.makeText(activity, appName + " needs storage access to open your photos and save your creations", Toast.LENGTH_LONG).show();
        }
    }
}

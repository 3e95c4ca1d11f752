/*
 * Wraps Android runtime permission checks and requests for audio, camera, location, storage,
 * contacts, SMS and phone state. The has-methods ask ContextCompat whether a permission is
 * granted, and the request-methods ask ActivityCompat to show the system prompt. The
 * checkAndRequest-methods combine the two: they return true only when the permission is already
 * granted, and otherwise they start a request. The id passed to a request comes back as the
 * request code in the activity's onRequestPermissionsResult, where the outcome must be handled. A
 * null context or activity never throws: checks answer false and requests do nothing.
 */
package com.galrenor.dict;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {

    //Audio Permission
    public static boolean hasAudioPermission(Context context) {
        // A null context short-circuits to false without calling ContextCompat.
        return context != null && ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Private, so outside code reaches the camera check only through
     * checkAndRequestCameraPermission.
     */
    private static boolean hasCameraPermission(Context context) {
        return context != null && ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }
    //Location Permission
    public static boolean hasLocationPermission(Context context) {
        return context != null && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    //Check if is storage permission granted
    public static boolean hasExternalStoragePermission(Context context) {
        // Only WRITE_EXTERNAL_STORAGE is checked here; read access is not queried on its own.
        return context != null && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    //Check if contact permission granted
    public static boolean hasContactPermission(Context context) {
        // Starting at false gives the same null-context result as the && form used above.
        boolean result = false;
        if (context != null) {
            result = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                    == PackageManager.PERMISSION_GRANTED;
        }
        return result;
    }

    //Read SMS permission
    public static boolean hasSMSPermission(Context context) {
        boolean result = false;
        if (context != null) {
            result = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_SMS)
                    == PackageManager.PERMISSION_GRANTED;
        }
        return result;
    }

    //Read phone state permission
    public static boolean hasPhoneStatePermission(Context context) {
        boolean result = false;
        if (context != null) {
            result = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED;
        }
        return result;
    }

    //Request read SMS permission
    public static void requestSMSPermission(Activity activity, int id) {
        if (activity != null) {
            // Returns at once; the user's answer arrives later, tagged with this id.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_SMS}, id);
        }
    }

    //Location
    public static void requestLocationPermission(Activity activity, int id) {
        if (activity != null) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, id);
        }
    }

    //Storage
    public static void requestExternalStoragePermission(Activity activity, int id) {
        if (activity != null) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, id);
        }
    }

    //Contacts
    public static void requestContactPermission(Activity activity, int id) {
        if (activity != null) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS}, id);
        }
    }

    //Audio
    public static void requestAudioPermission(Activity activity, int id) {
        if (activity != null) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, id);
        }
    }

    public static void requestCameraPermission(Activity activity, int id) {
        if (activity != null) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, id);
        }
    }


    //Location
    public static boolean checkAndRequestLocationPermission(Activity activity, int id) {
        // False means the permission is not granted right now: either a prompt was started, or
        // nothing happened because activity is null. Callers should wait for the result callback
        // before using the feature.
        if (!hasLocationPermission(activity)) {
            requestLocationPermission(activity, id);
            return false;
        }
        return true;
    }

    //external storage
    public static boolean checkAndRequestStoragePermission(Activity activity, int id) {
        if (!hasExternalStoragePermission(activity)) {
            requestExternalStoragePermission(activity, id);
            return false;
        }
        return true;
    }

    //Audio Permission
    public static boolean checkAndRequestAudioPermission(Activity activity, int id) {
        if (!hasAudioPermission(activity)) {
            requestAudioPermission(activity, id);
            return false;
        }
        return true;
    }

    //Camera Permission
    public static boolean checkAndRequestCameraPermission(Activity activity, int id) {
        // Example: checkAndRequestCameraPermission(null, 5) finds no permission for the null
        // context. The request then skips the null activity, and false is returned with no prompt
        // shown.
        if (!hasCameraPermission(activity)) {
            requestCameraPermission(activity, id);
            return false;
        }
        return true;
    }


    //Contacts
    public static boolean checkAndRequestContactPermission(Activity activity, int id) {
        if (!hasContactPermission(activity)) {
            requestContactPermission(activity, id);
            return false;
        }
        return true;
    }


    //Read SMS
    public static boolean checkAndRequestSMSPermission(Activity activity, int id) {
        if (!hasSMSPermission(activity)) {
            requestSMSPermission(activity, id);
            return false;
        }
        return true;
    }

    //Send SMS permission
    public static boolean hassendSMSPermission(Context context) {
        boolean result = false;
        if (context != null) {
            result = ContextCompat.checkSelfPermission(context, Manifest.permission.SEND_SMS)
                    == PackageManager.PERMISSION_GRANTED;
        }
        return result;
    }

    //Request send SMS permission
    public static void requestsendSMSPermission(Activity activity, int id) {
        if (activity != null) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.SEND_SMS}, id);
        }
    }

    //Send SMS
    public static boolean checkandrequestSendPermission(Activity activity, int id) {
        if (!hassendSMSPermission(activity)) {
            requestsendSMSPermission(activity, id);
            return false;
        }
        return true;
    }
}

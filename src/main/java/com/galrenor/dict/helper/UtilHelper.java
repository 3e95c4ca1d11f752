package com.galrenor.dict.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import com.galrenor.dict.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UtilHelper {

    /**
     * Keeps the letters only, so "(word's)" becomes "words".
     */
    public static String removeAllSpecialCharacters(String text) {
        return text.replaceAll("[^\\p{L}]", "");
    }

    /**
     * The index at which word keeps the list in alphabetical order, ignoring case. The list must
     * already be in that order, as inserting at this index keeps it.
     */
    public static int getIndexForWordString(String word, ArrayList<String> list) {
        return sortedIndex(word, list);
    }

    /**
     * The same sorted index, or -1 when the word is already in the list.
     */
    public static int getIndexForWord(String word, List<String> list) {
        int index = sortedIndex(word, list);
        boolean repeat = index < list.size() && list.get(index).equalsIgnoreCase(word);
        return repeat ? -1 : index;
    }

    private static int sortedIndex(String word, List<String> list) {
        int index = Collections.binarySearch(list, word, String.CASE_INSENSITIVE_ORDER);
        return index < 0 ? -index - 1 : index;
    }

    /**
     * Opens this app's page in the system settings, where the named permission can be allowed.
     */
    public static void openPermissionSettings(Activity activity, String permissionName) {
        Toast.makeText(activity, activity.getString(R.string.grant_permission_in_settings, permissionName),
                Toast.LENGTH_LONG).show();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}

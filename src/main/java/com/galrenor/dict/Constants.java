/*
 * Holds app-wide flags, bundle keys and word-level bit flags, and turns dictionary entries into
 * styled text. getSpannableListFromMeaning builds one marked-up string per WordProvider with
 * figureOutTheMap, and getContent then strips the markers and applies bold and italic spans. The
 * category code in each entry is resolved through the JSON map stored by setTagMap, so that must
 * be called before any entry is formatted.
 */
package com.galrenor.dict;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

import com.galrenor.dict.helper.Log;
import com.galrenor.dict.model.WordProvider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Constants {
    public static final boolean AD_SHOWING_MODE = true;

    public static final boolean DEBUG_MODE = false;

    /**
     * The same three span instances are attached to every string that getContent produces.
     */
    private static final StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
    private static final StyleSpan italicSpan = new StyleSpan(Typeface.ITALIC);
    private static final StyleSpan italicExampleSpan = new StyleSpan(Typeface.ITALIC);

    /**
     * Bundle keys; FragmentMeaning reads TAG_WORD and TAG_LIST from its arguments.
     */
    public static final String TAG_LIST = "list";
    public static final String TAG_PARENT = "parent";
    public static final String TAG_TITLE = "title";
    public static final String TAG_MESSAGE = "message";
    public static final String TAG_OPEN_NOTIFICATION = "notification";
    public static final String TAG_WORDS = "words";
    public static final String TAG_WORD = "word";
    public static final String TAG_WORD_COUNT = "word_count";
    public static final String TAG_LOADING_MESSAGE = "loading_message";
    public static final String TAG_EXCEED = "exceed";
    public static final String TAG_PERCENTAGE = "percentage";


    /**
     * Levels are single bits combined into one int per word, e.g. 2 | 32 = 34 for an obvious,
     * bookmarked word; callers test a flag with (level & flag).
     */
    public static final int LEVEL_NORMAL = 1;

    public static final int LEVEL_OBVIOUS = 1 << 1;
    public static final int LEVEL_USER_COMMON = 1 << 4;
    public static final int LEVEL_BOOKMARK = 1 << 5;

    public static final String PRIVACY_POLICY = "http://www.dict-terms.example/dict_terms.html";
    public static final String PLAY_STORE_URL = "https://goo.gl/QbcQhD";

    public static List<SpannableString> getContent(List<SpannableString> list) {
        for(int i=0;i<list.size();i++){

            String temp = list.get(i).toString();

            // Example: for "*noun phrase*__noun__ def", firstIndex is 12 and secondIndex is 19.
            // After the leading '*' is dropped, the rebuild yields "noun phrase noun. def", so
            // bold covers 0–12 (the name and its space) and italic covers 12–17 ("noun."). A
            // further "__" marks an example: it is removed, and italics run from one character
            // before it to the end.
            int firstIndex = temp.indexOf("*__", 0);
            int secondIndex = temp.indexOf("__", firstIndex+3);

            temp = temp.substring(1);
            temp = temp.substring(0,firstIndex-1)+" "+temp.substring(firstIndex+2,secondIndex-1)+"."+temp.substring(secondIndex+1);
            int exampleIndex = temp.indexOf("__", secondIndex+3);
            if(exampleIndex > -1){
                temp = temp.substring(0,exampleIndex)+temp.substring(exampleIndex+2);
            }

            SpannableString spannableString = new SpannableString(temp);
            spannableString.setSpan(boldSpan,0,firstIndex,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(italicSpan,firstIndex,secondIndex-2,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if(exampleIndex >-1 ){
                spannableString.setSpan(italicExampleSpan,exampleIndex-1,temp.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            list.set(i,spannableString);
        }
        return list;
    }

    public static String figureOutTheMap(WordProvider word){
        // The map must contain a dot. The part before it, with underscores turned into spaces, is
        // the name; the part after it is a key for getMap.
        String[] parts = word.getMap().split("\\.");
        return "*"+parts[0].replaceAll("_", " ")+"*__"+getMap(parts[1])+"__";
    }
    public static List<SpannableString> getSpannableListFromMeaning(List<WordProvider> list){
        List<SpannableString> stringList = new ArrayList<>();
        // The list must not be empty, because the first element is read before the loop.
        stringList.add(new SpannableString(figureOutTheMap(list.get(0))+" "+list.get(0).getDefinition()));

        for(int i=1;i<list.size();i++){
            stringList.add(new SpannableString(figureOutTheMap(list.get(i))+" "+list.get(i).getDefinition()));
        }
        return Constants.getContent(stringList);
    }
 
    public static void updateWordOnServer(Context activityContext, String word, int type, String extra){
        Log.e(word + "<-updating-- " + PrefManager.getSendUsageStats() + "");
    }

    private static JSONObject TAG_MAP;
    public static void setTagMap(JSONObject tagMap){
        TAG_MAP = tagMap;
    }
    public static String getMap(String str){
        try {
            // TAG_MAP must have been set, or this call throws NullPointerException; a missing key
            // is printed and gives an empty category.
            return TAG_MAP.getString(str);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }
}

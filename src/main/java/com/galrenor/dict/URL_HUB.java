/*
 * Holds the download endpoint as a non-final static string that callers can reassign.
 */
package com.galrenor.dict;

public class URL_HUB {
    public static String URL_DOWNLOAD = "http://192.168.0.6:3000/download";
}

// Stand-in for the ad service's SDK log (com.mivera): it writes to the Android log.
package com.mivera;

import android.util.Log;

public class AdLog {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}

// Stand-in for the ad service's SDK (com.mivera), which is not rebuilt here: it shows no ad and
// fetches nothing. Only the members that rek and AdAudioTask call are here.
package com.mivera;

import android.content.Context;

public class AdController {

    private final Context context;
    private final String sectionId;

    public AdController(Context context, String sectionId) {
        this.context = context;
        this.sectionId = sectionId;
    }

    /** The ad service would load and show an ad for the section; this stand-in only logs it. */
    public void loadAd() {
        AdLog.d("AdController", "loadAd " + sectionId + " in " + context.getClass().getSimpleName());
    }

    /**
     * Looks up one of the SDK's hidden strings. The stand-in has none of them and decodes nothing:
     * it hands its argument back.
     */
    public static String a(String hidden) {
        return hidden;
    }

    /** Receives an AdAudioTask's result code: 0 ok, 2 malformed URL, 3 I/O error, 4 not found. */
    public void audioAdRetrieved(int result) {
        AdLog.d("AdController", "audio ad result " + result);
    }
}

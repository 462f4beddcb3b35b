/*
 * Callback methods for the lifecycle events of an audio ad.
 */
package com.mivera;

public interface AdAudioListener
{
    void onAdCached();
    
    void onAdClicked();
    
    void onAdClosed();
    
    void onAdFailed();
    
    void onAdFinished();
    
    void onAdLoaded();
    
    void onAdProgress();
}

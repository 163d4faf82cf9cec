/*
 * Lifecycle and back-press hooks an activity can forward to its ad code.
 */
package com.jg.toolbox;

public interface AdLifeCycles {

    void onCreateAds();
    void onResumeAds();
    void onStartAds();
    void onPauseAds();
    void onStopAds();
    void onDestroyAds();
    void onBackPressedAds();

}

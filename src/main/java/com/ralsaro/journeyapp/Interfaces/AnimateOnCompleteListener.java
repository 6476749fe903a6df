package com.ralsaro.journeyapp.Interfaces;

// A listener to track when animation is completed
public interface AnimateOnCompleteListener {
    /**
     * Called when the animation finishes; nothing is passed back.
     */
    void onComplete();
}

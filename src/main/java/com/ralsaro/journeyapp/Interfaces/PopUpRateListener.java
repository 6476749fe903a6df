/*
 * Rating pop-up callbacks: a rate button press carrying the chosen RateType, or close.
 */
package com.ralsaro.journeyapp.Interfaces;

import com.ralsaro.journeyapp.Enums.RateType;

public interface PopUpRateListener {
    void RateButton_Clicked(RateType rate);
    void Close_Clicked();
}

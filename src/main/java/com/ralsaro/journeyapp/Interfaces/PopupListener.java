/*
 * Generic pop-up callbacks for accept, close and dismiss events.
 */
package com.ralsaro.journeyapp.Interfaces;

public interface PopupListener {
    void Accept_Clicked();
    void Close_Clicked();
    void Dismiss();
}

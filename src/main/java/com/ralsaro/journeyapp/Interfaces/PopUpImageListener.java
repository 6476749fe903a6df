/*
 * Image pop-up callbacks for dismissal and for the OK button.
 */
package com.ralsaro.journeyapp.Interfaces;

public interface PopUpImageListener {
    void dismiss();
    void ok_Clicked();
}

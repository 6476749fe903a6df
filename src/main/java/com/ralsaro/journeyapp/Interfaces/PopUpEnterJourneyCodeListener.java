/*
 * Pop-up callbacks: accept with the entered journey code, or a scan-QR button press.
 */
package com.ralsaro.journeyapp.Interfaces;

public interface PopUpEnterJourneyCodeListener {
    void Accept_Clicked(String journeyCode);
    void ScanQR_Clicked();
}

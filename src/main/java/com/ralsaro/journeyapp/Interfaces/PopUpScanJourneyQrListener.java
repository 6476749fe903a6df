/*
 * Single callback raised after a journey QR code has been scanned.
 */
package com.ralsaro.journeyapp.Interfaces;

public interface PopUpScanJourneyQrListener {
    void QR_Scanned();
}

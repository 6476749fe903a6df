/*
 * Callback with no arguments that signals a text change, without saying which row or text changed.
 */
package com.ralsaro.journeyapp.Interfaces;

public interface RecyclerSupportNewHireListener {
    void OnTextChange();
}

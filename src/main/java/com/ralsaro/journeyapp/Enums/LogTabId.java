/*
 * Five plain constants naming tabs, with no attached values.
 */
package com.ralsaro.journeyapp.Enums;

public enum LogTabId {
    JOURNEYS,
    INCOMPLETE,
    NOTIFICATIONS,
    LIVE_EVENT,
    PROFILE,
}

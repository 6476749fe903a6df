/*
 * Two plain constants, JOURNEY and CONTENT, with no attached values.
 */
package com.ralsaro.journeyapp.Enums;

public enum NotificationNavigationType {
    JOURNEY,
    CONTENT
}

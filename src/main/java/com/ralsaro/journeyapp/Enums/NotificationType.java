/*
 * Three plain constants; as an enum, each serializes by its name.
 */
package com.ralsaro.journeyapp.Enums;

import java.io.Serializable;

public enum NotificationType implements Serializable {
    Internal,
    DeepLink,
    Notification
}

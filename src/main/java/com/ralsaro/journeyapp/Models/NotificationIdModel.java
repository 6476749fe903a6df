/*
 * Atomic counter shared by all callers; it starts at 1 and increments before returning, so the
 * first id is 2.
 */
package com.ralsaro.journeyapp.Models;

import java.util.concurrent.atomic.AtomicInteger;

public class NotificationIdModel {
    private static final AtomicInteger idCounter = new AtomicInteger(1);

    public static int getID() {
        return idCounter.incrementAndGet();
    }
}

/*
 * Ties each rating constant to a fixed id from 0 to 3. fromId scans every constant and falls back
 * to UNRATED for an unknown id, such as 7.
 */
package com.ralsaro.journeyapp.Enums;

public enum  RateType {
    UNRATED(0),
    NEGATIVE(1),
    NEUTRAL(2),
    POSITIVE(3);


    private int mValue = 0;

    private RateType(int value) {
        mValue = value;
    }

    public int id() {
        return mValue;
    }

    public static RateType fromId(int id) {
        for (RateType rate : values()) {
            if (rate.id() == id) {
                return rate;
            }
        }
        return UNRATED;
    }
}

/*
 * Read-only key and value pair of strings with no setters.
 */
package com.ralsaro.journeyapp.Models.ResultModels.Content;

import java.io.Serializable;

public class ReplacementTextModel implements Serializable {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}

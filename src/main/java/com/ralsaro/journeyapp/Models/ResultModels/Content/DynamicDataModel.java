package com.ralsaro.journeyapp.Models.ResultModels.Content;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Values that fill a survey question's dynamic key.
 */
public class DynamicDataModel implements Serializable {

    private String key;
    private ArrayList<String> data;

    public String getKey() {
        return key;
    }

    public ArrayList<String> getData() {
        return data;
    }
}

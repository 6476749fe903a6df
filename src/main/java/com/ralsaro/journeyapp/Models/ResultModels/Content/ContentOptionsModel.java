/*
 * Groups two optional lists for a content item, dynamic data and replacement texts, behind direct
 * getters and setters. It is serializable, so the element types must be too.
 */
package com.ralsaro.journeyapp.Models.ResultModels.Content;

import java.io.Serializable;
import java.util.ArrayList;

public class ContentOptionsModel implements Serializable {
    /**
     * Both lists start as null and are returned without copying, so callers must check for null
     * and know that edits affect this object.
     */
    private ArrayList<DynamicDataModel> dynamic_data;
    private ArrayList<ReplacementTextModel> replacement_texts;

    public ArrayList<DynamicDataModel> getDynamic_data() {
        return dynamic_data;
    }

    public void setDynamic_data(ArrayList<DynamicDataModel> dynamic_data) {
        this.dynamic_data = dynamic_data;
    }

    public ArrayList<ReplacementTextModel> getReplacement_texts() {
        return replacement_texts;
    }

    public void setReplacement_texts(ArrayList<ReplacementTextModel> replacement_texts) {
        this.replacement_texts = replacement_texts;
    }
}

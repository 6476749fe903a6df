/*
 * Read-only item id and content URL; with no setters, a new instance keeps 0 and null.
 */
package com.ralsaro.journeyapp.Models.ResultModels;

import java.io.Serializable;

public class ContentFlipboardItemModel implements Serializable {

    private int id;
    private String content_url;

    public int getId() {
        return id;
    }

    public String getContent_url() {
        return content_url;
    }
}

/*
 * A document id and URL; only the URL can be changed after construction.
 */
package com.ralsaro.journeyapp.Models.ResultModels;

import java.io.Serializable;

public class KnowledgeRequirementsDocumentModel implements Serializable {

    private int id;
    private String document_url;

    /**
     * Leaves id 0 and the URL null.
     */
    public KnowledgeRequirementsDocumentModel() {
    }

    /**
     * This is the only way to give an id, since id has no setter.
     */
    public KnowledgeRequirementsDocumentModel(int id, String documentUrl) {
        this.id = id;
        this.document_url = documentUrl;
    }

    public int getId() {
        return id;
    }

    public String getDocument_url() {
        return document_url;
    }

    public void setDocument_url(String document_url) {
        this.document_url = document_url;
    }
}

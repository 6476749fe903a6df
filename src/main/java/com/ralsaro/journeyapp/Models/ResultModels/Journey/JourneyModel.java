/*
 * A journey's identity and settings, read-only, plus a content list and paging meta that callers
 * can replace as they load more pages.
 */
package com.ralsaro.journeyapp.Models.ResultModels.Journey;

import com.ralsaro.journeyapp.Models.ResultModels.Content.ContentModel;
import com.ralsaro.journeyapp.Models.ResultModels.PagingMetaModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * journey_type is "DEVELOPMENT_PLAN", "ON_BOARDING" or "STANDARD". contents and meta hold the
 * pages loaded so far.
 */
public class JourneyModel implements Serializable {

    private int id;
    private String name;
    private String cover_url;
    private String journey_type;
    /**
     * getContents returns the list itself, so adding to it changes this journey; setContents swaps
     * in a new list reference.
     */
    private ArrayList<ContentModel> contents;
    /**
     * Nothing here ties meta to contents, so code that changes one must keep the other in step.
     */
    private PagingMetaModel meta;
    /**
     * is_self_paced is an int flag, not a boolean; nothing here limits its values.
     */
    private int is_self_paced;
    private String lang;
    private String activation_date;
    /**
     * step is a plain int with no setter, 0 when absent.
     */
    private int step;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getJourney_type() {
        return journey_type;
    }

    public ArrayList<ContentModel> getContents() {
        return contents;
    }

    public void setContents(ArrayList<ContentModel> contents) {
        this.contents = contents;
    }

    public PagingMetaModel getMeta() {
        return meta;
    }

    public void setMeta(PagingMetaModel meta) {
        this.meta = meta;
    }

    public int getIs_self_paced() {
        return is_self_paced;
    }

    public String getLang() {
        return lang;
    }

    public String getActivation_date() {
        return activation_date;
    }

    public int getStep() {
        return step;
    }
}

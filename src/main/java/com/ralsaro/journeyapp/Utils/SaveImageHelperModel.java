/*
 * Carries one image's download URL and subtype id, both fixed at construction, with role flags
 * that all start false and that callers read through the is-getters.
 */
package com.ralsaro.journeyapp.Utils;

/**
 * An image to download and store, with the role that decides how it is resized.
 */
public class SaveImageHelperModel {
    private final int subTypeId;
    private final String url;
    /**
     * Role flags; several may be set at once, as nothing here makes them exclusive.
     */
    private boolean background;
    private boolean contentThumb;
    private boolean fullScreen;
    private boolean heightWrapContent;
    private boolean journeyThumb;
    private boolean deleteNeeded;

    /**
     * Only the id and URL are fixed; background, contentThumb, fullScreen and heightWrapContent
     * are set afterward through their setters.
     */
    public SaveImageHelperModel(int subTypeId, String url) {
        this.subTypeId = subTypeId;
        this.url = url;
    }

    public int getSubTypeId() {
        return subTypeId;
    }

    public String getUrl() {
        return url;
    }

    public boolean isBackground() {
        return background;
    }

    public void setBackground(boolean background) {
        this.background = background;
    }

    public boolean isContentThumb() {
        return contentThumb;
    }

    public void setContentThumb(boolean contentThumb) {
        this.contentThumb = contentThumb;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public boolean isHeightWrapContent() {
        return heightWrapContent;
    }

    public void setHeightWrapContent(boolean heightWrapContent) {
        this.heightWrapContent = heightWrapContent;
    }

    public boolean isJourneyThumb() {
        return journeyThumb;
    }

    public boolean isDeleteNeeded() {
        return deleteNeeded;
    }
}

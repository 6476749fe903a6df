/*
 * Describes one knowledge requirement by its id, parent content id, creator id, title, nested
 * support material and an is_checked marker. Every field has a plain getter and setter with no
 * checks.
 */
package com.ralsaro.journeyapp.Models.ResultModels;

import java.io.Serializable;

public class KnowledgeRequirementModel implements Serializable {

    private int id;

    private int as_parent_content_id;

    private int create_user_id;

    private String knowledge_title;

    /**
     * Holds nested contacts, assignments and documents; it stays null when absent, so callers must
     * check it before reading its lists.
     */
    private KnowledgeRequirementSupportModel support_elements;

    /**
     * An int rather than a boolean, like is_checked in ClarifySkillModel; how a non-zero value is
     * read is left to the caller.
     */
    private int is_checked;

    public String getKnowledge_title() {
        return knowledge_title;
    }

    public void setKnowledge_title(String knowledge_title) {
        this.knowledge_title = knowledge_title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAs_parent_content_id() {
        return as_parent_content_id;
    }

    public void setAs_parent_content_id(int as_parent_content_id) {
        this.as_parent_content_id = as_parent_content_id;
    }

    public int getCreate_user_id() {
        return create_user_id;
    }

    public void setCreate_user_id(int create_user_id) {
        this.create_user_id = create_user_id;
    }

    public KnowledgeRequirementSupportModel getSupport_elements() {
        return support_elements;
    }

    public void setSupport_elements(KnowledgeRequirementSupportModel support_elements) {
        this.support_elements = support_elements;
    }

    public int getIs_checked() {
        return is_checked;
    }

    public void setIs_checked(int is_checked) {
        this.is_checked = is_checked;
    }
}

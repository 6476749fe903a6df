/*
 * List row callbacks for a checkbox tap or a details tap, each given by position.
 */
package com.ralsaro.journeyapp.Interfaces;

public interface RecyclerKnowledgeRequirementListener {
    void onCheckboxClick(int position);
    void onDetailsClick(int position);
}

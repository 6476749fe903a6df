/*
 * Serializable holder for one support elements object. Serializing it also writes that object,
 * which is itself Serializable.
 */
package com.ralsaro.journeyapp.Models;

import com.ralsaro.journeyapp.Models.RequestModels.DevelopmentPlanningSupportElementsModel;

import java.io.Serializable;

public class DevPlanModel implements Serializable {
    private DevelopmentPlanningSupportElementsModel support_elements;

    public DevelopmentPlanningSupportElementsModel getSupport_elements() {
        return support_elements;
    }

    public void setSupport_elements(DevelopmentPlanningSupportElementsModel support_elements) {
        this.support_elements = support_elements;
    }
}

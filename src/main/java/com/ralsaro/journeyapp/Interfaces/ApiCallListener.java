/*
 * Callback pair for an API call: a success object or an error result.
 */
package com.ralsaro.journeyapp.Interfaces;

import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel;

public interface ApiCallListener {
    void OnSuccess(Object object);
    void OnError(BaseResultModel result);
}

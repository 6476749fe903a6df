/*
 * Empty Serializable class that holds no fields.
 */
package com.ralsaro.journeyapp.Models.ResultModels;

import java.io.Serializable;

public class ContentActionModel implements Serializable {
}

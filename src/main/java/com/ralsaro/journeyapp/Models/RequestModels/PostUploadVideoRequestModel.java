/*
 * Empty Serializable class with no fields, so its instances carry no data.
 */
package com.ralsaro.journeyapp.Models.RequestModels;

import java.io.Serializable;

public class PostUploadVideoRequestModel implements Serializable {
}

/*
 * Empty public class with no fields or methods.
 */
package com.ralsaro.journeyapp.Adapters;

public class BaseLayoutList {
}

/*
 * Declares a class with no fields or methods of its own.
 */
package com.base.analytic;

public class FirebaseAnalyticsUtil {
}

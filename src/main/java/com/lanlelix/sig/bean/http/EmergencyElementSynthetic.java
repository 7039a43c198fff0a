/*
 * Declares an empty bean class with no fields and no methods.
 */
package com.lanlelix.sig.bean.http;

public class EmergencyElementSynthetic {
}

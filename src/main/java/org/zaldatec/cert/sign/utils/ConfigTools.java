/*
 * Declares ConfigTools as a public class with no fields or methods.
 */
package org.zaldatec.cert.sign.utils;

public class ConfigTools {
}

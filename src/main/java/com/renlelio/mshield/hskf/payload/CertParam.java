/*
 * Adds no members, so it carries only the status code and message it inherits from StatusHolder.
 */
package com.renlelio.mshield.hskf.payload;

public class CertParam extends StatusHolder {
}

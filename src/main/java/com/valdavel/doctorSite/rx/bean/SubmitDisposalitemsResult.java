/*
 * Carries a single public timestamp string, null until assigned.
 */
package com.valdavel.doctorSite.rx.bean;

public class SubmitDisposalitemsResult {
    public String timestamp;
}

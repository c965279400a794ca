/*
 * Name and version constants for the resend message database, at version 1.
 */
package com.valdavel.doctorSite.rx.db;

public class ReSendMessageDb {

    public static final String DB_NAME = "resendmessagedb";
    public static final int DB_VERSION = 1;
}

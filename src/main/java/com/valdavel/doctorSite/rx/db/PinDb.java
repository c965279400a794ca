/*
 * Name and version constants for the pin database, at version 1.
 */
package com.valdavel.doctorSite.rx.db;

public class PinDb {


    public static final String DB_NAME = "pindb";
    public static final int DB_VERSION = 1;

}

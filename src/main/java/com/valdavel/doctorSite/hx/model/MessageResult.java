/*
 * Holds a single public result string, with no other fields or logic.
 */
package com.valdavel.doctorSite.hx.model;

public class MessageResult {


    public String result;


}

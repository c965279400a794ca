/*
 * Plain holder pairing an identity id with a user id.
 */
package com.valdavel.doctorSite.hx.param;

public class EmUserStatus {
    public String identityId;
    public String userId;
}

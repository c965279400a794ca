package com.igexin.sdk.message;

/** Stand-in for one of the push SDK's message types (an outside push service): no members are read. */
public class GTCmdMessage {
}

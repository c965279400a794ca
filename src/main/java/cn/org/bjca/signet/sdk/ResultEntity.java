package cn.org.bjca.signet.sdk;

/**
 * Base of the signet SDK's result beans.
 */
public class ResultEntity {
}

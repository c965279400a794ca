package cn.org.bjca.signet.coss.component.core.bean.protocols;

/**
 * Asks for the state of the user's key.
 */
public class GetKeyStateRequest extends RequestBase {

}

package cn.org.bjca.signet.coss.component.core.bean.params;

/**
 * Enterprise seal totals as the server sends them.
 */
public class EnterpriseResultInfo {

}

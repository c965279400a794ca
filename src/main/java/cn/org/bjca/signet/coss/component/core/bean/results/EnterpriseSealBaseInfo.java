/*
 * Enterprise seal result; list is a raw List, so nothing here fixes its element type and readers
 * must cast.
 */
package cn.org.bjca.signet.coss.component.core.bean.results;

import java.util.List;

/**
 * Enterprise name and its seals.
 */
public class EnterpriseSealBaseInfo extends SignetBaseResult {

    private String enterpriseName;
    private List list;

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public void setList(List list) {
        this.list = list;
    }
}

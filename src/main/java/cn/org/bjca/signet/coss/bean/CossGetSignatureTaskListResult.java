/*
 * Holds the error fields, a raw task list and an int totalNum, which stays 0 until
 * TransResultFactory copies it from GetSignListResult.
 */
package cn.org.bjca.signet.coss.bean;

import java.util.List;

/**
 * One page of sign tasks.
 */
public class CossGetSignatureTaskListResult extends CossResultBase {

    private List signList;
    private int totalNum;

    public List getSignList() {
        return signList;
    }

    public void setSignList(List signList) {
        this.signList = signList;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}

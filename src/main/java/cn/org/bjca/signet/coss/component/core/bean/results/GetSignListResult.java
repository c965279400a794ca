/*
 * One page of sign tasks with paging counters; only totalNum and signList can be read back, the
 * other counters are set only.
 */
package cn.org.bjca.signet.coss.component.core.bean.results;

import java.util.List;

/**
 * One page of the user's sign tasks.
 */
public class GetSignListResult extends SignetBaseResult {

    private int totalPage;
    private int totalNum;
    /**
     * Raw List, so the type of each sign task entry is not checked here.
     */
    private List signList;
    /**
     * currentNum is kept apart from pageNum and pageSize; nothing here ties it to the length of
     * signList.
     */
    private int currentNum;
    private int pageNum;
    private int pageSize;

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public List getSignList() {
        return signList;
    }

    public void setSignList(List signList) {
        this.signList = signList;
    }

    public void setCurrentNum(int currentNum) {
        this.currentNum = currentNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}

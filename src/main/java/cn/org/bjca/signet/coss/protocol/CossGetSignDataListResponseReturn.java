/*
 * Read-only bean for one page of sign tasks: paging counters plus a raw List of tasks with no
 * element type, so callers must cast each entry they take out.
 */
package cn.org.bjca.signet.coss.protocol;

import java.util.List;

/**
 * One page of sign tasks as the server sends it.
 */
public class CossGetSignDataListResponseReturn {

    private int totalPage;
    private int totalNum;
    private List signList;
    private int currentNum;
    private int pageNum;
    private int pageSize;

    public int getTotalPage() {
        return totalPage;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public List getSignList() {
        return signList;
    }

    public int getCurrentNum() {
        return currentNum;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }
}

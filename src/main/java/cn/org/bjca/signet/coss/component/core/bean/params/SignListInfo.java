package cn.org.bjca.signet.coss.component.core.bean.params;

/**
 * Page query for the sign task list.
 */
public class SignListInfo {

    /**
     * There are no getters; the values are read only when this is serialized to JSON for the 1042
     * call.
     */
    private int pageNum;
    private int pageSize;

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}

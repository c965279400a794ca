/*
 * Request body that creates a server sign job; it inherits accessToken and version from
 * RequestBase, so both must be set alongside the job fields here.
 */
package cn.org.bjca.signet.coss.component.core.bean.protocols;

import java.util.List;
import cn.org.bjca.signet.coss.component.core.bean.params.SignDataInfos;

/**
 * Creates a sign job on the server.
 */
public class AddSignDataJobRequest extends RequestBase {

    private String algoPolicy;
    private String dataType;
    private String memo;
    /**
     * Each SignDataInfos entry carries one item of data; its signature part is filled only after
     * signing.
     */
    private List<SignDataInfos> signDataInfos;
    private String signType;

    public void setAlgoPolicy(String algoPolicy) {
        this.algoPolicy = algoPolicy;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setSignDataInfos(List<SignDataInfos> signDataInfos) {
        this.signDataInfos = signDataInfos;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }
}

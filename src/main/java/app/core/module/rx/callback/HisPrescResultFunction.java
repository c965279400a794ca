package app.core.module.rx.callback;

import com.valdavel.doctorSite.rx.bean.HistoryRxList;

import io.reactivex.functions.Function;

/**
 * Lets a page of HIS prescriptions through only when the server reports success (result "1");
 * any other reply becomes an error with the server's message.
 */
public class HisPrescResultFunction implements Function<HistoryRxList, HistoryRxList> {
    /**
     * Stateless, so one shared instance serves every stream.
     */
    public static final HisPrescResultFunction INSTANCE = new HisPrescResultFunction();

    @Override
    public HistoryRxList apply(HistoryRxList result) throws Exception {
        // Without a server message, the error falls back to a generic text with the result code
        // appended.
        if (!"1".equals(result.result)) throw new Exception(result.message == null ? "后台数据异常(错误码" + result.result + ")" : result.message);
        return result;
    }
}

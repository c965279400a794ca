package app.core.module.rx.callback;

import com.valdavel.doctorSite.rx.basehttp.BaseResult;
import com.valdavel.doctorSite.rx.bean.S_30051Result;

import io.reactivex.functions.Function;

/**
 * Takes the medical record out of the reply; a reply without success (result "1") or without a
 * record becomes an error with the server's message.
 */
public class MedicalDetailResultFunction implements Function<BaseResult<S_30051Result>, S_30051Result> {
    /**
     * Stateless, so one shared instance is enough.
     */
    public static final MedicalDetailResultFunction INSTANCE = new MedicalDetailResultFunction();

    @Override
    public S_30051Result apply(BaseResult<S_30051Result> result) throws Exception {
        // A success without data is also an error, so apply never returns null.
        if (!"1".equals(result.result) || result.data == null) throw new Exception(result.message == null ? "后台数据异常(错误码" + result.result + ")" : result.message);
        return result.data;
    }
}

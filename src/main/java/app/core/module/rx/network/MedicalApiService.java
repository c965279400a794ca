/*
 * Declares two Retrofit POST endpoints. The first sends a JSON body for earlier prescriptions, and
 * the second sends urlencoded form fields to the shared /rmc/mobile/web path for one record.
 */
package app.core.module.rx.network;

import com.valdavel.doctorSite.rx.basehttp.BaseResult;
import com.valdavel.doctorSite.rx.bean.HistoryRxList;
import com.valdavel.doctorSite.rx.bean.S_30051Result;
import com.valdavel.doctorSite.rx.params.HistoryRx;

import java.util.TreeMap;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * A patient's earlier prescriptions page by page, and one medical record (S_30051 on the shared
 * form path).
 */
public interface MedicalApiService {
    /**
     * The reply is not wrapped in BaseResult, so its result code sits on HistoryRxList itself.
     */
    @POST("/onclinic/prescription/get_historical")
    Observable<HistoryRxList> getHistoryRx(@QueryMap TreeMap<String, Object> map, @Body HistoryRx historyRx);

    /**
     * Query parameters and form fields are separate TreeMaps, and only the form fields go in the
     * body.
     */
    @FormUrlEncoded
    @POST("/rmc/mobile/web")
    Observable<BaseResult<S_30051Result>> getMedicalDetail(@QueryMap TreeMap<String, Object> map, @FieldMap TreeMap<String, Object> params);
}

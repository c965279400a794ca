package app.core.module.rx.network;

import com.valdavel.doctorSite.rx.basehttp.BaseResult;
import com.valdavel.doctorSite.rx.bean.NormalSaveResult;
import com.valdavel.doctorSite.rx.bean.S_06668Result;
import com.valdavel.doctorSite.rx.params.SaveRecordDTO;

import java.util.TreeMap;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * The doctor's certificate (S_06668 on the shared form path) and saving a video consultation's
 * recording; the recording is saved by a background worker, so it is a plain Call.
 */
public interface DoctorApiService {
    /**
     * Form-encoded: params become form fields, while map goes as query parameters.
     */
    @FormUrlEncoded
    @POST("/rmc/mobile/web")
    Observable<BaseResult<S_06668Result>> getCert(@QueryMap TreeMap<String, Object> map, @FieldMap TreeMap<String, Object> params);

    /**
     * A plain Call, not an Observable, so the worker runs it synchronously or enqueues it itself.
     */
    @POST("/tripartite/web-rtc/save-record")
    Call<NormalSaveResult> saveRecord(@QueryMap TreeMap<String, Object> map, @Body SaveRecordDTO body);
}

package app.core.main.module.network;

import com.valdavel.doctorSite.rx.bean.CommentMessageVO;
import com.valdavel.doctorSite.rx.params.CommentMessageDTO;

import java.util.TreeMap;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Patients' evaluations of the doctor's online consultations. The reply is the whole page
 * (CommentMessageVO), not wrapped in BaseResult.
 */
public interface ApiService {
    /**
     * The map goes as query parameters, sorted by key as a TreeMap keeps them; the DTO is the
     * body.
     */
    @POST("/onclinic/api/rmc_comment/list_comment")
    Observable<CommentMessageVO> queryComments(@QueryMap TreeMap<String, Object> map, @Body CommentMessageDTO body);
}

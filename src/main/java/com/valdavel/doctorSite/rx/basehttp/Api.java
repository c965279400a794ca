/*
 * Declares Retrofit service contracts. Each nested interface holds methods whose annotations give
 * the HTTP verb, a path and how each argument is encoded, and each method returns an RxJava
 * Observable. Retrofit's create builds the implementation at run time, and the request is sent
 * when the Observable is subscribed. Most methods take a TreeMap as @QueryMap, whose entries go
 * onto the URL in sorted key order. They also take either a @Body object, serialized by the
 * configured converter, or a second TreeMap as @FieldMap for form-encoded posts. Several paths are
 * shared by more than one method, so the method chosen decides only how the same kind of response
 * is parsed. No state is kept here.
 */
package com.valdavel.doctorSite.rx.basehttp;

import com.valdavel.doctorSite.h5.bean.MeidcalResult;
import com.valdavel.doctorSite.h5.bean.Surgicalstatus;
import com.valdavel.doctorSite.hx.fragment.ChatFragment;
import com.valdavel.doctorSite.hx.fragment.GroupChatFragment;
import com.valdavel.doctorSite.hx.helper.EmMessageHistory;
import com.valdavel.doctorSite.hx.helper.EmMessageRecord;
import com.valdavel.doctorSite.hx.model.MessageRecordList;
import com.valdavel.doctorSite.hx.model.ReceiverMessage;
import com.valdavel.doctorSite.hx.model.ServiceInstance;
import com.valdavel.doctorSite.hx.param.MessageParam;
import com.valdavel.doctorSite.rx.activity.DiagnoseActivity;
import com.valdavel.doctorSite.rx.activity.DisposalitemsDetailActivity;
import com.valdavel.doctorSite.rx.bean.Admissioncertificate;
import com.valdavel.doctorSite.rx.bean.Areas;
import com.valdavel.doctorSite.rx.bean.AuditerList;
import com.valdavel.doctorSite.rx.bean.AuthCodeReuslt;
import com.valdavel.doctorSite.rx.bean.BlackList;
import com.valdavel.doctorSite.rx.bean.CheckJcList;
import com.valdavel.doctorSite.rx.bean.CheckJyList;
import com.valdavel.doctorSite.rx.bean.CheckUp;
import com.valdavel.doctorSite.rx.bean.CheckUpListBean;
import com.valdavel.doctorSite.rx.bean.CheckingPpJcDetail;
import com.valdavel.doctorSite.rx.bean.CheckingPpJyDetail;
import com.valdavel.doctorSite.rx.bean.CheckingPrescription;
import com.valdavel.doctorSite.rx.bean.Department;
import com.valdavel.doctorSite.rx.bean.DeptList;
import com.valdavel.doctorSite.rx.bean.Diagnose;
import com.valdavel.doctorSite.rx.bean.DiagnoseCodeList;
import com.valdavel.doctorSite.rx.bean.DiagnoseHistoryResult;
import com.valdavel.doctorSite.rx.bean.DisposalitemDemoDetail;
import com.valdavel.doctorSite.rx.bean.DisposalitemDemoList;
import com.valdavel.doctorSite.rx.bean.DisposalitemDetail;
import com.valdavel.doctorSite.rx.bean.DisposalitemsList;
import com.valdavel.doctorSite.rx.bean.DoctorClinisList;
import com.valdavel.doctorSite.rx.bean.DoctorMessageResult;
import com.valdavel.doctorSite.rx.bean.DoctorRegType;
import com.valdavel.doctorSite.rx.bean.DoctorWorkloadAccount;
import com.valdavel.doctorSite.rx.bean.DrugListBean;
import com.valdavel.doctorSite.rx.bean.DrugTotalQty;
import com.valdavel.doctorSite.rx.bean.DrugUse;
import com.valdavel.doctorSite.rx.bean.FamilyInfo;
import com.valdavel.doctorSite.rx.bean.FileUrl;
import com.valdavel.doctorSite.rx.bean.GroupList;
import com.valdavel.doctorSite.rx.bean.Handle;
import com.valdavel.doctorSite.rx.bean.InspectionList;
import com.valdavel.doctorSite.rx.bean.InspectionListSub;
import com.valdavel.doctorSite.rx.bean.M_35021Result;
import com.valdavel.doctorSite.rx.bean.M_35024Result;
import com.valdavel.doctorSite.rx.bean.MedicalHistory;
import com.valdavel.doctorSite.rx.bean.MedicalHistoryPost;
import com.valdavel.doctorSite.rx.bean.MedicalRecordListResult;
import com.valdavel.doctorSite.rx.bean.MkPtResult;
import com.valdavel.doctorSite.rx.bean.NewPatientList;
import com.valdavel.doctorSite.rx.bean.NormalSaveResult;
import com.valdavel.doctorSite.rx.bean.OpeninspectionDetail;
import com.valdavel.doctorSite.rx.bean.PatientList;
import com.valdavel.doctorSite.rx.bean.OutLineMedicalList;
import com.valdavel.doctorSite.rx.bean.OutPatientServiceResult;
import com.valdavel.doctorSite.rx.bean.PackageQrCode;
import com.valdavel.doctorSite.rx.bean.PackageResult;
import com.valdavel.doctorSite.rx.bean.PreAuditResult;
import com.valdavel.doctorSite.rx.bean.QNRoomToken;
import com.valdavel.doctorSite.rx.bean.RequisitionFormDetailList;
import com.valdavel.doctorSite.rx.bean.RequisitionFormList;
import com.valdavel.doctorSite.rx.bean.RxDemoDetail;
import com.valdavel.doctorSite.rx.bean.RxDemoList;
import com.valdavel.doctorSite.rx.bean.RxDetail;
import com.valdavel.doctorSite.rx.bean.RxDetailOO;
import com.valdavel.doctorSite.rx.bean.RxListResult;
import com.valdavel.doctorSite.rx.bean.RxState;
import com.valdavel.doctorSite.rx.bean.S_00005Result;
import com.valdavel.doctorSite.rx.bean.SaveCheckResult;
import com.valdavel.doctorSite.rx.bean.SaveHsyyResult;
import com.valdavel.doctorSite.rx.bean.SaveRxResult;
import com.valdavel.doctorSite.rx.bean.SearchUser;
import com.valdavel.doctorSite.rx.bean.Sign;
import com.valdavel.doctorSite.rx.bean.SignData;
import com.valdavel.doctorSite.rx.bean.SubmitDisposalitemsResult;
import com.valdavel.doctorSite.rx.bean.Token;
import com.valdavel.doctorSite.rx.bean.TrustDoctorInfo;
import com.valdavel.doctorSite.rx.bean.VerifySign;
import com.valdavel.doctorSite.rx.bean.VisitRecord;
import com.valdavel.doctorSite.rx.bean.WarehouseList;
import com.valdavel.doctorSite.rx.bean.WithdrawalNumber;
import com.valdavel.doctorSite.rx.bean.WorkloadAccount;
import com.valdavel.doctorSite.rx.bean.WzRecordList;
import com.valdavel.doctorSite.rx.bean.YJKToken;
import com.valdavel.doctorSite.rx.params.AddGroup;
import com.valdavel.doctorSite.rx.params.AuthCode;
import com.valdavel.doctorSite.rx.params.BaseParams;
import com.valdavel.doctorSite.rx.params.CancleDiag;
import com.valdavel.doctorSite.rx.params.Canlces;
import com.valdavel.doctorSite.rx.params.CheckReport;
import com.valdavel.doctorSite.rx.params.CheckUpList;
import com.valdavel.doctorSite.rx.params.CodeType;
import com.valdavel.doctorSite.rx.params.CopyDoctorClinic;
import com.valdavel.doctorSite.rx.params.Disposalitems;
import com.valdavel.doctorSite.rx.params.DoctorClinicList;
import com.valdavel.doctorSite.rx.params.DoctorMessage;
import com.valdavel.doctorSite.rx.params.DrugList;
import com.valdavel.doctorSite.rx.params.GetBlackList;
import com.valdavel.doctorSite.rx.params.GetCheckDetail;
import com.valdavel.doctorSite.rx.params.GetVisitRecord;
import com.valdavel.doctorSite.rx.params.Getpackage;
import com.valdavel.doctorSite.rx.params.HistoryDiagnose;
import com.valdavel.doctorSite.rx.params.HistoryRx;
import com.valdavel.doctorSite.rx.params.M_35021;
import com.valdavel.doctorSite.rx.params.M_35022;
import com.valdavel.doctorSite.rx.params.M_36013;
import com.valdavel.doctorSite.rx.params.MedicalRecordList;
import com.valdavel.doctorSite.rx.params.MkParams;
import com.valdavel.doctorSite.rx.params.PatientMedical;
import com.valdavel.doctorSite.rx.params.Phone;
import com.valdavel.doctorSite.rx.params.PreAudit;
import com.valdavel.doctorSite.rx.params.RequisitionForm;
import com.valdavel.doctorSite.rx.params.RoomToken;
import com.valdavel.doctorSite.rx.params.RxChecking;
import com.valdavel.doctorSite.rx.params.RxDemo;
import com.valdavel.doctorSite.rx.params.RxDetailO;
import com.valdavel.doctorSite.rx.params.S_06055;
import com.valdavel.doctorSite.rx.params.S_06056;
import com.valdavel.doctorSite.rx.params.S_11013;
import com.valdavel.doctorSite.rx.params.S_50004;
import com.valdavel.doctorSite.rx.params.S_50005;
import com.valdavel.doctorSite.rx.params.S_50006;
import com.valdavel.doctorSite.rx.params.SaveBase64;
import com.valdavel.doctorSite.rx.params.SaveDoctorClinic;
import com.valdavel.doctorSite.rx.params.SaveRx;
import com.valdavel.doctorSite.rx.params.SaveRxDemo;
import com.valdavel.doctorSite.rx.params.SaveTrustDoctor;
import com.valdavel.doctorSite.rx.params.SaveTrustMedical;
import com.valdavel.doctorSite.rx.params.SubmitDisposalitems;
import com.valdavel.doctorSite.rx.params.TrustDoctorDTO;
import com.valdavel.doctorSite.rx.params.UpdateBlack;
import com.valdavel.doctorSite.rx.params.Warehouse;
import com.valdavel.doctorSite.rx.params.WorkAccount;
import com.valdavel.doctorSite.rx.params.WzHistory;
import com.valdavel.doctorSite.rx.params.WzReCord;
import com.valdavel.doctorSite.tee3.model.Room;
import com.valdavel.doctorSite.tee3.model.Tee3Constant;
import com.valdavel.doctorSite.tee3.model.UserInfo;
import com.valdavel.doctorSite.tee3.model.YccfList;
import com.valdavel.doctorSite.tee3.model.YccfRoom;
import com.valdavel.doctorSite.tee3.model.YchzList;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 网络请求API管理
 */

public class Api {

    //处方
    public interface rx {

        /**
         * Form-encoded POST to the shared "/rmc/mobile/web" path. The first map goes onto the URL
         * and the second into the form body. Many methods in this file post to this same path with
         * the same two-map shape, so the server can only tell the calls apart by the entries the
         * caller puts in the maps. Retrofit rejects a null key or null value in either map with an
         * IllegalArgumentException. Because the path starts with "/", it resolves against the host
         * of the base URL and drops any path the base URL carries.
         */
        @FormUrlEncoded
        @POST("/rmc/mobile/web")
        Observable<BaseResult<List<OutLineMedicalList>>> S_07030(@QueryMap TreeMap<String, Object> treeMap, @FieldMap TreeMap<String, Object> params);

        /**
         * Same path and encoding as S_07030, but the response is parsed straight into
         * NormalSaveResult rather than a BaseResult wrapper. Callers read the outcome from that
         * type directly.
         */
        @FormUrlEncoded
        @POST("/rmc/mobile/web")
        Observable<NormalSaveResult> T_00030(@QueryMap TreeMap<String, Object> treeMap, @FieldMap TreeMap<String, Object> params);

        /**
         * Another call to the shared form endpoint; only the map contents and the parsed element
         * type Surgicalstatus set it apart from its neighbours.
         */
        @FormUrlEncoded
        @POST("/rmc/mobile/web")
        Observable<BaseResult<List<Surgicalstatus>>> S_02040(@QueryMap TreeMap<String, Object> treeMap, @FieldMap TreeMap<String, Object> params);

        /**
         * Shared form endpoint again, parsed as a list of Admissioncertificate inside BaseResult.
         */
        @FormUrlEncoded
        @POST("/rmc/mobile/web")
        Observable<BaseResult<List<Admissioncertificate>>> S_05026(@QueryMap TreeMap<String, Object> treeMap, @FieldMap TreeMap<String, Object> params);

        /**
         * First of the JSON-style calls: the query map still goes on the URL, and the HistoryRx
         * object becomes the request body through the converter. The result is typed as ArrayList,
         * so callers can rely on that concrete list type.
         */
        @POST("/onclinic/prescription/get_historical")
        Observable<BaseResult<ArrayList<RxDetailOO>>> getHistoryRxList(@QueryMap TreeMap<String, Object> map, @Body HistoryRx historyRx);

        /**
         * The parameter uses the fully qualified params RxDetail because the simple name RxDetail
         * is already imported from the bean package. The same path and body type are also used by
         * getCheckRxList and getGTCheckRxList. Those two parse the response as
         * CheckingPrescription instead of RxListResult, so the three differ only in how the reply
         * is read.
         */
        @POST("/onclinic/prescription/list_prescription_page")
        Observable<BaseResult<RxListResult>> getRxList(@QueryMap TreeMap<String, Object> map, @Body com.valdavel.doctorSite.rx.params.RxDetail rxDetail);

        /**
         * Fetches one prescription; RxDetailO carries the request, and getRxState and
         * getRxDemoDetail reuse the same body type.
         */
        @POST("/onclinic/prescription/get_detail_by_id")
        Observable<BaseResult<RxDetailOO>> getRxDetail(@QueryMap TreeMap<String, Object> map, @Body RxDetailO rxDetailO);

        /**
         * saveRx and postRx send the same SaveRx body to the same save_presc path. saveRx parses
         * the reply as BaseResult<SaveRxResult> to get the saved data back. postRx keeps only the
         * NormalSaveResult status. Changing the body type here affects both methods.
         */
        @POST("/onclinic/prescription/save_presc")
        Observable<BaseResult<SaveRxResult>> saveRx(@QueryMap TreeMap<String, Object> map, @Body SaveRx saveRx);

        /**
         * Same request as saveRx; use this variant when the caller needs only success or failure,
         * not the SaveRxResult payload.
         */
        @POST("/onclinic/prescription/save_presc")
        Observable<NormalSaveResult> postRx(@QueryMap TreeMap<String, Object> map, @Body SaveRx saveRx);

        /**
         * Deletion reuses the SaveRx body type, so whatever fields the server needs to identify
         * the prescription must be set on a SaveRx instance.
         */
        @POST("/onclinic/prescription/delete_presc")
        Observable<NormalSaveResult> deleteRx(@QueryMap TreeMap<String, Object> map, @Body SaveRx saveRx);

        /**
         * Unlike getRxList, the body here is the imported bean RxDetail, not the params class of
         * the same simple name; swapping the imports would silently change what is serialized.
         */
        @POST("/onclinic/prescription/check_drug_his")
        Observable<BaseResult<DrugTotalQty>> checkDrugHis(@QueryMap TreeMap<String, Object> map, @Body RxDetail rxDetail);

        /**
         * Invalidation also posts a SaveRx body and returns only a status, mirroring deleteRx on a
         * different path.
         */
        @POST("/onclinic/prescription/invalid_presc")
        Observable<NormalSaveResult> invalidRx(@QueryMap TreeMap<String, Object> map, @Body SaveRx saveRx);

        /**
         * Sends a SaveBase64 object to save_presc_image; the parameter name saveRx does not match
         * its type, so go by SaveBase64 when building the body.
         */
        @POST("/onclinic/prescription/save_presc_image")
        Observable<NormalSaveResult> upBase64(@QueryMap TreeMap<String, Object> map, @Body SaveBase64 saveRx);

        /**
         * Same RxDetailO body as getRxDetail, but the reply is parsed as a list of RxState items.
         */
        @POST("/onclinic/prescription/get_presc_state")
        Observable<BaseResult<List<RxState>>> getRxState(@QueryMap TreeMap<String, Object> map, @Body RxDetailO rxDetailO);

        /**
         * Posts a PreAudit body and reads back one PreAuditResult inside BaseResult.
         */
        @POST("/onclinic/prescription/pre_audit")
        Observable<BaseResult<PreAuditResult>> getPreAudit(@QueryMap TreeMap<String, Object> map, @Body PreAudit preAudit);

        //处方核对
        @POST("/onclinic/prescription/list_prescription_page")
        Observable<BaseResult<CheckingPrescription>> getCheckRxList(@QueryMap TreeMap<String, Object> map, @Body com.valdavel.doctorSite.rx.params.RxDetail rxDetail);

        /**
         * Posts a RxChecking body to the audit path; the reply is only a NormalSaveResult status.
         */
        @POST("/onclinic/prescription/audit")
        Observable<NormalSaveResult> rxChecking(@QueryMap TreeMap<String, Object> map, @Body RxChecking rxChecking);

        //药剂师审核列表
        @POST("/onclinic/prescription/list_prescription_page")
        Observable<BaseResult<CheckingPrescription>> getGTCheckRxList(@QueryMap TreeMap<String, Object> map, @Body com.valdavel.doctorSite.rx.params.RxDetail rxDetail);

        //=========科室被授权医师===========
        @POST("/onclinic/api/doctor_duty/list_dept_by_doctor_id")
        Observable<BaseResult<DoctorClinisList>> getDoctorClinicList(@QueryMap TreeMap<String, Object> map, @Body DoctorClinicList doctorClinicList);

        /**
         * Writes duty arrangements from a SaveDoctorClinic body; saveAuditerClinic posts the same
         * body type to a different path.
         */
        @POST("/onclinic/api/doctor_duty/arrangement")
        Observable<NormalSaveResult> saveDoctorClinic(@QueryMap TreeMap<String, Object> map, @Body SaveDoctorClinic saveDoctorClinic);

        //============科室授权药师============
        @POST("/onclinic/api/doctor_duty/auditer_duty_list")
        Observable<BaseResult<AuditerList>> getAuditerClinicList(@QueryMap TreeMap<String, Object> map, @Body DoctorClinicList doctorClinicList);

        /**
         * Shares SaveDoctorClinic with saveDoctorClinic, so a field added for one endpoint is also
         * serialized for the other.
         */
        @POST("/onclinic/api/doctor_duty/add_update_auditer_duty")
        Observable<NormalSaveResult> saveAuditerClinic(@QueryMap TreeMap<String, Object> map, @Body SaveDoctorClinic saveDoctorClinic);

        //==========复制排班==========
        @POST("/onclinic/api/doctor_duty/copy")
        Observable<NormalSaveResult> copyDoctorClinic(@QueryMap TreeMap<String, Object> map, @Body CopyDoctorClinic copyDoctorClinic);

        /**
         * Counterpart of copyDoctorClinic: same CopyDoctorClinic body type, different path.
         */
        @POST("/onclinic/api/doctor_duty/copy_auditer_duty")
        Observable<NormalSaveResult> copyAuditerClinic(@QueryMap TreeMap<String, Object> map, @Body CopyDoctorClinic copyDoctorClinic);

        /**
         * Takes the plain BaseParams body and returns a list of DeptList entries.
         */
        @POST("/onclinic/arragement/get_all_dept")
        Observable<BaseResult<List<DeptList>>> getDeptList(@QueryMap TreeMap<String, Object> map, @Body BaseParams baseParams);

        //诊断
        @POST("/onclinic/rmc_patient_medical/get_disease")
        Observable<BaseResult<List<Diagnose>>> getDiagnose(@QueryMap TreeMap<String, Object> map, @Body DiagnoseActivity.GetDiagnose getDiagnose);

        //诊断列表
        @POST("/onclinic/rmc_patient_medical/get_disease_hist")
        Observable<BaseResult<List<DiagnoseHistoryResult>>> getDiagnoseHistory(@QueryMap TreeMap<String, Object> map, @Body HistoryDiagnose getDiagnose);

        //诊断编码
        @POST("/onclinic/rmc_patient_medical/get_opd_diag_code")
        Observable<BaseResult<DiagnoseCodeList>> getDiagnoseCode(@QueryMap TreeMap<String, Object> map, @Body Object history);

        //删除诊断
        @POST("/onclinic/rmc_patient_medical/delete_disease_hist")
        Observable<BaseResult<NormalSaveResult>> deleteDiagnoseHistory(@QueryMap TreeMap<String, Object> map, @Body HistoryDiagnose getDiagnose);

        //==========诊疗资料=======
        @POST("/onclinic/rmc_patient_medical/patient_medical_detail")
        Observable<BaseResult<MedicalHistory>> getMedicalRecordDetail(@QueryMap TreeMap<String, Object> map, @Body PatientMedical patientMedical);

        //患者历史病例列表
        @POST("/onclinic/rmc_patient_medical/patient_medical_list")
        Observable<BaseResult<List<MedicalRecordListResult>>> getMedicalRecordList(@QueryMap TreeMap<String, Object> map, @Body MedicalRecordList medicalRecordList);

        /**
         * getMedicalRecordDetail and this method both take a PatientMedical body and parse
         * MedicalHistory, but they post to different paths.
         */
        @POST("/onclinic/rmc_patient_medical/patient_medical")
        Observable<BaseResult<MedicalHistory>> getPatientMedical(@QueryMap TreeMap<String, Object> map, @Body PatientMedical patientMedical);

        /**
         * Submits a MedicalHistoryPost, a separate type from the MedicalHistory that the read
         * calls return, so save and load shapes can differ.
         */
        @POST("/onclinic/rmc_patient_medical/submit_patient_medical")
        Observable<NormalSaveResult> savePatientMedical(@QueryMap TreeMap<String, Object> map, @Body MedicalHistoryPost medicalHistoryPost);

        /**
         * GET with only a query map, so every entry lands in the URL and no body can be sent. The
         * reply is parsed into MeidcalResult without a BaseResult wrapper.
         */
        @GET("/emrEvent/emrEventTest")
        Observable<MeidcalResult> createMedical(@QueryMap TreeMap<String, Object> map);

        //==========select user=======
        @POST("/onclinic/user/user_group/select_user_list")
        Observable<BaseResult<ArrayList<SearchUser>>> searchUser(@QueryMap TreeMap<String, Object> map, @Body AddGroup addGroup);

        //==========user group========
        @POST("/onclinic/user/user_group/get_user_group_list")
        Observable<BaseResult<ArrayList<GroupList>>> getGroupList(@QueryMap TreeMap<String, Object> map, @Body S_11013 treatmentSearchParams);

        /**
         * AddGroup is the body for six calls: searchUser, addGroup, updateGroup, deleteGroup,
         * addGrouper and deleteGrouper. Which fields matter depends on the path chosen.
         */
        @POST("/onclinic/user/user_group/insert_group")
        Observable<NormalSaveResult> addGroup(@QueryMap TreeMap<String, Object> map, @Body AddGroup addGroup);

        /**
         * Same AddGroup body as addGroup, sent to the update path.
         */
        @POST("/onclinic/user/user_group/update_group")
        Observable<NormalSaveResult> updateGroup(@QueryMap TreeMap<String, Object> map, @Body AddGroup addGroup);

        /**
         * Deletes with the AddGroup body; the path is used exactly as written.
         */
        @POST("/onclinic/user/user_group/delect_group")
        Observable<NormalSaveResult> deleteGroup(@QueryMap TreeMap<String, Object> map, @Body AddGroup addGroup);

        /**
         * Adds members using the same AddGroup body type.
         */
        @POST("/onclinic/user/user_group/insert_group_member")
        Observable<NormalSaveResult> addGrouper(@QueryMap TreeMap<String, Object> map, @Body AddGroup addGroup);

        /**
         * Removes members with the AddGroup body; it returns only a status.
         */
        @POST("/onclinic/user/user_group/delect_group_member")
        Observable<NormalSaveResult> deleteGrouper(@QueryMap TreeMap<String, Object> map, @Body AddGroup addGroup);

        /**
         * getRequisitionFormList1 and getRequisitionFormList post the same RequisitionForm body to
         * the same list path. One parses elements as DisposalitemDemoList, the other as
         * RequisitionFormList.
         */
        @POST("/onclinic/detection_temp/list")
        Observable<BaseResult<List<DisposalitemDemoList>>> getRequisitionFormList1(@QueryMap TreeMap<String, Object> map, @Body RequisitionForm body);

        /**
         * Second reading of the detection_temp list response; pick the method whose element type
         * matches the fields the caller needs.
         */
        @POST("/onclinic/detection_temp/list")
        Observable<BaseResult<List<RequisitionFormList>>> getRequisitionFormList(@QueryMap TreeMap<String, Object> map, @Body RequisitionForm body);

        /**
         * getRequisitionFormDetail1 and getRequisitionFormDetail share one path and body, and
         * differ only in the element type of the returned ArrayList.
         */
        @POST("/onclinic/detection_temp/get")
        Observable<BaseResult<ArrayList<DisposalitemDemoDetail>>> getRequisitionFormDetail1(@QueryMap TreeMap<String, Object> map, @Body RequisitionForm body);

        /**
         * Alternate parse of the detection_temp get response, as RequisitionFormDetailList items.
         */
        @POST("/onclinic/detection_temp/get")
        Observable<BaseResult<ArrayList<RequisitionFormDetailList>>> getRequisitionFormDetail(@QueryMap TreeMap<String, Object> map, @Body RequisitionForm body);

        /**
         * RequisitionForm is reused here for a check list and in getDiagList, so that one body
         * type feeds four different endpoints.
         */
        @POST("/onclinic/api/check/get_check_list")
        Observable<BaseResult<ArrayList<CheckUp>>> getCheckList(@QueryMap TreeMap<String, Object> map, @Body RequisitionForm body);

        /**
         * Posts a CheckUpList body and returns an ArrayList of CheckUpListBean.
         */
        @POST("/onclinic/api/check/list_by_package")
        Observable<BaseResult<ArrayList<CheckUpListBean>>> getCheckUpList(@QueryMap TreeMap<String, Object> map, @Body CheckUpList body);

        /**
         * Posts a Disposalitems body and returns a list of DisposalitemsList.
         */
        @POST("/onclinic/diag/list_diag")
        Observable<BaseResult<List<DisposalitemsList>>> getDisposalitems(@QueryMap TreeMap<String, Object> map, @Body Disposalitems body);

        /**
         * Body type S_50006 is sent as JSON here; the parameter name does not reflect its type.
         */
        @POST("/onclinic/api/check/get_check_category")
        Observable<BaseResult<List<InspectionListSub>>> getCheckCategory(@QueryMap TreeMap<String, Object> map, @Body S_50006 treatmentSearchParams);

        /**
         * Posts an S_50005 body and returns a list of InspectionList; getJyProject returns the
         * same element type from a different path.
         */
        @POST("/onclinic/api/check/get_check_project")
        Observable<BaseResult<List<InspectionList>>> getCheckProject(@QueryMap TreeMap<String, Object> map, @Body S_50005 treatmentSearchParams);

        /**
         * JSON-body call that takes an S_06056 object and returns a list of SaveCheckResult.
         * Online.S_06056 and Hsyy.S_06056 are unrelated form-encoded methods with the same name.
         */
        @POST("/onclinic/api/check/save_check_to_his")
        Observable<BaseResult<List<SaveCheckResult>>> saveCheck(@QueryMap TreeMap<String, Object> map, @Body S_06056 prescriptionSubmitParams);

        /**
         * Posts a DrugList params object and parses the reply as a single DrugListBean.
         */
        @POST("/onclinic/rmc_drug_info/list")
        Observable<BaseResult<DrugListBean>> getDrugList(@QueryMap TreeMap<String, Object> map, @Body DrugList drugList);

        /**
         * Posts a Warehouse body and returns a list of WarehouseList entries.
         */
        @POST("/onclinic/rmc_drug_info/list_warehouse")
        Observable<BaseResult<List<WarehouseList>>> getWarehouse(@QueryMap TreeMap<String, Object> map, @Body Warehouse warehouse);

        /**
         * Posts a CodeType body and returns a list of DrugUse items.
         */
        @POST("/onclinic/pub_presc_code/list")
        Observable<BaseResult<List<DrugUse>>> getCode_type(@QueryMap TreeMap<String, Object> map, @Body CodeType codeType);

        /**
         * Posts a RxDemo body and returns one RxDemoList in BaseResult.
         */
        @POST("/onclinic/rmcPrescTemplate/list_prescr_template")
        Observable<BaseResult<RxDemoList>> getRxDemo(@QueryMap TreeMap<String, Object> map, @Body RxDemo rxDemo);

        /**
         * Reuses the RxDetailO body from getRxDetail to fetch one template as RxDemoDetail.
         */
        @POST("/onclinic/rmcPrescTemplate/prescr_template_info")
        Observable<BaseResult<RxDemoDetail>> getRxDemoDetail(@QueryMap TreeMap<String, Object> map, @Body RxDetailO rxDetailO);

        /**
         * Adds or edits a template from one SaveRxDemo body; the reply is only a status.
         */
        @POST("/onclinic/rmcPrescTemplate/add_edit_prescr_template")
        Observable<NormalSaveResult> saveRxDemo(@QueryMap TreeMap<String, Object> map, @Body SaveRxDemo saveRxDemo);

        /**
         * The body is declared as Object, so any value the converter can serialize compiles here;
         * nothing checks its shape before the request is sent.
         */
        @POST("/onclinic/rmcPrescTemplate/del_prescr_template")
        Observable<NormalSaveResult> deleteRxDemo(@QueryMap TreeMap<String, Object> map, @Body Object o);

        /**
         * Unlike most save calls, this returns a payload, SubmitDisposalitemsResult, inside
         * BaseResult.
         */
        @POST("/onclinic/diag/save_or_update_diag")
        Observable<BaseResult<SubmitDisposalitemsResult>> submitDisposalitems(@QueryMap TreeMap<String, Object> map, @Body SubmitDisposalitems submitDisposalitems);

        /**
         * The body type is nested in DisposalitemsDetailActivity, so this interface depends on
         * that class: renaming or moving the nested Data type breaks compilation here.
         */
        @POST("/onclinic/diag/list_by_diag")
        Observable<BaseResult<List<DisposalitemDetail>>> searchDisposalitemDetail(@QueryMap TreeMap<String, Object> map, @Body DisposalitemsDetailActivity.Data data);

        /**
         * Another user of RequisitionForm, returning an ArrayList of Handle items.
         */
        @POST("/onclinic/diag/list_msg_tag_diag")
        Observable<BaseResult<ArrayList<Handle>>> getDiagList(@QueryMap TreeMap<String, Object> map, @Body RequisitionForm requisitionForm);

        /**
         * Posts a CancleDiag body and returns only a status.
         */
        @POST("/onclinic/diag/cancel_diag")
        Observable<NormalSaveResult> cancleDisposalitem(@QueryMap TreeMap<String, Object> map, @Body CancleDiag data);

        /**
         * Posts a WithdrawalNumber object, named id, and gets back only a status.
         */
        @POST("/onclinic/rmc_netpatient/refund_registration")
        Observable<NormalSaveResult> refund(@QueryMap TreeMap<String, Object> map, @Body WithdrawalNumber id);

        /**
         * Posts a GetVisitRecord body and returns one VisitRecord.
         */
        @POST("/onclinic/registration/get_registration_record")
        Observable<BaseResult<VisitRecord>> getVisitRecord(@QueryMap TreeMap<String, Object> map, @Body GetVisitRecord getVisitRecord);

        //检验检查
        @POST("/onclinic/api/check/get_i_project")
        Observable<BaseResult<List<InspectionList>>> getJyProject(@QueryMap TreeMap<String, Object> map, @Body S_50004 treatmentSearchParams);

        /**
         * JSON-body version of Online.S_06055 that parses the same OpeninspectionDetail list; the
         * form version posts to the shared "/rmc/mobile/web" path instead.
         */
        @POST("/onclinic/api/check/get_project_detail")
        Observable<BaseResult<List<OpeninspectionDetail>>> getProjectDetail(@QueryMap TreeMap<String, Object> map, @Body S_06055 myExaminationDetailsRequest);

        /**
         * Posts a Canlces body to cancel_exam_d and returns only a status.
         */
        @POST("/onclinic/api/check/cancel_exam_d")
        Observable<NormalSaveResult> cancel_exam(@QueryMap TreeMap<String, Object> map, @Body Canlces canlces);

        /**
         * get_check_report_list, get_check_report_list2 and getCheckReportT post CheckReport to
         * this same path. They parse elements as CheckJyList, CheckJcList and CheckingPpJcDetail
         * respectively.
         */
        @POST("/onclinic/api/check/get_check_report_list")
        Observable<BaseResult<List<CheckJyList>>> get_check_report_list(@QueryMap TreeMap<String, Object> map, @Body CheckReport checkReport);

        /**
         * get_check_report_detail and get_check_report_detail2 send the same GetCheckDetail body
         * to one path. They parse the reply as CheckingPpJyDetail or CheckingPpJcDetail.
         */
        @POST("/onclinic/api/check/get_check_report_detail")
        Observable<BaseResult<CheckingPpJyDetail>> get_check_report_detail(@QueryMap TreeMap<String, Object> map, @Body GetCheckDetail checkReport);

        /**
         * Second parse of the report detail response; the request is identical to
         * get_check_report_detail.
         */
        @POST("/onclinic/api/check/get_check_report_detail")
        Observable<BaseResult<CheckingPpJcDetail>> get_check_report_detail2(@QueryMap TreeMap<String, Object> map, @Body GetCheckDetail checkReport);

        /**
         * Same request as get_check_report_list, with elements read as CheckJcList.
         */
        @POST("/onclinic/api/check/get_check_report_list")
        Observable<BaseResult<List<CheckJcList>>> get_check_report_list2(@QueryMap TreeMap<String, Object> map, @Body CheckReport checkReport);

        /**
         * Posts a TrustDoctorDTO body and reads one TrustDoctorInfo.
         */
        @POST("/onclinic/api/doctor/get_trust_doctor")
        Observable<BaseResult<TrustDoctorInfo>> getTrustDoctorDTO(@QueryMap TreeMap<String, Object> map, @Body TrustDoctorDTO trustDoctorDTO);

        /**
         * DoctorMessage is the body for getDoctorById, updateDoctor and getDoctorRegType, which
         * post it to three different paths.
         */
        @POST("/onclinic/api/doctor/get_doctor_by_id")
        Observable<BaseResult<DoctorMessageResult>> getDoctorById(@QueryMap TreeMap<String, Object> map, @Body DoctorMessage doctorMessage);

        /**
         * Update reuses the DoctorMessage type that the read call sends, so the whole object is
         * serialized as the request body.
         */
        @POST("/onclinic/api/doctor/update_doctor_by_id")
        Observable<NormalSaveResult> updateDoctor(@QueryMap TreeMap<String, Object> map, @Body DoctorMessage doctorMessage);

        /**
         * Sends a DoctorMessage body to a doctor_duty path and returns a list of DoctorRegType.
         */
        @POST("/onclinic/api/doctor_duty/get_doctor_reg_type")
        Observable<BaseResult<List<DoctorRegType>>> getDoctorRegType(@QueryMap TreeMap<String, Object> map, @Body DoctorMessage doctorMessage);

        /**
         * Third reading of the report list path, with each element parsed as a full
         * CheckingPpJcDetail.
         */
        @POST("/onclinic/api/check/get_check_report_list")
        Observable<BaseResult<List<CheckingPpJcDetail>>> getCheckReportT(@QueryMap TreeMap<String, Object> map, @Body CheckReport checkReport);

        /**
         * Posts a WzReCord body and returns a list of WzRecordList.
         */
        @POST("/onclinic/api/rmc_msg_topic_reg/get_msg_topic_list")
        Observable<BaseResult<List<WzRecordList>>> getRecordList(@QueryMap TreeMap<String, Object> map, @Body WzReCord body);

        //=============统计============
        @POST("/onclinic/statistic/get_doctor_workload")
        Observable<BaseResult<DoctorWorkloadAccount>> get_doctor_workload(@QueryMap TreeMap<String, Object> map, @Body WorkAccount body);

        /**
         * Three statistics calls share the WorkAccount body and the WorkloadAccount result type,
         * so only the path differs. get_doctor_workload takes the same body but returns
         * DoctorWorkloadAccount.
         */
        @POST("/onclinic/statistic/count_everyday_patient")
        Observable<BaseResult<WorkloadAccount>> getcount_everyday_patient(@QueryMap TreeMap<String, Object> map, @Body WorkAccount body);

        /**
         * Same body and result types as getcount_everyday_patient, sent to the pharmacist audit
         * counter path.
         */
        @POST("/onclinic/statistic/count_everyday_pharmacist_audit_prescriptions")
        Observable<BaseResult<WorkloadAccount>> getcount_everyday_pharmacist_audit_prescriptions(@QueryMap TreeMap<String, Object> map, @Body WorkAccount body);

        /**
         * Same shape again, sent to the doctor prescription counter path.
         */
        @POST("/onclinic/statistic/count_everyday_doctor_write_prescriptions")
        Observable<BaseResult<WorkloadAccount>> getcount_everyday_doctor_write_prescriptions(@QueryMap TreeMap<String, Object> map, @Body WorkAccount body);


    }
    /**
     * Holds the SMS code and signing calls under "/notification" and "/tripartite", plus two
     * onclinic saves. Every method pairs the query map with a JSON body.
     */
    public interface Xby {
        /**
         * sendCode and verifyCode both take a Phone body; only the path differs between them.
         */
        @POST("/notification/send/send_ca_sms_code")
        Observable<NormalSaveResult> sendCode(@QueryMap TreeMap<String, Object> map, @Body Phone post);

        /**
         * Posts a Phone body to the verify path; the outcome comes back only as NormalSaveResult.
         */
        @POST("/notification/send/verify_sms_code")
        Observable<NormalSaveResult> verifyCode(@QueryMap TreeMap<String, Object> map, @Body Phone post);


        //=============isignet============
        @POST("/tripartite/isignet/add_auth_job")
        Observable<BaseResult<SignData>> add_auth_job(@QueryMap TreeMap<String, Object> map, @Body Sign post);

        /**
         * verify_sign and yb_verify_sign both take VerifySign, posted to the isignet and coss
         * paths respectively.
         */
        @POST("/tripartite/isignet/verify_sign")
        Observable<NormalSaveResult> verify_sign(@QueryMap TreeMap<String, Object> map, @Body VerifySign post);

        //===========coss============
        @POST("/tripartite/coss/get_auth_code")
        Observable<BaseResult<AuthCodeReuslt>> get_auth_code(@QueryMap TreeMap<String, Object> map, @Body AuthCode post);

        /**
         * Same VerifySign body as verify_sign, sent to the coss path; the caller chooses the path
         * by calling this method.
         */
        @POST("/tripartite/coss/verify_sign")
        Observable<NormalSaveResult> yb_verify_sign(@QueryMap TreeMap<String, Object> map, @Body VerifySign post);

        /**
         * Returns BaseResult<SignData>, the same result type as add_auth_job, although the path is
         * under onclinic.
         */
        @POST("/onclinic/rmc_patient_medical/save_trust_medical")
        Observable<BaseResult<SignData>> save_trust_medical(@QueryMap TreeMap<String, Object> map, @Body SaveTrustMedical post);

        /**
         * Posts a SaveTrustDoctor body and returns only a status.
         */
        @POST("/onclinic/api/doctor/save_trust_doctor")
        Observable<NormalSaveResult> save_trust_doctor(@QueryMap TreeMap<String, Object> map, @Body SaveTrustDoctor post);
    }

    /**
     * Despite the interface name, every method here is an ordinary HTTP GET or POST under
     * "/im/im"; no socket is opened by these calls.
     */
    public interface WebSocket {

        /**
         * The reply is parsed into ReceiverMessage directly, without a BaseResult wrapper.
         */
        @POST("/im/im/pushToOne")
        Observable<ReceiverMessage> sendMessage(@QueryMap TreeMap<String, Object> map, @Body EmMessageRecord emMessageRecord);

        /**
         * Sends userId as a URL query parameter on a POST with no body, and skips the query map
         * the other methods carry.
         */
        @POST("/im/im/checkOnline")
        Observable<NormalSaveResult> checkOnline(@Query("userId") String userId);

        /**
         * Takes no arguments at all, so nothing from the usual query map reaches this request.
         */
        @GET("/im/im/getServiceInstanceList")
        Observable<BaseResult<ServiceInstance>> getServiceInstanceList();

        /**
         * Posts a MessageParam body and returns one MessageRecordList inside BaseResult.
         */
        @POST("/im/im/getUserMsgOffline")
        Observable<BaseResult<MessageRecordList>> getOffLineMessage(@QueryMap TreeMap<String, Object> map,@Body MessageParam param);

    }

    /**
     * Holds a single JSON-body call that posts MkParams and returns MkPtResult.
     */
    public interface Mk{

        //麦克审方
        @POST("/onclinic/prescription/rational_drug_use")
        Observable<BaseResult<MkPtResult>> drugUse(@QueryMap TreeMap<String, Object> map, @Body MkParams mkParams);

    }

    /**
     * Mixes JSON-body calls, form posts to shared paths, a multipart upload and a streamed
     * download. Methods are grouped by purpose, not by encoding.
     */
    public interface Online{

        //医生视频
        @POST("/onclinic/rmcOnclinicRef/list_onclinic_ref")
        Observable<BaseResult<M_35021Result>> M_35021(@QueryMap TreeMap<String, Object> map, @Body M_35021 body);

        /**
         * Form-encoded like the "/rmc/mobile/web" calls but posted to "/rmc/hosAppService", so it
         * goes to a different path even though the method shape is the same.
         */
        @FormUrlEncoded
        @POST("/rmc/hosAppService")
        Observable<BaseResult<List<Areas>>> S_00102(@QueryMap TreeMap<String, Object> map, @FieldMap TreeMap<String, Object> params);

        /**
         * S_00108 and S_00103 have identical signatures, path and result type. Which operation
         * runs is decided only by the map entries the caller supplies.
         */
        @FormUrlEncoded
        @POST("/rmc/mobile/web")
        Observable<BaseResult<List<Department>>> S_00108(@QueryMap TreeMap<String, Object> map, @FieldMap TreeMap<String, Object> params);

        //选择科室
        @FormUrlEncoded
        @POST("/rmc/mobile/web")
        Observable<BaseResult<List<Department>>> S_00103(@QueryMap TreeMap<String, Object> map, @FieldMap TreeMap<String, Object> params);

        //删除
        @POST("/onclinic/rmcOnclinicRef/del_onclinic_ref")
        Observable<NormalSaveResult> M_35023(@QueryMap TreeMap<String, Object> map, @Query("id") String body);

        //更新
        @POST("/onclinic/rmcOnclinicRef/update_onclinic_ref")
        Observable<NormalSaveResult> M_35022(@QueryMap TreeMap<String, Object> map, @Body M_35022 body);

        //保存
        @POST("/onclinic/rmcOnclinicRef/save_onclinic_ref")
        Observable<NormalSaveResult> M_36013(@QueryMap TreeMap<String, Object> map, @Body M_36013 body);

        //选择坐诊科室->查询门诊时间
        @FormUrlEncoded
        @POST("/rmc/mobile/web")
        Observable<BaseResult<List<S_00005Result>>> S_00005(@QueryMap TreeMap<String, Object> map, @FieldMap TreeMap<String, Object> params);

        //编辑信息
        @FormUrlEncoded
        @POST("/rmc/mobile/web")
        Observable<BaseResult<M_35024Result>> M_35024(@QueryMap TreeMap<String, Object> map, @FieldMap TreeMap<String, Object> params);

        /**
         * Shared form endpoint that returns only a status.
         */
        @FormUrlEncoded
        @POST("/rmc/mobile/web")
        Observable<NormalSaveResult> A_057(@QueryMap TreeMap<String, Object> map, @FieldMap TreeMap<String, Object> params);

        //Tee3
        @FormUrlEncoded
        @POST("/rmc/mobile/web")
        Observable<BaseResult<Token>> T_00002(@QueryMap TreeMap<String, Object> treeMap, @FieldMap TreeMap<String, Object> params);

        //Tee3
        @FormUrlEncoded
        @POST("/rmc/mobile/web")
        Observable<BaseResult<YJKToken>> T_00002_YJK(@QueryMap TreeMap<String, Object> treeMap, @FieldMap TreeMap<String, Object> params);

        //患者群医生上次
        @FormUrlEncoded
        @POST("/rmc/mobile/web")
        Observable<NormalSaveResult> S_07057(@QueryMap TreeMap<String, Object> treeMap, @FieldMap TreeMap<String, Object> params);
//-------------------------------------------会话------------------------------------------------------

        //发送消息
        @POST("/onclinic/api/rmc_msg_topic_reg/save_topic_detail")
        Observable<NormalSaveResult> sendMessageToServiceGroup(@QueryMap TreeMap<String, Object> map, @Body GroupChatFragment.PostMessage emMessageRecord);

        /**
         * Posts to the same save_topic_detail path as sendMessageToServiceGroup. The body is
         * EmMessageRecord here and GroupChatFragment.PostMessage there, so the serialized JSON
         * differs.
         */
        @POST("/onclinic/api/rmc_msg_topic_reg/save_topic_detail")
        Observable<NormalSaveResult> sendMessageToServiceSingle(@QueryMap TreeMap<String, Object> map, @Body EmMessageRecord emMessageRecord);

        /**
         * getGroupMessage and getSingleMessage both take WzHistory and return EmMessageHistory
         * lists, but they post to different paths.
         */
        @POST("/onclinic/api/rmc_msg_topic_reg/im_topic_detail_group")
        Observable<BaseResult<List<EmMessageHistory>>> getGroupMessage(@QueryMap TreeMap<String, Object> map, @Body WzHistory wzHistory);

        /**
         * Single-chat counterpart of getGroupMessage, with the same body and result types.
         */
        @POST("/onclinic/api/rmc_msg_topic_reg/im_topic_detail_qry")
        Observable<BaseResult<List<EmMessageHistory>>> getSingleMessage(@QueryMap TreeMap<String, Object> map, @Body WzHistory wzHistory);

        /**
         * The body type is nested in ChatFragment, so moving or renaming that nested class breaks
         * this contract.
         */
        @POST("/onclinic/api/rmc_msg_topic_reg/del_detail")
        Observable<NormalSaveResult> deleteMsg(@QueryMap TreeMap<String, Object> map, @Body ChatFragment.DeleteMsg del);

        //上传文件
        @Multipart
        @POST("/rmc/imFile")
        Observable<BaseResult<List<FileUrl>>> upLoadFileToService(@PartMap TreeMap<String, Object> map, @PartMap HashMap<String, RequestBody> requestBodyMap);

        @FormUrlEncoded
        @POST("/rmc/imRmcMsgRegisterHxService")
        Observable<NormalSaveResult> registerEmUserStatus(@FieldMap TreeMap<java.lang.String, java.lang.Object> treeMap,@FieldMap TreeMap<String, Object> params);

        @Streaming
        @GET
        Observable<ResponseBody> downFile(@Url String url);

        //会诊
        //坐诊查询
        @POST("/onclinic/rmc_netpatient/page_search_patient")
        Observable<BaseResult<NewPatientList>> newS_11013(@QueryMap TreeMap<String, Object> map, @Body S_11013 informationRequest);

        //坐诊查询(列表)
        @POST("/onclinic/rmc_netpatient/search_patient")
        Observable<BaseResult<List<PatientList>>> S_11013(@QueryMap TreeMap<String, Object> map, @Body S_11013 informationRequest);
        //在线问诊
        @POST("/tripartite/web-rtc/get-token")
        Observable<QNRoomToken> getRoomToken(@QueryMap TreeMap<String, Object> map, @Body RoomToken tokenPost);
        /**
         * Overload of getRoomToken for the same path: it takes a raw Map as the JSON body and no
         * query map. Java picks which method runs from the argument types at the call site.
         */
        @POST("/tripartite/web-rtc/get-token")
        Observable<QNRoomToken> getRoomToken(@Body Map<String, Object> params);
        //检查项目明细
        @FormUrlEncoded
        @POST("/rmc/mobile/web")
        Observable<BaseResult<List<OpeninspectionDetail>>> S_06055(@QueryMap TreeMap<String, Object> map, @FieldMap TreeMap<String, Object> params);
        //检验项目
        @FormUrlEncoded
        @POST("/rmc/mobile/web")
        Observable<BaseResult<List<InspectionList>>> S_50004(@QueryMap TreeMap<String, Object> map, @FieldMap TreeMap<String, Object> params);
        //提交检查单
        @FormUrlEncoded
        @POST("/rmc/mobile/web")
        Observable<NormalSaveResult> S_06056(@QueryMap TreeMap<String, Object> map, @FieldMap TreeMap<String, Object> params);

        //------------------------------------------------------------自建视频--------------------------------------------------
        //黑名单列表
        @POST("/onclinic/doc_pat_black/page")
        Observable<BaseResult<BlackList>> getBlackList(@QueryMap TreeMap<String, Object> map, @Body GetBlackList blackList);

        //更新黑名单
        @POST("/onclinic/doc_pat_black/save_or_edit")
        Observable<NormalSaveResult> updateBlack(@QueryMap TreeMap<String, Object> map, @Body UpdateBlack updateBlack);


    }

    /**
     * All seven methods post form-encoded maps to "/rmc/mobile/web". getHsyyList names its element
     * type in full because inside Api the simple name Hsyy refers to this interface. S_00044
     * returns a raw JsonObject, so its caller reads fields by name without a typed bean.
     */
    public interface Hsyy{

        //挂号单列表
        @FormUrlEncoded
        @POST("/rmc/mobile/web")
        Observable<BaseResult<List<OutPatientServiceResult>>> S_06030(@QueryMap TreeMap<String, Object> map, @FieldMap TreeMap<String, Object> params);

        //退号
        @FormUrlEncoded
        @POST("/rmc/mobile/web")
        Observable<NormalSaveResult> S_06039(@QueryMap TreeMap<String, Object> map, @FieldMap TreeMap<String, Object> params);

        //获取号源列表
        @FormUrlEncoded
        @POST("/rmc/mobile/web")
        Observable<BaseResult<List<com.valdavel.doctorSite.rx.bean.Hsyy>>> getHsyyList(@QueryMap TreeMap<String, Object> map, @FieldMap TreeMap<String, Object> params);

        //预约
        @FormUrlEncoded
        @POST("/rmc/mobile/web")
        Observable<BaseResult<SaveHsyyResult>> S_06056(@QueryMap TreeMap<String, Object> map, @FieldMap TreeMap<String, Object> params);

        //取消预约
        @FormUrlEncoded
        @POST("/rmc/mobile/web")
        Observable<NormalSaveResult> cancleHsyy(@QueryMap TreeMap<String, Object> map, @FieldMap TreeMap<String, Object> params);

        /**
         * Shared form endpoint parsed as a list of FamilyInfo.
         */
        @FormUrlEncoded
        @POST("/rmc/mobile/web")
        Observable<BaseResult<List<FamilyInfo>>> getFamily(@QueryMap TreeMap<String, Object> map, @FieldMap TreeMap<String, Object> params);

        //回执单
        @FormUrlEncoded
        @POST("/rmc/mobile/web")
        Observable<JsonObject> S_00044(@QueryMap TreeMap<String, Object> map, @FieldMap TreeMap<String, Object> params);
    }

    //套餐
    public interface Package{
        //新增套餐
        @POST("/census/admin/packageService/add_service_package")
        Observable<NormalSaveResult> addPackage(@QueryMap TreeMap<String, Object> map, @Body Getpackage getpackage);

        /**
         * Every method in this interface posts a Getpackage body. Inside Api, the simple name
         * Package refers to this interface and not to java.lang.Package.
         */
        @POST("/census/admin/packageService/delete_service_package")
        Observable<NormalSaveResult> deletePackage(@QueryMap TreeMap<String, Object> map, @Body Getpackage getpackage);

        /**
         * Same Getpackage body as add and delete, sent to the update path.
         */
        @POST("/census/admin/packageService/update_service_package")
        Observable<NormalSaveResult> updatePackage(@QueryMap TreeMap<String, Object> map, @Body Getpackage getpackage);

        /**
         * Reads packages back as a list of PackageResult using the same Getpackage body.
         */
        @POST("/census/admin/packageService/get_service_package")
        Observable<BaseResult<List<PackageResult>>> getPackage(@QueryMap TreeMap<String, Object> map, @Body Getpackage getpackage);

        /**
         * The QR reply is parsed straight into PackageQrCode, without the BaseResult wrapper that
         * getPackage uses.
         */
        @POST("/census/admin/packageService/get_package_qr")
        Observable<PackageQrCode> getPackageQr(@QueryMap TreeMap<String, Object> map, @Body Getpackage getpackage);
    }

    //ty会诊
    public interface tee3_2{
        //获取用户信息
        @GET("/cdxttms/api/getUser")
        Observable<BaseResult<UserInfo>> getUserInfo(@Query("hosCode") String hosCode, @Query("userCode") String userCode);

        //获取会诊列表
        @GET("/cdxttms/api/findhzxxListForPage")
        Observable<BaseResult<List<YchzList>>> getYchzList(@QueryMap HashMap<String, Object> searchPram);

        //获取会诊房间最新信息
        @GET("/cdxttms/api/getVideoRoom")
        Observable<Room> getYchzRoom(@Query("id") String id, @Query("user_id") String userId);

        //获取远程会诊列表
        @GET("/rrs/rrsForThird/findByPageForHis")
        Observable<YccfList> getYccfList(@QueryMap HashMap<String, Object> searchPram);

        //获取远程处方房间最新信息
        @GET("/rrs/rrsForThird/getRoomInfoByApplyId")
        Observable<YccfRoom> getYccfRoom(@Query("applyId")String applyId,@Query("userId") String userId);

        /**
         * The only POST in this interface, sent form-encoded with TreeMaps. The GET methods above
         * take HashMap query maps, whose entries reach the URL in no fixed order, while TreeMap
         * entries come out sorted by key. getYchzRoom, getYccfList and getYccfRoom parse their
         * replies without BaseResult.
         */
        @FormUrlEncoded
        @POST("/rmc/mobile/web")
        Observable<BaseResult<Tee3Constant>> S_00020(@QueryMap TreeMap<String, Object> map, @FieldMap TreeMap<String, Object> params);
    }

}

/*
 * Background WorkManager job that asks the server to save a consultation record. It reads a room
 * id and a JSON-encoded EmMessage from its input data. From these it builds a SaveRecordDTO, using
 * the hospital code from app-private preferences and an .mp4 file name. It sends the DTO with a
 * blocking Retrofit call on the worker thread. Any exception during parsing or the call ends the
 * work as Failure; otherwise it returns Success.
 */
package com.valdavel.doctorSite.hx.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.valdavel.doctorSite.hx.model.EmMessage;
import com.valdavel.doctorSite.rx.bean.NormalSaveResult;
import com.valdavel.doctorSite.rx.params.SaveRecordDTO;
import com.google.gson.Gson;

import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import app.core.module.rx.network.DoctorApiService;
import com.valdavel.doctorSite.rx.help.Helper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Response;

public class MyWorker extends Worker {

    private static final String TAG = "MyWorker";
    private SharedPreferences preferences;
    private OkHttpClient client;
    private EmMessage emMessage;

    public MyWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);

        // This is the preferences file named after the package, which is where "hospital_code" is
        // read from below.
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);


        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 超时时间设置（秒）
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(60, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);

        client = builder.build();
    }

    // 同步发送保存记录请求
    private NormalSaveResult executeSyncRequest(SaveRecordDTO requestParams) throws Exception {

        // execute() blocks the calling thread, which doWork's background thread allows. The
        // signature is computed over the Gson JSON of the same DTO that is sent as the body, so
        // the DTO must not change in between.
        Response<NormalSaveResult> response = RetrofitUtil.getInstance().getClass(DoctorApiService.class).saveRecord(
                Helper.getInstance().getSignBody(new Gson().toJson(requestParams)),requestParams)
                .execute();

        // A 2xx response with an empty body is treated like a non-2xx one. The thrown message
        // carries the HTTP status code.
        if (response.isSuccessful() && response.body() != null) {
            return response.body();
        } else {
            throw new IOException("请求失败: " + response.raw().code());
        }
    }



    @Override
    public ListenableWorker.Result doWork() {
        Log.d(TAG, "开始执行后台工作");

        // 获取房间号与消息信息
        Data inputData = getInputData();

        try {
            // A missing key yields null; it then fails in logging or when msgTag is read, and the
            // catch below turns that into Failure.
            String room_id = inputData.getString("roomId");
            String emMsgJson = inputData.getString("emMessageJson");

            Gson gson = new Gson();
            emMessage = gson.fromJson(emMsgJson, EmMessage.class);

            Log.e("---roomId---",room_id);
            Log.e("---emMessageJson---",emMsgJson);

            SaveRecordDTO requestParams = new SaveRecordDTO();
            requestParams.bucket_name = "clinicrecords";
            // If no hospital code is stored, an empty string is sent.
            requestParams.hos_code = preferences.getString("hospital_code", "");
            // With msgTag "abc" and a clock of 12345 ms, the name is "abc-12345.mp4"; the
            // timestamp keeps each run's name distinct.
            requestParams.file_name = emMessage.msgTag +"-"+ System.currentTimeMillis() + ".mp4";
            requestParams.room_id = room_id;
            requestParams.msg_tag = emMessage.msgTag;

            NormalSaveResult baseResult = executeSyncRequest(requestParams);
            // The response is only logged; its content does not affect the result.
            Log.e("请求结果aaa",gson.toJson(baseResult));

            return new ListenableWorker.Result.Success();
        } catch (Exception e) {
            Log.e(TAG, "工作失败: " + e.getMessage());
            // Failure, unlike retry, ends this work request without WorkManager running it again.
            return new ListenableWorker.Result.Failure();
        }
    }
}

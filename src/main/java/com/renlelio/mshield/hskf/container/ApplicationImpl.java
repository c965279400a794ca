/*
 * Wraps a native application handle and forwards PIN management and container management to the
 * SoftMethods singleton. The PIN and status methods return a holder that carries the native result
 * code and any retry counts. The methods that open, create or list containers instead return null
 * on failure, and they copy the code and its description into the static ProcessCode fields. A
 * successful open or create wraps the container handle in a new ContainerImpl. HSKF_EnumContainer
 * makes two native calls: it first queries with a null buffer, then fetches the zero-separated
 * name list and splits it into strings.
 */
package com.renlelio.mshield.hskf.container;

import com.renlelio.SecureCredential.CoreComponent.SoftMethods;
import com.renlelio.mshield.hskf.bytes.ByteArrays;
import com.renlelio.mshield.hskf.interfaces.HSKF_Appliction;
import com.renlelio.mshield.hskf.interfaces.HSKF_Container;
import com.renlelio.mshield.hskf.payload.IntegerParam;
import com.renlelio.mshield.hskf.payload.LengthParam;
import com.renlelio.mshield.hskf.payload.PinParam;
import com.renlelio.mshield.hskf.payload.StatusHolder;
import com.renlelio.mshield.sof.constant.ProcessCode;
import com.renlelio.mshield.sof.constant.SoResultConstant;
import com.renlelio.mshield.sof.utils.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class ApplicationImpl implements HSKF_Appliction {

    /**
     * Native application handle, passed as the first argument of every SKF call below.
     */
    public Long handle;
    public SoftMethods softMethods;

    public ApplicationImpl(Long handle){
        this.handle = handle;
        softMethods = SoftMethods.getInstance();
    }
    /**
     * 修改用户口令
     */
    @Override
    public IntegerParam HSKF_ChangePIN(int pinType, String oldPin, String newPin) {
        IntegerParam integerParam = new IntegerParam();
        Integer pulRetryCount = new Integer(0);
        int resultCode = softMethods.SKFChangePIN(this.handle,pinType,oldPin,newPin, pulRetryCount);
        // The retry count is stored only when the change succeeds; on failure the holder carries
        // just the code.
        if (0==resultCode) {
            integerParam.setValue(pulRetryCount);
        }else{
            LogHelper.error("HSKF_ChangePIN","SKFEncryptUpdate   " +resultCode);
        }
        integerParam.setCode(resultCode);
        return integerParam;
    }

    @Override
    public StatusHolder HSKF_ClearSecureState() {
        StatusHolder statusHolder = new StatusHolder();
        int resultCode = softMethods.SKFClearSecureState(this.handle);
        statusHolder.setCode(resultCode);
        return statusHolder;
    }

    @Override
    public StatusHolder HSKF_CloseApplication() {
        StatusHolder statusHolder = new StatusHolder();
        int resultCode = softMethods.SKFCloseApplication(this.handle);
        statusHolder.setCode(resultCode);
        return statusHolder;
    }

    @Override
    public HSKF_Container HSKF_CreateContainer(String containerName) {
        Long phContainer = new Long(0);
        int resultCode = softMethods.SKFCreateContainer(handle,containerName, phContainer);
        // A null return means failure; the caller then finds the code in ProcessCode.resultCode
        // and its text in ProcessCode.resultDesc.
        if (0!=resultCode) {
            ProcessCode.resultCode = resultCode;
            ProcessCode.resultDesc = SoResultConstant.transferSOFResultVo(resultCode).getResultDesc();
            LogHelper.error("HSKF_CreateContainer","SKFCreateContainer  " +resultCode);
            return null;
        }
        return new ContainerImpl(phContainer);
    }

    @Override
    public StatusHolder HSKF_DeleteContainer(String containerName) {
        StatusHolder statusHolder = new StatusHolder();
        int resultCode = softMethods.SKFDeleteContainer(handle,containerName);
        statusHolder.setCode(resultCode);
        return statusHolder;
    }

    @Override
    public List<String> HSKF_EnumContainer() {
        ArrayList<String> containerList = new ArrayList<String>();
        // The first call passes a null buffer with pulSize set to 1024, and only a zero result
        // lets the second call that fetches the names go ahead.
        Integer pulSize = new Integer(1024);
        int resultCode = softMethods.SKFEnumContainer (handle, null, pulSize);
        if (0 == resultCode) {
            // The fetch buffer is sized from pulSize as it stands after the query call.
            byte[] pcContainer = new byte[pulSize];
            resultCode = softMethods.SKFEnumContainer(handle, pcContainer, pulSize);
            if (0 == resultCode) {
                byte[] bytes = ByteArrays.copyPrefix(pcContainer, pulSize);
                // containerLen counts the bytes gathered for the current name; temp is created
                // only when a name starts and is sized at pulSize, so any single name fits.
                int containerLen=0;
                byte[] temp = null;//临时数组，存放每个容器名的字节码
                // Zero bytes end a name. For the bytes a, b, 0, c, d, 0, 0 the loop yields "ab"
                // and "cd"; the second zero is skipped because temp is already null, and bytes
                // after the last zero form no entry.
                for (int i = 0; i < bytes.length; i++) {
                    if(bytes[i]!=0){//当前字节码不为空时
                        if (temp ==null) {
                            //临时数组初始化
                            temp = new byte[pulSize];
                        }
                        temp[containerLen]=bytes[i];
                        containerLen ++;
                    }else if(temp!=null){//当前字节码为空时
                        // 把临时数组拷贝到要转换为字符串数组里
                        containerList.add(new String(ByteArrays.copyPrefix(temp,containerLen)));
                        // Resetting temp and the count starts a fresh name at the next non-zero
                        // byte.
                        temp = null;
                        containerLen = 0;
                    }
                }
            } else {
                // Failures of the fetch and of the query below both record the code in ProcessCode
                // and return null, which differs from the empty list returned when no names are
                // found.
                ProcessCode.resultCode = resultCode;
                ProcessCode.resultDesc = SoResultConstant.transferSOFResultVo(resultCode).getResultDesc();
                LogHelper.error("HSKF_EnumContainer", "SKFEnumContainerSKF  " + resultCode);
                return null;
            }
        } else {
            ProcessCode.resultCode = resultCode;
            ProcessCode.resultDesc = SoResultConstant.transferSOFResultVo(resultCode).getResultDesc();
            LogHelper.error("HSKF_EnumContainer", "SKFEnumContainer  " + resultCode);
            return null;
        }
        return containerList;
    }

    @Override
    public PinParam HSKF_GetPINInfo(int pinType) {
        PinParam statusHolder = new PinParam();
        Integer pulMaxRetryCount = new Integer(0);
        Integer pulRemainRetryCount = new Integer(0);
        // The final false argument is always passed as written, and on success the holder reports
        // locked as false whatever the counts are.
        int resultCode = softMethods.SKFGetPINInfo(handle,pinType,pulMaxRetryCount,pulRemainRetryCount,false);
        if (0==resultCode) {
            statusHolder.setRetryCount(pulRemainRetryCount);
            statusHolder.setMaxRetry(pulMaxRetryCount);
            statusHolder.setLocked(false);
        }else {
            LogHelper.error("HSKF_GetPINInfo","SKFGetPINInfo  " + resultCode);
        }
        statusHolder.setCode(resultCode);
        return statusHolder;
    }

    @Override
    public HSKF_Container HSKF_OpenContainer(String containerName) {
        Long phContainer = new Long(0);
        int resultCode = softMethods.SKFOpenContainer(handle,containerName,phContainer);
        // Same failure handling as HSKF_CreateContainer: log the code, record it in ProcessCode
        // and return null.
        if (0!=resultCode) {
            ProcessCode.resultCode = resultCode;
            ProcessCode.resultDesc = SoResultConstant.transferSOFResultVo(resultCode).getResultDesc();
            LogHelper.error("HSKF_OpenContainer","SKFOpenContainer  " +resultCode);
            return null;
        }
        return new ContainerImpl(phContainer);
    }

    @Override
    public IntegerParam HSKF_ResetPIN(String pinValue) {
        StatusHolder statusHolder = new StatusHolder();
        return null;
    }

    @Override
    public LengthParam HSKF_UnblockPIN(String pbAdminPIN, String pbNewUserPIN) {
        LengthParam lengthParam = new LengthParam();
        Integer pulRetryCount = new Integer(0);
        // The admin PIN unlocks the user PIN and sets a new one. The retry count is stored as the
        // holder's length even when the code is nonzero, so check the code first.
        int resultCode = softMethods.SKFUnlockPIN(handle,pbAdminPIN,pbNewUserPIN,pulRetryCount);
        lengthParam.setLength(pulRetryCount);
        lengthParam.setCode(resultCode);
        return lengthParam;
    }

    @Override
    public IntegerParam HSKF_VerifyPIN(int pinType, String pinValue) {
        IntegerParam integerParam = new IntegerParam();
        Integer pulRetryCount = new Integer(0);
        // The retry count and the code are both set unconditionally; callers tell success from
        // failure by the code alone.
        int resultCode = softMethods.SKFVerifyPIN(handle,pinType,pinValue,pulRetryCount);
        integerParam.setValue(pulRetryCount);
        integerParam.setCode(resultCode);
        return integerParam;
    }
}

/*
 * Device-level handle at the top of the chain: it creates, opens, enumerates and deletes
 * applications, returning HSKF_Appliction, and also offers operations with externally supplied
 * keys, random generation, digests and symmetric keys. HSKF_DigestInit returns an HSKF_Digest and
 * HSKF_SetSymmKey returns an HSKF_AgreeKey, so those calls create the objects that do the
 * follow-up work.
 */
package com.renlelio.mshield.hskf.interfaces;

import android.content.Context;

import com.renlelio.SecureCredential.CoreComponent.DevInfoVo;
import com.renlelio.mshield.hskf.payload.TimeoutParam;
import com.renlelio.mshield.hskf.payload.StatusHolder;

import java.util.List;

public interface HSKF_Device {
    HSKF_Appliction HSKF_CreateApplication(String applicationName, String adminPin, Integer adminRetryCount, String userPin, Integer userRetryCount, Integer rights);

    List<String> HSKF_EnumApplication();

    HSKF_Appliction HSKF_OpenApplication(String appName);

    StatusHolder HSKF_DeleteApplication(String name);

    StatusHolder HSKF_DevAuth(byte[] authData);

    StatusHolder HSKF_ChangeDevAuthKey(byte[] key);

    TimeoutParam HSKF_GetDevState(String name);

    StatusHolder HSKF_SetLabel(String label);

    byte[] HSKF_GenRandom(int len);

    byte[] HSKF_GenExtRSAKey(int bsLen);

    byte[] HSKF_ExtRSAPubKeyOperation(byte[] pbKey, byte[] data);

    HSKF_Digest HSKF_DigestInit(int key, byte[] iDlen, byte[] data);

    byte[] HSKF_ExtECCEncrypt(byte[] pointer, byte[] data, int len);

    byte[] HSKF_ExtECCSign(byte[] pointer, byte[] data);

    /**
     * The verification calls answer with a boolean instead of a StatusHolder or bytes.
     */
    boolean HSKF_ExtECCVerify(byte[] pointer, byte[] data, byte[] out);

    boolean HSKF_RSAVerify(byte[] pbKey, byte[] data, byte[] bsData);

    byte[] HSKF_ExtECCDecrypt(byte[] pointer, byte[] data);

    boolean HSKF_ECCVerify(byte[] pointer, byte[] data, byte[] out);



    HSKF_AgreeKey HSKF_SetSymmKey(byte[] pbKey, int alogId);

    /**
     * Takes an Android Context, and it is the only method here that needs one.
     */
    StatusHolder HSKF_InitDevice(Context context, String devName, int devIndex, String authCode);

    DevInfoVo HSKF_GetDevInfo();

    StatusHolder HSKF_ConnectDev(String param);

    StatusHolder HSKF_DisConnectDev();

    List HSKF_EnumDev(boolean bPresent);
}

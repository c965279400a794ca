/*
 * Application-level handle, returned by HSKF_Device's create and open calls, that manages PINs and
 * hands out HSKF_Container objects by container name.
 */
package com.renlelio.mshield.hskf.interfaces;

import com.renlelio.mshield.hskf.payload.IntegerParam;
import com.renlelio.mshield.hskf.payload.PinParam;
import com.renlelio.mshield.hskf.payload.StatusHolder;
import com.renlelio.mshield.hskf.payload.LengthParam;

import java.util.List;

public interface HSKF_Appliction {
    /**
     * The PIN methods return payload types rather than a plain status: IntegerParam for change,
     * reset and verify, LengthParam for unblock, and PinParam for info.
     */
    IntegerParam HSKF_ChangePIN(int pinType, String oldPin, String newPin);

    StatusHolder HSKF_ClearSecureState();

    StatusHolder HSKF_CloseApplication();

    HSKF_Container HSKF_CreateContainer(String containerName);

    StatusHolder HSKF_DeleteContainer(String containerName);

    List<String> HSKF_EnumContainer();

    PinParam HSKF_GetPINInfo(int pinType);

    HSKF_Container HSKF_OpenContainer(String containerName);

    IntegerParam HSKF_ResetPIN(String pin);

    LengthParam HSKF_UnblockPIN(String adminPin, String newUserPin);

    IntegerParam HSKF_VerifyPIN(int pinType, String pin);

}

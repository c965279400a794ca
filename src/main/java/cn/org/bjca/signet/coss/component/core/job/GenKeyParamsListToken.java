/*
 * Gson type token for List<GenKeyParams>, used to parse genkey response data; the constructor
 * ignores its task argument.
 */
package cn.org.bjca.signet.coss.component.core.job;

import cn.org.bjca.signet.coss.params.GenKeyParams;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class GenKeyParamsListToken extends TypeToken<List<GenKeyParams>> {
    public GenKeyParamsListToken(CertRequestTask certRequestTask){
    }
}

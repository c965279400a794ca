/*
 * Gson type token for List<GenKeyParams>, used on reqcert response data; its constructor argument
 * is ignored.
 */
package cn.org.bjca.signet.coss.component.core.job;

import cn.org.bjca.signet.coss.params.GenKeyParams;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ReqCertParamsListToken extends TypeToken<List<GenKeyParams>> {
	public ReqCertParamsListToken(CertRequestTask certRequestTask){

	}
}

/*
 * Copies the error fields and the enterprise seal image from the shared GlobalCache into an
 * EnterpriseSealImg, then calls GlobalCache.clear().
 */
package cn.org.bjca.signet.coss.component.core.resultbuilder;

import cn.org.bjca.signet.coss.component.core.bean.results.EnterpriseSealImg;
import cn.org.bjca.signet.coss.component.core.callback.EnterpriseSealImgApi;

public class EnterpriseSealImgBuilder extends GlobalCache implements EnterpriseSealImgApi {

    private static EnterpriseSealImgBuilder instance = null;

    private EnterpriseSealImgBuilder(){
    }

    public synchronized static EnterpriseSealImgBuilder getInstance() {
        if (null == instance) {
            instance = new EnterpriseSealImgBuilder();
        }
        return instance;
    }

    @Override
    public EnterpriseSealImg build() {
        EnterpriseSealImg enterpriseSealImg = new EnterpriseSealImg();
        enterpriseSealImg.setErrCode(String.valueOf(cache.get("ERR_CODE")));
        enterpriseSealImg.setErrMsg(String.valueOf(cache.get("ERR_MSG")));
        // A missing image entry becomes the text "null" rather than an empty value, because
        // String.valueOf formats a null reference that way.
        enterpriseSealImg.setEnterpriseImage(String.valueOf(cache.get("ENTERPRISE_SEAL_IMAGE")));
        GlobalCache.clear();
        return enterpriseSealImg;
    }

}

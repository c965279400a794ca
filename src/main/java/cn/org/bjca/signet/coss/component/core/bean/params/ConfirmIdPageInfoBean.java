/*
 * Read-only holder of the confirmed name, card number and validity period; it has getters but no
 * setters or constructor.
 */
package cn.org.bjca.signet.coss.component.core.bean.params;

/**
 * Identity fields confirmed on the ID page.
 */
public class ConfirmIdPageInfoBean {

    private String name;
    private String cardNum;
    private String period;

    public String getName() {
        return name;
    }

    public String getCardNum() {
        return cardNum;
    }

    public String getPeriod() {
        return period;
    }
}

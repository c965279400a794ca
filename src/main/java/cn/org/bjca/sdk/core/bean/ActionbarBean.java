package cn.org.bjca.sdk.core.bean;

/**
 * Colours, title and back icon of the SDK screens' default header.
 */
public class ActionbarBean {
    private String actionBarColor;
    private String title;
    private String titleColor;
    /**
     * A resource id, not a colour; 0 when never set.
     */
    private int backIcon;

    public String getActionBarColor() {
        return actionBarColor;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public int getBackIcon() {
        return backIcon;
    }
}

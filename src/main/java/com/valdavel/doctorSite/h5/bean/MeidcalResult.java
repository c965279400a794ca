/*
 * Holds a response made of a message, a success flag and a list of template entries, each with an
 * id and a name. It only has getters and setters and does no checking or conversion.
 */
package com.valdavel.doctorSite.h5.bean;

import java.util.List;

public class MeidcalResult {

    private String msg;
    private boolean success;
    private List<ObjBean> obj;

    public String getMsg() {
        return msg;
    }

    public List<ObjBean> getObj() {
        return obj;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setObj(List<ObjBean> obj) {
        this.obj = obj;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * One element of obj: a template identifier paired with its display name, both kept as
     * strings.
     */
    public static class ObjBean {

        private String templateId;
        private String templateName;

        public String getTemplateId() {
            return templateId;
        }

        public String getTemplateName() {
            return templateName;
        }

        public void setTemplateId(String templateId) {
            this.templateId = templateId;
        }

        public void setTemplateName(String templateName) {
            this.templateName = templateName;
        }
    }
}

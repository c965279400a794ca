/*
 * Models a patient's visit history: personal and history details as strings, plus regin_list, a
 * list of ReginListBean visits that feeds a two-level expandable list. Each ReginListBean is a
 * level-0 row with item type 0 and holds its own drug, exam and lab lists. ReginListBeanSub and
 * its three subclasses report item type 1 for the child rows. The classes only store and return
 * what they are given: no field is computed, copied or checked, and every object field stays null
 * until set.
 */
package com.valdavel.doctorSite.rx.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class VisitRecord {
    private String address;

    /**
     * age is a String, so comparing ages needs parsing first; as text, "9" sorts after "10".
     */
    private String age;

    private String allergic_history;

    private String birth_history;

    private String chief_complaint;

    private String family_history;

    private String identy_id;

    private String marital_status;

    private String nation;

    private String occupation;

    private String past_history;

    private String personal_history;

    /**
     * Holds the visit entries shown as top-level rows. The getter returns this same list, so
     * changes made through it affect this record.
     */
    private List<ReginListBean> regin_list;

    private String sex;

    private String treat_no;

    private String user_name;

    private String xuexing;

    public String getAddress() {
        return address;
    }

    public String getAge() {
        return age;
    }

    public String getAllergic_history() {
        return allergic_history;
    }

    public String getBirth_history() {
        return birth_history;
    }

    public String getChief_complaint() {
        return chief_complaint;
    }

    public String getFamily_history() {
        return family_history;
    }

    public String getIdenty_id() {
        return identy_id;
    }

    public String getMarital_status() {
        return marital_status;
    }

    public String getNation() {
        return nation;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getPast_history() {
        return past_history;
    }

    public String getPersonal_history() {
        return personal_history;
    }

    /**
     * Returns null when no list was set, so callers that iterate it must check first.
     */
    public List<ReginListBean> getRegin_list() {
        return regin_list;
    }

    public String getSex() {
        return sex;
    }

    public String getTreat_no() {
        return treat_no;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getXuexing() {
        return xuexing;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAllergic_history(String allergic_history) {
        this.allergic_history = allergic_history;
    }

    public void setBirth_history(String birth_history) {
        this.birth_history = birth_history;
    }

    public void setChief_complaint(String chief_complaint) {
        this.chief_complaint = chief_complaint;
    }

    public void setFamily_history(String family_history) {
        this.family_history = family_history;
    }

    public void setIdenty_id(String identy_id) {
        this.identy_id = identy_id;
    }

    public void setMarital_status(String marital_status) {
        this.marital_status = marital_status;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setPast_history(String past_history) {
        this.past_history = past_history;
    }

    public void setPersonal_history(String personal_history) {
        this.personal_history = personal_history;
    }

    public void setRegin_list(List<ReginListBean> regin_list) {
        this.regin_list = regin_list;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setTreat_no(String treat_no) {
        this.treat_no = treat_no;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setXuexing(String xuexing) {
        this.xuexing = xuexing;
    }

    /**
    * 将二级扩展列表列出即可
    * */
    public static class ReginListBean extends AbstractExpandableItem<ReginListBean.ReginListBeanSub> implements MultiItemEntity {
        /**
         * Each visit entry extends AbstractExpandableItem typed on ReginListBeanSub, so its
         * expandable children are ReginListBeanSub objects, including the drug, exam and lab
         * subclasses below. The strings that follow describe the visit itself.
         */
        private String dept_name;
        private String disease;
        private String treat_date;
        private String treat_type;
        /**
         * reginId is camel case while the other fields are snake case; its accessors are
         * getReginId and setReginId.
         */
        private String reginId;
        private String org_name;
        /**
         * Kept apart from the child items held by the AbstractExpandableItem base. Nothing in this
         * class copies between this list and the base class's sub items.
         */
        private List<ReginListBeanSub> reginListBeanSubList;

        /**
         * These three lists belong to the visit itself. ReginListBeanSub declares its own fields
         * with the same names, so a parent row and a child row each hold separate lists.
         */
        private List<DrugUseListBean> drug_use_list;
        private List<ExamListBean> exam_list;
        private List<LabListBean> lab_list;

        public List<ReginListBeanSub> getReginListBeanSubList() {
            return reginListBeanSubList;
        }

        public void setReginListBeanSubList(List<ReginListBeanSub> reginListBeanSubList) {
            this.reginListBeanSubList = reginListBeanSubList;
        }

        public String getReginId() {
            return reginId;
        }

        public void setReginId(String reginId) {
            this.reginId = reginId;
        }

        public String getOrg_name() {
            return org_name;
        }

        public void setOrg_name(String org_name) {
            this.org_name = org_name;
        }

        public String getDept_name() {
            return dept_name;
        }

        public void setDept_name(String dept_name) {
            this.dept_name = dept_name;
        }

        public String getDisease() {
            return disease;
        }

        public void setDisease(String disease) {
            this.disease = disease;
        }

        public String getTreat_date() {
            return treat_date;
        }

        public void setTreat_date(String treat_date) {
            this.treat_date = treat_date;
        }

        public String getTreat_type() {
            return treat_type;
        }

        public void setTreat_type(String treat_type) {
            this.treat_type = treat_type;
        }

        public List<DrugUseListBean> getDrug_use_list() {
            return drug_use_list;
        }

        public void setDrug_use_list(List<DrugUseListBean> drug_use_list) {
            this.drug_use_list = drug_use_list;
        }

        public List<ExamListBean> getExam_list() {
            return exam_list;
        }

        public void setExam_list(List<ExamListBean> exam_list) {
            this.exam_list = exam_list;
        }

        public List<LabListBean> getLab_list() {
            return lab_list;
        }

        public void setLab_list(List<LabListBean> lab_list) {
            this.lab_list = lab_list;
        }

        /**
         * Type 0 marks the visit as a parent row, which the multi-item adapter maps to a layout
         * separate from the type 1 child rows.
         */
        @Override
        public int getItemType() {
            return 0;
        }

        /**
         * Level 0 places this item at the top of the expandable hierarchy, with its sub items one
         * level below.
         */
        @Override
        public int getLevel() {
            return 0;
        }

        /**
         * Child row type. getItemType returns 1 for every instance and every subclass, because
         * none of DrugUseListBean, ExamListBean or LabListBean overrides it.
         */
        public static class ReginListBeanSub implements MultiItemEntity{

            @Override
            public int getItemType() {
                return 1;
            }
            private List<DrugUseListBean> drug_use_list;
            private List<ExamListBean> exam_list;
            private List<LabListBean> lab_list;
            /**
             * Explicit no-argument constructor. The subclasses rely on it implicitly, since none
             * declares a constructor of its own.
             */
            public ReginListBeanSub() {
            }

            public List<DrugUseListBean> getDrug_use_list() {
                return drug_use_list;
            }

            public void setDrug_use_list(List<DrugUseListBean> drug_use_list) {
                this.drug_use_list = drug_use_list;
            }

            public List<ExamListBean> getExam_list() {
                return exam_list;
            }

            public void setExam_list(List<ExamListBean> exam_list) {
                this.exam_list = exam_list;
            }

            public List<LabListBean> getLab_list() {
                return lab_list;
            }

            public void setLab_list(List<LabListBean> lab_list) {
                this.lab_list = lab_list;
            }
        }

        /**
         * One drug entry. Extending ReginListBeanSub makes it a type 1 child row and also gives it
         * the inherited drug, exam and lab list fields, which stay null unless set.
         */
        public static class DrugUseListBean extends ReginListBeanSub{
            /**
             * single_dose is a primitive int, so it reads 0 when never set and holds only whole
             * numbers; a dose such as 0.5 cannot be represented.
             */
            private int single_dose;
            private String frequency;
            private String drug_common_name;
            private String specification;
            private String use_way;

            public int getSingle_dose() {
                return single_dose;
            }

            public void setSingle_dose(int single_dose) {
                this.single_dose = single_dose;
            }

            public String getFrequency() {
                return frequency;
            }

            public void setFrequency(String frequency) {
                this.frequency = frequency;
            }

            public String getDrug_common_name() {
                return drug_common_name;
            }

            public void setDrug_common_name(String drug_common_name) {
                this.drug_common_name = drug_common_name;
            }

            public String getSpecification() {
                return specification;
            }

            public void setSpecification(String specification) {
                this.specification = specification;
            }

            public String getUse_way() {
                return use_way;
            }

            public void setUse_way(String use_way) {
                this.use_way = use_way;
            }
        }

        /**
         * Exam entry with the same three string fields as LabListBean. The two classes share no
         * code beyond ReginListBeanSub, so a change to one is not seen by the other.
         */
        public static class ExamListBean extends ReginListBeanSub{
            private String diag_type;
            private String diag_name;
            /**
             * req_date is stored as a plain string, with no parsing or format check.
             */
            private String req_date;

            public String getDiag_type() {
                return diag_type;
            }

            public void setDiag_type(String diag_type) {
                this.diag_type = diag_type;
            }

            public String getDiag_name() {
                return diag_name;
            }

            public void setDiag_name(String diag_name) {
                this.diag_name = diag_name;
            }

            public String getReq_date() {
                return req_date;
            }

            public void setReq_date(String req_date) {
                this.req_date = req_date;
            }
        }

        /**
         * Lab entry, structured like ExamListBean. Instances of the two are told apart only by
         * their class, because both report item type 1.
         */
        public static class LabListBean extends ReginListBeanSub {
            private String diag_type;
            private String diag_name;
            private String req_date;

            public String getDiag_type() {
                return diag_type;
            }

            public void setDiag_type(String diag_type) {
                this.diag_type = diag_type;
            }

            public String getDiag_name() {
                return diag_name;
            }

            public void setDiag_name(String diag_name) {
                this.diag_name = diag_name;
            }

            public String getReq_date() {
                return req_date;
            }

            public void setReq_date(String req_date) {
                this.req_date = req_date;
            }
        }
    }
}

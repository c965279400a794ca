/*
 * Holds a nested result object as plain getters and setters with no logic of its own. The top
 * level carries an error string, two int flags, a product-switch pair and a parameter object. The
 * parameter object holds patient details and a list of entries, each with an optional signature
 * block. Nothing is validated, copied or computed: every setter stores what it receives and every
 * getter returns that same value. Unset ints read as 0, unset booleans as false and unset
 * references as null, so a caller cannot tell a missing value from a real 0 or false.
 */
package com.valdavel.doctorSite.rx.bean;

import java.util.List;

/**
 * Has only the implicit no-argument constructor, so an instance starts with every field at its
 * default. It is filled in only through the setters, whether by hand or by anything that maps
 * properties by setter name.
 */
public class MkResult {

    private String err;
    /**
     * Both ints default to 0 and accept any int; no range or meaning is checked here, so a 0 after
     * construction cannot be told apart from an explicit 0.
     */
    private int isFullFill;
    private int slcode;
    /**
     * Typed with the nested parameter class, not the outer McProductSwitchBean. The getter and
     * setter names are built from this field's exact spelling, underscores and mixed case
     * included, so renaming one without the others breaks the pairing.
     */
    private MDCGetSysPrStatusParamBean MDC_GetSysPrStatus_param;
    /**
     * This McProductSwitchBean is the outer nested class declared below. The parameter class
     * declares its own class with the same simple name, and the two are distinct types that cannot
     * be assigned to each other.
     */
    private McProductSwitchBean mc_product_switch;

    public String getErr() {
        return err;
    }

    public int getIsFullFill() {
        return isFullFill;
    }

    /**
     * Returns the stored reference itself, so changes made through it are seen by this object; it
     * is null until the setter has been called.
     */
    public MDCGetSysPrStatusParamBean getMDC_GetSysPrStatus_param() {
        return MDC_GetSysPrStatus_param;
    }

    public McProductSwitchBean getMc_product_switch() {
        return mc_product_switch;
    }

    public int getSlcode() {
        return slcode;
    }

    public void setErr(String err) {
        this.err = err;
    }

    public void setIsFullFill(int isFullFill) {
        this.isFullFill = isFullFill;
    }

    /**
     * The parameter has exactly the field's name, so the explicit this is what makes the
     * assignment reach the field. Without it the parameter would be assigned to itself and the
     * field would stay null.
     */
    public void setMDC_GetSysPrStatus_param(MDCGetSysPrStatusParamBean MDC_GetSysPrStatus_param) {
        this.MDC_GetSysPrStatus_param = MDC_GetSysPrStatus_param;
    }

    public void setMc_product_switch(McProductSwitchBean mc_product_switch) {
        this.mc_product_switch = mc_product_switch;
    }

    public void setSlcode(int slcode) {
        this.slcode = slcode;
    }

    /**
     * A pair of int values with no behaviour; an instance needs no enclosing MkResult because the
     * class is static.
     */
    public static class McProductSwitchBean {

        private int PASS;
        private int PR;

        /**
         * Because the name after get starts with two capitals, standard JavaBeans introspection
         * keeps the property name as PASS rather than lowering its first letter. The same holds
         * for getPR.
         */
        public int getPASS() {
            return PASS;
        }

        public int getPR() {
            return PR;
        }

        public void setPASS(int PASS) {
            this.PASS = PASS;
        }

        public void setPR(int PR) {
            this.PR = PR;
        }
    }

    /**
     * Groups the product switch, patient details, a block flag and the list of entries. All four
     * start unset and are independent, so any of them may be null or 0 while the others are
     * filled.
     */
    public static class MDCGetSysPrStatusParamBean {

        /**
         * Inside this class the simple name McProductSwitchBean resolves to the nested class
         * declared below, which shadows the outer one. This field and its accessors therefore use
         * that inner type.
         */
        private McProductSwitchBean mc_product_switch;
        private MCpatientInfoBean MCpatientInfo;
        private int ShouldBlock;
        /**
         * Can be null as well as empty, and code iterating it must handle both, since nothing here
         * substitutes an empty list.
         */
        private List<PrDaBean> prDa;

        public MCpatientInfoBean getMCpatientInfo() {
            return MCpatientInfo;
        }

        public McProductSwitchBean getMc_product_switch() {
            return mc_product_switch;
        }

        /**
         * Hands out the same list object that was set, so adding or removing entries through the
         * returned list changes this bean's contents.
         */
        public List<PrDaBean> getPrDa() {
            return prDa;
        }

        public int getShouldBlock() {
            return ShouldBlock;
        }

        public void setMCpatientInfo(MCpatientInfoBean MCpatientInfo) {
            this.MCpatientInfo = MCpatientInfo;
        }

        public void setMc_product_switch(McProductSwitchBean mc_product_switch) {
            this.mc_product_switch = mc_product_switch;
        }

        /**
         * Keeps the caller's list reference rather than a copy, so later changes the caller makes
         * to that list show through getPrDa.
         */
        public void setPrDa(List<PrDaBean> prDa) {
            this.prDa = prDa;
        }

        /**
         * Assigns without this because the parameter differs from the field only in the case of
         * its first letter. Renaming the parameter to ShouldBlock would make the line assign the
         * parameter to itself. Many setters in the nested classes rely on the same case
         * difference.
         */
        public void setShouldBlock(int shouldBlock) {
            ShouldBlock = shouldBlock;
        }

        /**
         * Same shape as the outer McProductSwitchBean, yet a separate class. A value read from
         * MkResult.getMc_product_switch cannot be passed to this class's setMc_product_switch
         * without copying PASS and PR across by hand.
         */
        public static class McProductSwitchBean {

            private int PASS;
            private int PR;

            public int getPASS() {
                return PASS;
            }

            public int getPR() {
                return PR;
            }

            public void setPASS(int PASS) {
                this.PASS = PASS;
            }

            public void setPR(int PR) {
                this.PR = PR;
            }
        }

        /**
         * A flat record of patient and visit fields. Dates, age and most codes are kept as
         * unparsed strings, and only the six int fields hold numbers, each defaulting to 0 when
         * never set.
         */
        public static class MCpatientInfoBean {

            private String CheckMode;
            private String DoctorName;
            private String DeptName;
            private String DoctorCode;
            private String DeptCode;
            private String InHospNo;
            private String Name;
            private String PatLevel;
            private String hospitallevel;
            private String bedno;
            private String multidaydosepriv;
            private String isdialysis;
            private String PayClass;
            private String MedicareType;
            /**
             * HepDamageDegree and RenDamageDegree are ints, so an unset degree reads as 0 rather
             * than null.
             */
            private int HepDamageDegree;
            private String OutHospDate;
            private String VisitCode;
            private int PatStatus;
            private String InHospDate;
            private String IDCard;
            private String IsFast;
            /**
             * IsPregnancy and IsLactation are ints while IsFast, isdialysis and IsTestEtiology are
             * strings, so these flag-like fields are not read the same way. The ints default to 0,
             * the strings to null.
             */
            private int IsPregnancy;
            private int IsLactation;
            private String IsTestEtiology;
            private String Birthday;
            private String Sex;
            private int IsDoSave;
            /**
             * Age and Birthday are plain strings; nothing here derives one from the other or
             * checks that they agree.
             */
            private String Age;
            /**
             * A String in this class, whereas PrDaBean declares a field of the same name as int;
             * copying one into the other needs an explicit conversion.
             */
            private String Urgent;
            private String medicalcharge;
            private String Telephone;
            private String PatCode;
            private String DocumentNo;
            private int RenDamageDegree;

            /**
             * Declared apart from the other fields and given its accessors first, but it behaves
             * like them: a string stored and returned unchanged, null until set.
             */
            private String PregStartDate;

            public String getPregStartDate() {
                return PregStartDate;
            }

            public void setPregStartDate(String pregStartDate) {
                PregStartDate = pregStartDate;
            }

            public String getAge() {
                return Age;
            }

            public String getBedno() {
                return bedno;
            }

            public String getBirthday() {
                return Birthday;
            }

            public String getCheckMode() {
                return CheckMode;
            }

            public String getDeptCode() {
                return DeptCode;
            }

            public String getDeptName() {
                return DeptName;
            }

            public String getDoctorCode() {
                return DoctorCode;
            }

            public String getDoctorName() {
                return DoctorName;
            }

            public String getDocumentNo() {
                return DocumentNo;
            }

            public int getHepDamageDegree() {
                return HepDamageDegree;
            }

            public String getHospitallevel() {
                return hospitallevel;
            }

            /**
             * The two leading capitals keep the JavaBeans property name as IDCard. setIDCard below
             * names its parameter the same, which is why that setter writes through this.
             */
            public String getIDCard() {
                return IDCard;
            }

            public String getInHospDate() {
                return InHospDate;
            }

            public String getInHospNo() {
                return InHospNo;
            }

            public int getIsDoSave() {
                return IsDoSave;
            }

            public String getIsFast() {
                return IsFast;
            }

            public int getIsLactation() {
                return IsLactation;
            }

            public int getIsPregnancy() {
                return IsPregnancy;
            }

            public String getIsTestEtiology() {
                return IsTestEtiology;
            }

            public String getIsdialysis() {
                return isdialysis;
            }

            public String getMedicalcharge() {
                return medicalcharge;
            }

            public String getMedicareType() {
                return MedicareType;
            }

            public String getMultidaydosepriv() {
                return multidaydosepriv;
            }

            public String getName() {
                return Name;
            }

            public String getOutHospDate() {
                return OutHospDate;
            }

            public String getPatCode() {
                return PatCode;
            }

            public String getPatLevel() {
                return PatLevel;
            }

            public int getPatStatus() {
                return PatStatus;
            }

            public String getPayClass() {
                return PayClass;
            }

            public int getRenDamageDegree() {
                return RenDamageDegree;
            }

            public String getSex() {
                return Sex;
            }

            public String getTelephone() {
                return Telephone;
            }

            public String getUrgent() {
                return Urgent;
            }

            public String getVisitCode() {
                return VisitCode;
            }

            /**
             * Works only because the field is Age and the parameter is age; Java names are
             * case-sensitive, so these are two different variables.
             */
            public void setAge(String age) {
                Age = age;
            }

            public void setBedno(String bedno) {
                this.bedno = bedno;
            }

            public void setBirthday(String birthday) {
                Birthday = birthday;
            }

            public void setCheckMode(String checkMode) {
                CheckMode = checkMode;
            }

            public void setDeptCode(String deptCode) {
                DeptCode = deptCode;
            }

            public void setDeptName(String deptName) {
                DeptName = deptName;
            }

            public void setDoctorCode(String doctorCode) {
                DoctorCode = doctorCode;
            }

            public void setDoctorName(String doctorName) {
                DoctorName = doctorName;
            }

            public void setDocumentNo(String documentNo) {
                DocumentNo = documentNo;
            }

            public void setHepDamageDegree(int hepDamageDegree) {
                HepDamageDegree = hepDamageDegree;
            }

            public void setHospitallevel(String hospitallevel) {
                this.hospitallevel = hospitallevel;
            }

            public void setIDCard(String IDCard) {
                this.IDCard = IDCard;
            }

            public void setInHospDate(String inHospDate) {
                InHospDate = inHospDate;
            }

            public void setInHospNo(String inHospNo) {
                InHospNo = inHospNo;
            }

            public void setIsDoSave(int isDoSave) {
                IsDoSave = isDoSave;
            }

            public void setIsFast(String isFast) {
                IsFast = isFast;
            }

            public void setIsLactation(int isLactation) {
                IsLactation = isLactation;
            }

            public void setIsPregnancy(int isPregnancy) {
                IsPregnancy = isPregnancy;
            }

            public void setIsTestEtiology(String isTestEtiology) {
                IsTestEtiology = isTestEtiology;
            }

            public void setIsdialysis(String isdialysis) {
                this.isdialysis = isdialysis;
            }

            public void setMedicalcharge(String medicalcharge) {
                this.medicalcharge = medicalcharge;
            }

            public void setMedicareType(String medicareType) {
                MedicareType = medicareType;
            }

            public void setMultidaydosepriv(String multidaydosepriv) {
                this.multidaydosepriv = multidaydosepriv;
            }

            public void setName(String name) {
                Name = name;
            }

            public void setOutHospDate(String outHospDate) {
                OutHospDate = outHospDate;
            }

            public void setPatCode(String patCode) {
                PatCode = patCode;
            }

            public void setPatLevel(String patLevel) {
                PatLevel = patLevel;
            }

            public void setPatStatus(int patStatus) {
                PatStatus = patStatus;
            }

            public void setPayClass(String payClass) {
                PayClass = payClass;
            }

            public void setRenDamageDegree(int renDamageDegree) {
                RenDamageDegree = renDamageDegree;
            }

            public void setSex(String sex) {
                Sex = sex;
            }

            public void setTelephone(String telephone) {
                Telephone = telephone;
            }

            public void setUrgent(String urgent) {
                Urgent = urgent;
            }

            public void setVisitCode(String visitCode) {
                VisitCode = visitCode;
            }
        }

        /**
         * One entry of the list held by MDCGetSysPrStatusParamBean. Besides strings and ints it
         * has several fields typed as Object, whose runtime type depends entirely on what the
         * setter was given.
         */
        public static class PrDaBean {

            private String CaseID;
            private String TaskId;
            private int SubTaskMode;
            private int Type;
            private int Paused;
            private String StatusDesc;
            /**
             * StatusNo and OrderNum, like ListSubTaskStatus, DeptTelePhone, Mobile and the
             * remaining Object fields, accept any object. A reader must check the runtime type
             * before casting, because a blind cast to a specific class fails with
             * ClassCastException when something else was stored.
             */
            private Object StatusNo;
            private Object OrderNum;
            private int PharmAddQuestion;
            private int PassTime;
            /**
             * Its getter is named isIsHLW, the boolean form for this field. Together with
             * setIsHLW, that makes the JavaBeans property isHLW, and it reads false until set.
             */
            private boolean IsHLW;
            private int Urgent;
            private int CheckDoctorModify;
            private Object ListSubTaskStatus;
            private String DoctorReasonRecords;
            private String WorkerName;
            private int Status;
            private String Reason;
            private Object DeptTelePhone;
            private int WorkType;
            private int DisplaySetting;
            private Object Mobile;
            private String WorkerId;
            private int NeedUseReason;
            private int OverTime;
            private int MHisCode;
            private int NeedApply;
            private int NeedAutoIntervene;
            private int NeedAutoApply;
            private int NeedCounterSign;
            private Object DrugUseReason;
            private Object TelePhone;
            private Object NewUseReason;
            /**
             * Null until setCASign is called. Callers reading the signature fields must check it
             * first, since getCASign does not create an empty block.
             */
            private CASignBean CASign;

            public CASignBean getCASign() {
                return CASign;
            }

            public String getCaseID() {
                return CaseID;
            }

            public int getCheckDoctorModify() {
                return CheckDoctorModify;
            }

            public Object getDeptTelePhone() {
                return DeptTelePhone;
            }

            public int getDisplaySetting() {
                return DisplaySetting;
            }

            public String getDoctorReasonRecords() {
                return DoctorReasonRecords;
            }

            public Object getDrugUseReason() {
                return DrugUseReason;
            }

            public Object getListSubTaskStatus() {
                return ListSubTaskStatus;
            }

            /**
             * JavaBeans introspection keeps the property name MHisCode because its first two
             * letters are capitals. setMHisCode uses this because its parameter shares that exact
             * name.
             */
            public int getMHisCode() {
                return MHisCode;
            }

            public Object getMobile() {
                return Mobile;
            }

            public int getNeedApply() {
                return NeedApply;
            }

            public int getNeedAutoApply() {
                return NeedAutoApply;
            }

            public int getNeedAutoIntervene() {
                return NeedAutoIntervene;
            }

            public int getNeedCounterSign() {
                return NeedCounterSign;
            }

            public int getNeedUseReason() {
                return NeedUseReason;
            }

            public Object getNewUseReason() {
                return NewUseReason;
            }

            public Object getOrderNum() {
                return OrderNum;
            }

            public int getOverTime() {
                return OverTime;
            }

            public int getPassTime() {
                return PassTime;
            }

            public int getPaused() {
                return Paused;
            }

            public int getPharmAddQuestion() {
                return PharmAddQuestion;
            }

            public String getReason() {
                return Reason;
            }

            public int getStatus() {
                return Status;
            }

            public String getStatusDesc() {
                return StatusDesc;
            }

            public Object getStatusNo() {
                return StatusNo;
            }

            public int getSubTaskMode() {
                return SubTaskMode;
            }

            public String getTaskId() {
                return TaskId;
            }

            public Object getTelePhone() {
                return TelePhone;
            }

            public int getType() {
                return Type;
            }

            public int getUrgent() {
                return Urgent;
            }

            public int getWorkType() {
                return WorkType;
            }

            public String getWorkerId() {
                return WorkerId;
            }

            public String getWorkerName() {
                return WorkerName;
            }

            public boolean isIsHLW() {
                return IsHLW;
            }

            public void setCASign(CASignBean CASign) {
                this.CASign = CASign;
            }

            public void setCaseID(String caseID) {
                CaseID = caseID;
            }

            public void setCheckDoctorModify(int checkDoctorModify) {
                CheckDoctorModify = checkDoctorModify;
            }

            public void setDeptTelePhone(Object deptTelePhone) {
                DeptTelePhone = deptTelePhone;
            }

            public void setDisplaySetting(int displaySetting) {
                DisplaySetting = displaySetting;
            }

            public void setDoctorReasonRecords(String doctorReasonRecords) {
                DoctorReasonRecords = doctorReasonRecords;
            }

            public void setDrugUseReason(Object drugUseReason) {
                DrugUseReason = drugUseReason;
            }

            public void setIsHLW(boolean isHLW) {
                IsHLW = isHLW;
            }

            public void setListSubTaskStatus(Object listSubTaskStatus) {
                ListSubTaskStatus = listSubTaskStatus;
            }

            public void setMHisCode(int MHisCode) {
                this.MHisCode = MHisCode;
            }

            public void setMobile(Object mobile) {
                Mobile = mobile;
            }

            public void setNeedApply(int needApply) {
                NeedApply = needApply;
            }

            public void setNeedAutoApply(int needAutoApply) {
                NeedAutoApply = needAutoApply;
            }

            public void setNeedAutoIntervene(int needAutoIntervene) {
                NeedAutoIntervene = needAutoIntervene;
            }

            public void setNeedCounterSign(int needCounterSign) {
                NeedCounterSign = needCounterSign;
            }

            public void setNeedUseReason(int needUseReason) {
                NeedUseReason = needUseReason;
            }

            public void setNewUseReason(Object newUseReason) {
                NewUseReason = newUseReason;
            }

            /**
             * Takes any object, including null, and keeps it as given; no conversion to a number
             * or string happens here.
             */
            public void setOrderNum(Object orderNum) {
                OrderNum = orderNum;
            }

            public void setOverTime(int overTime) {
                OverTime = overTime;
            }

            public void setPassTime(int passTime) {
                PassTime = passTime;
            }

            public void setPaused(int paused) {
                Paused = paused;
            }

            public void setPharmAddQuestion(int pharmAddQuestion) {
                PharmAddQuestion = pharmAddQuestion;
            }

            public void setReason(String reason) {
                Reason = reason;
            }

            public void setStatus(int status) {
                Status = status;
            }

            public void setStatusDesc(String statusDesc) {
                StatusDesc = statusDesc;
            }

            public void setStatusNo(Object statusNo) {
                StatusNo = statusNo;
            }

            public void setSubTaskMode(int subTaskMode) {
                SubTaskMode = subTaskMode;
            }

            public void setTaskId(String taskId) {
                TaskId = taskId;
            }

            public void setTelePhone(Object telePhone) {
                TelePhone = telePhone;
            }

            public void setType(int type) {
                Type = type;
            }

            public void setUrgent(int urgent) {
                Urgent = urgent;
            }

            public void setWorkType(int workType) {
                WorkType = workType;
            }

            public void setWorkerId(String workerId) {
                WorkerId = workerId;
            }

            public void setWorkerName(String workerName) {
                WorkerName = workerName;
            }

            /**
             * Every field is an Object, so this class only carries values and imposes no type. An
             * entry with no signature data has either null in CASign or a CASignBean whose fields
             * are all null.
             */
            public static class CASignBean {

                private Object CertId;
                private Object InData;
                private Object SignImg;
                private Object SignTime;
                private Object SignValue;
                private Object TsData;
                private Object UserCert;

                /**
                 * Each getter returns exactly the object passed to the matching setter, or null if
                 * none was.
                 */
                public Object getCertId() {
                    return CertId;
                }

                public Object getInData() {
                    return InData;
                }

                public Object getSignImg() {
                    return SignImg;
                }

                public Object getSignTime() {
                    return SignTime;
                }

                public Object getSignValue() {
                    return SignValue;
                }

                public Object getTsData() {
                    return TsData;
                }

                public Object getUserCert() {
                    return UserCert;
                }

                public void setCertId(Object certId) {
                    CertId = certId;
                }

                public void setInData(Object inData) {
                    InData = inData;
                }

                public void setSignImg(Object signImg) {
                    SignImg = signImg;
                }

                public void setSignTime(Object signTime) {
                    SignTime = signTime;
                }

                public void setSignValue(Object signValue) {
                    SignValue = signValue;
                }

                public void setTsData(Object tsData) {
                    TsData = tsData;
                }

                /**
                 * Like the other setters here, it overwrites any earlier value without checks.
                 */
                public void setUserCert(Object userCert) {
                    UserCert = userCert;
                }
            }
        }
    }
}

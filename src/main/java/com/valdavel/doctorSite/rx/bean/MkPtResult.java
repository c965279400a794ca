/*
 * Holds a nested, mutable tree of plain values: a top-level wrapper with a JsonBean and a separate
 * String, and under JsonBean one patient record, one client record and six list holders. No method
 * computes anything; each getter returns its field and each setter overwrites it, so data enters
 * only by a caller or a mapper building the tree top-down, wrapper first, then JsonBean, then each
 * child. Nodes share no state and nothing is validated, so fields never set keep Java defaults:
 * null for references, 0 for ints. Every nested type is static and declares no constructor, so
 * each has the implicit public no-argument constructor and can be created on its own.
 */
package com.valdavel.doctorSite.rx.bean;

import java.util.List;

/**
 * Top-level holder that pairs a JsonBean tree with an unrelated String. Neither setter reads or
 * updates the other field, so the two can disagree unless the caller sets them together.
 */
public class MkPtResult {

    /**
     * Null until setJson is called, so a chained read such as getJson().getPatient().getName()
     * throws NullPointerException at the first level left unset.
     */
    private JsonBean json;
    /**
     * Stored as given, with no parsing; nothing in this class derives json from this text or the
     * reverse.
     */
    private String string;

    /**
     * Returns the stored reference itself, so changes made through the returned JsonBean show up
     * when this wrapper is read again.
     */
    public JsonBean getJson() {
        return json;
    }

    /**
     * Replaces the reference without copying and accepts null; later changes the caller makes to
     * the passed object stay visible through this wrapper.
     */
    public void setJson(JsonBean json) {
        this.json = json;
    }

    public String getString() {
        return string;
    }

    /**
     * Overwrites the text only; json keeps whatever it held before.
     */
    public void setString(String string) {
        this.string = string;
    }

    /**
     * Groups eight independent child slots, each of which may be null. Field names start in upper
     * case, while accessors follow the getX/setX form, so java.beans.Introspector derives the
     * property "patient" from getPatient while the field itself is named "Patient". Code that
     * matches by field name and code that matches by accessor therefore see different spellings
     * for the same slot.
     */
    public static class JsonBean {

        /**
         * Single patient record for the whole tree; replacing it drops the old object from this
         * tree without altering it.
         */
        private PatientBean Patient;

        /**
         * Independent of Patient: values such as department or check mode held here are not copied
         * into or compared with the patient record.
         */
        private PassClientBean PassClient;

        /**
         * Each of the six list slots wraps its list in one more object, so reaching the elements
         * takes two reads, for example getScreenDrugList().getScreenDrugs(), and either step can
         * return null.
         */
        private ScreenAllergenListBean ScreenAllergenList;

        private ScreenMedCondListBean ScreenMedCondList;

        private ScreenDrugListBean ScreenDrugList;

        private ScreenExamListBean ScreenExamList;

        private ScreenLabListBean ScreenLabList;

        private ScreenRecipeListBean ScreenRecipeList;

        /**
         * Returns null until setPatient is called.
         */
        public PatientBean getPatient() {
            return Patient;
        }

        /**
         * Stores the caller's object directly; no defensive copy is made.
         */
        public void setPatient(PatientBean Patient) {
            this.Patient = Patient;
        }

        public PassClientBean getPassClient() {
            return PassClient;
        }

        public void setPassClient(PassClientBean PassClient) {
            this.PassClient = PassClient;
        }

        public ScreenAllergenListBean getScreenAllergenList() {
            return ScreenAllergenList;
        }

        public void setScreenAllergenList(ScreenAllergenListBean ScreenAllergenList) {
            this.ScreenAllergenList = ScreenAllergenList;
        }

        public ScreenMedCondListBean getScreenMedCondList() {
            return ScreenMedCondList;
        }

        public void setScreenMedCondList(ScreenMedCondListBean ScreenMedCondList) {
            this.ScreenMedCondList = ScreenMedCondList;
        }

        public ScreenDrugListBean getScreenDrugList() {
            return ScreenDrugList;
        }

        public void setScreenDrugList(ScreenDrugListBean ScreenDrugList) {
            this.ScreenDrugList = ScreenDrugList;
        }

        public ScreenExamListBean getScreenExamList() {
            return ScreenExamList;
        }

        public void setScreenExamList(ScreenExamListBean ScreenExamList) {
            this.ScreenExamList = ScreenExamList;
        }

        public ScreenLabListBean getScreenLabList() {
            return ScreenLabList;
        }

        public void setScreenLabList(ScreenLabListBean ScreenLabList) {
            this.ScreenLabList = ScreenLabList;
        }

        public ScreenRecipeListBean getScreenRecipeList() {
            return ScreenRecipeList;
        }

        public void setScreenRecipeList(ScreenRecipeListBean ScreenRecipeList) {
            this.ScreenRecipeList = ScreenRecipeList;
        }

        /**
         * Keeps every date and identifier as a String and most flags and degrees as ints. No
         * format is enforced on the date texts, so sorting or comparing them depends entirely on
         * the format the caller supplies. An int left unset reads as 0 and cannot be told apart
         * from an explicit 0, whereas an unset String reads as null and differs from "".
         */
        public static class PatientBean {
            /**
             * Either code may be null; nothing here requires PatCode or VisitCode to be set before
             * the record is used.
             */
            private String PatCode;
            private String VisitCode;
            private String Name;
            private String Sex;
            private String Telephone;
            /**
             * Birthday and Age are stored separately, and no code keeps them consistent with each
             * other.
             */
            private String Birthday;
            private String Age;
            /**
             * The accessor pair getIDCard/setIDCard keeps the property name "IDCard" under
             * Introspector, because decapitalize leaves a name unchanged when its first two
             * letters are both upper case. By contrast, "PatCode" becomes "patCode".
             */
            private String IDCard;
            private String InHospNo;
            private String OutHospDate;
            private String DocumentNo;
            private String InHospDate;
            private String PayClass;
            /**
             * Held as free text, with no link to IsPregnancy; setting one does not change the
             * other.
             */
            private String PregStartDate;
            private String PatLevel;
            /**
             * Plain int with no range check, so any value, including negatives, is accepted; it
             * reads 0 if never set.
             */
            private int Urgent;
            private String MedicareType;
            private int PatStatus;
            private int IsFast;
            private int IsPregnancy;
            private int IsLactation;
            private int IsDoSave;
            private int IsTestEtiology;
            /**
             * Both damage degrees accept any int; no bounds are checked on write or read.
             */
            private int HepDamageDegree;
            private int RenDamageDegree;
            /**
             * A separate value from PassClientBean.CheckMode; the two fields are not synchronised.
             */
            private String CheckMode;
            private String DoctorName;
            private String DoctorCode;
            private String DeptName;
            private String DeptCode;
            /**
             * The lower-case fields from here on give accessors such as getHospitallevel, whose
             * derived property name "hospitallevel" matches the field exactly, unlike the
             * capitalised fields above.
             */
            private String hospitallevel;
            private String medicalcharge;
            private String multidaydosepriv;
            /**
             * A String flag, unlike the int flags such as IsPregnancy, so code testing it must
             * compare text rather than numbers.
             */
            private String isdialysis;
            private String bedno;

            public String getPatCode() {
                return PatCode;
            }

            public void setPatCode(String PatCode) {
                this.PatCode = PatCode;
            }

            public String getVisitCode() {
                return VisitCode;
            }

            public void setVisitCode(String VisitCode) {
                this.VisitCode = VisitCode;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public String getSex() {
                return Sex;
            }

            public void setSex(String Sex) {
                this.Sex = Sex;
            }

            public String getTelephone() {
                return Telephone;
            }

            public void setTelephone(String Telephone) {
                this.Telephone = Telephone;
            }

            public String getBirthday() {
                return Birthday;
            }

            public void setBirthday(String Birthday) {
                this.Birthday = Birthday;
            }

            public String getAge() {
                return Age;
            }

            public void setAge(String Age) {
                this.Age = Age;
            }

            public String getIDCard() {
                return IDCard;
            }

            public void setIDCard(String IDCard) {
                this.IDCard = IDCard;
            }

            public String getInHospNo() {
                return InHospNo;
            }

            public void setInHospNo(String InHospNo) {
                this.InHospNo = InHospNo;
            }

            public String getOutHospDate() {
                return OutHospDate;
            }

            public void setOutHospDate(String OutHospDate) {
                this.OutHospDate = OutHospDate;
            }

            public String getDocumentNo() {
                return DocumentNo;
            }

            public void setDocumentNo(String DocumentNo) {
                this.DocumentNo = DocumentNo;
            }

            public String getInHospDate() {
                return InHospDate;
            }

            public void setInHospDate(String InHospDate) {
                this.InHospDate = InHospDate;
            }

            public String getPayClass() {
                return PayClass;
            }

            public void setPayClass(String PayClass) {
                this.PayClass = PayClass;
            }

            public String getPregStartDate() {
                return PregStartDate;
            }

            public void setPregStartDate(String PregStartDate) {
                this.PregStartDate = PregStartDate;
            }

            public String getPatLevel() {
                return PatLevel;
            }

            public void setPatLevel(String PatLevel) {
                this.PatLevel = PatLevel;
            }

            /**
             * Returns 0 when setUrgent was never called.
             */
            public int getUrgent() {
                return Urgent;
            }

            public void setUrgent(int Urgent) {
                this.Urgent = Urgent;
            }

            public String getMedicareType() {
                return MedicareType;
            }

            public void setMedicareType(String MedicareType) {
                this.MedicareType = MedicareType;
            }

            public int getPatStatus() {
                return PatStatus;
            }

            public void setPatStatus(int PatStatus) {
                this.PatStatus = PatStatus;
            }

            /**
             * Returns 0 when unset; like the other Is* ints, no allowed set of values is enforced.
             */
            public int getIsFast() {
                return IsFast;
            }

            public void setIsFast(int IsFast) {
                this.IsFast = IsFast;
            }

            public int getIsPregnancy() {
                return IsPregnancy;
            }

            public void setIsPregnancy(int IsPregnancy) {
                this.IsPregnancy = IsPregnancy;
            }

            public int getIsLactation() {
                return IsLactation;
            }

            public void setIsLactation(int IsLactation) {
                this.IsLactation = IsLactation;
            }

            public int getIsDoSave() {
                return IsDoSave;
            }

            public void setIsDoSave(int IsDoSave) {
                this.IsDoSave = IsDoSave;
            }

            public int getIsTestEtiology() {
                return IsTestEtiology;
            }

            public void setIsTestEtiology(int IsTestEtiology) {
                this.IsTestEtiology = IsTestEtiology;
            }

            public int getHepDamageDegree() {
                return HepDamageDegree;
            }

            public void setHepDamageDegree(int HepDamageDegree) {
                this.HepDamageDegree = HepDamageDegree;
            }

            public int getRenDamageDegree() {
                return RenDamageDegree;
            }

            public void setRenDamageDegree(int RenDamageDegree) {
                this.RenDamageDegree = RenDamageDegree;
            }

            public String getCheckMode() {
                return CheckMode;
            }

            public void setCheckMode(String CheckMode) {
                this.CheckMode = CheckMode;
            }

            public String getDoctorName() {
                return DoctorName;
            }

            public void setDoctorName(String DoctorName) {
                this.DoctorName = DoctorName;
            }

            public String getDoctorCode() {
                return DoctorCode;
            }

            public void setDoctorCode(String DoctorCode) {
                this.DoctorCode = DoctorCode;
            }

            public String getDeptName() {
                return DeptName;
            }

            public void setDeptName(String DeptName) {
                this.DeptName = DeptName;
            }

            public String getDeptCode() {
                return DeptCode;
            }

            public void setDeptCode(String DeptCode) {
                this.DeptCode = DeptCode;
            }

            /**
             * The accessor capitalises only the first letter, giving getHospitallevel rather than
             * splitting the name into words.
             */
            public String getHospitallevel() {
                return hospitallevel;
            }

            public void setHospitallevel(String hospitallevel) {
                this.hospitallevel = hospitallevel;
            }

            public String getMedicalcharge() {
                return medicalcharge;
            }

            public void setMedicalcharge(String medicalcharge) {
                this.medicalcharge = medicalcharge;
            }

            public String getMultidaydosepriv() {
                return multidaydosepriv;
            }

            public void setMultidaydosepriv(String multidaydosepriv) {
                this.multidaydosepriv = multidaydosepriv;
            }

            public String getIsdialysis() {
                return isdialysis;
            }

            public void setIsdialysis(String isdialysis) {
                this.isdialysis = isdialysis;
            }

            public String getBedno() {
                return bedno;
            }

            /**
             * Last setter of the patient record; like the others, it stores the value unchecked.
             */
            public void setBedno(String bedno) {
                this.bedno = bedno;
            }
        }

        /**
         * Eight String fields and no ints, so every unset field reads null. DeptID and DeptName
         * here are independent of the patient's DeptCode and DeptName.
         */
        public static class PassClientBean {
            private String HospID;
            private String HospName;
            private String DeptID;
            private String DeptName;
            /**
             * Mixed casing gives Introspector property names "userId" from getUserId and "hospID"
             * from getHospID, because the second letter of "HospID" is lower case.
             */
            private String UserId;
            private String UserName;
            private String ProductCode;
            /**
             * Shares its name with PatientBean.CheckMode, but the two are separate fields on
             * separate objects.
             */
            private String CheckMode;

            public String getHospID() {
                return HospID;
            }

            public void setHospID(String HospID) {
                this.HospID = HospID;
            }

            public String getHospName() {
                return HospName;
            }

            public void setHospName(String HospName) {
                this.HospName = HospName;
            }

            public String getDeptID() {
                return DeptID;
            }

            public void setDeptID(String DeptID) {
                this.DeptID = DeptID;
            }

            public String getDeptName() {
                return DeptName;
            }

            public void setDeptName(String DeptName) {
                this.DeptName = DeptName;
            }

            public String getUserId() {
                return UserId;
            }

            public void setUserId(String UserId) {
                this.UserId = UserId;
            }

            public String getUserName() {
                return UserName;
            }

            public void setUserName(String UserName) {
                this.UserName = UserName;
            }

            public String getProductCode() {
                return ProductCode;
            }

            public void setProductCode(String ProductCode) {
                this.ProductCode = ProductCode;
            }

            /**
             * Returns null unless setCheckMode was called on this object; it does not fall back to
             * the patient's value.
             */
            public String getCheckMode() {
                return CheckMode;
            }

            public void setCheckMode(String CheckMode) {
                this.CheckMode = CheckMode;
            }
        }

        /**
         * The element type is the wildcard ?, so through this type a caller can read elements only
         * as Object and cannot add anything except null.
         */
        public static class ScreenAllergenListBean {
            private List<?> ScreenAllergens;

            /**
             * Returns the stored list itself, or null when it was never set.
             */
            public List<?> getScreenAllergens() {
                return ScreenAllergens;
            }

            /**
             * Accepts a list of any element type and keeps the caller's reference.
             */
            public void setScreenAllergens(List<?> ScreenAllergens) {
                this.ScreenAllergens = ScreenAllergens;
            }
        }

        /**
         * Typed holder whose elements are ScreenMedCondsBean, unlike the wildcard holders.
         */
        public static class ScreenMedCondListBean {

            private List<ScreenMedCondsBean> ScreenMedConds;

            public List<ScreenMedCondsBean> getScreenMedConds() {
                return ScreenMedConds;
            }

            /**
             * Stores the caller's list, so later add or remove calls on it change what
             * getScreenMedConds returns.
             */
            public void setScreenMedConds(List<ScreenMedCondsBean> ScreenMedConds) {
                this.ScreenMedConds = ScreenMedConds;
            }

            /**
             * One condition entry, all of whose fields are Strings. Nothing checks that endtime
             * falls after starttime or that either is present.
             */
            public static class ScreenMedCondsBean {
                private String DiseaseCode;
                private String DiseaseName;
                /**
                 * Kept as text, so ordering by it is lexical: "10" sorts before "9" unless the
                 * caller parses the value first.
                 */
                private String Index;
                /**
                 * Lower-case starttime here, versus StartTime in ScreenDrugsBean, gives the
                 * accessors getStarttime and getStartTime respectively.
                 */
                private String starttime;
                private String endtime;

                public String getDiseaseCode() {
                    return DiseaseCode;
                }

                public void setDiseaseCode(String DiseaseCode) {
                    this.DiseaseCode = DiseaseCode;
                }

                public String getDiseaseName() {
                    return DiseaseName;
                }

                public void setDiseaseName(String DiseaseName) {
                    this.DiseaseName = DiseaseName;
                }

                public String getIndex() {
                    return Index;
                }

                public void setIndex(String Index) {
                    this.Index = Index;
                }

                public String getStarttime() {
                    return starttime;
                }

                public void setStarttime(String starttime) {
                    this.starttime = starttime;
                }

                public String getEndtime() {
                    return endtime;
                }

                public void setEndtime(String endtime) {
                    this.endtime = endtime;
                }
            }
        }

        /**
         * Typed holder for drug entries. Two nulls are possible on the way to the elements: the
         * holder slot and the list inside it.
         */
        public static class ScreenDrugListBean {

            private List<ScreenDrugsBean> ScreenDrugs;

            /**
             * Returns the live list or null, so iteration needs a null check first.
             */
            public List<ScreenDrugsBean> getScreenDrugs() {
                return ScreenDrugs;
            }

            public void setScreenDrugs(List<ScreenDrugsBean> ScreenDrugs) {
                this.ScreenDrugs = ScreenDrugs;
            }

            /**
             * One drug entry that mixes int fields, which default to 0, with quantities kept as
             * text. Arithmetic on a text quantity needs parsing by the caller. For example,
             * Double.parseDouble on DosePerTime throws NullPointerException when the field is
             * unset and NumberFormatException when it holds non-numeric text.
             */
            public static class ScreenDrugsBean {
                private int Purpose;
                private String DrugUniqueCode;
                private String DrugName;
                private String Frequency;
                private String RouteCode;
                private String RouteName;
                /**
                 * Lower-case c gives getDoctorcode, distinct from PatientBean.getDoctorCode, so
                 * code copying between the two must use each class's own accessor.
                 */
                private String Doctorcode;
                private String DoctorName;
                private String DeptCode;
                private String DeptName;
                /**
                 * Index is text while OrderNo is an int; the two are stored independently, with no
                 * link between them.
                 */
                private String Index;
                /**
                 * Spelled RecipNo, while ScreenRecipesBean uses RecipeNo; nothing in these classes
                 * relates an entry to a recipe by either value.
                 */
                private String RecipNo;
                private int OrderType;
                /**
                 * Num and NumUnit are separate Strings; no check pairs a value with its unit.
                 */
                private String Num;
                private String NumUnit;
                private String OprCode;
                private String Remark;
                /**
                 * Stored as given; nothing here groups entries that share a GroupTag.
                 */
                private String GroupTag;
                private String DosePerTime;
                private String DoseUnit;
                private String ExecuteTime;
                /**
                 * StartTime and EndTime are unchecked text, with no ordering or format enforced.
                 */
                private String StartTime;
                private String EndTime;
                private String MediTime;
                private int OrderNo;
                /**
                 * Lower-case duration yields the accessors getDuration and setDuration; the field
                 * reads 0 when unset.
                 */
                private int duration;
                private String firstdayfreq;
                private String driprange;
                private String driptime;
                private String decoction;
                /**
                 * IsOtherRecip and IsTempDrug are ints, while ischronicdisease and skintest are
                 * Strings, so flag checks differ by field.
                 */
                private int IsOtherRecip;
                private String pharmacyname;
                private String pharmacycode;
                private int IsTempDrug;
                private String ischronicdisease;
                /**
                 * Spelled payclass here and PayClass in PatientBean; the two are separate values
                 * on separate objects.
                 */
                private String payclass;
                private String doctorpriv;
                private String skintest;
                private String dosetype;
                /**
                 * Kept as text like driprange and driptime, so any numeric use must parse it.
                 */
                private String driprate;

                public int getPurpose() {
                    return Purpose;
                }

                public void setPurpose(int Purpose) {
                    this.Purpose = Purpose;
                }

                public String getDrugUniqueCode() {
                    return DrugUniqueCode;
                }

                public void setDrugUniqueCode(String DrugUniqueCode) {
                    this.DrugUniqueCode = DrugUniqueCode;
                }

                public String getDrugName() {
                    return DrugName;
                }

                public void setDrugName(String DrugName) {
                    this.DrugName = DrugName;
                }

                public String getFrequency() {
                    return Frequency;
                }

                public void setFrequency(String Frequency) {
                    this.Frequency = Frequency;
                }

                public String getRouteCode() {
                    return RouteCode;
                }

                public void setRouteCode(String RouteCode) {
                    this.RouteCode = RouteCode;
                }

                public String getRouteName() {
                    return RouteName;
                }

                public void setRouteName(String RouteName) {
                    this.RouteName = RouteName;
                }

                public String getDoctorcode() {
                    return Doctorcode;
                }

                public void setDoctorcode(String Doctorcode) {
                    this.Doctorcode = Doctorcode;
                }

                public String getDoctorName() {
                    return DoctorName;
                }

                public void setDoctorName(String DoctorName) {
                    this.DoctorName = DoctorName;
                }

                public String getDeptCode() {
                    return DeptCode;
                }

                public void setDeptCode(String DeptCode) {
                    this.DeptCode = DeptCode;
                }

                public String getDeptName() {
                    return DeptName;
                }

                public void setDeptName(String DeptName) {
                    this.DeptName = DeptName;
                }

                public String getIndex() {
                    return Index;
                }

                public void setIndex(String Index) {
                    this.Index = Index;
                }

                public String getRecipNo() {
                    return RecipNo;
                }

                public void setRecipNo(String RecipNo) {
                    this.RecipNo = RecipNo;
                }

                public int getOrderType() {
                    return OrderType;
                }

                public void setOrderType(int OrderType) {
                    this.OrderType = OrderType;
                }

                public String getNum() {
                    return Num;
                }

                public void setNum(String Num) {
                    this.Num = Num;
                }

                public String getNumUnit() {
                    return NumUnit;
                }

                public void setNumUnit(String NumUnit) {
                    this.NumUnit = NumUnit;
                }

                public String getOprCode() {
                    return OprCode;
                }

                public void setOprCode(String OprCode) {
                    this.OprCode = OprCode;
                }

                public String getRemark() {
                    return Remark;
                }

                public void setRemark(String Remark) {
                    this.Remark = Remark;
                }

                public String getGroupTag() {
                    return GroupTag;
                }

                public void setGroupTag(String GroupTag) {
                    this.GroupTag = GroupTag;
                }

                public String getDosePerTime() {
                    return DosePerTime;
                }

                public void setDosePerTime(String DosePerTime) {
                    this.DosePerTime = DosePerTime;
                }

                public String getDoseUnit() {
                    return DoseUnit;
                }

                public void setDoseUnit(String DoseUnit) {
                    this.DoseUnit = DoseUnit;
                }

                public String getExecuteTime() {
                    return ExecuteTime;
                }

                public void setExecuteTime(String ExecuteTime) {
                    this.ExecuteTime = ExecuteTime;
                }

                public String getStartTime() {
                    return StartTime;
                }

                public void setStartTime(String StartTime) {
                    this.StartTime = StartTime;
                }

                public String getEndTime() {
                    return EndTime;
                }

                public void setEndTime(String EndTime) {
                    this.EndTime = EndTime;
                }

                public String getMediTime() {
                    return MediTime;
                }

                public void setMediTime(String MediTime) {
                    this.MediTime = MediTime;
                }

                public int getOrderNo() {
                    return OrderNo;
                }

                public void setOrderNo(int OrderNo) {
                    this.OrderNo = OrderNo;
                }

                public int getDuration() {
                    return duration;
                }

                public void setDuration(int duration) {
                    this.duration = duration;
                }

                public String getFirstdayfreq() {
                    return firstdayfreq;
                }

                public void setFirstdayfreq(String firstdayfreq) {
                    this.firstdayfreq = firstdayfreq;
                }

                public String getDriprange() {
                    return driprange;
                }

                public void setDriprange(String driprange) {
                    this.driprange = driprange;
                }

                public String getDriptime() {
                    return driptime;
                }

                public void setDriptime(String driptime) {
                    this.driptime = driptime;
                }

                public String getDecoction() {
                    return decoction;
                }

                public void setDecoction(String decoction) {
                    this.decoction = decoction;
                }

                public int getIsOtherRecip() {
                    return IsOtherRecip;
                }

                public void setIsOtherRecip(int IsOtherRecip) {
                    this.IsOtherRecip = IsOtherRecip;
                }

                public String getPharmacyname() {
                    return pharmacyname;
                }

                public void setPharmacyname(String pharmacyname) {
                    this.pharmacyname = pharmacyname;
                }

                public String getPharmacycode() {
                    return pharmacycode;
                }

                public void setPharmacycode(String pharmacycode) {
                    this.pharmacycode = pharmacycode;
                }

                /**
                 * Returns 0 when unset, the same result as an explicit 0.
                 */
                public int getIsTempDrug() {
                    return IsTempDrug;
                }

                public void setIsTempDrug(int IsTempDrug) {
                    this.IsTempDrug = IsTempDrug;
                }

                public String getIschronicdisease() {
                    return ischronicdisease;
                }

                public void setIschronicdisease(String ischronicdisease) {
                    this.ischronicdisease = ischronicdisease;
                }

                public String getPayclass() {
                    return payclass;
                }

                public void setPayclass(String payclass) {
                    this.payclass = payclass;
                }

                public String getDoctorpriv() {
                    return doctorpriv;
                }

                public void setDoctorpriv(String doctorpriv) {
                    this.doctorpriv = doctorpriv;
                }

                public String getSkintest() {
                    return skintest;
                }

                public void setSkintest(String skintest) {
                    this.skintest = skintest;
                }

                public String getDosetype() {
                    return dosetype;
                }

                public void setDosetype(String dosetype) {
                    this.dosetype = dosetype;
                }

                public String getDriprate() {
                    return driprate;
                }

                public void setDriprate(String driprate) {
                    this.driprate = driprate;
                }
            }
        }

        /**
         * A wildcard list holder like the allergen one, so elements are readable only as Object.
         */
        public static class ScreenExamListBean {
            private List<?> ScreenExams;

            public List<?> getScreenExams() {
                return ScreenExams;
            }

            public void setScreenExams(List<?> ScreenExams) {
                this.ScreenExams = ScreenExams;
            }
        }

        /**
         * Same wildcard shape: nothing but null can be added through this type.
         */
        public static class ScreenLabListBean {
            private List<?> ScreenLabs;

            public List<?> getScreenLabs() {
                return ScreenLabs;
            }

            public void setScreenLabs(List<?> ScreenLabs) {
                this.ScreenLabs = ScreenLabs;
            }
        }

        /**
         * Typed holder for recipe entries, reached by way of
         * getScreenRecipeList().getScreenRecipes().
         */
        public static class ScreenRecipeListBean {

            private List<ScreenRecipesBean> ScreenRecipes;

            public List<ScreenRecipesBean> getScreenRecipes() {
                return ScreenRecipes;
            }

            /**
             * Keeps the caller's list reference rather than a copy.
             */
            public void setScreenRecipes(List<ScreenRecipesBean> ScreenRecipes) {
                this.ScreenRecipes = ScreenRecipes;
            }

            /**
             * One recipe entry made entirely of Strings, so every unset field reads null.
             */
            public static class ScreenRecipesBean {
                private String RecipeNo;
                private String RecipeMark;
                private String RecipeTypeCode;
                private String RecipeTypeName;
                private String RecipeRouteCode;
                private String RecipeRouteName;
                /**
                 * Stored as given; no part of this class parses or splits the value.
                 */
                private String ChmNDayPereach;
                /**
                 * Text rather than a number, so totals need parsing; new
                 * java.math.BigDecimal("12.50") gives 12.50, while a null cost throws
                 * NullPointerException.
                 */
                private String cost;
                private String starttime;
                /**
                 * Same name and String type as ScreenDrugsBean.ischronicdisease, but the two are
                 * not linked.
                 */
                private String ischronicdisease;

                public String getRecipeNo() {
                    return RecipeNo;
                }

                public void setRecipeNo(String RecipeNo) {
                    this.RecipeNo = RecipeNo;
                }

                public String getRecipeMark() {
                    return RecipeMark;
                }

                public void setRecipeMark(String RecipeMark) {
                    this.RecipeMark = RecipeMark;
                }

                public String getRecipeTypeCode() {
                    return RecipeTypeCode;
                }

                public void setRecipeTypeCode(String RecipeTypeCode) {
                    this.RecipeTypeCode = RecipeTypeCode;
                }

                public String getRecipeTypeName() {
                    return RecipeTypeName;
                }

                public void setRecipeTypeName(String RecipeTypeName) {
                    this.RecipeTypeName = RecipeTypeName;
                }

                public String getRecipeRouteCode() {
                    return RecipeRouteCode;
                }

                public void setRecipeRouteCode(String RecipeRouteCode) {
                    this.RecipeRouteCode = RecipeRouteCode;
                }

                public String getRecipeRouteName() {
                    return RecipeRouteName;
                }

                public void setRecipeRouteName(String RecipeRouteName) {
                    this.RecipeRouteName = RecipeRouteName;
                }

                public String getChmNDayPereach() {
                    return ChmNDayPereach;
                }

                public void setChmNDayPereach(String ChmNDayPereach) {
                    this.ChmNDayPereach = ChmNDayPereach;
                }

                public String getCost() {
                    return cost;
                }

                public void setCost(String cost) {
                    this.cost = cost;
                }

                public String getStarttime() {
                    return starttime;
                }

                public void setStarttime(String starttime) {
                    this.starttime = starttime;
                }

                public String getIschronicdisease() {
                    return ischronicdisease;
                }

                /**
                 * Final setter in the tree; like every other setter here, it assigns without any
                 * check.
                 */
                public void setIschronicdisease(String ischronicdisease) {
                    this.ischronicdisease = ischronicdisease;
                }
            }
        }
    }
}

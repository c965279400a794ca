/*
 * Carries one page of patient rows plus the paging counters that describe it, and lets the whole
 * page travel through an Android Parcel. writeToParcel flattens the outer counters and then hands
 * each ListBean to its own writeToParcel. The Parcel constructor reads the same sequence back and
 * calls ListBean.CREATOR for every row, and each CREATOR simply delegates to its class's Parcel
 * constructor. Writer and reader in each class must stay in lockstep because the Parcel holds no
 * field names. ListBean also reports a fixed item type so multi-item list adapters from the
 * com.chad.library package can bind it.
 */
package com.valdavel.doctorSite.rx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds pagination values plus the rows of the current page. No method here computes or
 * cross-checks any counter, so whatever the producer set (say total 45, page_size 20, pages 3) is
 * stored, returned and parcelled unchanged.
 */
public class NewPatientList implements Parcelable {
    /**
     * Counters default to 0 and flags to false until set, so a page built with the no-argument
     * constructor and never filled reports page_num 0 and has_next_page false.
     */
    private int total;
    private int page_num;
    private int page_size;
    private int size;
    private int start_row;
    private int end_row;
    private int pages;
    private int pre_page;
    private int next_page;
    private boolean is_first_page;
    private boolean is_last_page;
    private boolean has_previous_page;
    private boolean has_next_page;
    private int navigate_pages;
    private int navigate_first_page;
    private int navigate_last_page;
    /**
     * Rows of this page. It stays null unless setList or the Parcel constructor assigns it, and a
     * null list comes back as null after a Parcel round trip, because writeTypedList marks it with
     * a negative count that createTypedArrayList turns back into null.
     */
    private List<ListBean> list;

    /**
     * Boxed page numbers. Unlike list, this field is never null after unparcelling, since the
     * Parcel constructor always allocates an ArrayList before reading into it.
     */
    private List<Integer> navigatepage_nums;

    /**
     * Lets instances be created empty and filled through the setters. Nothing is allocated here,
     * so both lists start null.
     */
    public NewPatientList() {
    }

    public int getEnd_row() {
        return end_row;
    }

    /**
     * Returns the stored reference itself, so changes a caller makes to the returned list alter
     * this page's rows and what a later writeToParcel sends.
     */
    public List<ListBean> getList() {
        return list;
    }

    public int getNavigate_first_page() {
        return navigate_first_page;
    }

    public int getNavigate_last_page() {
        return navigate_last_page;
    }

    public int getNavigate_pages() {
        return navigate_pages;
    }

    /**
     * Also returns the live reference; after unparcelling it is an ArrayList, possibly empty, but
     * not null.
     */
    public List<Integer> getNavigatepage_nums() {
        return navigatepage_nums;
    }

    public int getNext_page() {
        return next_page;
    }

    public int getPage_num() {
        return page_num;
    }

    public int getPage_size() {
        return page_size;
    }

    public int getPages() {
        return pages;
    }

    public int getPre_page() {
        return pre_page;
    }

    public int getSize() {
        return size;
    }

    public int getStart_row() {
        return start_row;
    }

    public int getTotal() {
        return total;
    }

    /**
     * The four is/has flags are independent fields. Setting has_next_page does not touch next_page
     * or is_last_page, so callers have to keep them consistent themselves.
     */
    public boolean isHas_next_page() {
        return has_next_page;
    }

    public boolean isHas_previous_page() {
        return has_previous_page;
    }

    public boolean isIs_first_page() {
        return is_first_page;
    }

    public boolean isIs_last_page() {
        return is_last_page;
    }

    public void setEnd_row(int end_row) {
        this.end_row = end_row;
    }

    public void setHas_next_page(boolean has_next_page) {
        this.has_next_page = has_next_page;
    }

    public void setHas_previous_page(boolean has_previous_page) {
        this.has_previous_page = has_previous_page;
    }

    public void setIs_first_page(boolean is_first_page) {
        this.is_first_page = is_first_page;
    }

    public void setIs_last_page(boolean is_last_page) {
        this.is_last_page = is_last_page;
    }

    /**
     * Stores the caller's list without copying it. Null is accepted and is written to the Parcel
     * as an absent list.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setNavigate_first_page(int navigate_first_page) {
        this.navigate_first_page = navigate_first_page;
    }

    public void setNavigate_last_page(int navigate_last_page) {
        this.navigate_last_page = navigate_last_page;
    }

    public void setNavigate_pages(int navigate_pages) {
        this.navigate_pages = navigate_pages;
    }

    /**
     * Stores the reference as given; a null here is read back as an empty list, as explained at
     * the Parcel constructor.
     */
    public void setNavigatepage_nums(List<Integer> navigatepage_nums) {
        this.navigatepage_nums = navigatepage_nums;
    }

    public void setNext_page(int next_page) {
        this.next_page = next_page;
    }

    public void setPage_num(int page_num) {
        this.page_num = page_num;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setPre_page(int pre_page) {
        this.pre_page = pre_page;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setStart_row(int start_row) {
        this.start_row = start_row;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing writeToParcel writes is a file descriptor: only ints, bytes,
        // Integer objects and ListBean rows, whose own describeContents is also 0.
        return 0;
    }

    /**
     * The sequence is nine ints, then four boolean bytes, then three ints, then the patient list
     * and the page number list. Adding, removing or
     * reordering a write here without the same change in NewPatientList(Parcel) shifts every later
     * read. It does not fail; it silently assigns values to the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each writeInt carries no tag, so the reader recovers every field purely by its position
        // in the stream.
        dest.writeInt(this.total);
        dest.writeInt(this.page_num);
        dest.writeInt(this.page_size);
        dest.writeInt(this.size);
        dest.writeInt(this.start_row);
        dest.writeInt(this.end_row);
        dest.writeInt(this.pages);
        dest.writeInt(this.pre_page);
        dest.writeInt(this.next_page);
        // Each flag becomes one byte, 1 for true and 0 for false; flags true, false, false, true
        // are written as 1, 0, 0, 1, and the reader maps any nonzero byte back to true.
        dest.writeByte(this.is_first_page ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_last_page ? (byte) 1 : (byte) 0);
        dest.writeByte(this.has_previous_page ? (byte) 1 : (byte) 0);
        dest.writeByte(this.has_next_page ? (byte) 1 : (byte) 0);
        dest.writeInt(this.navigate_pages);
        dest.writeInt(this.navigate_first_page);
        dest.writeInt(this.navigate_last_page);
        // Writes the row count and then each row through ListBean.writeToParcel, with no class
        // name, which is why the reader must name ListBean.CREATOR explicitly. A page of 3 rows
        // adds the int 3 followed by three ListBean blocks.
        dest.writeTypedList(this.list);
        // writeList tags each element with its value type before writing it, so Integer elements
        // need no creator on the reading side.
        dest.writeList(this.navigatepage_nums);
    }

    /**
     * Reads the exact sequence writeToParcel produced and needs a Parcel positioned at the start
     * of a NewPatientList block, which is how CREATOR calls it.
     */
    public NewPatientList(Parcel in) {
        this.total = in.readInt();
        this.page_num = in.readInt();
        this.page_size = in.readInt();
        this.size = in.readInt();
        this.start_row = in.readInt();
        this.end_row = in.readInt();
        this.pages = in.readInt();
        this.pre_page = in.readInt();
        this.next_page = in.readInt();
        this.is_first_page = in.readByte() != 0;
        this.is_last_page = in.readByte() != 0;
        this.has_previous_page = in.readByte() != 0;
        this.has_next_page = in.readByte() != 0;
        // These three ints follow the four flag bytes, so adding or dropping a flag read above
        // would shift all three.
        this.navigate_pages = in.readInt();
        this.navigate_first_page = in.readInt();
        this.navigate_last_page = in.readInt();
        // Builds each row with ListBean.CREATOR. A negative count, written for a null list, yields
        // null here, and a count of 0 yields an empty list.
        this.list = in.createTypedArrayList(ListBean.CREATOR);
        // The target list is created first because readList appends into an existing list instead
        // of returning one. As a result this field is never null after unparcelling, even when the
        // writer's list was null.
        this.navigatepage_nums = new ArrayList<Integer>();
        // The Integer class loader is passed for resolving element classes; the Integer values
        // themselves are decoded from their type tags.
        in.readList(this.navigatepage_nums, Integer.class.getClassLoader());
    }

    /**
     * Android looks this public static final field up by its name CREATOR when it unparcels a
     * NewPatientList, so renaming it or making it non-static breaks reading.
     */
    public static final Parcelable.Creator<NewPatientList> CREATOR = new Parcelable.Creator<NewPatientList>() {
        @Override
        public NewPatientList createFromParcel(Parcel source) {
            return new NewPatientList(source);
        }

        @Override
        public NewPatientList[] newArray(int size) {
            // Returns an array of the requested length with every slot null; callers such as
            // Parcel.createTypedArray use it to size the result before filling each slot.
            return new NewPatientList[size];
        }
    };

    /**
     * One row of the page. Every attribute except isCheck is kept as a String exactly as supplied,
     * including values whose names suggest dates, ages, counts or fees, so no parsing or
     * validation happens here.
     */
    public static class ListBean implements MultiItemEntity, Parcelable {
        private String id;
        private String registration_id;
        private String identy_id;
        private String name;
        private String sex;
        private String brith_date;
        private String age;
        private String status;
        private String create_date;
        private String describe;
        private String topic_id;
        private String end_date;
        private String order_no;
        private String msg_flag;
        private String msg_tag;
        private String refund_type;
        private String orderer;
        private String service_person;
        private String service_person_name;
        private String service_person_identy_id;
        private String service_person_sex;
        private String service_person_brith_date;
        private String orderer_name;
        private String orderer_identy_id;
        private String hos_opr_id;
        private String oblig;
        private String symptom;
        private String duty_start_date;
        private String duty_end_date;
        private String reply_count;
        private String during_visit;
        private String treat_status;
        private String service_person_age;
        private String service_person_sex_code;
        private String error_message;
        private String record_url;
        private String dept_name;
        private String refund_date;
        private String is_specialist;
        private String opr_fee;
        private String phone;
        private String rmc_msg_tag_id;
        private String card_no;
        private String service_person_phone;
        private String package_name;
        private String stype;
        private String send_name;
        private String send_conent;
        /**
         * The only boolean, stored in the Parcel as one byte between send_conent and group_id. It
         * defaults to false and changes only through setCheck or unparcelling.
         */
        private boolean isCheck;
        private String group_id;
        private String desc_extend;


        public String getAge() {
            return age;
        }

        public String getBrith_date() {
            return brith_date;
        }

        public String getCard_no() {
            return card_no;
        }

        public String getCreate_date() {
            return create_date;
        }

        public String getDept_name() {
            return dept_name;
        }

        public String getDesc_extend() {
            return desc_extend;
        }

        public String getDescribe() {
            return describe;
        }

        public String getDuring_visit() {
            return during_visit;
        }

        public String getDuty_end_date() {
            return duty_end_date;
        }

        public String getDuty_start_date() {
            return duty_start_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public String getError_message() {
            return error_message;
        }

        public String getGroup_id() {
            return group_id;
        }

        public String getHos_opr_id() {
            return hos_opr_id;
        }

        public String getId() {
            return id;
        }

        public String getIdenty_id() {
            return identy_id;
        }

        public String getIs_specialist() {
            return is_specialist;
        }

        public String getMsg_flag() {
            return msg_flag;
        }

        public String getMsg_tag() {
            return msg_tag;
        }

        public String getName() {
            return name;
        }

        public String getOblig() {
            return oblig;
        }

        public String getOpr_fee() {
            return opr_fee;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getOrderer() {
            return orderer;
        }

        public String getOrderer_identy_id() {
            return orderer_identy_id;
        }

        public String getOrderer_name() {
            return orderer_name;
        }

        public String getPackage_name() {
            return package_name;
        }

        public String getPhone() {
            return phone;
        }

        public String getRecord_url() {
            return record_url;
        }

        public String getRefund_date() {
            return refund_date;
        }

        public String getRefund_type() {
            return refund_type;
        }

        public String getRegistration_id() {
            return registration_id;
        }

        public String getReply_count() {
            return reply_count;
        }

        public String getRmc_msg_tag_id() {
            return rmc_msg_tag_id;
        }

        public String getSend_conent() {
            return send_conent;
        }

        public String getSend_name() {
            return send_name;
        }

        public String getService_person() {
            return service_person;
        }

        public String getService_person_age() {
            return service_person_age;
        }

        public String getService_person_brith_date() {
            return service_person_brith_date;
        }

        public String getService_person_identy_id() {
            return service_person_identy_id;
        }

        public String getService_person_name() {
            return service_person_name;
        }

        public String getService_person_phone() {
            return service_person_phone;
        }

        public String getService_person_sex() {
            return service_person_sex;
        }

        public String getService_person_sex_code() {
            return service_person_sex_code;
        }

        public String getSex() {
            return sex;
        }

        public String getStatus() {
            return status;
        }

        public String getStype() {
            return stype;
        }

        public String getSymptom() {
            return symptom;
        }

        public String getTopic_id() {
            return topic_id;
        }

        public String getTreat_status() {
            return treat_status;
        }

        /**
         * Returns the in-memory flag. Because it also travels through the Parcel, a checked state
         * set before parcelling is restored on the other side.
         */
        public boolean isCheck() {
            return isCheck;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public void setBrith_date(String brith_date) {
            this.brith_date = brith_date;
        }

        public void setCard_no(String card_no) {
            this.card_no = card_no;
        }

        /**
         * The parameter is named check while the field is isCheck, so the assignment needs no this
         * qualifier.
         */
        public void setCheck(boolean check) {
            isCheck = check;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public void setDept_name(String dept_name) {
            this.dept_name = dept_name;
        }

        public void setDesc_extend(String desc_extend) {
            this.desc_extend = desc_extend;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public void setDuring_visit(String during_visit) {
            this.during_visit = during_visit;
        }

        public void setDuty_end_date(String duty_end_date) {
            this.duty_end_date = duty_end_date;
        }

        public void setDuty_start_date(String duty_start_date) {
            this.duty_start_date = duty_start_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public void setError_message(String error_message) {
            this.error_message = error_message;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public void setHos_opr_id(String hos_opr_id) {
            this.hos_opr_id = hos_opr_id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIdenty_id(String identy_id) {
            this.identy_id = identy_id;
        }

        public void setIs_specialist(String is_specialist) {
            this.is_specialist = is_specialist;
        }

        public void setMsg_flag(String msg_flag) {
            this.msg_flag = msg_flag;
        }

        public void setMsg_tag(String msg_tag) {
            this.msg_tag = msg_tag;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOblig(String oblig) {
            this.oblig = oblig;
        }

        public void setOpr_fee(String opr_fee) {
            this.opr_fee = opr_fee;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public void setOrderer(String orderer) {
            this.orderer = orderer;
        }

        public void setOrderer_identy_id(String orderer_identy_id) {
            this.orderer_identy_id = orderer_identy_id;
        }

        public void setOrderer_name(String orderer_name) {
            this.orderer_name = orderer_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setRecord_url(String record_url) {
            this.record_url = record_url;
        }

        public void setRefund_date(String refund_date) {
            this.refund_date = refund_date;
        }

        public void setRefund_type(String refund_type) {
            this.refund_type = refund_type;
        }

        public void setRegistration_id(String registration_id) {
            this.registration_id = registration_id;
        }

        public void setReply_count(String reply_count) {
            this.reply_count = reply_count;
        }

        public void setRmc_msg_tag_id(String rmc_msg_tag_id) {
            this.rmc_msg_tag_id = rmc_msg_tag_id;
        }

        public void setSend_conent(String send_conent) {
            this.send_conent = send_conent;
        }

        public void setSend_name(String send_name) {
            this.send_name = send_name;
        }

        public void setService_person(String service_person) {
            this.service_person = service_person;
        }

        public void setService_person_age(String service_person_age) {
            this.service_person_age = service_person_age;
        }

        public void setService_person_brith_date(String service_person_brith_date) {
            this.service_person_brith_date = service_person_brith_date;
        }

        public void setService_person_identy_id(String service_person_identy_id) {
            this.service_person_identy_id = service_person_identy_id;
        }

        public void setService_person_name(String service_person_name) {
            this.service_person_name = service_person_name;
        }

        public void setService_person_phone(String service_person_phone) {
            this.service_person_phone = service_person_phone;
        }

        public void setService_person_sex(String service_person_sex) {
            this.service_person_sex = service_person_sex;
        }

        public void setService_person_sex_code(String service_person_sex_code) {
            this.service_person_sex_code = service_person_sex_code;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setStype(String stype) {
            this.stype = stype;
        }

        public void setSymptom(String symptom) {
            this.symptom = symptom;
        }

        public void setTopic_id(String topic_id) {
            this.topic_id = topic_id;
        }

        public void setTreat_status(String treat_status) {
            this.treat_status = treat_status;
        }

        /**
         * Every row reports item type 1, so a multi-item adapter that picks layouts by type gives
         * all ListBean rows the same layout. A second row kind would need a different return
         * value.
         */
        @Override
        public int getItemType() {
            return 1;
        }

        @Override
        public int describeContents() {
            // Returns 0 because only strings and one byte are written, never a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes 48 strings, then the isCheck byte, then 2 more strings, in field declaration
            // order; the Parcel constructor below must read in this same order.
            dest.writeString(this.id);
            // writeString accepts null, and the matching readString returns null, so unset fields
            // come back as null rather than as empty text.
            dest.writeString(this.registration_id);
            dest.writeString(this.identy_id);
            dest.writeString(this.name);
            dest.writeString(this.sex);
            dest.writeString(this.brith_date);
            dest.writeString(this.age);
            dest.writeString(this.status);
            dest.writeString(this.create_date);
            dest.writeString(this.describe);
            dest.writeString(this.topic_id);
            dest.writeString(this.end_date);
            dest.writeString(this.order_no);
            dest.writeString(this.msg_flag);
            dest.writeString(this.msg_tag);
            dest.writeString(this.refund_type);
            dest.writeString(this.orderer);
            dest.writeString(this.service_person);
            dest.writeString(this.service_person_name);
            dest.writeString(this.service_person_identy_id);
            dest.writeString(this.service_person_sex);
            dest.writeString(this.service_person_brith_date);
            dest.writeString(this.orderer_name);
            dest.writeString(this.orderer_identy_id);
            dest.writeString(this.hos_opr_id);
            dest.writeString(this.oblig);
            dest.writeString(this.symptom);
            dest.writeString(this.duty_start_date);
            dest.writeString(this.duty_end_date);
            dest.writeString(this.reply_count);
            dest.writeString(this.during_visit);
            dest.writeString(this.treat_status);
            dest.writeString(this.service_person_age);
            dest.writeString(this.service_person_sex_code);
            dest.writeString(this.error_message);
            dest.writeString(this.record_url);
            dest.writeString(this.dept_name);
            dest.writeString(this.refund_date);
            dest.writeString(this.is_specialist);
            dest.writeString(this.opr_fee);
            dest.writeString(this.phone);
            dest.writeString(this.rmc_msg_tag_id);
            dest.writeString(this.card_no);
            dest.writeString(this.service_person_phone);
            dest.writeString(this.package_name);
            dest.writeString(this.stype);
            dest.writeString(this.send_name);
            dest.writeString(this.send_conent);
            // If this byte moved in the writer but not in the reader, readByte and the following
            // readString calls would consume each other's data, and group_id and desc_extend would
            // be read wrong.
            dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
            // group_id and desc_extend come after the flag byte. A new field appended at the end
            // of both methods leaves every earlier position unchanged.
            dest.writeString(this.group_id);
            dest.writeString(this.desc_extend);
        }

        /**
         * Builds a row in code; all fields start null and isCheck starts false.
         */
        public ListBean() {
        }

        /**
         * Reads 48 strings, one byte, then 2 strings, and assigns each to the field that
         * writeToParcel wrote at that position.
         */
        public ListBean(Parcel in) {
            this.id = in.readString();
            this.registration_id = in.readString();
            this.identy_id = in.readString();
            this.name = in.readString();
            this.sex = in.readString();
            this.brith_date = in.readString();
            this.age = in.readString();
            this.status = in.readString();
            this.create_date = in.readString();
            this.describe = in.readString();
            this.topic_id = in.readString();
            this.end_date = in.readString();
            this.order_no = in.readString();
            this.msg_flag = in.readString();
            this.msg_tag = in.readString();
            this.refund_type = in.readString();
            this.orderer = in.readString();
            this.service_person = in.readString();
            this.service_person_name = in.readString();
            this.service_person_identy_id = in.readString();
            this.service_person_sex = in.readString();
            this.service_person_brith_date = in.readString();
            this.orderer_name = in.readString();
            this.orderer_identy_id = in.readString();
            this.hos_opr_id = in.readString();
            this.oblig = in.readString();
            this.symptom = in.readString();
            this.duty_start_date = in.readString();
            this.duty_end_date = in.readString();
            this.reply_count = in.readString();
            this.during_visit = in.readString();
            this.treat_status = in.readString();
            this.service_person_age = in.readString();
            this.service_person_sex_code = in.readString();
            this.error_message = in.readString();
            this.record_url = in.readString();
            this.dept_name = in.readString();
            this.refund_date = in.readString();
            this.is_specialist = in.readString();
            this.opr_fee = in.readString();
            this.phone = in.readString();
            this.rmc_msg_tag_id = in.readString();
            this.card_no = in.readString();
            this.service_person_phone = in.readString();
            this.package_name = in.readString();
            this.stype = in.readString();
            this.send_name = in.readString();
            this.send_conent = in.readString();
            // Read between send_conent and group_id, matching the writer, so the byte is not taken
            // as the start of a string.
            this.isCheck = in.readByte() != 0;
            this.group_id = in.readString();
            this.desc_extend = in.readString();
        }

        /**
         * Used by NewPatientList's Parcel constructor through createTypedArrayList, and looked up
         * by name when a ListBean is unparcelled on its own.
         */
        public static final Parcelable.Creator<ListBean> CREATOR = new Parcelable.Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel source) {
                return new ListBean(source);
            }

            @Override
            public ListBean[] newArray(int size) {
                // Allocates an array of the given size with null slots for the caller to fill.
                return new ListBean[size];
            }
        };


    }
}

/*
 * Holds one page of a paged server result as a Parcelable, so it can be passed between Android
 * components. The outer class keeps integer page counters, four boolean flags and two lists, one
 * of page numbers and one of nested ListBean records whose values are all Strings. Getters and
 * setters store and return values as given, with no check that the counters agree with each other
 * or with the list. Both classes flatten themselves into a Parcel field by field and rebuild from
 * it through a Parcel constructor reached via their CREATOR, so the write order and the read order
 * must stay identical.
 */
package com.valdavel.doctorSite.rx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The outer object owns the page values and the record list. Nested ListBean objects are parcelled
 * through writeList, which records each element's class, so the reader can find ListBean.CREATOR.
 */
public class DoctorClinisList implements Parcelable {
    /**
     * total : 4
     * page_num : 0
     * page_size : 1
     * size : 0
     * start_row : 0
     * end_row : 0
     * pages : 4
     * pre_page : 0
     * next_page : 2
     * is_first_page : true
     * is_last_page : false
     * has_previous_page : false
     * has_next_page : true
     * navigate_pages : 8
     * navigate_first_page : 1
     * navigate_last_page : 4
     * list : [{"id":"308","doctor_id":"00160","dept_id":"009","dept_name":"活检病理科",
     * "create_date":"2018-11-28 00:00:00","is_valid":"1","stop_date":"","start_date":"00:00","end_date":"24:00",
     * "org_code":"10000100065","open_text":"1","open_video":"1","open_voice":"1","text_fee":"100","video_fee":"100",
     * "voice_fee":"100","upper_num":"3","msg_num":"3","shft_source":"","oblig":"","opr_reg_type_id":"","is_specialist":"1"}]
     * navigatepage_nums : [1,2,3,4]
     */

    private int total;
    /**
     * Numeric page values are kept exactly as set. The sample above has total 4 and page_size 1
     * with pages 4, but nothing here computes one value from another, so a caller that changes one
     * must set the related ones too.
     */
    private int page_num;
    private int page_size;
    private int size;
    private int start_row;
    private int end_row;
    private int pages;
    private int pre_page;
    private int next_page;
    /**
     * The four flags are parcelled as one byte each, 1 for true and 0 for false.
     */
    private boolean is_first_page;
    private boolean is_last_page;
    private boolean has_previous_page;
    private boolean has_next_page;
    private int navigate_pages;
    private int navigate_first_page;
    private int navigate_last_page;
    /**
     * This is null after the no-argument constructor until setList is called. A copy rebuilt from
     * a Parcel always holds a fresh ArrayList instead.
     */
    private List<ListBean> list;
    /**
     * Page numbers are held as boxed Integers, so writeList and readList can carry them as generic
     * values.
     */
    private List<Integer> navigatepage_nums;

    /**
     * Leaves every int at 0, every flag false and both lists null, so callers must fill fields
     * through the setters before relying on the lists.
     */
    public DoctorClinisList() {
    }

    public int getEnd_row() {
        return end_row;
    }

    /**
     * Returns the stored list itself, not a copy. Changes the caller makes are seen by this object
     * and by anything parcelled from it afterwards.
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
        // Zero means the parcelled form carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.total);
        dest.writeInt(this.page_num);
        dest.writeInt(this.page_size);
        dest.writeInt(this.size);
        dest.writeInt(this.start_row);
        dest.writeInt(this.end_row);
        dest.writeInt(this.pages);
        dest.writeInt(this.pre_page);
        dest.writeInt(this.next_page);
        // Parcel gets no boolean here, so true becomes byte 1 and false byte 0. The constructor
        // turns any nonzero byte back into true.
        dest.writeByte(this.is_first_page ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_last_page ? (byte) 1 : (byte) 0);
        dest.writeByte(this.has_previous_page ? (byte) 1 : (byte) 0);
        dest.writeByte(this.has_next_page ? (byte) 1 : (byte) 0);
        dest.writeInt(this.navigate_pages);
        dest.writeInt(this.navigate_first_page);
        dest.writeInt(this.navigate_last_page);
        // writeList writes each element as a generic value, which for a ListBean includes its
        // class name. The reader therefore needs a class loader that can resolve ListBean.
        dest.writeList(this.list);
        dest.writeList(this.navigatepage_nums);
    }

    /**
     * Rebuilds an object by reading in exactly the order writeToParcel used. It is meant to be
     * called from CREATOR with a Parcel positioned at the start of that data.
     */
    public DoctorClinisList(Parcel in) {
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
        this.navigate_pages = in.readInt();
        this.navigate_first_page = in.readInt();
        this.navigate_last_page = in.readInt();
        // readList appends into the list it is given, so a new empty ArrayList is created first.
        // This also means the rebuilt list is never null.
        this.list = new ArrayList<>();
        // ListBean's class loader lets the Parcel locate the ListBean class and its CREATOR for
        // each element.
        in.readList(this.list, ListBean.class.getClassLoader());
        this.navigatepage_nums = new ArrayList<>();
        // The page numbers were written as boxed Integers, so they are read back with the Integer
        // class loader into another fresh list.
        in.readList(this.navigatepage_nums, Integer.class.getClassLoader());
    }

    /**
     * Android finds this public static field by the name CREATOR when unparcelling, so it must
     * keep that name and type.
     */
    public static final Creator<DoctorClinisList> CREATOR = new Creator<DoctorClinisList>() {
        @Override
        public DoctorClinisList createFromParcel(Parcel source) {
            return new DoctorClinisList(source);
        }

        @Override
        public DoctorClinisList[] newArray(int size) {
            // Returns an array of the requested size filled with nulls, whose slots Android fills
            // itself.
            return new DoctorClinisList[size];
        }
    };

    /**
     * One record in the page list. Every value is a String, including those that look like
     * numbers, times or 0/1 flags in the sample, so callers parse them themselves and must allow
     * for null.
     */
    public static class ListBean implements Parcelable {
        /**
         * id : 308
         * doctor_id : 00160
         * doctor_name :
         * dept_id : 009
         * dept_name : 活检病理科
         * create_date : 2018-11-28 00:00:00
         * is_valid : 1
         * stop_date :
         * start_date : 00:00
         * end_date : 24:00
         * org_code : 10000100065
         * treat_room_name:治疗室
         * open_text : 1
         * open_video : 1
         * open_voice : 1
         * text_fee : 100
         * video_fee : 100
         * voice_fee : 100
         * upper_num : 3
         * msg_num : 3
         * shft_source :
         * oblig :
         * opr_reg_type_id :
         * is_specialist : 1
         */

        private String id;
        private String doctor_id;
        private String doctor_name;
        private String dept_id;
        private String dept_name;
        private String create_date;
        private String is_valid;
        private String stop_date;
        private String start_date;
        private String end_date;
        private String org_code;
        private String treat_room_name;
        /**
         * update_date is stored and parcelled like the other fields, between treat_room_name and
         * open_text.
         */
        private String update_date;
        private String open_text;
        private String open_video;
        private String open_voice;
        private String text_fee;
        private String video_fee;
        private String voice_fee;
        private String upper_num;
        private String msg_num;
        private String shft_source;
        private String oblig;
        private String opr_reg_type_id;
        private String is_specialist;

        /**
         * Leaves every field null until it is set.
         */
        public ListBean() {
        }

        public String getCreate_date() {
            return create_date;
        }

        public String getDept_id() {
            return dept_id;
        }

        public String getDept_name() {
            return dept_name;
        }

        public String getDoctor_id() {
            return doctor_id;
        }

        public String getDoctor_name() {
            return doctor_name;
        }

        public String getEnd_date() {
            return end_date;
        }

        public String getId() {
            return id;
        }

        public String getIs_specialist() {
            return is_specialist;
        }

        public String getIs_valid() {
            return is_valid;
        }

        public String getMsg_num() {
            return msg_num;
        }

        public String getOblig() {
            return oblig;
        }

        public String getOpen_text() {
            return open_text;
        }

        public String getOpen_video() {
            return open_video;
        }

        public String getOpen_voice() {
            return open_voice;
        }

        public String getOpr_reg_type_id() {
            return opr_reg_type_id;
        }

        public String getOrg_code() {
            return org_code;
        }

        public String getShft_source() {
            return shft_source;
        }

        public String getStart_date() {
            return start_date;
        }

        public String getStop_date() {
            return stop_date;
        }

        public String getText_fee() {
            return text_fee;
        }

        public String getTreat_room_name() {
            return treat_room_name;
        }

        public String getUpdate_date() {
            return update_date;
        }

        public String getUpper_num() {
            return upper_num;
        }

        public String getVideo_fee() {
            return video_fee;
        }

        public String getVoice_fee() {
            return voice_fee;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public void setDept_id(String dept_id) {
            this.dept_id = dept_id;
        }

        public void setDept_name(String dept_name) {
            this.dept_name = dept_name;
        }

        public void setDoctor_id(String doctor_id) {
            this.doctor_id = doctor_id;
        }

        public void setDoctor_name(String doctor_name) {
            this.doctor_name = doctor_name;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_specialist(String is_specialist) {
            this.is_specialist = is_specialist;
        }

        public void setIs_valid(String is_valid) {
            this.is_valid = is_valid;
        }

        public void setMsg_num(String msg_num) {
            this.msg_num = msg_num;
        }

        public void setOblig(String oblig) {
            this.oblig = oblig;
        }

        public void setOpen_text(String open_text) {
            this.open_text = open_text;
        }

        public void setOpen_video(String open_video) {
            this.open_video = open_video;
        }

        public void setOpen_voice(String open_voice) {
            this.open_voice = open_voice;
        }

        public void setOpr_reg_type_id(String opr_reg_type_id) {
            this.opr_reg_type_id = opr_reg_type_id;
        }

        public void setOrg_code(String org_code) {
            this.org_code = org_code;
        }

        public void setShft_source(String shft_source) {
            this.shft_source = shft_source;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public void setStop_date(String stop_date) {
            this.stop_date = stop_date;
        }

        public void setText_fee(String text_fee) {
            this.text_fee = text_fee;
        }

        public void setTreat_room_name(String treat_room_name) {
            this.treat_room_name = treat_room_name;
        }

        public void setUpdate_date(String update_date) {
            this.update_date = update_date;
        }

        public void setUpper_num(String upper_num) {
            this.upper_num = upper_num;
        }

        public void setVideo_fee(String video_fee) {
            this.video_fee = video_fee;
        }

        public void setVoice_fee(String voice_fee) {
            this.voice_fee = voice_fee;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.doctor_id);
            dest.writeString(this.doctor_name);
            dest.writeString(this.dept_id);
            dest.writeString(this.dept_name);
            dest.writeString(this.create_date);
            dest.writeString(this.is_valid);
            dest.writeString(this.stop_date);
            dest.writeString(this.start_date);
            dest.writeString(this.end_date);
            dest.writeString(this.org_code);
            dest.writeString(this.treat_room_name);
            dest.writeString(this.update_date);
            dest.writeString(this.open_text);
            dest.writeString(this.open_video);
            dest.writeString(this.open_voice);
            dest.writeString(this.text_fee);
            dest.writeString(this.video_fee);
            dest.writeString(this.voice_fee);
            dest.writeString(this.upper_num);
            dest.writeString(this.msg_num);
            dest.writeString(this.shft_source);
            dest.writeString(this.oblig);
            dest.writeString(this.opr_reg_type_id);
            dest.writeString(this.is_specialist);
        }

        /**
         * Reads the 25 strings back in the order writeToParcel wrote them. Any mismatch puts each
         * later value into the wrong field, for instance dept_name into dept_id.
         */
        public ListBean(Parcel in) {
            this.id = in.readString();
            this.doctor_id = in.readString();
            this.doctor_name = in.readString();
            this.dept_id = in.readString();
            this.dept_name = in.readString();
            this.create_date = in.readString();
            this.is_valid = in.readString();
            this.stop_date = in.readString();
            this.start_date = in.readString();
            this.end_date = in.readString();
            this.org_code = in.readString();
            this.treat_room_name = in.readString();
            this.update_date = in.readString();
            this.open_text = in.readString();
            this.open_video = in.readString();
            this.open_voice = in.readString();
            this.text_fee = in.readString();
            this.video_fee = in.readString();
            this.voice_fee = in.readString();
            this.upper_num = in.readString();
            this.msg_num = in.readString();
            this.shft_source = in.readString();
            this.oblig = in.readString();
            this.opr_reg_type_id = in.readString();
            this.is_specialist = in.readString();
        }

        /**
         * readList looks this up through ListBean's class loader when the outer list is rebuilt,
         * so it must stay public, static and named CREATOR.
         */
        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel source) {
                return new ListBean(source);
            }

            @Override
            public ListBean[] newArray(int size) {
                // Returns an array of nulls of the requested size for Android to fill.
                return new ListBean[size];
            }
        };
    }
}

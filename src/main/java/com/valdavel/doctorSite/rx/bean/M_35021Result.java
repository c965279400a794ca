/*
 * Holds a paged list result and moves it between Android components as a Parcel. It carries twelve
 * int counters, four boolean flags and a list of ListBean records, and each ListBean carries nine
 * strings. writeToParcel flattens the fields in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order, so the two must be edited together. The
 * outer object writes its list with writeTypedList and rebuilds it with ListBean.CREATOR, so the
 * nested class's own write and read order is part of the outer format too. Apart from parceling,
 * the class is plain get and set access with no checks.
 */
package com.valdavel.doctorSite.rx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class M_35021Result implements Parcelable {
    /**
     * Counters are plain ints with no range checks, and nothing here ties them to each other, so
     * values such as page_num and pages stay exactly as set or as read.
     */
    private int total, page_num, page_size, size, start_row, end_row, pages, pre_page, next_page;
    /**
     * The four flags travel through the parcel as single bytes, one per flag, in this declared
     * order.
     */
    private boolean is_first_page, is_last_page, has_previous_page, has_next_page;
    private int navigate_pages, navigate_first_page, navigate_last_page;
    private List<Integer> navigatepage_nums;
    /**
     * ListBean entries; the list may be null, and writeTypedList records that as a null list, so
     * the reader also gets null.
     */
    private List<ListBean> list;

    /**
     * This is the only constructor, so every instance is built from a Parcel, normally through
     * CREATOR. Reads must follow writeToParcel's order exactly: nine ints, four flag bytes, three
     * ints, then the typed list. Reading one value out of place shifts all later values; for
     * example, swapping the first two reads would put total into page_num and page_num into total.
     */
    public M_35021Result(Parcel parcel) {
        total = parcel.readInt();
        page_num = parcel.readInt();
        page_size = parcel.readInt();
        size = parcel.readInt();
        start_row = parcel.readInt();
        end_row = parcel.readInt();
        pages = parcel.readInt();
        pre_page = parcel.readInt();
        next_page = parcel.readInt();

        // Any nonzero byte counts as true; writeToParcel only writes 1 or 0, so a true flag
        // written as 1 reads back as 1 != 0, which is true.
        is_first_page = parcel.readByte() != 0;
        is_last_page = parcel.readByte() != 0;
        has_previous_page = parcel.readByte() != 0;
        has_next_page = parcel.readByte() != 0;

        navigate_pages = parcel.readInt();
        navigate_first_page = parcel.readInt();
        navigate_last_page = parcel.readInt();

        // Rebuilds the list entry by entry with ListBean.CREATOR; a list written as null comes
        // back as null, not as an empty list.
        list = parcel.createTypedArrayList(ListBean.CREATOR);
    }

    public int getEnd_row() {
        return end_row;
    }

    /**
     * Returns the held list itself, so changes made through it show in this object and in the next
     * writeToParcel.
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

    /**
     * Stores the given reference as is; null is accepted and is parceled as a null list.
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

    /**
     * Zero means the parcel holds no file descriptors, which fits since only ints, bytes and
     * strings are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is not used. The write order is the parcel format, so any field added,
     * removed or moved here needs the same change in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(total);
        parcel.writeInt(page_num);
        parcel.writeInt(page_size);
        parcel.writeInt(size);
        parcel.writeInt(start_row);
        parcel.writeInt(end_row);
        parcel.writeInt(pages);
        parcel.writeInt(pre_page);
        parcel.writeInt(next_page);

        // Booleans go out as one byte each, 1 for true and 0 for false.
        parcel.writeByte((byte) (is_first_page ? 1 : 0));
        parcel.writeByte((byte) (is_last_page ? 1 : 0));
        parcel.writeByte((byte) (has_previous_page ? 1 : 0));
        parcel.writeByte((byte) (has_next_page ? 1 : 0));

        parcel.writeInt(navigate_pages);
        parcel.writeInt(navigate_first_page);
        parcel.writeInt(navigate_last_page);

        // Writes the list length, then each ListBean's own writeToParcel output; a null list is
        // written as a marker that the reader turns back into null.
        parcel.writeTypedList(list);
    }

    /**
     * Parcelable requires a public static field named CREATOR; the framework calls
     * createFromParcel to rebuild an object and newArray to size arrays of this type.
     */
    public static final Creator<M_35021Result> CREATOR = new Creator<M_35021Result>() {
        @Override
        public M_35021Result createFromParcel(Parcel parcel) {
            return new M_35021Result(parcel);
        }

        @Override
        public M_35021Result[] newArray(int i) {
            return new M_35021Result[i];
        }
    };

    /**
     * One list entry with nine string fields, parceled on its own so the outer class can write and
     * read it with the typed-list calls.
     */
    public static class ListBean implements Parcelable {
        private String id, user_id, symptom, content, create_date, dept_id, dept_name, is_all_dept, doc_name;

        /**
         * Reads the nine strings in the order writeToParcel writes them; readString returns null
         * for a string written as null, so null fields survive the round trip.
         */
        public ListBean(Parcel parcel) {
            id = parcel.readString();
            user_id = parcel.readString();
            symptom = parcel.readString();
            content = parcel.readString();
            create_date = parcel.readString();
            dept_id = parcel.readString();
            dept_name = parcel.readString();
            is_all_dept = parcel.readString();
            doc_name = parcel.readString();
        }

        public String getContent() {
            return content;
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

        public String getDoc_name() {
            return doc_name;
        }

        public String getId() {
            return id;
        }

        public String getIs_all_dept() {
            return is_all_dept;
        }

        public String getSymptom() {
            return symptom;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setContent(String content) {
            this.content = content;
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

        public void setDoc_name(String doc_name) {
            this.doc_name = doc_name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_all_dept(String is_all_dept) {
            this.is_all_dept = is_all_dept;
        }

        public void setSymptom(String symptom) {
            this.symptom = symptom;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        /**
         * Used by the outer Parcel constructor through createTypedArrayList, as well as by the
         * framework directly.
         */
        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel parcel) {
                return new ListBean(parcel);
            }

            @Override
            public ListBean[] newArray(int i) {
                return new ListBean[i];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order must mirror the ListBean Parcel constructor above; the flags argument is
         * unused.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(id);
            parcel.writeString(user_id);
            parcel.writeString(symptom);
            parcel.writeString(content);
            parcel.writeString(create_date);
            parcel.writeString(dept_id);
            parcel.writeString(dept_name);
            parcel.writeString(is_all_dept);
            parcel.writeString(doc_name);
        }

    }

}

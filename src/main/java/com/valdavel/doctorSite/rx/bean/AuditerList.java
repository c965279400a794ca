/*
 * Holds one page of a paged result and carries it across Android components as a Parcelable: the
 * counters and flags that describe the page, a list of ListBean rows and a list of page numbers.
 * The outer class and the nested ListBean each pair a Parcel constructor with a writeToParcel that
 * handle their fields in one fixed sequence. The outer writeToParcel hands each row to
 * ListBean.writeToParcel through writeTypedList, and the outer constructor rebuilds the rows
 * through ListBean.CREATOR. A change to the row layout therefore needs both ListBean methods
 * changed together. No method derives one counter or flag from another; each is stored and
 * returned as given.
 */
package com.valdavel.doctorSite.rx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AuditerList implements Parcelable {

    /**
     * The sixteen scalar fields below are the page counters and flags. Nothing in this class
     * checks that they agree with each other or with the size of list.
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
     * Reads nine ints, four booleans packed as bytes, three more ints, and then the two lists,
     * matching writeToParcel slot for slot.
     */
    public AuditerList(Parcel in) {
        total = in.readInt();
        page_num = in.readInt();
        page_size = in.readInt();
        size = in.readInt();
        start_row = in.readInt();
        end_row = in.readInt();
        pages = in.readInt();
        pre_page = in.readInt();
        next_page = in.readInt();
        // Each boolean travels as one byte. writeToParcel writes 1 for true and 0 for false, and
        // any nonzero byte reads back as true, so true becomes 1 and then true again.
        is_first_page = in.readByte() != 0;
        is_last_page = in.readByte() != 0;
        has_previous_page = in.readByte() != 0;
        has_next_page = in.readByte() != 0;
        navigate_pages = in.readInt();
        navigate_first_page = in.readInt();
        navigate_last_page = in.readInt();
        // Rebuilds each row with ListBean.CREATOR. A null list is written by writeTypedList as a
        // count of -1 and comes back here as null, not as an empty list.
        list = in.createTypedArrayList(ListBean.CREATOR);
        // readArrayList needs a class loader to resolve element types, and the Integer loader
        // covers the boxed ints that writeList stores. A null list written there also reads back
        // as null.
        navigatepage_nums = in.readArrayList(Integer.class.getClassLoader());
    }

    /**
     * Looked up by the framework under the name CREATOR. It builds each instance through the
     * Parcel constructor, and newArray returns an array of nulls.
     */
    public static final Creator<AuditerList> CREATOR = new Creator<AuditerList>() {
        @Override
        public AuditerList createFromParcel(Parcel in) {
            return new AuditerList(in);
        }

        @Override
        public AuditerList[] newArray(int size) {
            return new AuditerList[size];
        }
    };

    public int getEnd_row() {
        return end_row;
    }

    /**
     * May return null. Only setList and the Parcel constructor assign the list.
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
     * May return null. Only setNavigatepage_nums and the Parcel constructor assign it.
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

    /**
     * These two lists are declared after the accessors. They are read and written after the
     * navigate fields by the Parcel constructor and writeToParcel.
     */
    private List<ListBean> list;
    private List<Integer> navigatepage_nums;

    /**
     * One row of the page: seven strings, parceled on their own so the outer class can write the
     * rows with writeTypedList and read them with createTypedArrayList.
     */
    public static class ListBean implements Parcelable {

        /**
         * Reads id, user_id, user_name, start_date, stop_date, sub_role and is_valid in that
         * order, which is the same order writeToParcel uses below. The fields are declared after
         * this constructor, which Java allows.
         */
        public ListBean(Parcel in) {
            id = in.readString();
            user_id = in.readString();
            user_name = in.readString();
            start_date = in.readString();
            stop_date = in.readString();
            sub_role = in.readString();
            is_valid = in.readString();
        }

        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel in) {
                return new ListBean(in);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };

        public String getId() {
            return id;
        }

        /**
         * is_valid is kept as a String rather than a boolean, so callers compare text instead of
         * testing a flag.
         */
        public String getIs_valid() {
            return is_valid;
        }

        public String getStart_date() {
            return start_date;
        }

        public String getStop_date() {
            return stop_date;
        }

        public String getSub_role() {
            return sub_role;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_valid(String is_valid) {
            this.is_valid = is_valid;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public void setStop_date(String stop_date) {
            this.stop_date = stop_date;
        }

        public void setSub_role(String sub_role) {
            this.sub_role = sub_role;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        private String id;
        private String user_id;
        private String user_name;
        private String start_date;
        private String stop_date;
        private String sub_role;
        private String is_valid;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Row layout, mirrored by the ListBean Parcel constructor. Reordering these writes alone
         * would swap values between row fields on the receiving side.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(user_id);
            dest.writeString(user_name);
            dest.writeString(start_date);
            dest.writeString(stop_date);
            dest.writeString(sub_role);
            dest.writeString(is_valid);
        }
    }

    /**
     * Returns 0 because only ints, bytes and lists of rows and ints are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes total through next_page as ints, then the four flags as bytes, then the three
     * navigate ints, then list through writeTypedList and navigatepage_nums through writeList.
     * Reordering any line here without the same change in the constructor misreads every later
     * value. For example, swapping the total and page_num writes would make a page with total 42
     * and page_num 3 come back with total 3 and page_num 42. flags is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(total);
        dest.writeInt(page_num);
        dest.writeInt(page_size);
        dest.writeInt(size);
        dest.writeInt(start_row);
        dest.writeInt(end_row);
        dest.writeInt(pages);
        dest.writeInt(pre_page);
        dest.writeInt(next_page);
        dest.writeByte((byte) (is_first_page ? 1 : 0));
        dest.writeByte((byte) (is_last_page ? 1 : 0));
        dest.writeByte((byte) (has_previous_page ? 1 : 0));
        dest.writeByte((byte) (has_next_page ? 1 : 0));
        dest.writeInt(navigate_pages);
        dest.writeInt(navigate_first_page);
        dest.writeInt(navigate_last_page);
        dest.writeTypedList(list);
        dest.writeList(navigatepage_nums);
    }
}

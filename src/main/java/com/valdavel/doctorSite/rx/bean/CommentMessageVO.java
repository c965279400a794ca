/*
 * Models a response carrying one page of user comments. The outer class holds request id, result
 * text, success flag and timestamp; DataBean holds the paging counters and the comment list;
 * ListBean holds one comment. Every class is a plain holder whose getters and setters read and
 * write fields directly and keep no link between fields, so a counter such as size need not match
 * the length of list. OnlineEvaluateAdapter consumes ListBean items and reads their name, phone,
 * date, status, text and satisfaction.
 */
package com.valdavel.doctorSite.rx.bean;

import java.util.List;

public class CommentMessageVO {

    private String request_id;
    private String result;
    /**
     * A boolean defaults to false, so an instance that was never filled in reports failure.
     */
    private boolean success;
    /**
     * Kept as a long; nothing here converts it to a date type.
     */
    private long timestamp;
    /**
     * Null until set, so callers must check it before reaching into the list.
     */
    private DataBean data;

    public String getRequest_id() {
        return request_id;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static, so it can be created on its own without a CommentMessageVO instance.
     */
    public static class DataBean {

        /**
         * The int counters default to 0 when never set, so a value of 0 can't be told apart from a
         * missing one.
         */
        private int page_num;
        private int page_size;
        private int size;
        private int start_row;
        private int end_row;
        private int total;
        private int pages;
        private int pre_page;
        private int next_page;
        /**
         * These four flags default to false, and none of them is derived from the page counters
         * above.
         */
        private boolean is_first_page;
        private boolean is_last_page;
        private boolean has_previous_page;
        private boolean has_next_page;
        private int navigate_pages;
        private int navigate_first_page;
        private int navigate_last_page;
        /**
         * Null unless set. getList returns this same list object, so changes made through it show
         * up in the bean.
         */
        private List<ListBean> list;
        /**
         * Holds boxed Integers, so entries may be null, unlike the int counters above.
         */
        private List<Integer> navigatepage_nums;

        public int getPage_num() {
            return page_num;
        }

        public void setPage_num(int page_num) {
            this.page_num = page_num;
        }

        public int getPage_size() {
            return page_size;
        }

        public void setPage_size(int page_size) {
            this.page_size = page_size;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public int getStart_row() {
            return start_row;
        }

        public void setStart_row(int start_row) {
            this.start_row = start_row;
        }

        public int getEnd_row() {
            return end_row;
        }

        public void setEnd_row(int end_row) {
            this.end_row = end_row;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getPages() {
            return pages;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        public int getPre_page() {
            return pre_page;
        }

        public void setPre_page(int pre_page) {
            this.pre_page = pre_page;
        }

        public int getNext_page() {
            return next_page;
        }

        public void setNext_page(int next_page) {
            this.next_page = next_page;
        }

        public boolean isIs_first_page() {
            return is_first_page;
        }

        public void setIs_first_page(boolean is_first_page) {
            this.is_first_page = is_first_page;
        }

        public boolean isIs_last_page() {
            return is_last_page;
        }

        public void setIs_last_page(boolean is_last_page) {
            this.is_last_page = is_last_page;
        }

        public boolean isHas_previous_page() {
            return has_previous_page;
        }

        public void setHas_previous_page(boolean has_previous_page) {
            this.has_previous_page = has_previous_page;
        }

        public boolean isHas_next_page() {
            return has_next_page;
        }

        public void setHas_next_page(boolean has_next_page) {
            this.has_next_page = has_next_page;
        }

        public int getNavigate_pages() {
            return navigate_pages;
        }

        public void setNavigate_pages(int navigate_pages) {
            this.navigate_pages = navigate_pages;
        }

        public int getNavigate_first_page() {
            return navigate_first_page;
        }

        public void setNavigate_first_page(int navigate_first_page) {
            this.navigate_first_page = navigate_first_page;
        }

        public int getNavigate_last_page() {
            return navigate_last_page;
        }

        public void setNavigate_last_page(int navigate_last_page) {
            this.navigate_last_page = navigate_last_page;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Stores the caller's list reference as it is, so later changes to that list also show
         * here.
         */
        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public List<Integer> getNavigatepage_nums() {
            return navigatepage_nums;
        }

        public void setNavigatepage_nums(List<Integer> navigatepage_nums) {
            this.navigatepage_nums = navigatepage_nums;
        }

        /**
         * Each instance becomes one row of OnlineEvaluateAdapter, which casts its items to this
         * class.
         */
        public static class ListBean {

            private String id;
            private String text;
            private String user_name;
            private String msg_tag;
            private String create_date;
            /**
             * OnlineEvaluateAdapter matches this against four fixed labels to set 2 to 5 stars;
             * other values leave the rating unchanged.
             */
            private String satisfied;
            /**
             * OnlineEvaluateAdapter treats only the string "2" as passed and every other value,
             * null included, as not passed.
             */
            private String is_vaild;
            private String doctor_id;
            private String name;
            private String identy_id;
            private String org_name;
            /**
             * Stored unmasked. The adapter masks it for display through parsePhone but dials the
             * raw value.
             */
            private String phone;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getMsg_tag() {
                return msg_tag;
            }

            public void setMsg_tag(String msg_tag) {
                this.msg_tag = msg_tag;
            }

            public String getCreate_date() {
                return create_date;
            }

            public void setCreate_date(String create_date) {
                this.create_date = create_date;
            }

            public String getSatisfied() {
                return satisfied;
            }

            public void setSatisfied(String satisfied) {
                this.satisfied = satisfied;
            }

            public String getIs_vaild() {
                return is_vaild;
            }

            public void setIs_vaild(String is_vaild) {
                this.is_vaild = is_vaild;
            }

            public String getDoctor_id() {
                return doctor_id;
            }

            public void setDoctor_id(String doctor_id) {
                this.doctor_id = doctor_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIdenty_id() {
                return identy_id;
            }

            public void setIdenty_id(String identy_id) {
                this.identy_id = identy_id;
            }

            public String getOrg_name() {
                return org_name;
            }

            public void setOrg_name(String org_name) {
                this.org_name = org_name;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }
        }
    }
}

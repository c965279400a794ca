/*
 * Holds a verification id with a list of file entries, each giving a file's name and length, a
 * seal image, standard and type, and a signing certificate. All values are strings held exactly as
 * given.
 */
package com.valdavel.doctorSite.rx.bean;

import java.util.List;


public class UserSign {

    private String new_verify_id;
    /**
     * Null until set; an empty list and a missing list are different states that callers must
     * check separately.
     */
    private List<FileListBean> file_list;

    public List<FileListBean> getFile_list() {
        return file_list;
    }

    public String getNew_verify_id() {
        return new_verify_id;
    }

    public void setFile_list(List<FileListBean> file_list) {
        this.file_list = file_list;
    }

    public void setNew_verify_id(String new_verify_id) {
        this.new_verify_id = new_verify_id;
    }

    public static class FileListBean {

        /**
         * The length arrives as a string, so callers must parse it and handle null or non-numeric
         * text before using it as a number.
         */
        private String file_length;
        private String filename;
        /**
         * seal_image is stored as text; nothing here decodes or validates it.
         */
        private String seal_image;
        private String seal_standard;
        private String seal_type;
        private String sign_cert;

        public String getFile_length() {
            return file_length;
        }

        public String getFilename() {
            return filename;
        }

        public String getSeal_image() {
            return seal_image;
        }

        public String getSeal_standard() {
            return seal_standard;
        }

        public String getSeal_type() {
            return seal_type;
        }

        public String getSign_cert() {
            return sign_cert;
        }

        public void setFile_length(String file_length) {
            this.file_length = file_length;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public void setSeal_image(String seal_image) {
            this.seal_image = seal_image;
        }

        public void setSeal_standard(String seal_standard) {
            this.seal_standard = seal_standard;
        }

        public void setSeal_type(String seal_type) {
            this.seal_type = seal_type;
        }

        public void setSign_cert(String sign_cert) {
            this.sign_cert = sign_cert;
        }

    }
}

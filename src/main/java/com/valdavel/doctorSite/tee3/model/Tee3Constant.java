/*
 * Carries the remote-ward configuration as a Parcelable. The outer class wraps one RemoteWardBean
 * and parcels it with writeParcelable and readParcelable. The nested bean flattens its thirteen
 * string fields one after another. Parcel values are positional, so each constructor must read in
 * exactly the order its writeToParcel writes. YchzDetailActivity receives this object as an extra
 * and reads the consultation video address and the server credentials from it.
 */
package com.valdavel.doctorSite.tee3.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Tee3Constant implements Parcelable {
    /**
     * May be null: writeParcelable records a null marker, and readParcelable then returns null.
     */
    private RemoteWardBean remote_ward;

    /**
     * The nested class's loader lets readParcelable locate RemoteWardBean.CREATOR. This Parcel
     * constructor is the only constructor shown.
     */
    public Tee3Constant(Parcel in) {
        remote_ward = in.readParcelable(RemoteWardBean.class.getClassLoader());
    }

    /**
     * The Parcelable contract needs a public static field named CREATOR; Android uses it to
     * rebuild instances and arrays.
     */
    public static final Creator<Tee3Constant> CREATOR = new Creator<Tee3Constant>() {
        @Override
        public Tee3Constant createFromParcel(Parcel in) {
            return new Tee3Constant(in);
        }

        @Override
        public Tee3Constant[] newArray(int size) {
            return new Tee3Constant[size];
        }
    };

    public RemoteWardBean getRemote_ward() {
        return remote_ward;
    }

    public void setRemote_ward(RemoteWardBean remote_ward) {
        this.remote_ward = remote_ward;
    }

    /**
     * Holds the server address, keys and endpoint addresses for the video consultation.
     * consultation_video must contain a scheme and host for joining to work.
     */
    public static class RemoteWardBean implements Parcelable {

        /**
         * serverURI, accessKey and secretKey are forwarded as extras to the meeting screen when a
         * room is found.
         */
        private String serverURI;
        private String accessKey;
        private String secretKey;
        private String tmsBaseUrl;
        private String rrsBaseUrl;
        private String ward_account_info;
        private String ward_list;
        private String ward_video;
        private String consultation_account_info;
        private String consultation_list;
        /**
         * Its scheme and authority become the Retrofit base address for the room lookup, and its
         * path is ignored.
         */
        private String consultation_video;
        private String consultation_detail;
        private String ward_detail;

        /**
         * Reads the thirteen strings in write order. If the two lists differ by one position,
         * every later field receives its neighbour's value.
         */
        public RemoteWardBean(Parcel in) {
            serverURI = in.readString();
            accessKey = in.readString();
            secretKey = in.readString();
            tmsBaseUrl = in.readString();
            rrsBaseUrl = in.readString();
            ward_account_info = in.readString();
            ward_list = in.readString();
            ward_video = in.readString();
            consultation_account_info = in.readString();
            consultation_list = in.readString();
            consultation_video = in.readString();
            consultation_detail = in.readString();
            ward_detail = in.readString();
        }

        /**
         * Needed so the outer readParcelable can rebuild this bean from the parcel.
         */
        public static final Creator<RemoteWardBean> CREATOR = new Creator<RemoteWardBean>() {
            @Override
            public RemoteWardBean createFromParcel(Parcel in) {
                return new RemoteWardBean(in);
            }

            @Override
            public RemoteWardBean[] newArray(int size) {
                return new RemoteWardBean[size];
            }
        };

        public String getServerURI() {
            return serverURI;
        }

        public void setServerURI(String serverURI) {
            this.serverURI = serverURI;
        }

        public String getAccessKey() {
            return accessKey;
        }

        public void setAccessKey(String accessKey) {
            this.accessKey = accessKey;
        }

        public String getSecretKey() {
            return secretKey;
        }

        public void setSecretKey(String secretKey) {
            this.secretKey = secretKey;
        }

        public String getTmsBaseUrl() {
            return tmsBaseUrl;
        }

        public void setTmsBaseUrl(String tmsBaseUrl) {
            this.tmsBaseUrl = tmsBaseUrl;
        }

        public String getRrsBaseUrl() {
            return rrsBaseUrl;
        }

        public void setRrsBaseUrl(String rrsBaseUrl) {
            this.rrsBaseUrl = rrsBaseUrl;
        }

        public String getWard_account_info() {
            return ward_account_info;
        }

        public void setWard_account_info(String ward_account_info) {
            this.ward_account_info = ward_account_info;
        }

        public String getWard_list() {
            return ward_list;
        }

        public void setWard_list(String ward_list) {
            this.ward_list = ward_list;
        }

        public String getWard_video() {
            return ward_video;
        }

        public void setWard_video(String ward_video) {
            this.ward_video = ward_video;
        }

        public String getConsultation_account_info() {
            return consultation_account_info;
        }

        public void setConsultation_account_info(String consultation_account_info) {
            this.consultation_account_info = consultation_account_info;
        }

        public String getConsultation_list() {
            return consultation_list;
        }

        public void setConsultation_list(String consultation_list) {
            this.consultation_list = consultation_list;
        }

        public String getConsultation_video() {
            return consultation_video;
        }

        public void setConsultation_video(String consultation_video) {
            this.consultation_video = consultation_video;
        }

        public String getConsultation_detail() {
            return consultation_detail;
        }

        public void setConsultation_detail(String consultation_detail) {
            this.consultation_detail = consultation_detail;
        }

        public String getWard_detail() {
            return ward_detail;
        }

        public void setWard_detail(String ward_detail) {
            this.ward_detail = ward_detail;
        }

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must mirror the Parcel constructor; swapping the accessKey and
            // secretKey writes alone would swap those values on read.
            dest.writeString(serverURI);
            dest.writeString(accessKey);
            dest.writeString(secretKey);
            dest.writeString(tmsBaseUrl);
            dest.writeString(rrsBaseUrl);
            dest.writeString(ward_account_info);
            dest.writeString(ward_list);
            dest.writeString(ward_video);
            dest.writeString(consultation_account_info);
            dest.writeString(consultation_list);
            dest.writeString(consultation_video);
            dest.writeString(consultation_detail);
            dest.writeString(ward_detail);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Passes the caller's flags through to the nested bean's writeToParcel.
        dest.writeParcelable(remote_ward, flags);
    }
}

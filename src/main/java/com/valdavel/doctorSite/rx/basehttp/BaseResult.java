/*
 * Envelope for server replies: a result code, a message and payload fields.
 */
package com.valdavel.doctorSite.rx.basehttp;

public class BaseResult<T> {
    public String result; //1:成功
    public String message;
    public T data;
    public T data_list;
    public T dataList;
    public boolean success;
}

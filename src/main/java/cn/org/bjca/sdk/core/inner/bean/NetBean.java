/*
 * Wraps one network response as a status string, a message and an untyped data payload, starting
 * out as status "0" with a failure message. check() treats "0" (or a caller-supplied code) as
 * success, and the getters turn the payload into a DataBean or a List, falling back to empty
 * objects.
 */
package cn.org.bjca.sdk.core.inner.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NetBean implements Serializable
{
	private static final long serialVersionUID = 1360541984622801161l;

	private String status= "0";
	private String message ="服务器获取数据失败";
	private Object data;


	//是否成功
	public boolean check()
	{
		// Status "0" is success; a null status set through setStatus would throw
		// NullPointerException here.
		if(status.equals("0"))
		{
			return true;
		}
		return false;
	}

	public Object getData() {
		return data;
	}


	public DataBean getDataBean()
	{
		if(getData()==null){
			return new DataBean();
		}else if(getData() instanceof String||getData() instanceof Boolean||getData() instanceof List){
			return new DataBean();
		}else{
			// Other payloads, such as a map Gson built from raw JSON, are written back to JSON and
			// re-parsed so their keys fill the DataBean fields.
			Gson gson =new Gson();
			return gson.fromJson(gson.toJson(getData()),DataBean.class);
		}
	}
	public List getDataList()
	{
		if(getData()==null){
			return new ArrayList();
		}else if(getData() instanceof List){
			// The payload must be an ArrayList for this cast; any non-list payload gives an empty
			// list.
			return (ArrayList)getData();
		}else{
			return new ArrayList();
		}
	}


	public String getMessage() {
		return message;
	}


	public String getStatus() {
		return status;
	}


	public void setData(Object data) {
		this.data = data;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String toJson()
	{
		return new Gson().toJson(this);
	}

	/**
	 * Same test as check(), but against a success code the caller passes in.
	 */
	public boolean check(String disOkCode)
	{
		if(status.equals(disOkCode))
		{
			return true;
		}
		return false;
	}

	public NetBean()
	{
	}

	public NetBean(String status,String message)
	{
		this.status = status;
		this.message = message;
	}

}

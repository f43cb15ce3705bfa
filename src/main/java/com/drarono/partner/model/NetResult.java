/*
 * A generic response envelope. It holds a status code, a message, an error code, a single data
 * payload and a list payload. isSuccess is true only when status equals SUCC_STATE, so status 1
 * gives true and 0, 2 or -1 give false. setData returns this so calls can be chained.
 */
package com.drarono.partner.model;

import java.util.List;

/**
 * 
 * @des 返回的内容
 *
 * @param <T>
 */
public class NetResult<T> {

	public static final int SUCC_STATE = 1;
	
	public int status; //状态码

	public String msg;//提示语

	public int error;
	
	public T data; //返回实体

	public List<T> lists;
	
	
	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}
	
	public int getError() {
		return error;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
	
	public void setError(int error) {
		this.error = error;
	}
	
	/**
	 * Prints status, msg and data only. error and lists are left out.
	 */
	@Override
	public String toString() {
		return "NR [Status=" + status + ", Msg=" + msg + ", data=" + data + "]";
	}

	public boolean isSuccess(){
		return (status != 0 && status == SUCC_STATE);
	}
	
	public NetResult<T> setData(T result){
		this.data = result;
		return this;
	}
	

}

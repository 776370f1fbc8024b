/*
 * Holds a numeric state and a message for an SDK error. The update methods change one field and
 * return the same object, so calls can be chained, and toString formats both values for logs.
 */
package com.talmeren.sdk.frame.info;

public class ErrorInfo {

	private String msg;
	private int state;


    public ErrorInfo(int state, String msg) {
        this.state = state;
        this.msg = msg;
    }

    public String getMsg() {
		return msg;
	}

	public int getState() {
		return state;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

 

	public void setState(int state) {
		this.state = state;
	}

	
	@Override
	public String toString() {
		return "SdkError -> [state : " + state + ", msg : " + msg + "]";
	}

	/**
	 * Mutates this instance rather than making a copy, so every holder of the reference sees the
	 * new message.
	 */
	public ErrorInfo updateMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public ErrorInfo updateState(int state) {
        this.state = state;
        return this;
    }
    
    
    
}

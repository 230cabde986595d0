package com.solrinia;

public class YException extends Exception {
	private static final long serialVersionUID = -7771709438910807047L;
	
	private YException$ErrorCode errCode_;
	/**
	 * The code is kept apart from the message and may be null.
	 */
	public YException(YException$ErrorCode errCode, String errMsg) {
		super(errMsg);
		errCode_ = errCode;
	}
	
	public YException$ErrorCode getErrorCode() {
		return errCode_;
	}	
}

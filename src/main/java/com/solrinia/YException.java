package com.solrinia;

public class YException extends Exception {
	private static final long serialVersionUID = -7771709438910807047L;
	
	private YException.ErrorCode errCode_;
	/**
	 * The code is kept apart from the message and may be null.
	 */
	public YException(YException.ErrorCode errCode, String errMsg) {
		super(errMsg);
		errCode_ = errCode;
	}
	
	public YException.ErrorCode getErrorCode() {
		return errCode_;
	}	

    /**
     * Codes carried by YException.getErrorCode and ErrorEvent.getErrorCode.
     */
    public enum ErrorCode {
    	ERR_NONE,
    	ERR_SOLRINIA_CLIENT_INIT,
    	ERR_NOT_FOUND,
    	ERR_NOT_LOGGED_IN, 
    	ERR_UNAUTHORIZED,
    	ERR_INVALID_EMAIL,      // Email address is invalid
    	ERR_INVALID_PASSWORD,   // Password is invalid
    	ERR_INVALID_PARAMS, 
    	ERR_INVALID_TOKEN, 
    	ERR_INVALID_DEVICE_NAME,// Device name is invalid
    	ERR_INVALID_AUTH_CODE,  // Verification code is invalid
    	ERR_INVALID_SCOPE,
    	ERR_INVALID_USER,
    	ERR_INVALID_OPERATION,
    	ERR_INVALID_FILE_SIZE,
    	ERR_OPERATION_CANCEL,
    	ERR_OVERRANGING_QUOTA,
    	ERR_ILLEGAL_APP,
    	ERR_FORBIDDEN,          // Operation not allowed
    	ERR_NO_SPACE,
    	ERR_EXISTS,             // File already exists                                          
    	ERR_NAME_CONFLICT,      // Name conflict with another file in the same directory
        ERR_FILE_CONFLICT,
    	ERR_READ,
    	ERR_WRITE,
    	ERR_UPLOAD,
    	ERR_DOWNLOAD,
    	ERR_FAILED,
    	ERR_CANCELED,
    	ERR_INTERRUPTED,
    	ERR_SERVICE_UNAVAIL,    // Service is unavailable
    	ERR_NETWORK,
    	ERR_SERVER_ERROR, 
    	ERR_SERVICE_ERROR,
    	ERR_REQUEST_TIMEOUT,
    	ERR_INTERNAL,
    	ERR_LOCAL_PATH_SYNCED,  // The full local path is already synced 
    	ERR_REMOTE_PATH_SYNCED, // The full remote path is already synced
    	ERR_LOCAL_PARENT_SYNCED,  
    	ERR_REMOTE_PARENT_SYNCED, 
    	ERR_LOCAL_SUB_SYNCED,
    	ERR_REMOTE_SUB_SYNCED, 
    	ERR_NOT_IMPLEMENTED,
    	ERR_COUNT,
    	ERR_USER_UNPAID
    }
}

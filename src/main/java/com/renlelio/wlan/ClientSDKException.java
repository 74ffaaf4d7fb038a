/*
 * Checked exception for client SDK failures, created with or without a message.
 */
package com.renlelio.wlan;

public final class ClientSDKException extends Exception {
	private static final long serialVersionUID = 6277968152045563133L;
	
	public ClientSDKException() {

    }
    
    public ClientSDKException(String message) {
        super(message);
    }
}

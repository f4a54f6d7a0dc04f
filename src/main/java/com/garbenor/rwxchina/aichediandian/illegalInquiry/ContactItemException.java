/*
 * Checked exception for contact items, with or without a message.
 */
package com.garbenor.rwxchina.aichediandian.illegalInquiry;

public class ContactItemException extends Exception {

	public ContactItemException() {
		super();
	}
	
	public ContactItemException(String str) {
		super(str);
	}
}

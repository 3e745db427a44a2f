// Stand-in for com.easemob.exceptions.EaseMobException of the Easemob chat SDK: a failed chat
// service call (checked).
package com.easemob.exceptions;

public class EaseMobException extends Exception {
	private static final long serialVersionUID = 1L;

	public EaseMobException(String message) {
		super(message);
	}
}

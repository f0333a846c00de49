// Stand-in for the EaseMob chat SDK's EaseMobException: the SDK's checked exception, thrown
// e.g. when a message attribute is not there.
package com.easemob.exceptions;

public class EaseMobException extends Exception {

	private static final long serialVersionUID = 1L;

	public EaseMobException(String message) {
		super(message);
	}
}

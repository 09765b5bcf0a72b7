/*
 * Plain user record; isLockOn is static, so all instances share one value.
 */
package com.quarivik.custom;

public class Users {

	public long Id;
	public String userName;
	public int are_exercises_reset;
	public static boolean isLockOn;
}

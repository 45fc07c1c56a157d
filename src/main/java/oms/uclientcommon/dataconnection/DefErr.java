/*
 * Integer status codes: zero means success, and negative values mark separate failure kinds, with
 * local exceptions placed apart at -100.
 */
package oms.uclientcommon.dataconnection;

public class DefErr
{
	public static final int NOERROR = 0;
	public static final int FAILED = -1;
	public static final int NEEED_AUTH = -2;
	public static final int NETWORK_FAILED = -3;
	public static final int SERVER_MAINTAIN = -4;
	public static final int SERVER_RETURN_ERROR = -5;
	public static final int SERVER_RETURN_ILLFORM = -6;
	public static final int FILE_WRITE_FAILED = -7;
	public static final int FILE_READ_FAILED = -8;

	public static final int LOCAL_EXCEPTION = -100;
}

/*
 * Base for the database helpers, giving them a shared database name and schema version, a
 * boolean-to-int converter and a required close.
 */
package com.melbeno.sociax.db;

/*
 * 	SqlHelper
 */
public abstract class SqlHelper {
	protected static final int VERSION = 16;
	protected static final String DB_NAME = "thinksns";
	
	/**
	 * 	boolean to int
	 */
	public int tranBoolean(boolean input){
		return input?1:0;
	}
	
	public abstract void close();
}

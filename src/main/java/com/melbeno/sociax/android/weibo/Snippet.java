/*
 * Declares a class whose only member is an empty main method, so running it does nothing.
 */
package com.melbeno.sociax.android.weibo;

/**
 * Code Snippet包
 * 
 */
public class Snippet
{

	public static void main(String[] args)
	{
	}

}

package com.tordevik.common;

public class Constant {
	/** Defines a default size constant in bytes */
	public static int IO_BUFFER_SIZE = 5 * 1024;
}

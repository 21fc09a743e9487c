package com.syvodor.push.tool;

public class Generalize {

	public static int SPERADER_ID = 1;

}

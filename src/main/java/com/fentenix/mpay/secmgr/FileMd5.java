package com.fentenix.mpay.secmgr;

import com.fentenix.common.FileHasher;
import com.fentenix.mpay.tools.Logger;

import java.io.File;

/**
 * 文件的MD5（十六进制），读不了时为 null
 */
public final class FileMd5 {

	public static String getMd5(File file) {
		try {
			return FileHasher.hashFile(file);
		} catch (Exception e) {
			Logger.log(e.toString(), e.toString());
			return null;
		}
	}
}

package com.syvodor.push.tool;

import android.content.Context;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStreamWriter;

public final class InternalFileWriter {
	private BufferedWriter writer;

	public InternalFileWriter(Context context, String filename, boolean append) {
		try {
			writer = new BufferedWriter(new OutputStreamWriter(context.openFileOutput(
					filename, append ? Context.MODE_APPEND : Context.MODE_PRIVATE))); 
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	public final void write(String content) {
		if (writer != null) {
			try {
				writer.write(content);
			} catch (Exception e) {
				// 写入错误
				e.printStackTrace();
			}finally{
				try {							
					writer.close();
				} catch (IOException e) {
					//关闭错误
					e.printStackTrace();
				}						
			}
		}
	}
}

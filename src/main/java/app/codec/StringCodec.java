package app.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

public final class StringCodec {
	public static String compressToString(String str){
		byte[] bytes = compress(str.getBytes());
		try {
			return new String(bytes,"ISO-8859-1");
		} catch (UnsupportedEncodingException ex) {
			throw new RuntimeException("ISO-8859-1 is not supported!", ex);
		}
	}	
	
	private static void copyStream(InputStream is, OutputStream os) throws IOException {
		byte[] buf = new byte[1024];
		int read;
		while ((read = is.read(buf)) != -1) {
			os.write(buf, 0, read);
		}
	}
	
	private static byte[] compress(byte b[]) {
		ByteArrayInputStream bais = new ByteArrayInputStream(b);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			DeflaterOutputStream dos = new DeflaterOutputStream(baos);
			copyStream(bais, dos);
			dos.finish();
		} catch (IOException ex) {
			throw new RuntimeException("Unexpected I/O error", ex);
		} finally {
			try {
				bais.close();
			} catch (Throwable t) {
				// Ignore
			}
			try {
				baos.close();
			} catch (Throwable t) {
				// Ignore
			}
		}
		return baos.toByteArray();
	}
	
	public static String decompressFromString(String compressedBuff){
		byte[] bytes;
		String str = "";
		try {
			bytes = compressedBuff.getBytes("ISO-8859-1");
			byte[] bs = decompress(bytes);
			str = new String(bs);
		} catch (UnsupportedEncodingException ex) {
			throw new RuntimeException("ISO-8859-1 is not supported!", ex);
		}
		return str;
	}
	
	private static byte[] decompress(byte b[]) {
		ByteArrayInputStream bais = new ByteArrayInputStream(b);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			copyStream(new InflaterInputStream(bais), baos);
		} catch (IOException ex) {
			throw new RuntimeException("Unexpected I/O error", ex);
		} finally {
			try {
				bais.close();
			} catch (Throwable t) {
				// Ignore
			}
			try {
				baos.close();
			} catch (Throwable t) {
				// Ignore
			}
		}
		return baos.toByteArray();
	}
}

/*
 * Converts schematic files to and from Base64 text. Loading reads a whole file and encodes it for
 * upload; saving reads a whole downloaded stream, decodes it and writes the bytes to disk.
 */
package com.jallelix.gitschematic;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.codec.binary.Base64;

public class IoUtils {
	private static final int BUFFER_SIZE = 20480;

	public static String loadFileAsString(File file) throws IOException {
		FileInputStream fis = new FileInputStream(file);
		byte[] bytes = inputStreamToByteArray(fis);

		byte[] encoded = Base64.encodeBase64(bytes);
		return new String(encoded, "US-ASCII");
	}

	/**
	 * Reads in 20480-byte chunks until read returns -1, and the try-with-resources always closes
	 * the stream, so callers need not close it themselves.
	 */
	public static byte[] inputStreamToByteArray(InputStream inStream)
			throws IOException {
		byte[] buffer = new byte[BUFFER_SIZE];
		int numRead = 0;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		try (inStream) {
			while ((numRead = inStream.read(buffer)) != -1) {
				baos.write(buffer, 0, numRead);
			}
		}
		return baos.toByteArray();
	}

	/**
	 * Returns false if reading the stream fails; an IOException from writing propagates instead.
	 * Any existing file is overwritten.
	 */
	public static boolean saveFile(InputStream is, File f) throws IOException {
		byte[] isbytes;
		try {
			isbytes = inputStreamToByteArray(is);
		} catch (Exception e) {
			return false;
		}
		
		if(isbytes == null) {
			return false;
		} else {
			String asciiString = new String(isbytes, "US-ASCII");
			
			byte[] decoded = Base64.decodeBase64(asciiString);
			
			try (FileOutputStream out = new FileOutputStream(f)) {
				out.write(decoded);
			}
			
			return true;
		}
	}
}

/* Stand-in for the com.startobj.util utility library (not served by any registry): external-storage file helpers and the AES cipher for the saved-account file. */
package com.startobj.util.file;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SOFileUtil {

	private static final String KEY_PHRASE = "com.startobj.util.file.SOFileUtil/account-store/v1";
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;

	/** Path of folder/fileName under external storage; the folder is created when missing. */
	public static String obtainFilePath(Context context, String folder, String fileName) {
		File dir = new File(Environment.getExternalStorageDirectory(), folder);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, fileName).getAbsolutePath();
	}

	public static boolean isFileExist(String path) {
		return path != null && new File(path).isFile();
	}

	public static void writeFileSdcardFile(String path, String content, boolean append) throws IOException {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists() && !parent.mkdirs() && !parent.exists()) {
			throw new IOException("cannot create folder " + parent);
		}
		OutputStream out = new FileOutputStream(file, append);
		try {
			out.write((content == null ? "" : content).getBytes("UTF-8"));
			out.flush();
		} finally {
			out.close();
		}
	}

	public static String readFileSdcardFile(String path) throws IOException {
		InputStream in = new FileInputStream(path);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return new String(out.toByteArray(), "UTF-8");
		} finally {
			in.close();
		}
	}

	public static boolean deleteFile(String path) {
		if (path == null) {
			return false;
		}
		File file = new File(path);
		return file.isFile() && file.delete();
	}

	/** AES/CBC of the UTF-8 text with a random IV prepended, as Base64 (NO_WRAP). */
	public static String encrypt(String plain) throws Exception {
		byte[] iv = new byte[IV_LENGTH];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
		byte[] body = cipher.doFinal((plain == null ? "" : plain).getBytes("UTF-8"));
		byte[] all = new byte[iv.length + body.length];
		System.arraycopy(iv, 0, all, 0, iv.length);
		System.arraycopy(body, 0, all, iv.length, body.length);
		return Base64.encodeToString(all, Base64.NO_WRAP);
	}

	/** Reverses encrypt; text it cannot read gives "". */
	public static String decrypt(String encoded) {
		try {
			byte[] all = Base64.decode(encoded.trim(), Base64.NO_WRAP);
			if (all.length <= IV_LENGTH) {
				return "";
			}
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(Arrays.copyOfRange(all, 0, IV_LENGTH)));
			byte[] plain = cipher.doFinal(all, IV_LENGTH, all.length - IV_LENGTH);
			return new String(plain, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static SecretKeySpec key() throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(KEY_PHRASE.getBytes("UTF-8"));
		return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
	}
}

/*
 * Hashes the installed package file with MD5 and returns 32 lowercase hex digits through Md5.hex;
 * any failure to open or read the file yields null.
 */
package com.lanveria.entity.encry;

import com.lanveria.texaspoker.LanveriaApp;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class Hash {
	/** MD5 of the installed package file, null when it can't be read. */
	public String giveHash() {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			InputStream in = new FileInputStream(LanveriaApp.getApplication().getPackageCodePath());
			try {
				byte[] buf = new byte[8192];
				// read returns -1 at end of file, which ends the loop.
				for (int n; (n = in.read(buf)) > 0;) {
					md.update(buf, 0, n);
				}
			} finally {
				in.close();
			}
			return Md5.hex(md.digest());
		} catch (Exception e) {
			return null;
		}
	}
}

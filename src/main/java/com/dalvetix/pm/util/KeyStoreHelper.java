/*
 * Returns the raw bytes of the secret key stored under alias pmData.realm in a keystore file in
 * the app's files directory, protected by the hashed database password. A first call finds no file
 * or alias, stores a freshly generated key and writes the file; later calls load and return the
 * stored key. Any exception or error gives null.
 */
package com.dalvetix.pm.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.KeyStore;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class KeyStoreHelper {

	public static byte[] loadEncryptionKey(Context context) {

		try {

			String password = AccountRepository.getDatabasePassword(context);
			KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
			keyGenerator.init(512);
			SecretKey secretKey = keyGenerator.generateKey();

			KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());

			File keyStoreFile = new File(context.getFilesDir(), "keystore");

			if(keyStoreFile.exists()) {
				FileInputStream fileInputStream = new FileInputStream(keyStoreFile);
				keyStore.load(fileInputStream, password.toCharArray());
				fileInputStream.close();
			} else {
				// Loading with null creates an empty keystore when no file has been written yet.
				keyStore.load(null);
			}

			if(!keyStore.containsAlias("pmData.realm")) {
				keyStore.setKeyEntry("pmData.realm", secretKey, password.toCharArray(), null);
				
				FileOutputStream fileOutputStream = new FileOutputStream(keyStoreFile);
				keyStore.store(fileOutputStream, password.toCharArray());
				fileOutputStream.close();
			} else {
				// The key generated above is discarded in this branch.
				secretKey = (SecretKey)keyStore.getKey("pmData.realm", password.toCharArray());
			}	

			return secretKey.getEncoded();

		} catch(Exception e) {
			return null;
		} catch(Throwable e) {
			return null;
		}
	}

}

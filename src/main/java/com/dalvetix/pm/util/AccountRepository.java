/*
 * Static helpers around the default Realm for reading, adding and deleting accounts, plus MD5
 * hashing, the database password and the app version name. Each Realm method opens the default
 * instance, runs one query or one write transaction, then closes it. Reads return new unmanaged
 * Account objects filled field by field, so results stay readable after the close. Lookups match
 * on the title field.
 */
package com.dalvetix.pm.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dalvetix.pm.model.Account;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class AccountRepository {

	public static List<Account> getAllAccounts(Context context) {
		List<Account> accounts = new ArrayList<>();

		Realm realm = Realm.getDefaultInstance();

		RealmResults<Account> results = realm.where(Account.class).findAll();
		results.sort("favorite");
		for(Account item : results) {
			// A plain new Account is filled because the Realm-managed items become invalid after
			// realm.close(); favorite is not copied and stays false.
			Account account = new Account();
			account.setTitle(item.getTitle());
			account.setAccount(item.getAccount());
			account.setPassword(item.getPassword());
			account.setNote(item.getNote());
			account.setType(item.getType());
			accounts.add(account);
		}

		realm.close();

		return accounts;
	}

	/**
	 * Copies the first account with this title; if there is none, the copy stays empty.
	 */
	public static Account copyAccountByTitle(Context context, String title) {
		Account account = new Account();

		Realm realm = Realm.getDefaultInstance();

		// findFirst gives null when no account has this title, which the check below handles.
		Account item = realm.where(Account.class).equalTo("title", title).findFirst();

		if (item != null) {
			account.setTitle(item.getTitle());
			account.setAccount(item.getAccount());
			account.setNote(item.getNote());
			account.setPassword(item.getPassword());
			account.setType(item.getType());
		}

		realm.close();
		return account;
	}

	public static void saveAccount(String title, int type, String account, String password, String note, Context context) {

		Realm realm = Realm.getDefaultInstance();
		// No title check is made here, so a repeated title adds a second record; hasAccount is the
		// separate test.
		realm.beginTransaction();

		Account data = realm.createObject(Account.class);
		data.setTitle(title);
		data.setAccount(account);
		data.setPassword(password);
		data.setNote(note);
		data.setType(type);

		realm.commitTransaction();

		realm.close();
	}

	public static void clearAccounts(Context context) {

		Realm realm = Realm.getDefaultInstance();

		RealmResults<Account> accounts = realm.where(Account.class).findAll();

		realm.beginTransaction();
		// Deletes every matched Account from the Realm, which must happen inside the write
		// transaction.
		accounts.clear();
		realm.commitTransaction();

		realm.close();

	}

	public static void insertSampleAccounts(Context context) {

		Realm realm = Realm.getDefaultInstance();

		Account account1 = new Account("京东", 1, "demo_user", "123456", "支付密码：1234455");
		Account account2 = new Account("注意", 1, "如果安装程序时需要联网或者发短信权限", "请卸载!!!不要安装不明来源的软件", "这里填写备注哦");
		Account account3 = new Account("记 Tip1", 1, "拉开左侧菜单删除数据", "可以将此页的数据全部删除哦", "");
		Account account4 = new Account("得 Tip2", 1, "最好不要将金钱账户存于此处", "防止万一", "This is note");
		Account account5 = new Account("好 Tip3", 1, "点击右上角添加新的账户哦", "123456", "This is note");
		Account account6 = new Account("评 Tip4", 1, "更多提示请参考左侧菜单-关于", "觉得好用,记得给个好评哦,亲", "This is note");
		Account account7 = new Account("哦 Tip5", 1, "用完及时退出哦", "养成良好的习惯", "This is note");


		Account account8 = new Account("亲 ip5", 1, "觉得好用,记得给个好评哦,亲", "祝您使用愉快", "This is note");

		// All eight samples are copied in one transaction, so they are committed together.
		realm.beginTransaction();
		realm.copyToRealm(account1);
		realm.copyToRealm(account2);
		realm.copyToRealm(account3);
		realm.copyToRealm(account4);
		realm.copyToRealm(account5);
		realm.copyToRealm(account6);
		realm.copyToRealm(account7);
		realm.copyToRealm(account8);
		realm.commitTransaction();

		realm.close();
	}

	public static boolean hasAccount(Context context, String title) {
		
		boolean exists;
		
		Realm realm = Realm.getDefaultInstance();
		
		RealmResults<Account> accounts = realm.where(Account.class).equalTo("title", title).findAll();
		// True for one or more matches, so duplicate titles still count as present.
		exists = accounts.size() != 0;
		
		realm.close();
		
		return exists;
	}
	
	public static String md5(String string) {
		byte[] hash;

		try {
			hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}

		// Two hex characters per byte, so the 16-byte MD5 digest gives 32 characters.
		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			// Pads bytes below 0x10, e.g. 0x0a, which toHexString alone gives as "a", to "0a"; the
			// & 0xFF turns a negative byte such as -1 into 255, giving "ff".
			if ((b & 0xFF) < 0x10) hex.append("0");
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}
	

	public static String getDatabasePassword(Context context) {
		// The key from DatabaseKeyProvider is hashed to a 32-character hex string, which
		// KeyStoreHelper uses as its keystore password.
		return md5(new DatabaseKeyProvider(context).getKey());
	}

	public static String getVersionName(Context context) {

		String versionName = null;

		try {

			// Any failure here is caught below and the method returns null.
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);

			versionName = "" + packageInfo.versionName;

		} catch(Exception e) {

			e.printStackTrace();

		}

		return versionName;

	}
}

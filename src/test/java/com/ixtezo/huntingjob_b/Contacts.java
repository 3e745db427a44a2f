/*
 * Fake contacts provider: set() stores the rows and registers the provider under the contacts
 * authority. Every query returns those rows in a cursor shaped by the caller's projection, and
 * writes are ignored.
 */
package com.ixtezo.huntingjob_b;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

/**
 * 测试用的手机通讯录：姓名、号码
 */
public class Contacts extends ContentProvider
{
	/**
	 * Static, so the rows last until set() replaces them, across tests in the same JVM.
	 */
	static String[][] rows = {};

	public boolean onCreate()
	{
		return true;
	}

	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order)
	{
		// Each row needs one value per projection column, or addRow throws.
		MatrixCursor c = new MatrixCursor(projection);
		for (String[] r : rows)
		{
			c.addRow(r);
		}
		return c;
	}

	public String getType(Uri uri)
	{
		return null;
	}

	public Uri insert(Uri uri, ContentValues values)
	{
		return null;
	}

	public int delete(Uri uri, String selection, String[] args)
	{
		return 0;
	}

	public int update(Uri uri, ContentValues values, String selection, String[] args)
	{
		return 0;
	}

	/** 通讯录换成这些联系人 */
	public static void set(String[]... contacts)
	{
		rows = contacts;
		// Registers again on every call so the provider is bound to the current test's
		// application.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
	}
}

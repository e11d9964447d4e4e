/*
 * Stand-in for NoHttp 1.1.x (com.yanzhenjie.nohttp.cookie.DBCookieStore): a cookie store kept in an
 * SQLite database of the app, so cookies outlive the process. Session cookies (no max-age) are kept
 * in memory only; expired cookies are dropped.
 */
package com.yanzhenjie.nohttp.cookie;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

public class DBCookieStore implements CookieStore {

    private static final String TABLE = "cookies";

    private final CookieStore memory = new CookieManager().getCookieStore();
    private final SQLiteOpenHelper helper;

    public DBCookieStore(Context context) {
        helper = new SQLiteOpenHelper(context, "nohttp_cookie.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (uri TEXT, name TEXT, value TEXT, domain TEXT, "
                        + "path TEXT, expiry INTEGER, secure INTEGER, PRIMARY KEY (uri, name, domain, path))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        load();
    }

    private synchronized void load() {
        long now = System.currentTimeMillis();
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete(TABLE, "expiry <= ?", new String[]{String.valueOf(now)});
        Cursor cursor = db.query(TABLE, null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                HttpCookie cookie = new HttpCookie(cursor.getString(1), cursor.getString(2));
                cookie.setDomain(cursor.getString(3));
                cookie.setPath(cursor.getString(4));
                cookie.setMaxAge((cursor.getLong(5) - now) / 1000);
                cookie.setSecure(cursor.getInt(6) != 0);
                cookie.setVersion(0);
                memory.add(URI.create(cursor.getString(0)), cookie);
            }
        } finally {
            cursor.close();
        }
    }

    private static String key(URI uri) {
        return uri == null ? "" : uri.getScheme() + "://" + uri.getHost();
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        memory.add(uri, cookie);
        String[] whereArgs = {key(uri), cookie.getName(), orEmpty(cookie.getDomain()), orEmpty(cookie.getPath())};
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete(TABLE, "uri = ? AND name = ? AND domain = ? AND path = ?", whereArgs);
        if (cookie.getMaxAge() > 0) {
            ContentValues values = new ContentValues();
            values.put("uri", whereArgs[0]);
            values.put("name", whereArgs[1]);
            values.put("value", cookie.getValue());
            values.put("domain", whereArgs[2]);
            values.put("path", whereArgs[3]);
            values.put("expiry", System.currentTimeMillis() + cookie.getMaxAge() * 1000);
            values.put("secure", cookie.getSecure() ? 1 : 0);
            db.insert(TABLE, null, values);
        }
    }

    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        return memory.get(uri);
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        return memory.getCookies();
    }

    @Override
    public synchronized List<URI> getURIs() {
        return memory.getURIs();
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        helper.getWritableDatabase().delete(TABLE, "uri = ? AND name = ? AND domain = ? AND path = ?",
                new String[]{key(uri), cookie.getName(), orEmpty(cookie.getDomain()), orEmpty(cookie.getPath())});
        return memory.remove(uri, cookie);
    }

    @Override
    public synchronized boolean removeAll() {
        helper.getWritableDatabase().delete(TABLE, null, null);
        return memory.removeAll();
    }
}

/*
 * Stand-in for LitePal (org.litepal): opens the database described by assets/litepal.xml
 * (<dbname value>, <version value>, <list><mapping class/></list>) and creates its tables.
 */
package org.litepal.tablemanager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.LitePalApplication;
import org.litepal.crud.ModelMapping;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Connector {

    private static SQLiteOpenHelper helper;
    private static Context helperContext;

    private Connector() {
    }

    /**
     * The writable database, opened on first use. A new database gets one table per mapped class;
     * a higher version in litepal.xml adds the tables and columns that are missing. After
     * LitePal.initialize with another context, the database is opened again through that one.
     */
    public static synchronized SQLiteDatabase getDatabase() {
        Context context = LitePalApplication.getContext();
        if (helper == null || helperContext != context) {
            if (helper != null) helper.close();
            helper = new OpenHelper(context, Config.read(context));
            helperContext = context;
        }
        return helper.getWritableDatabase();
    }

    private static final class Config {
        String dbName;
        int version = 1;
        final List<Class<?>> classes = new ArrayList<>();

        static Config read(Context context) {
            Config config = new Config();
            try (InputStream in = context.getAssets().open("litepal.xml")) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                // Only dbname, version and mapping are read. LitePal's cases and storage settings
                // are ignored, so the database is always opened by name in the app's default
                // database folder.
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event != XmlPullParser.START_TAG) continue;
                    String tag = parser.getName();
                    if ("dbname".equals(tag)) {
                        config.dbName = parser.getAttributeValue(null, "value");
                    } else if ("version".equals(tag)) {
                        config.version = Integer.parseInt(parser.getAttributeValue(null, "value").trim());
                    } else if ("mapping".equals(tag)) {
                        config.classes.add(Class.forName(parser.getAttributeValue(null, "class").trim()));
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("litepal.xml in assets is missing or invalid", e);
            }
            if (config.dbName == null || config.dbName.trim().isEmpty()) {
                throw new IllegalStateException("litepal.xml has no dbname");
            }
            config.dbName = config.dbName.trim();
            if (!config.dbName.endsWith(".db")) config.dbName += ".db";
            return config;
        }
    }

    private static final class OpenHelper extends SQLiteOpenHelper {
        private final Config config;

        OpenHelper(Context context, Config config) {
            super(context, config.dbName, null, config.version);
            this.config = config;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (Class<?> c : config.classes) createTable(db, c);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            for (Class<?> c : config.classes) {
                Set<String> existing = new HashSet<>();
                try (Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + ModelMapping.table(c) + "\")", null)) {
                    int name = cursor.getColumnIndexOrThrow("name");
                    while (cursor.moveToNext()) existing.add(cursor.getString(name).toLowerCase());
                }
                if (existing.isEmpty()) {
                    createTable(db, c);
                    continue;
                }
                for (Field f : ModelMapping.fields(c)) {
                    if (!existing.contains(f.getName().toLowerCase())) {
                        db.execSQL("ALTER TABLE \"" + ModelMapping.table(c) + "\" ADD COLUMN \"" + f.getName() + "\" "
                                + ModelMapping.sqlType(f.getType()));
                    }
                }
            }
        }

        private static void createTable(SQLiteDatabase db, Class<?> c) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(ModelMapping.table(c))
                    .append("\" (id integer primary key autoincrement");
            for (Field f : ModelMapping.fields(c)) {
                sql.append(", \"").append(f.getName()).append("\" ").append(ModelMapping.sqlType(f.getType()));
            }
            db.execSQL(sql.append(')').toString());
        }
    }
}

/*
 * Keeps a local SQLite store of album records, split into a main album table plus bookmark,
 * offline and last-played tables that share one row layout, and separate user and slideshow tables
 * that no method here reads or writes after creating them. Insert methods write ContentValues
 * rows, most of them skipping an idalbum that is already present. Read methods run a query, copy
 * each cursor row into a HashMap keyed by column names plus a gambar_path entry, and return the
 * maps in an ArrayList. The isi column goes through the Encryption helper: the bookmark, offline
 * and last-played inserts call encryptOrNull, while GetUsers, Get3UsersRandom and PencarianIsi
 * call decryptOrNull. Paged reads share the noHalaman2 field and turn a 1-based page number into a
 * LIMIT offset.
 */
package com.brimedor.koleksisuaraburung;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Extends SQLiteOpenHelper so Android opens the album_db file and calls onCreate or onUpgrade the
 * first time a database handle is requested.
 */
public class DbAlbumHandler extends SQLiteOpenHelper {
    /**
     * Version passed to SQLiteOpenHelper; raising it makes the helper call onUpgrade on an
     * existing database instead of onCreate.
     */
    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "album_db";
    /**
     * Main album table read by most query methods; the bookmark, offline and last-played tables
     * below copy its column layout.
     */
    private static final String TABLE_Users = "list_album";
    private static final String TABLE_BOOKMARK = "list_bookmark";
    private static final String TABLE_MYLASTVIEW = "list_myview";
    private static final String TABLE_OFFLINE = "list_offline";
    private static final String TABLE_USER = "list_user";
    private static final String TABLE_SLIDESHOW = "list_slideshow";
    /**
     * Autoincrement primary key in every table; note that most readers put the idalbum value, not
     * this column, under the id key of their maps.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_IDUSER = "id_user";
    private static final String KEY_ID_SLIDESHOW = "id_slideshow";
    private static final String KEY_NAME = "name";
    private static final String KEY_ISI = "isi";
    private static final String KEY_KATEGORI = "kategori";
    private static final String KEY_TANGGAL = "tanggal";
    private static final String KEY_GAMBAR = "gambar";
    private static final String KEY_IDALBUM = "idalbum";
    private static final String KEY_SUKA = "suka";
    private static final String KEY_VIEW = "view";
    private static final String KEY_USERNAMESAYA = "username";
    private static final String KEY_EMAILSAYA = "email";
    private static final String KEY_NAMASAYA = "nama";
    private static final String KEY_FOTOSAYA = "foto";
    private static final String KEY_GAMBAR_SLIDESHOW = "gambar_slideshow";
    private static final String KEY_NAMA_SLIDESHOW = "nama_slideshow";
    private static final String KEY_TGL_SLIDESHOW = "tgl_slideshow";
    private static final String KEY_STATUS_SLIDESHOW = "status_slideshow";


    /**
     * Only records the name and version; the file is opened or created lazily on the first
     * getWritableDatabase call, which is when onCreate or onUpgrade runs.
     */
    public DbAlbumHandler(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Runs when the database file is first created and builds all six tables; IF NOT EXISTS lets
     * onUpgrade call it again without failing on tables that were not dropped.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // idalbum and suka have INTEGER affinity, so numeric strings put by the insert methods are
        // stored as integers and sort numerically in the ORDER BY idalbum queries.
        String CREATE_USER_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_Users + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_IDALBUM + " INTEGER," + KEY_NAME + " TEXT," + KEY_ISI + " TEXT," + KEY_KATEGORI + " TEXT," + KEY_TANGGAL + " TEXT," + KEY_VIEW + " TEXT," + KEY_GAMBAR + " TEXT," + KEY_SUKA + " INTEGER" + ")";
        db.execSQL(CREATE_USER_TABLE);
        String CREATE_BOOKMARK_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_BOOKMARK + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_IDALBUM + " INTEGER," + KEY_NAME + " TEXT," + KEY_ISI + " TEXT," + KEY_KATEGORI + " TEXT," + KEY_TANGGAL + " TEXT," + KEY_VIEW + " TEXT," + KEY_GAMBAR + " TEXT," + KEY_SUKA + " INTEGER" + ")";
        db.execSQL(CREATE_BOOKMARK_TABLE);
        String CREATE_MYVIEW_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_MYLASTVIEW + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_IDALBUM + " INTEGER," + KEY_NAME + " TEXT," + KEY_ISI + " TEXT," + KEY_KATEGORI + " TEXT," + KEY_TANGGAL + " TEXT," + KEY_VIEW + " TEXT," + KEY_GAMBAR + " TEXT," + KEY_SUKA + " INTEGER" + ")";
        db.execSQL(CREATE_MYVIEW_TABLE);
        String CREATE_OFFLINE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_OFFLINE + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_IDALBUM + " INTEGER," + KEY_NAME + " TEXT," + KEY_ISI + " TEXT," + KEY_KATEGORI + " TEXT," + KEY_TANGGAL + " TEXT," + KEY_VIEW + " TEXT," + KEY_GAMBAR + " TEXT," + KEY_SUKA + " INTEGER" + ")";
        db.execSQL(CREATE_OFFLINE_TABLE);
        // User table with its own id_user, username, email, nama, tanggal and foto columns; it is
        // created here and not touched by any other method in this class.
        String CREATE_USERSAYA_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_USER + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_IDUSER + " INTEGER," + KEY_USERNAMESAYA + " TEXT," + KEY_EMAILSAYA + " TEXT," + KEY_NAMASAYA + " TEXT," + KEY_TANGGAL + " TEXT," + KEY_FOTOSAYA + " TEXT" + ")";
        db.execSQL(CREATE_USERSAYA_TABLE);
        // Slideshow table with id, name, image, status and date columns; like the user table it is
        // only created here.
        String CREATE_SLIDESHOW_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_SLIDESHOW + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_ID_SLIDESHOW + " INTEGER," + KEY_NAMA_SLIDESHOW + " TEXT," + KEY_GAMBAR_SLIDESHOW + " TEXT," + KEY_STATUS_SLIDESHOW + " TEXT," + KEY_TGL_SLIDESHOW + " TEXT" + ")";
        db.execSQL(CREATE_SLIDESHOW_TABLE);
    }

    /**
     * Drops only list_album, then onCreate recreates it empty; the other five tables keep their
     * rows across an upgrade because their CREATE statements are skipped by IF NOT EXISTS.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_Users);
        // Create tables again
        onCreate(db);
    }

    /**GENERAL METHOD**/
    /**METHOD INSERT ALBUM**/

    void insertUserDetails(String idalbum, String name, String isi, String kategori, String view, String tanggal, String gambar) {
        // Inserts one album row unless a row with the same idalbum already exists, so a duplicate
        // call is silently ignored. isi and gambar are stored exactly as given, with no encryption
        // or prefix stripping, and the suka column is left NULL.
        SQLiteDatabase db = this.getWritableDatabase();
        // Cek jika idalbum sudah ada
        String selectQuery = "SELECT " + KEY_IDALBUM + " FROM " + TABLE_Users + " where " + KEY_IDALBUM + "=?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(idalbum)});
        // A count of zero means no list_album row has this idalbum yet, and only then is the
        // insert built.
        if (cursor.getCount() <= 0) {
            ContentValues values = new ContentValues();
            values.put(KEY_IDALBUM, idalbum);
            values.put(KEY_NAME, name);
            values.put(KEY_ISI, isi);
            values.put(KEY_KATEGORI, kategori);
            values.put(KEY_VIEW, view);
            values.put(KEY_TANGGAL, tanggal);
            values.put(KEY_GAMBAR, gambar);
            // Insert to row
            db.insert(TABLE_Users, null, values);
        }
        cursor.close();
        db.close();
    }

    // Get User yang sudah disimpan
    int noHalaman2;

    /**
     * Returns page noHalaman of list_album, seven rows per page, highest idalbum first. The page
     * number is kept in the instance field noHalaman2, which every paged method here overwrites,
     * so it only reflects the latest call; both branches leave it equal to noHalaman.
     */
    public ArrayList<HashMap<String, String>> GetUsers(int noHalaman) {
        if (noHalaman == 1) {
            noHalaman2 = 1;
        } else {
            noHalaman2 = noHalaman;
        }
        // Offset of the page's first row: page 1 gives 0, page 3 gives (3 - 1) * 7 = 14, so LIMIT
        // 14, 7 returns rows 15 to 21. A page of 0 or below gives a negative offset, which SQLite
        // treats as 0.
        int batasNoHalaman = (noHalaman2 - 1) * 7;
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<HashMap<String, String>> wordList;
        wordList = new ArrayList<>();
        String selectQuery = "SELECT " +
                KEY_ID + ", " +
                KEY_IDALBUM + ", " +
                KEY_NAME + ", " +
                KEY_ISI + ", " +
                KEY_KATEGORI + ", " +
                KEY_VIEW + ", " +
                KEY_TANGGAL + ", " +
                KEY_GAMBAR +
                " FROM " + TABLE_Users + " ORDER BY " + KEY_IDALBUM + " DESC LIMIT " + batasNoHalaman + ", 7";
        // one key for all rows: deriving it is the costly part
        Encryption encryption = Encryption.getDefault("ENCRYPTION_PASSWORD", "Salt", new byte[16]);
        Cursor cursor = db.rawQuery(selectQuery, null);
        while (cursor.moveToNext()) {
            HashMap<String, String> user = new HashMap<>();
            // The map's id entry holds idalbum rather than the table's own id, so callers see the
            // album number under both id and idalbum.
            user.put(KEY_ID, cursor.getString(cursor.getColumnIndex(KEY_IDALBUM)));
            user.put(KEY_IDALBUM, cursor.getString(cursor.getColumnIndex(KEY_IDALBUM)));
            user.put(KEY_NAME, cursor.getString(cursor.getColumnIndex(KEY_NAME)));
            user.put(KEY_KATEGORI, cursor.getString(cursor.getColumnIndex(KEY_KATEGORI)));
            user.put(KEY_VIEW, cursor.getString(cursor.getColumnIndex(KEY_VIEW)));
            user.put(KEY_TANGGAL, cursor.getString(cursor.getColumnIndex(KEY_TANGGAL)));
            // isi is passed to decryptOrNull with the same arguments the insert methods give to
            // encryptOrNull, and the map receives whatever that call returns.
            user.put(KEY_ISI, encryption.decryptOrNull(cursor.getString(cursor.getColumnIndex(KEY_ISI))));
            String userGambar = cursor.getString(cursor.getColumnIndex(KEY_GAMBAR));
            user.put(KEY_GAMBAR, userGambar);
            // gambar_path duplicates gambar; here it is the stored value with no prefix added.
            user.put("gambar_path", userGambar);
            wordList.add(user);
        }

        cursor.close();
        return wordList;
    }

    // Get 3 User acak dari database
    public ArrayList<HashMap<String, String>> Get3UsersRandom() {
        // Returns up to three list_album rows chosen by ORDER BY Random(), so each call can give a
        // different set, and fewer than three when the table holds fewer rows; the maps are filled
        // as in GetUsers, with isi decrypted.
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<HashMap<String, String>> wordList;
        wordList = new ArrayList<>();
        String selectQuery = "SELECT " +
                KEY_ID + ", " +
                KEY_IDALBUM + ", " +
                KEY_NAME + ", " +
                KEY_ISI + ", " +
                KEY_KATEGORI + ", " +
                KEY_VIEW + ", " +
                KEY_TANGGAL + ", " +
                KEY_GAMBAR +
                " FROM " + TABLE_Users + " ORDER BY Random() LIMIT 3";
        // one key for all rows: deriving it is the costly part
        Encryption encryption = Encryption.getDefault("ENCRYPTION_PASSWORD", "Salt", new byte[16]);
        Cursor cursor = db.rawQuery(selectQuery, null);
        while (cursor.moveToNext()) {
            HashMap<String, String> user = new HashMap<>();
            user.put(KEY_ID, cursor.getString(cursor.getColumnIndex(KEY_IDALBUM)));
            user.put(KEY_IDALBUM, cursor.getString(cursor.getColumnIndex(KEY_IDALBUM)));
            user.put(KEY_NAME, cursor.getString(cursor.getColumnIndex(KEY_NAME)));
            user.put(KEY_KATEGORI, cursor.getString(cursor.getColumnIndex(KEY_KATEGORI)));
            user.put(KEY_VIEW, cursor.getString(cursor.getColumnIndex(KEY_VIEW)));
            user.put(KEY_TANGGAL, cursor.getString(cursor.getColumnIndex(KEY_TANGGAL)));
            user.put(KEY_ISI, encryption.decryptOrNull(cursor.getString(cursor.getColumnIndex(KEY_ISI))));
            String userGambar = cursor.getString(cursor.getColumnIndex(KEY_GAMBAR));
            user.put(KEY_GAMBAR, userGambar);
            user.put("gambar_path", userGambar);
            wordList.add(user);
        }
        cursor.close();
        return wordList;
    }

    /**
     * Returns at most three list_album rows whose kategori contains the given text, ordered by
     * name ascending; every map gets an empty isi and no view entry.
     */
    public ArrayList<HashMap<String, String>> AmbilAlbum(String kategori) {
        String query;
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<HashMap<String, String>> wordList;
        wordList = new ArrayList<>();
        query = "SELECT " +
                KEY_ID + ", " +
                KEY_IDALBUM + ", " +
                KEY_NAME + ", " +
                KEY_ISI + ", " +
                KEY_KATEGORI + ", " +
                KEY_TANGGAL + ", " +
                KEY_GAMBAR +
                " FROM " + TABLE_Users +
                " WHERE " + KEY_KATEGORI + " like ?" +
                " ORDER BY " + KEY_NAME + " ASC LIMIT 3";
        // The argument is wrapped in % wildcards, so matching is by substring and, with SQLite's
        // default LIKE, case-insensitive for ASCII letters; % or _ inside kategori act as
        // wildcards, and a null kategori becomes the text %null% through string concatenation.
        Cursor cursor = db.rawQuery(query, new String[]{"%" + kategori + "%"});
        while (cursor.moveToNext()) {
            HashMap<String, String> user = new HashMap<>();
            user.put(KEY_ID, cursor.getString(cursor.getColumnIndex(KEY_IDALBUM)));
            user.put(KEY_IDALBUM, cursor.getString(cursor.getColumnIndex(KEY_IDALBUM)));
            user.put(KEY_NAME, cursor.getString(cursor.getColumnIndex(KEY_NAME)));
            user.put(KEY_KATEGORI, cursor.getString(cursor.getColumnIndex(KEY_KATEGORI)));
            user.put(KEY_TANGGAL, cursor.getString(cursor.getColumnIndex(KEY_TANGGAL)));
            user.put(KEY_ISI, "");
            String userGambar = cursor.getString(cursor.getColumnIndex(KEY_GAMBAR));
            user.put(KEY_GAMBAR, userGambar);
            user.put("gambar_path", userGambar);
            wordList.add(user);
        }

        cursor.close();
        return wordList;
    }

    /**
     * Searches list_album for rows whose name or kategori contains kueri, returning up to three
     * sorted by name ascending.
     */
    public ArrayList<HashMap<String, String>> PencarianAlbum(String kueri) {
        String query;
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<HashMap<String, String>> wordList;
        wordList = new ArrayList<>();
        query = "SELECT " +
                KEY_ID + ", " +
                KEY_IDALBUM + ", " +
                KEY_NAME + ", " +
                KEY_ISI + ", " +
                KEY_KATEGORI + ", " +
                KEY_TANGGAL + ", " +
                KEY_GAMBAR +
                " FROM " + TABLE_Users +
                " WHERE " + KEY_NAME + " like ?" +
                " OR " + KEY_KATEGORI + " like ?" +
                " ORDER BY " + KEY_NAME + " ASC LIMIT 3";
        // The same wrapped pattern is bound twice because each ? placeholder takes its own
        // argument, one for name and one for kategori.
        Cursor cursor = db.rawQuery(query, new String[]{"%" + kueri + "%", "%" + kueri + "%"});
        while (cursor.moveToNext()) {
            HashMap<String, String> user = new HashMap<>();
            user.put(KEY_ID, cursor.getString(cursor.getColumnIndex(KEY_IDALBUM)));
            user.put(KEY_IDALBUM, cursor.getString(cursor.getColumnIndex(KEY_IDALBUM)));
            user.put(KEY_NAME, cursor.getString(cursor.getColumnIndex(KEY_NAME)));
            user.put(KEY_KATEGORI, cursor.getString(cursor.getColumnIndex(KEY_KATEGORI)));
            user.put(KEY_TANGGAL, cursor.getString(cursor.getColumnIndex(KEY_TANGGAL)));
            user.put(KEY_ISI, cursor.getString(cursor.getColumnIndex(KEY_ISI)));
            // Prepends the media URL prefix to the stored gambar to form a full address; if the
            // column is NULL the result ends in the text null.
            String userGambar = "http://media.example/" + cursor.getString(cursor.getColumnIndex(KEY_GAMBAR));
            user.put(KEY_GAMBAR, userGambar);
            user.put("gambar_path", userGambar);
            wordList.add(user);
        }

        cursor.close();
        return wordList;
    }

    // Get User Info
    public ArrayList<HashMap<String, String>> GetUserByUserId(int userid) {
        // Looks up one list_album row by its primary key id and returns a list of zero or one map;
        // unlike the other readers, the id entry here is the real row id.
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<HashMap<String, String>> wordList;
        wordList = new ArrayList<>();
        Cursor cursor = db.query(TABLE_Users, new String[]{KEY_ID, KEY_IDALBUM, KEY_NAME, KEY_ISI, KEY_KATEGORI, KEY_TANGGAL, KEY_GAMBAR}, KEY_ID + "=?", new String[]{String.valueOf(userid)}, null, null, null, null);

        // An if is enough because id is the primary key, so at most one row can match.
        if (cursor.moveToNext()) {
            HashMap<String, String> user = new HashMap<>();
            user.put(KEY_ID, cursor.getString(cursor.getColumnIndex(KEY_ID)));
            user.put(KEY_IDALBUM, cursor.getString(cursor.getColumnIndex(KEY_IDALBUM)));
            user.put(KEY_NAME, cursor.getString(cursor.getColumnIndex(KEY_NAME)));
            user.put(KEY_KATEGORI, cursor.getString(cursor.getColumnIndex(KEY_KATEGORI)));
            user.put(KEY_TANGGAL, cursor.getString(cursor.getColumnIndex(KEY_TANGGAL)));
            user.put(KEY_ISI, cursor.getString(cursor.getColumnIndex(KEY_ISI)));
            // isi is copied as stored, without decryption, and gambar gets the media URL prefix.
            String userGambar = "http://media.example/" + cursor.getString(cursor.getColumnIndex(KEY_GAMBAR));
            user.put(KEY_GAMBAR, userGambar);
            user.put("gambar_path", userGambar);
            wordList.add(user);
        }

        cursor.close();
        return wordList;
    }

    /**
     * Pages through list_album grouped by kategori, seven groups per page, so each map stands for
     * one category. The other columns come from one row of that group picked by SQLite, and with
     * no ORDER BY the order of groups is not fixed by the query.
     */
    public ArrayList<HashMap<String, String>> AmbilAlbumSaja(int noHalaman) {
        if (noHalaman == 1) {
            noHalaman2 = 1;
        } else {
            noHalaman2 = noHalaman;
        }
        // Same offset rule as GetUsers: page 2 gives (2 - 1) * 7 = 7, so LIMIT 7, 7 returns groups
        // 8 to 14.
        int batasNoHalaman = (noHalaman2 - 1) * 7;
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<HashMap<String, String>> wordList;
        wordList = new ArrayList<>();
        String selectQuery = "SELECT " +
                KEY_ID + ", " +
                KEY_IDALBUM + ", " +
                KEY_NAME + ", " +
                KEY_ISI + ", " +
                KEY_KATEGORI + ", " +
                KEY_TANGGAL + ", " +
                KEY_GAMBAR +
                " FROM " + TABLE_Users + " GROUP BY " + KEY_KATEGORI + " LIMIT " + batasNoHalaman + ", 7";
        Cursor cursor = db.rawQuery(selectQuery, null);
        while (cursor.moveToNext()) {
            HashMap<String, String> user = new HashMap<>();
            user.put(KEY_ID, cursor.getString(cursor.getColumnIndex(KEY_IDALBUM)));
            user.put(KEY_IDALBUM, cursor.getString(cursor.getColumnIndex(KEY_IDALBUM)));
            user.put(KEY_NAME, cursor.getString(cursor.getColumnIndex(KEY_NAME)));
            user.put(KEY_KATEGORI, cursor.getString(cursor.getColumnIndex(KEY_KATEGORI)));
            user.put(KEY_TANGGAL, cursor.getString(cursor.getColumnIndex(KEY_TANGGAL)));
            user.put(KEY_ISI, cursor.getString(cursor.getColumnIndex(KEY_ISI)));
            String userGambar = "http://media.example/" + cursor.getString(cursor.getColumnIndex(KEY_GAMBAR));
            user.put(KEY_GAMBAR, userGambar);
            user.put("gambar_path", userGambar);
            wordList.add(user);
        }

        cursor.close();
        return wordList;
    }

    // Get User yang sudah disimpan berdasarkan kategori
    public ArrayList<HashMap<String, String>> PencarianKategori(String kueri) {
        // Returns every list_album row whose kategori contains kueri, with no row limit, sorted by
        // name; isi and gambar are returned as stored.
        String query;
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<HashMap<String, String>> wordList;
        wordList = new ArrayList<>();
        query = "SELECT " +
                KEY_ID + ", " +
                KEY_IDALBUM + ", " +
                KEY_NAME + ", " +
                KEY_ISI + ", " +
                KEY_KATEGORI + ", " +
                KEY_TANGGAL + ", " +
                KEY_GAMBAR +
                " FROM " + TABLE_Users +
                " WHERE " + KEY_KATEGORI + " like ?" +
                " ORDER BY " + KEY_NAME + " ASC";
        Cursor cursor = db.rawQuery(query, new String[]{"%" + kueri + "%"});
        while (cursor.moveToNext()) {
            HashMap<String, String> user = new HashMap<>();
            user.put(KEY_ID, cursor.getString(cursor.getColumnIndex(KEY_IDALBUM)));
            user.put(KEY_IDALBUM, cursor.getString(cursor.getColumnIndex(KEY_IDALBUM)));
            user.put(KEY_NAME, cursor.getString(cursor.getColumnIndex(KEY_NAME)));
            user.put(KEY_KATEGORI, cursor.getString(cursor.getColumnIndex(KEY_KATEGORI)));
            user.put(KEY_TANGGAL, cursor.getString(cursor.getColumnIndex(KEY_TANGGAL)));
            user.put(KEY_ISI, cursor.getString(cursor.getColumnIndex(KEY_ISI)));
            String userGambar = cursor.getString(cursor.getColumnIndex(KEY_GAMBAR));
            user.put(KEY_GAMBAR, userGambar);
            user.put("gambar_path", userGambar);
            wordList.add(user);
        }

        cursor.close();
        return wordList;
    }

    // Delete User By Id
    public void DeleteUser(int id) {
        // Deletes by the primary key id, not by idalbum; when no row matches, delete simply
        // removes nothing.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_Users, KEY_ID + " = ?",
                new String[]{String.valueOf(id)});
        db.close();
    }

    // Hapus album berdasarkan id
    public void HapusDatabase(int id) {
        // Performs the same delete as DeleteUser: one list_album row by its primary key id, then
        // closes the handle.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_Users, KEY_ID + " = ?",
                new String[]{String.valueOf(id)});
        db.close();
    }

    /**
     * Overwrites isi, kategori and gambar of the list_album row with primary key id and returns
     * the number of rows changed, 1 when that row exists and 0 otherwise; the values are stored as
     * given.
     */
    public int UpdateUserDetails(String isi, String kategori, String gambar, int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ISI, isi);
        values.put(KEY_KATEGORI, kategori);
        values.put(KEY_GAMBAR, gambar);
        return db.update(TABLE_Users, values, KEY_ID + " = ?", new String[]{String.valueOf(id)});
    }
    // Akhir Metode Tabel Album

    // Metode Bookmark
    /**METHOD INSERT BOOKMARK**/

    void insertBookmark(String idalbum, String name, String isi, String kategori, String tanggal, String gambar) {
        // Adds a bookmark copy of an album unless its idalbum is already bookmarked, so repeated
        // calls leave one row. There is no view parameter, so the view column stays NULL.
        SQLiteDatabase db = this.getWritableDatabase();
        // Cek jika idalbum sudah ada
        String selectQuery = "SELECT " + KEY_IDALBUM + " FROM " + TABLE_BOOKMARK + " where " + KEY_IDALBUM + "=?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(idalbum)});
        // The insert only happens when no bookmark row carries this idalbum.
        if (cursor.getCount() <= 0) {
            ContentValues values = new ContentValues();
            values.put(KEY_IDALBUM, idalbum);
            values.put(KEY_NAME, name);
            // isi is replaced by the encryptOrNull result before storing, and GetBookmark returns
            // this stored form as is.
            isi = Encryption.getDefault("ENCRYPTION_PASSWORD", "Salt", new byte[16]).encryptOrNull(isi);
            // Strips the media URL prefix so only the relative path is stored; a value without the
            // prefix is stored unchanged, and gambar must not be null because replace is called on
            // it.
            gambar = gambar.replace("http://media.example/", "");
            values.put(KEY_ISI, isi);
            values.put(KEY_KATEGORI, kategori);
            values.put(KEY_TANGGAL, tanggal);
            values.put(KEY_GAMBAR, gambar);
            // Insert to row
            db.insert(TABLE_BOOKMARK, null, values);
        }
        cursor.close();
        db.close();
    }

    // Get User yang sudah disimpan
    public ArrayList<HashMap<String, String>> GetBookmark(int noHalaman) {
        // Pages through list_bookmark four rows per page; with no ORDER BY, rows come in SQLite's
        // scan order, and isi and gambar are returned as stored, so gambar has no prefix.
        if (noHalaman == 1) {
            noHalaman2 = 1;
        } else {
            noHalaman2 = noHalaman;
        }
        // Four per page: page 2 gives (2 - 1) * 4 = 4, so LIMIT 4, 4 returns rows 5 to 8.
        int batasNoHalaman = (noHalaman2 - 1) * 4;
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<HashMap<String, String>> wordList;
        wordList = new ArrayList<>();
        String selectQuery = "SELECT " +
                KEY_ID + ", " +
                KEY_IDALBUM + ", " +
                KEY_NAME + ", " +
                KEY_ISI + ", " +
                KEY_KATEGORI + ", " +
                KEY_TANGGAL + ", " +
                KEY_GAMBAR +
                " FROM " + TABLE_BOOKMARK + " LIMIT " + batasNoHalaman + ", 4";
        Cursor cursor = db.rawQuery(selectQuery, null);
        while (cursor.moveToNext()) {
            HashMap<String, String> user = new HashMap<>();
            user.put(KEY_ID, cursor.getString(cursor.getColumnIndex(KEY_IDALBUM)));
            user.put(KEY_IDALBUM, cursor.getString(cursor.getColumnIndex(KEY_IDALBUM)));
            user.put(KEY_NAME, cursor.getString(cursor.getColumnIndex(KEY_NAME)));
            user.put(KEY_KATEGORI, cursor.getString(cursor.getColumnIndex(KEY_KATEGORI)));
            user.put(KEY_TANGGAL, cursor.getString(cursor.getColumnIndex(KEY_TANGGAL)));
            user.put(KEY_ISI, cursor.getString(cursor.getColumnIndex(KEY_ISI)));
            String userGambar = cursor.getString(cursor.getColumnIndex(KEY_GAMBAR));
            user.put(KEY_GAMBAR, userGambar);
            user.put("gambar_path", userGambar);
            wordList.add(user);
        }

        cursor.close();
        return wordList;
    }

    // Delete Bookmark By idalbum
    public void DeleteBookmark(int id) {
        // Deletes by idalbum rather than the row id, matching the idalbum check in insertBookmark
        // and the id entry of GetBookmark's maps, which also holds idalbum.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_BOOKMARK, KEY_IDALBUM + " = ?",
                new String[]{String.valueOf(id)});
        db.close();
    }
    // Akhir Metode Tabel Bookmark

    // Metode Tabel myoffline
    // Get User yang sudah disimpan
    public ArrayList<HashMap<String, String>> AmbilDaftarOffline(int noHalaman) {
        // Pages through list_offline seven rows per page, highest idalbum first; isi is returned
        // as stored, and gambar gets back the media URL prefix that TambahDaftarOffline stripped.
        if (noHalaman == 1) {
            noHalaman2 = 1;
        } else {
            noHalaman2 = noHalaman;
        }
        int batasNoHalaman = (noHalaman2 - 1) * 7;
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<HashMap<String, String>> wordList;
        wordList = new ArrayList<>();
        String selectQuery = "SELECT " +
                KEY_ID + ", " +
                KEY_IDALBUM + ", " +
                KEY_NAME + ", " +
                KEY_ISI + ", " +
                KEY_KATEGORI + ", " +
                KEY_VIEW + ", " +
                KEY_TANGGAL + ", " +
                KEY_GAMBAR +
                " FROM " + TABLE_OFFLINE + " ORDER BY " + KEY_IDALBUM + " DESC LIMIT " + batasNoHalaman + ", 7";
        Cursor cursor = db.rawQuery(selectQuery, null);
        while (cursor.moveToNext()) {
            HashMap<String, String> user = new HashMap<>();
            user.put(KEY_ID, cursor.getString(cursor.getColumnIndex(KEY_IDALBUM)));
            user.put(KEY_IDALBUM, cursor.getString(cursor.getColumnIndex(KEY_IDALBUM)));
            user.put(KEY_NAME, cursor.getString(cursor.getColumnIndex(KEY_NAME)));
            user.put(KEY_KATEGORI, cursor.getString(cursor.getColumnIndex(KEY_KATEGORI)));
            user.put(KEY_VIEW, cursor.getString(cursor.getColumnIndex(KEY_VIEW)));
            user.put(KEY_TANGGAL, cursor.getString(cursor.getColumnIndex(KEY_TANGGAL)));
            user.put(KEY_ISI, cursor.getString(cursor.getColumnIndex(KEY_ISI)));
            String userGambar = "http://media.example/" + cursor.getString(cursor.getColumnIndex(KEY_GAMBAR));
            user.put(KEY_GAMBAR, userGambar);
            user.put("gambar_path", userGambar);
            wordList.add(user);
        }

        cursor.close();
        return wordList;
    }

    /**METHOD TAMBAH DAFTAR OFFLINE**/
    void TambahDaftarOffline(String idalbum, String name, String isi, String kategori, String view, String tanggal, String gambar) {
        // Saves an album into list_offline once per idalbum, so a second call with the same
        // idalbum changes nothing; isi is encrypted and gambar loses its media URL prefix as in
        // insertBookmark, and view is kept.
        SQLiteDatabase db = this.getWritableDatabase();
        // Cek jika idalbum sudah ada
        String selectQuery = "SELECT " + KEY_IDALBUM + " FROM " + TABLE_OFFLINE + " where " + KEY_IDALBUM + "=?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(idalbum)});
        if (cursor.getCount() <= 0) {
            ContentValues values = new ContentValues();
            values.put(KEY_IDALBUM, idalbum);
            values.put(KEY_NAME, name);
            isi = Encryption.getDefault("ENCRYPTION_PASSWORD", "Salt", new byte[16]).encryptOrNull(isi);
            gambar = gambar.replace("http://media.example/", "");
            values.put(KEY_ISI, isi);
            values.put(KEY_KATEGORI, kategori);
            values.put(KEY_VIEW, view);
            values.put(KEY_TANGGAL, tanggal);
            values.put(KEY_GAMBAR, gambar);
            // Insert to row
            db.insert(TABLE_OFFLINE, null, values);
        }
        cursor.close();
        db.close();
    }
    // Akhir Metode Tabel Offline

    // Metode Tabel My Views
    // Get terakhir yang diputar
    public ArrayList<HashMap<String, String>> AmbilTerakhirDiputar(int noHalaman) {
        // Returns the last-played list four rows per page, most recent insert first, because the
        // autoincrement id grows with every TambahTerahirDiputar call.
        if (noHalaman == 1) {
            noHalaman2 = 1;
        } else {
            noHalaman2 = noHalaman;
        }
        // Page 3 gives (3 - 1) * 4 = 8, so LIMIT 8, 4 returns the 9th to 12th most recent plays.
        int batasNoHalaman = (noHalaman2 - 1) * 4;
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<HashMap<String, String>> wordList;
        wordList = new ArrayList<>();
        String selectQuery = "SELECT " +
                KEY_ID + ", " +
                KEY_IDALBUM + ", " +
                KEY_NAME + ", " +
                KEY_ISI + ", " +
                KEY_KATEGORI + ", " +
                KEY_VIEW + ", " +
                KEY_TANGGAL + ", " +
                KEY_GAMBAR +
                " FROM " + TABLE_MYLASTVIEW + " ORDER BY " + KEY_ID + " DESC LIMIT " + batasNoHalaman + ", 4";
        Cursor cursor = db.rawQuery(selectQuery, null);
        while (cursor.moveToNext()) {
            HashMap<String, String> user = new HashMap<>();
            // The album number fills the id entry again, so an album played twice gives two maps
            // with the same id.
            user.put(KEY_ID, cursor.getString(cursor.getColumnIndex(KEY_IDALBUM)));
            user.put(KEY_IDALBUM, cursor.getString(cursor.getColumnIndex(KEY_IDALBUM)));
            user.put(KEY_NAME, cursor.getString(cursor.getColumnIndex(KEY_NAME)));
            user.put(KEY_KATEGORI, cursor.getString(cursor.getColumnIndex(KEY_KATEGORI)));
            user.put(KEY_VIEW, cursor.getString(cursor.getColumnIndex(KEY_VIEW)));
            user.put(KEY_TANGGAL, cursor.getString(cursor.getColumnIndex(KEY_TANGGAL)));
            Encryption.getDefault("ENCRYPTION_PASSWORD", "Salt", new byte[16]).decryptOrNull(cursor.getString(cursor.getColumnIndex(KEY_ISI)));
            String userGambar = cursor.getString(cursor.getColumnIndex(KEY_GAMBAR));
            user.put(KEY_ISI, cursor.getString(cursor.getColumnIndex(KEY_ISI)));
            user.put(KEY_GAMBAR, userGambar);
            user.put("gambar_path", userGambar);
            wordList.add(user);
        }

        cursor.close();
        return wordList;
    }

    /**METHOD Tambah Terahir Diputar**/
    void TambahTerahirDiputar(String idalbum, String name, String isi, String kategori, String view, String tanggal, String gambar) {
        // Appends a play to list_myview with no duplicate check, so each call adds a row and the
        // same idalbum can appear many times; no method in this class deletes from this table.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_IDALBUM, idalbum);
        values.put(KEY_NAME, name);
        // Same encryption of isi and prefix stripping of gambar as the offline insert; gambar must
        // not be null.
        isi = Encryption.getDefault("ENCRYPTION_PASSWORD", "Salt", new byte[16]).encryptOrNull(isi);
        gambar = gambar.replace("http://media.example/", "");
        values.put(KEY_ISI, isi);
        values.put(KEY_KATEGORI, kategori);
        values.put(KEY_VIEW, view);
        values.put(KEY_TANGGAL, tanggal);
        values.put(KEY_GAMBAR, gambar);
        // Insert to row
        db.insert(TABLE_MYLASTVIEW, null, values);

        db.close();
    }
    // Akhir Metode Tabel My Views
    // Akhir Metode Tabel Crud

    /*Pencarian Isi*/

    String isi0;

    // Get User yang sudah disimpan
    public ArrayList<HashMap<String, String>> PencarianIsi(String kueri) {
        // Fetches the isi text of one album by idalbum and decrypts it, returning a list of zero
        // or one map that holds only idalbum and isi; the last decrypted value also stays in the
        // isi0 field after the call.
        String query;
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<HashMap<String, String>> wordList;
        wordList = new ArrayList<>();
        query = "SELECT " +
                KEY_IDALBUM + ", " +
                KEY_ISI +
                " FROM " + TABLE_Users +
                " WHERE " + KEY_IDALBUM + " like ?" +
                " ORDER BY " + KEY_IDALBUM + " ASC LIMIT 1";
        // kueri is bound to LIKE with no wildcards added, so it must match the whole idalbum text
        // unless it contains % or _; for example kueri 12 matches idalbum 12 but not 120. LIMIT 1
        // with ascending idalbum keeps the smallest match.
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(kueri)});
        while (cursor.moveToNext()) {
            HashMap<String, String> user = new HashMap<>();
            user.put(KEY_IDALBUM, cursor.getString(cursor.getColumnIndex(KEY_IDALBUM)));
            // Decrypts with the same arguments the inserts pass to encryptOrNull and keeps the
            // result in isi0 before putting it in the map.
            isi0 = Encryption.getDefault("ENCRYPTION_PASSWORD", "Salt", new byte[16]).decryptOrNull(cursor.getString(cursor.getColumnIndex(KEY_ISI)));
            user.put(KEY_ISI, isi0);
            wordList.add(user);
        }

        cursor.close();
        return wordList;
    }

}

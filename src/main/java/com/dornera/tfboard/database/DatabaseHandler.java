/*
 * Stores albums, the files hidden inside them and recycle-bin entries in a local SQLite database,
 * and moves the matching files on disk when entries are added. Adding file entries first changes
 * the file system: photos and files are copied into the app's cache directory under a free name
 * and their originals deleted, videos and folders are renamed in place, and apps are only
 * recorded. A row is written only when that step succeeds. After files are added, deleted or
 * restored, the album's count column is recomputed from the number of file rows for that album.
 * Most writers close the helper's shared connection at the end, and the next call reopens it.
 */
package com.dornera.tfboard.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import com.dornera.tfboard.model.Album;
import com.dornera.tfboard.model.AlbumFiles;
import com.dornera.tfboard.model.Trash_Model;
import com.dornera.tfboard.utill.Utill;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

/**
 * One helper serves all four tables. SQLiteOpenHelper runs onCreate the first time the database is
 * opened and runs onUpgrade when DATABASE_VERSION is higher than the stored version.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    /**
     * Used for getCacheDir when hiding photos and files, and as the Toast context when a
     * file-system step fails.
     */
    Context context;

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "SBOARD_Manager";

    // Table names
    private static final String TABLE_UserDetails = "UserDetails";
    /**
     * Every table's first column is an INTEGER PRIMARY KEY that no insert here supplies, so SQLite
     * assigns each new row its id.
     */
    private static final String TABLE_ALBUM = "album";
    private static final String TABLE_ALBUM_FILES = "album_files";
    private static final String TABLE_RECYCLE_BIN = "recycle_bin";

    // Table column names

    private static final String KEY_ID = "id";
    private static final String KEY_Password = "key_password";
    private static final String KEY_Email = "key_email";

    /**
     * All album columns except the id are TEXT, so the file count is stored as a string such as
     * "3" and the status flags as strings.
     */
    private static final String KEY_ALBUM_ID = "key_album_id";
    private static final String KEY_ALBUM_TYPE = "key_album_type";
    private static final String KEY_ALBUM_NAME = "key_album_name";
    private static final String KEY_ALBUM_COVER_IMAGE = "key_album_cover_image";
    private static final String KEY_ALBUM_FILE_COUNT = "key_album_file_count";
    private static final String KEY_ALBUM_VISIBLE_STATUS = "key_album_visible_status";
    private static final String KEY_ALBUM_DELETE_STATUS = "key_album_delete_status";

    /**
     * These constants reuse the album column-name strings, so both the album table and the file
     * table have columns named key_album_type, key_album_name and so on. Either set of constants
     * addresses the same column names.
     */
    private static final String KEY_ALBUM_FILE_ID = "key_album_file_id";
    private static final String KEY_ALBUM_FILE_TYPE = "key_album_type";
    private static final String KEY_ALBUM_FILE_NAME = "key_album_name";
    private static final String KEY_ALBUM_FILE_IMAGE_URI = "key_album_cover_image";
    private static final String KEY_ALBUM_FILE_VISIBLE_STATUS = "key_album_visible_status";
    private static final String KEY_ALBUM_FILE_DELETE_STATUS = "key_album_delete_status";


    /**
     * In addFiles_RecycleBin, the key_trash_album_name column receives the file's name, not an
     * album name.
     */
    private static final String KEY_TRASH_TRASH_ID = "key_trash_trash_id";
    private static final String KEY_TRASH_FILE_ID = "key_trash_file_id";
    private static final String KEY_TRASH_ALBUM_ID = "key_trash_album_id";
    private static final String KEY_TRASH_FILE_TYPE = "key_trash_file_type";
    private static final String KEY_TRASH_ALBUM_NAME = "key_trash_album_name";
    private static final String KEY_TRASH_FILE_URI = "key_trash_file_uri";

    /**
     * The context is kept because the hide helpers and the error toasts need it after
     * construction.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {

        String CREATE_USER_DETAILS_TABLE = "CREATE TABLE " + TABLE_UserDetails + "(" + KEY_ID +
                " INTEGER PRIMARY KEY," + KEY_Password + " TEXT," + KEY_Email + " TEXT" + ")";

        // Creation order fixes the cursor indices that getAll_Album reads: 0 id, 1 type, 2 name, 3
        // cover, 4 count, 5 visible, 6 delete.
        String CREATE_ALBUM_TABLE = "CREATE TABLE " + TABLE_ALBUM + "(" + KEY_ALBUM_ID +
                " INTEGER PRIMARY KEY," + KEY_ALBUM_TYPE + " TEXT," + KEY_ALBUM_NAME + " TEXT,"
                + KEY_ALBUM_COVER_IMAGE + " TEXT," + KEY_ALBUM_FILE_COUNT + " TEXT,"
                + KEY_ALBUM_VISIBLE_STATUS + " TEXT," + KEY_ALBUM_DELETE_STATUS + " TEXT" + ")";

        // The column order here gives the indices that the getAlbum list methods read: 0 file id,
        // 1 type, 2 album id, 3 uri, 4 name, 5 visible, 6 delete. The album id is TEXT, so a
        // lookup for album 5 matches the stored string "5".
        String CREATE_ALBUM_FILE_TABLE = "CREATE TABLE " + TABLE_ALBUM_FILES + "(" + KEY_ALBUM_FILE_ID +
                " INTEGER PRIMARY KEY," + KEY_ALBUM_FILE_TYPE + " TEXT," + KEY_ALBUM_ID + " TEXT,"
                + KEY_ALBUM_FILE_IMAGE_URI + " TEXT," + KEY_ALBUM_FILE_NAME + " TEXT,"
                + KEY_ALBUM_FILE_VISIBLE_STATUS + " TEXT," + KEY_ALBUM_FILE_DELETE_STATUS + " TEXT" + ")";


        // Cursor indices for getRecycleBin_FileList: 0 trash id, 1 file id, 2 album id, 3 file
        // type, 4 name, 5 uri.
        String CREATE_REYCLE_BIN_FILE_TABLE = "CREATE TABLE " + TABLE_RECYCLE_BIN + "(" + KEY_TRASH_TRASH_ID +
                " INTEGER PRIMARY KEY," + KEY_TRASH_FILE_ID + " TEXT," + KEY_TRASH_ALBUM_ID + " TEXT,"
                + KEY_TRASH_FILE_TYPE + " TEXT," + KEY_TRASH_ALBUM_NAME + " TEXT,"
                + KEY_TRASH_FILE_URI + " TEXT" + ")";

        db.execSQL(CREATE_USER_DETAILS_TABLE);
        db.execSQL(CREATE_ALBUM_TABLE);
        db.execSQL(CREATE_ALBUM_FILE_TABLE);
        db.execSQL(CREATE_REYCLE_BIN_FILE_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_UserDetails);
        // Every table is dropped before onCreate runs again, so a version bump erases all albums,
        // file rows, recycle entries and user rows. Files already moved or renamed on disk stay
        // where they are.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ALBUM);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ALBUM_FILES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECYCLE_BIN);

        // Create tables again
        onCreate(db);
    }

    /**
     * The row id that insert returns is discarded, so a caller has to find the new album's id
     * through getAll_Album.
     */
    public void addAlbum(Album album) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ALBUM_TYPE, album.getKEY_ALBUM_TYPE());
        values.put(KEY_ALBUM_NAME, album.getKEY_ALBUM_NAME());
        values.put(KEY_ALBUM_COVER_IMAGE, album.getKEY_ALBUM_COVER_IMAGE());
        values.put(KEY_ALBUM_FILE_COUNT, album.getKEY_ALBUM_FILE_COUNT());
        values.put(KEY_ALBUM_VISIBLE_STATUS, album.getKEY_ALBUM_VISIBLE_STATUS());
        values.put(KEY_ALBUM_DELETE_STATUS, album.getKEY_ALBUM_DELETE_STATUS());

        // Inserting Row
        db.insert(TABLE_ALBUM, null, values);
        // Closing here shuts the helper's cached connection, and the next getWritableDatabase or
        // getReadableDatabase call reopens it.
        db.close(); // Closing database connection
    }

    /**
     * Inserts one row per entry, but only after that entry's file-system step succeeds. The list
     * must be non-empty and its first entry's album id numeric, because the recount after the loop
     * reads files.get(0) and parses its id. Only that first album's count is refreshed.
     */
    public void addAlbumFiles(List<AlbumFiles> files) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Each entry is handled on its own, so one failure does not stop the rest of the list from
        // being processed.
        for (AlbumFiles albumFiles : files) {
            ContentValues values = new ContentValues();
            values.put(KEY_ALBUM_FILE_TYPE, albumFiles.getKEY_ALBUM_FILE_TYPE());
            values.put(KEY_ALBUM_FILE_NAME, albumFiles.getKEY_ALBUM_FILE_NAME());
            values.put(KEY_ALBUM_ID, albumFiles.getKEY_ALBUM_ID());
            values.put(KEY_ALBUM_FILE_IMAGE_URI, albumFiles.getKEY_ALBUM_FILE_IMAGE_URI());
            values.put(KEY_ALBUM_FILE_VISIBLE_STATUS, albumFiles.getKEY_ALBUM_FILE_VISIBLE_STATUS());
            values.put(KEY_ALBUM_FILE_DELETE_STATUS, albumFiles.getKEY_ALBUM_FILE_DELETE_STATUS());
            // Inserting Row
            try {

                // The original name was put a few lines above, but photos and files overwrite it
                // with the free cache name. The stored name then matches the copy in the cache
                // directory, for example "1_a.jpg" when "a.jpg" is already taken.
                if (albumFiles.getKEY_ALBUM_FILE_TYPE().equalsIgnoreCase("photos")) {

                    String name = freeCacheName(albumFiles.getKEY_ALBUM_FILE_NAME());
                    values.put(KEY_ALBUM_FILE_NAME, name);
                    // On a failed copy the source is kept and no row is written. Only a toast
                    // signals the failure, and the method carries on with the next entry.
                    if (HideFile(albumFiles.getKEY_ALBUM_FILE_IMAGE_URI(), name))
                        db.insert(TABLE_ALBUM_FILES, null, values);
                    else
                        Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
                } else if (albumFiles.getKEY_ALBUM_FILE_TYPE().equalsIgnoreCase("files")) {

                    String name = freeCacheName(albumFiles.getKEY_ALBUM_FILE_NAME());
                    values.put(KEY_ALBUM_FILE_NAME, name);
                    if (HideFile(albumFiles.getKEY_ALBUM_FILE_IMAGE_URI(), name))
                        db.insert(TABLE_ALBUM_FILES, null, values);
                    else
                        Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();

                } else if (albumFiles.getKEY_ALBUM_FILE_TYPE().equalsIgnoreCase("videos")) {

                    // Videos and folders keep their original name in the row, because the hidden
                    // path is built from the uri and that name rather than from a cache slot.
                    if (HideFolder(albumFiles.getKEY_ALBUM_FILE_IMAGE_URI(), albumFiles.getKEY_ALBUM_FILE_NAME()))
                        db.insert(TABLE_ALBUM_FILES, null, values);
                    else
                        Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();

                } else if (albumFiles.getKEY_ALBUM_FILE_TYPE().equalsIgnoreCase("folder")) {

                    if (HideFolder(albumFiles.getKEY_ALBUM_FILE_IMAGE_URI(), albumFiles.getKEY_ALBUM_FILE_NAME()))
                        db.insert(TABLE_ALBUM_FILES, null, values);
                    else
                        Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();

                } else if (albumFiles.getKEY_ALBUM_FILE_TYPE().equalsIgnoreCase("apps")) {
                    // Apps are recorded without touching any file. A type that matches none of the
                    // five branches gets no row and no toast.
                    db.insert(TABLE_ALBUM_FILES, null, values);

                }
            } catch (Exception e) {
                // Any exception from the hide helpers is logged and that entry gets no row.
                Log.e("Ex", e.getLocalizedMessage());

            }


        }
        // The count is recomputed from the file table rather than incremented, so entries that
        // failed are not counted.
        updateFileCount(String.valueOf(getAlbumFileList(Integer.parseInt(files.get(0).getKEY_ALBUM_ID())).size()), files.get(0).getKEY_ALBUM_ID());
        db.close(); // Closing database connection
    }

    // Hides a file or folder by renaming it to a dot-prefixed ".nomedia" name
    private boolean HideFolder(String uri, String name) throws InvalidKeyException,
            NoSuchAlgorithmException, NoSuchPaddingException, IOException {
        boolean ans;
        File fileold, fileNew;

        fileold = new File(uri);
        // Only the last segment changes. For "/sdcard/Pics/a.jpg" with name "a.jpg" the target is
        // "/sdcard/Pics/.a.jpg.nomedia".
        fileNew = Utill.hiddenFile(uri, name);
        // rename returns false when the source or its parent directory is missing, and otherwise
        // returns what File.renameTo reports.
        ans = rename(fileold, fileNew);

        return ans;
    }

    // Moves the file into the app's cache directory
    private boolean HideFile(String uri, String name) throws InvalidKeyException,
            NoSuchAlgorithmException, NoSuchPaddingException, IOException {
        boolean ans;
        File fileold, fileNew;

        // copyFile deletes the source only after the transfer completes, so the original
        // disappears only when this returns true.
        fileold = new File(uri);
        // The copy lands at cacheDir/name, a name that freeCacheName found free, so no earlier
        // copy is overwritten.
        fileNew = new File(context.getCacheDir() + "/" + name);

        ans = copyFile(fileold, fileNew);
        return ans;
    }

    // The name itself if no hidden copy holds it yet, else "1_name", "2_name" and so on.
    private String freeCacheName(String name) {
        String free = name;
        // The check looks in the same cache directory that HideFile writes to. With "a.jpg" and
        // "1_a.jpg" both present, the loop tries "a.jpg", then "1_a.jpg", and stops at "2_a.jpg".
        for (int i = 1; new File(context.getCacheDir(), free).exists(); i++) {
            free = i + "_" + name;
        }
        return free;
    }

    /**
     * The parent directory is checked before the file itself. Each failure path sets false
     * explicitly, so the initial true is returned only through renameTo's result.
     */
    private boolean rename(File oldPath, File newPath) {
        boolean ans = true;
        if (oldPath.getParentFile().exists()) {
            if (oldPath.exists()) {
                ans = oldPath.renameTo(newPath);
            } else {

                ans = false;
            }
        } else {

            ans = false;
        }
        return ans;
    }


    // Getting all files of an album
    public List<AlbumFiles> getAlbumFileList(int albumID) {

        List<AlbumFiles> fileList = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();
        // Selects the file rows whose album id column equals the number given as text. An album
        // with no files yields an empty list because moveToFirst fails.
        Cursor cursor = db.query(TABLE_ALBUM_FILES, null, KEY_ALBUM_ID + "=?",
                new String[]{String.valueOf(albumID)}, null, null,
                null, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {

                // Indices follow the file table's creation order: id, type, album id, uri, name,
                // visible, delete.
                fileList.add(new AlbumFiles(cursor.getString(0), cursor.getString(1),
                        cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), cursor.getString(5),
                        cursor.getString(6)));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return fileList;
    }

    /**
     * Applies no selection, so the result holds every file row of every album and type.
     */
    public List<AlbumFiles> getAlbumAppsList_All(String apps) {

        List<AlbumFiles> fileList = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_ALBUM_FILES,
                null, null, null, null, null,
                null, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {

                fileList.add(new AlbumFiles(cursor.getString(0), cursor.getString(1),
                        cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), cursor.getString(5),
                        cursor.getString(6)));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return fileList;
    }

    /**
     * Runs the same album-id query as getAlbumFileList, so it returns all of the album's rows
     * whatever their type.
     */
    public List<AlbumFiles> getAlbumApps_List(int albumID) {

        List<AlbumFiles> fileList = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_ALBUM_FILES, null, KEY_ALBUM_ID + "=?",
                new String[]{String.valueOf(albumID)}, null, null,
                null, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {

                fileList.add(new AlbumFiles(cursor.getString(0), cursor.getString(1),
                        cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), cursor.getString(5),
                        cursor.getString(6)));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return fileList;
    }


    public List<Album> getAll_Album() {

        List<Album> albumList = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_ALBUM;

        // Every column of every album row is read in creation order. An empty table gives an empty
        // list.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                albumList.add(new Album(cursor.getString(0), cursor.getString(1),
                        cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), cursor.getString(5),
                        cursor.getString(6)));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return albumList;
    }

    /**
     * Returns the number of rows changed: 1 for an existing id, 0 when no album has that id.
     */
    public int updateAlbumName(String albumName, String id) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ALBUM_NAME, albumName);

        // updating row
        return db.update(TABLE_ALBUM, values, KEY_ALBUM_ID + " = ?",
                new String[]{id});
    }

    /**
     * The count is written as text, matching the TEXT column. The callers pass the size of
     * getAlbumFileList for the same id.
     */
    public int updateFileCount(String filecount, String id) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ALBUM_FILE_COUNT, filecount);

        // updating row
        return db.update(TABLE_ALBUM, values, KEY_ALBUM_ID + " = ?",
                new String[]{id});
    }

    // Deleting single album
    public void deleteAlbum(Album album) {
        // Only the album row is removed. File rows carrying this album id and the hidden files on
        // disk are left as they are.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_ALBUM, KEY_ALBUM_ID + " = ?",
                new String[]{String.valueOf(album.getKEY_ALBUM_ID())});
        db.close();
    }

    // Deleting single album file
    public void deleteAlbumFiles(String albumfileID, String albumID) {
        // Both ids must match, so a file id paired with the wrong album deletes nothing. The
        // recount that follows then stores the unchanged size.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_ALBUM_FILES,
                KEY_ALBUM_FILE_ID + " = ? AND " + KEY_ALBUM_ID + " = ?",
                new String[]{albumfileID, albumID});

        // Recounting after the delete keeps the album's count column equal to its remaining rows.
        // albumID must be numeric for parseInt.
        updateFileCount(String.valueOf(getAlbumFileList(Integer.parseInt(albumID)).size()),
                albumID);
        db.close();
    }

    // Getting the number of album file rows
    public int getAlbumCount() {
        // Counts file rows across all albums by loading them into a cursor and reading its size,
        // not by counting album rows.
        String countQuery = "SELECT  * FROM " + TABLE_ALBUM_FILES;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        return count;

    }


    /**
     * Writes an enciphered copy beside the file at filepath plus "_encypted", then deletes the
     * original. Any failure returns false.
     */
    private boolean encrypt(String filepath) {

        File rawdata = new File(filepath);
        File encrypteddata = new File(filepath + "_encypted");

        Cipher cipher;

        SecretKey secretkey = null;

        try {

            // A new key is generated on every call, and this method neither returns nor stores it.
            KeyGenerator keyGenerator = KeyGenerator.getInstance("Blowfish");

            secretkey = keyGenerator.generateKey();

            cipher = Cipher.getInstance("Blowfish");

        } catch (NoSuchPaddingException e) {

            System.out.println(e);

            return false;
        } catch (NoSuchAlgorithmException e) {

            System.out.println(e);

            return false;
        }


        try {

            // The streams are opened only after the cipher is ready, so a missing algorithm
            // returns false before any file is created.
            cipher.init(Cipher.ENCRYPT_MODE, secretkey);

            InputStream inputs = new FileInputStream(rawdata);

            OutputStream outputs = new FileOutputStream(encrypteddata);

            byte[] inputBuffer = new byte[1024];

            int bytesRead;

            // The file is read in chunks of at most 1024 bytes. Each chunk goes through update,
            // which returns the enciphered bytes for the full blocks seen so far.
            while ((bytesRead = inputs.read(inputBuffer)) > 0) {

                byte[] outputBuffer = cipher.update(inputBuffer, 0, bytesRead);

                outputs.write(outputBuffer);
                outputs.flush();
            }

            // doFinal emits the last block together with the cipher's padding, so the output can
            // be longer than the input.
            byte[] outputBuffer = cipher.doFinal();

            outputs.write(outputBuffer);

            inputs.close();
            outputs.close();
            // The original is deleted only after both streams have closed without an exception.
            rawdata.delete();


        } catch (IllegalBlockSizeException e) {

            System.out.println(e);

            return false;

        } catch (BadPaddingException e) {

            System.out.println(e);

            return false;

        } catch (InvalidKeyException e) {

            System.out.println(e);

            return false;

        } catch (FileNotFoundException e) {

            System.out.println(e);

            return false;

        } catch (IOException e) {

            System.out.println(e);

            return false;


        }
        return true;
    }


    /**
     * Recursively moves a file or directory tree under dstDir, keeping the top-level name. For
     * example, srcDir "/a/pics" holding "x.jpg" with dstDir "/b" recurses on "/a/pics/x.jpg" into
     * "/b/pics" and lands at "/b/pics/x.jpg". Source directories remain but are emptied, because
     * copyFile deletes each copied file.
     */
    public static void copyFileOrDirectory(String srcDir, String dstDir) {

        try {
            File src = new File(srcDir);
            File dst = new File(dstDir, src.getName());

            if (src.isDirectory()) {

                // list returns null on an I/O error. The resulting exception is caught and printed
                // below. Each child call has its own catch, so one failing child does not stop its
                // siblings.
                String files[] = src.list();
                int filesLength = files.length;
                for (int i = 0; i < filesLength; i++) {
                    String src1 = (new File(src, files[i]).getPath());
                    String dst1 = dst.getPath();
                    copyFileOrDirectory(src1, dst1);
                }
            } else {
                copyFile(src, dst);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    // Copies the source to the destination and deletes the source; a failed copy keeps the source
    // and reports false
    public static boolean copyFile(File sourceFile, File destFile)
            throws IOException {
        // mkdirs creates every missing directory in the destination path, so a nested target such
        // as "/b/pics/x.jpg" works without the caller preparing "/b/pics".
        if (!destFile.getParentFile().exists())
            destFile.getParentFile().mkdirs();

        // The empty destination file is created before the copy, so if the copy fails this file is
        // left behind.
        if (!destFile.exists()) {
            destFile.createNewFile();
        }

        FileChannel source = null;
        FileChannel destination = null;
        boolean copied = false;

        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            // A single transferFrom call copies from position 0 for the source's size. Reaching
            // the next line marks the copy as done.
            destination.transferFrom(source, 0, source.size());
            copied = true;
        } catch (Exception e) {
            if (source != null) {
                source.close();
            }

            if (destination != null) {
                destination.close();
            }
            // The finally block still runs after this return and returns copied, which is false
            // here. The result is the same, and the source is kept.
            return false;
        } finally {
            if (source != null) {
                source.close();
            }
            // Deleting only when copied is true is what makes the method a move on success and a
            // no-op on the source on failure.
            if (copied) {
                sourceFile.delete();
            }

            if (destination != null) {
                destination.close();
            }

            // Returning from finally makes copied the result on every path through the try block.
            // Exceptions thrown inside it never reach the caller.
            return copied;
        }
    }

    // Adding files to the recycle bin
    public void addFiles_RecycleBin(List<AlbumFiles> files) {
        // Only recycle-bin rows are inserted. The album-file rows and their counts are unchanged
        // unless deleteAlbumFiles is also called for each file.
        SQLiteDatabase db = this.getWritableDatabase();
        for (AlbumFiles file : files) {

            ContentValues values = new ContentValues();
            values.put(KEY_TRASH_FILE_ID, file.getKEY_ALBUM_FILE_ID());
            values.put(KEY_TRASH_ALBUM_ID, file.getKEY_ALBUM_ID());
            values.put(KEY_TRASH_FILE_TYPE, file.getKEY_ALBUM_FILE_TYPE());
            // The file's name goes into the trash column named for the album name.
            values.put(KEY_TRASH_ALBUM_NAME, file.getKEY_ALBUM_FILE_NAME());
            values.put(KEY_TRASH_FILE_URI, file.getKEY_ALBUM_FILE_IMAGE_URI());

            // Inserting Row
            db.insert(TABLE_RECYCLE_BIN, null, values);
        }
        db.close(); // Closing database connection
    }

    public List<Trash_Model> getRecycleBin_FileList() {

        List<Trash_Model> trashList = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_RECYCLE_BIN, null, null,
                null, null, null, null, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {

                // Indices follow the recycle table's creation order, and the Trash_Model receives
                // the six columns in that order.
                trashList.add(new Trash_Model(cursor.getString(0), cursor.getString(1),
                        cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), cursor.getString(5)));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return trashList;
    }

    // Deleting single recycle bin entry
    public void delete_RECYLCE_BIN_Files(String trash_id, String albumID) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // An entry is removed only when both the trash id and the album id match. The close
            // inside the try is skipped if the delete throws.
            db.delete(TABLE_RECYCLE_BIN,
                    KEY_TRASH_TRASH_ID + " = ? AND " + KEY_TRASH_ALBUM_ID + " = ?",
                    new String[]{trash_id, albumID});
            db.close();

        } catch (Exception exx) {
            Log.e("Ex", exx.getLocalizedMessage());

        }
    }

    public void ClearRecylceBin(List<Trash_Model> files) {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause removes every recycle-bin row, whatever the list holds.
        db.delete(TABLE_RECYCLE_BIN, null, null);
        db.close();
    }

    // Restoring a recycle bin entry as an album file
    public void addAlbumFile(Trash_Model file) {
        // Inserts a file row built from a recycle-bin entry and then refreshes that album's count,
        // like the other file writers.
        SQLiteDatabase db = this.getWritableDatabase();


        ContentValues values = new ContentValues();
        values.put(KEY_ALBUM_FILE_TYPE, file.getKEY_TRASH_FILE_ID());
        values.put(KEY_ALBUM_FILE_NAME, file.getKEY_TRASH_FILE_URI());
        values.put(KEY_ALBUM_ID, file.getKEY_TRASH_ALBUM_ID());
        values.put(KEY_ALBUM_FILE_IMAGE_URI, file.getKEY_TRASH_ALBUM_NAME());
        // A restored row always gets the status strings "true", whatever the entry held before.
        values.put(KEY_ALBUM_FILE_VISIBLE_STATUS, "true");
        values.put(KEY_ALBUM_FILE_DELETE_STATUS, "true");
        // Inserting Row
        try {
            db.insert(TABLE_ALBUM_FILES, null, values);
        } catch (Exception e) {
            Log.e("Ex", e.getLocalizedMessage());

        }

        // The trash album id must be numeric for parseInt. The count is rebuilt from the file
        // table, so it includes the row just inserted.
        updateFileCount(String.valueOf(getAlbumFileList(Integer.parseInt(file.getKEY_TRASH_ALBUM_ID())).size()),
                file.getKEY_TRASH_ALBUM_ID());
        db.close(); // Closing database connection
    }


}

/*
 * Holds one album record as strings: id, type, name, cover image, file count, visibility status
 * and delete status, readable only through getters once built. Two constructors set the fields,
 * differing only in whether the id is given.
 */
package com.dornera.tfboard.model;

import java.io.Serializable;

public class Album implements Serializable {

    /**
     * Every field is a string, including the count and the statuses, so callers must parse or
     * compare them as text.
     */
    private String KEY_ALBUM_ID;
    private String KEY_ALBUM_TYPE;
    private String KEY_ALBUM_NAME;
    private String KEY_ALBUM_COVER_IMAGE;
    private String KEY_ALBUM_FILE_COUNT;
    private String KEY_ALBUM_VISIBLE_STATUS;

    public String getKEY_ALBUM_TYPE() {
        return KEY_ALBUM_TYPE;
    }

    public String getKEY_ALBUM_NAME() {
        return KEY_ALBUM_NAME;
    }

    public String getKEY_ALBUM_COVER_IMAGE() {
        return KEY_ALBUM_COVER_IMAGE;
    }

    public String getKEY_ALBUM_FILE_COUNT() {
        return KEY_ALBUM_FILE_COUNT;
    }

    public String getKEY_ALBUM_VISIBLE_STATUS() {
        return KEY_ALBUM_VISIBLE_STATUS;
    }

    public String getKEY_ALBUM_DELETE_STATUS() {
        return KEY_ALBUM_DELETE_STATUS;
    }

    /**
     * Declared after the getters but set by both constructors like the other fields.
     */
    private String KEY_ALBUM_DELETE_STATUS;

    public String getKEY_ALBUM_ID() {
        return KEY_ALBUM_ID;
    }

    /**
     * Takes no id, so getKEY_ALBUM_ID returns null for albums built here.
     */
    public Album(String album_type, String key_ALBUM_NAME, String key_ALBUM_COVER_IMAGE,
                 String album_file_count, String album_visibility_status, String album_delete_status)
    {
        this.KEY_ALBUM_TYPE = album_type;
        this.KEY_ALBUM_NAME = key_ALBUM_NAME;
        this.KEY_ALBUM_COVER_IMAGE = key_ALBUM_COVER_IMAGE;
        this.KEY_ALBUM_FILE_COUNT = album_file_count;
        this.KEY_ALBUM_VISIBLE_STATUS = album_visibility_status;
        this.KEY_ALBUM_DELETE_STATUS = album_delete_status;
    }
    /**
     * The id comes first, then the same six values in the same order as the other constructor.
     */
    public Album(String album_id,String album_type, String key_ALBUM_NAME, String key_ALBUM_COVER_IMAGE,
                 String album_file_count, String album_visibility_status, String album_delete_status)
    {
        this.KEY_ALBUM_ID = album_id;
        this.KEY_ALBUM_TYPE = album_type;
        this.KEY_ALBUM_NAME = key_ALBUM_NAME;
        this.KEY_ALBUM_COVER_IMAGE = key_ALBUM_COVER_IMAGE;
        this.KEY_ALBUM_FILE_COUNT = album_file_count;
        this.KEY_ALBUM_VISIBLE_STATUS = album_visibility_status;
        this.KEY_ALBUM_DELETE_STATUS = album_delete_status;
    }
}

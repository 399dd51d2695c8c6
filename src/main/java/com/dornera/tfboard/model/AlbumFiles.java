/*
 * Holds one file entry of an album as strings: its own id, the owning album id, type, name, image
 * URI, visibility status and delete status. A public isSeleted flag, starting false, can be
 * changed directly. The two constructors take their arguments in different orders, so callers must
 * match the signature carefully.
 */
package com.dornera.tfboard.model;

import java.io.Serializable;

public class AlbumFiles implements Serializable {

    private String KEY_ALBUM_FILE_ID;
    private String KEY_ALBUM_ID;
    private String KEY_ALBUM_FILE_TYPE;
    private String KEY_ALBUM_FILE_NAME;
    private String KEY_ALBUM_FILE_IMAGE_URI;
    private String KEY_ALBUM_FILE_VISIBLE_STATUS;

    public String getKEY_ALBUM_FILE_TYPE() {
        return KEY_ALBUM_FILE_TYPE;
    }

    public String getKEY_ALBUM_FILE_ID() {
        return KEY_ALBUM_FILE_ID;
    }
    public String getKEY_ALBUM_FILE_NAME() {
        return KEY_ALBUM_FILE_NAME;
    }

    public String getKEY_ALBUM_FILE_IMAGE_URI() {
        return KEY_ALBUM_FILE_IMAGE_URI;
    }

    public String getKEY_ALBUM_FILE_VISIBLE_STATUS() {
        return KEY_ALBUM_FILE_VISIBLE_STATUS;
    }

    public String getKEY_ALBUM_FILE_DELETE_STATUS() {
        return KEY_ALBUM_FILE_DELETE_STATUS;
    }

    private String KEY_ALBUM_FILE_DELETE_STATUS;
    public String getKEY_ALBUM_ID() { return KEY_ALBUM_ID;}
    /**
     * Mutable selection flag, the only field without a getter and the only one that is not a
     * string; it starts false on every new instance.
     */
    public boolean isSeleted = false;

    /**
     * Album id comes last here and no file id is taken, so getKEY_ALBUM_FILE_ID returns null.
     */
    public AlbumFiles(String custom_file_type, String file_name, String file_uri,
                      String visibility_status, String delete_status,String album_id)
    {
        this.KEY_ALBUM_FILE_TYPE = custom_file_type;
        this.KEY_ALBUM_FILE_NAME = file_name;
        this.KEY_ALBUM_FILE_IMAGE_URI = file_uri;
        this.KEY_ALBUM_ID =album_id;
        this.KEY_ALBUM_FILE_VISIBLE_STATUS = visibility_status;
        KEY_ALBUM_FILE_DELETE_STATUS = delete_status;
    }
    /**
     * File id and album id follow the type here, before the name; all seven fields are set.
     */
    public AlbumFiles(String custom_file_type,String file_id,String album_id, String file_name, String file_uri,
                      String visibility_status, String delete_status)
    {
        this.KEY_ALBUM_FILE_TYPE = custom_file_type;
        this.KEY_ALBUM_FILE_ID = file_id;
        this.KEY_ALBUM_ID = album_id;
        this.KEY_ALBUM_FILE_NAME = file_name;
        this.KEY_ALBUM_FILE_IMAGE_URI = file_uri;
        this.KEY_ALBUM_FILE_VISIBLE_STATUS = visibility_status;
        KEY_ALBUM_FILE_DELETE_STATUS = delete_status;
    }
}

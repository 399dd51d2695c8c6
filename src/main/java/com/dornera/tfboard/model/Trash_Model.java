/*
 * Holds one trash entry as strings: trash id, file id, album id, file type, a name and the file
 * URI, readable through getters only. Unlike the album models it is not Serializable.
 */
package com.dornera.tfboard.model;

public class Trash_Model {
    private String KEY_TRASH_TRASH_ID;
    private String KEY_TRASH_ALBUM_ID;
    private String KEY_TRASH_FILE_TYPE;
    private String KEY_TRASH_FILE_ID;
    private String KEY_TRASH_ALBUM_NAME;
    private String KEY_TRASH_FILE_URI;

    public String getKEY_TRASH_TRASH_ID() {
        return KEY_TRASH_TRASH_ID;
    }

    public String getKEY_TRASH_FILE_ID() {
        return KEY_TRASH_FILE_ID;
    }

    public String getKEY_TRASH_ALBUM_ID() {
        return KEY_TRASH_ALBUM_ID;
    }

    public String getKEY_TRASH_FILE_TYPE() {
        return KEY_TRASH_FILE_TYPE;
    }

    public String getKEY_TRASH_ALBUM_NAME() {
        return KEY_TRASH_ALBUM_NAME;
    }

    public String getKEY_TRASH_FILE_URI() {
        return KEY_TRASH_FILE_URI;
    }

    /**
     * No trash id is taken, so getKEY_TRASH_TRASH_ID returns null. The file_name argument is kept
     * in KEY_TRASH_ALBUM_NAME and read back through getKEY_TRASH_ALBUM_NAME.
     */
    public Trash_Model(String file_id,String album_id, String file_type, String file_name, String file_uri)
    {
        this.KEY_TRASH_FILE_ID = file_id;
        this.KEY_TRASH_ALBUM_ID = album_id;
        this.KEY_TRASH_FILE_TYPE = file_type;
        this.KEY_TRASH_ALBUM_NAME = file_name;
        this.KEY_TRASH_FILE_URI = file_uri;
    }

    /**
     * Same as the other constructor with the trash id first, so all six fields are set.
     */
    public Trash_Model(String trash_id,String file_id,String album_id, String file_type, String file_name, String file_uri)
    {
        this.KEY_TRASH_TRASH_ID = trash_id;
        this.KEY_TRASH_FILE_ID = file_id;
        this.KEY_TRASH_ALBUM_ID = album_id;
        this.KEY_TRASH_FILE_TYPE = file_type;
        this.KEY_TRASH_ALBUM_NAME = file_name;
        this.KEY_TRASH_FILE_URI = file_uri;
    }
}

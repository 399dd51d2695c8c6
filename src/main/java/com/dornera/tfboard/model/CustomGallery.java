/*
 * Mutable, serializable holder for one gallery item: a selection flag starting false, storage and
 * thumbnail paths, title, file name, MIME type and file path.
 */
package com.dornera.tfboard.model;

import java.io.Serializable;

public class CustomGallery implements Serializable {
    public boolean isSeleted = false;
    public String sdcardPath;
    public String thumbPath;
    public String title;
    public String sdcardFileName;
    public String mimeType;
    public String filePath;
}

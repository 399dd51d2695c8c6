/*
 * Mutable holder for one file on storage: a selection flag starting false, its file name and its
 * path.
 */
package com.dornera.tfboard.model;

import java.io.Serializable;

public class CustomFile implements Serializable {
    public boolean isSeleted = false;
    public String sdcardFileName;
    public String sdcardPath;	//actual path
}

package com.dornera.tfboard.activity;

/**
 * The folder picker under the name the files screen gives it.
 */
public class CustomFolderFileActivity extends CustomFolderActivity {
}

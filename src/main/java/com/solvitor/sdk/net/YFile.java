package com.solvitor.sdk.net;

import java.io.File;

/** One file part of a multipart upload: form field, file name, file. */
public class YFile {
    private String key;
    private String name;
    private File file;

    public YFile(String key, String name, File file) {
        this.key = key;
        this.name = name;
        this.file = file;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public File getFile() {
        return file;
    }
}

/*
 * Shared holder for a post being composed, with title, detail, tag, area and the file to upload;
 * clear replaces it with empty strings and a null file.
 */
package com.talrafen.aghigh.Model;

import java.io.File;

public class SendPost {

    public String title = "";
    public String detail = "";
    public File uploaded_file = null;
    public String tag = "";
    public String area = "";

    private static SendPost instance = new SendPost();

    private SendPost() {

    }

    public static SendPost getInctance() {
        return instance;
    }

    public static void clear() {
        instance = new SendPost();
    }
}

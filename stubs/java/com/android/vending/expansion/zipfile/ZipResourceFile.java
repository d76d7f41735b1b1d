package com.android.vending.expansion.zipfile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Stand-in for the expansion zip-file library's ZipResourceFile (library distributed as source only,
 * not served as a jar), handing on to java.util.zip. Called members only.
 */
public class ZipResourceFile {
    private final File mFile;
    private final ZipFile mZipFile;
    private final HashMap<String, b_2> mHashMap = new HashMap<String, b_2>();

    public ZipResourceFile(String zipFileName) throws IOException {
        mFile = new File(zipFileName);
        mZipFile = new ZipFile(mFile);
        Enumeration<? extends ZipEntry> e = mZipFile.entries();
        while (e.hasMoreElements()) {
            ZipEntry entry = e.nextElement();
            if (!entry.isDirectory()) {
                mHashMap.put(entry.getName(), new b_2(mFile, entry));
            }
        }
    }

    public b_2[] getAllEntries() {
        ArrayList<b_2> entries = new ArrayList<b_2>(mHashMap.values());
        return entries.toArray(new b_2[entries.size()]);
    }

    /**
     * The entry's uncompressed data, or null when there is no entry of that name.
     */
    public InputStream getInputStream(String assetPath) throws IOException {
        b_2 entry = mHashMap.get(assetPath);
        if (entry == null) {
            return null;
        }
        return mZipFile.getInputStream(entry.mEntry);
    }
}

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
    private final HashMap<String, ZipEntryRO> mHashMap = new HashMap<String, ZipEntryRO>();

    public ZipResourceFile(String zipFileName) throws IOException {
        mFile = new File(zipFileName);
        mZipFile = new ZipFile(mFile);
        Enumeration<? extends ZipEntry> e = mZipFile.entries();
        while (e.hasMoreElements()) {
            ZipEntry entry = e.nextElement();
            if (!entry.isDirectory()) {
                mHashMap.put(entry.getName(), new ZipEntryRO(mFile, entry));
            }
        }
    }

    public ZipEntryRO[] getAllEntries() {
        ArrayList<ZipEntryRO> entries = new ArrayList<ZipEntryRO>(mHashMap.values());
        return entries.toArray(new ZipEntryRO[entries.size()]);
    }

    /**
     * The entry's uncompressed data, or null when there is no entry of that name.
     */
    public InputStream getInputStream(String assetPath) throws IOException {
        ZipEntryRO entry = mHashMap.get(assetPath);
        if (entry == null) {
            return null;
        }
        return mZipFile.getInputStream(entry.mEntry);
    }

    /**
     * Stand-in for the library's entry record: name, CRC-32 (-1 when unknown), compressed and
     * uncompressed length, and the zip file it lies in.
     */
    public static final class ZipEntryRO {
        public final String mFileName;
        public final long mCRC32;
        public final long mCompressedLength;
        public final long mUncompressedLength;
        final ZipEntry mEntry;
        private final File mFile;

        ZipEntryRO(File zipFile, ZipEntry entry) {
            mFile = zipFile;
            mEntry = entry;
            mFileName = entry.getName();
            mCRC32 = entry.getCrc();
            mCompressedLength = entry.getCompressedSize();
            mUncompressedLength = entry.getSize();
        }

        public File getZipFile() {
            return mFile;
        }

        public String getZipFileName() {
            return mFile.getPath();
        }
    }
}

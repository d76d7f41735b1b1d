package com.android.vending.expansion.zipfile;

import java.io.File;
import java.util.zip.ZipEntry;

/**
 * Stand-in for the expansion zip-file library's ZipResourceFile.ZipEntryRO (name-obfuscated to b_2
 * in the copy the program was built with; library distributed as source only, not served as a
 * jar). a: entry name, e: CRC-32 (-1 when unknown), f: compressed length, g: uncompressed length,
 * b(): the zip file, c(): its name.
 */
public final class b_2 {
    public final String a;
    public final long e;
    public final long f;
    public final long g;
    final ZipEntry mEntry;
    private final File mFile;

    b_2(File zipFile, ZipEntry entry) {
        mFile = zipFile;
        mEntry = entry;
        a = entry.getName();
        e = entry.getCrc();
        f = entry.getCompressedSize();
        g = entry.getSize();
    }

    public File b() {
        return mFile;
    }

    public String c() {
        return mFile.getPath();
    }
}

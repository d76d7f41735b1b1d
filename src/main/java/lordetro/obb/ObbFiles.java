/*
 * Holds the expansion file names and re-exports the downloader service's latest version code.
 */
package lordetro.obb;

import com.tellenix.ue0216.MyDownloaderService;

public interface ObbFiles {
    public static final int latestVerCode = MyDownloaderService.latestVerCode;
    public static final String[] obbFileNames = {
        "main.1.net.arukin.ue0211.obb",
        "patch.1.net.arukin.ue0211.obb"
    };
}

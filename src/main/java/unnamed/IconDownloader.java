/*
 * Resolves and downloads a game's icon archives. resolveIcons finds each archive by sending HEAD
 * requests through fetchFileSize to candidate URLs, from most specific (width and height) to
 * least. It keeps the first candidate that answers OK, along with its Content-Length.
 * downloadIcons passes each resolved name, URL and size to the FileDownloader with one shared
 * listener from createListener, which folds per-URL byte counts in sizes into the single
 * percentage in progress. Every URL builder ends in buildUrl, which joins base URL,
 * "/game_icons/", the platform name and "hd" or "sd".
 */
package unnamed;

import com.rennonex.app.core.network.NetworkCallContext;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.AbstractMap;
import java.util.Hashtable;
import java.util.Map;

public class IconDownloader implements IconProvider {
    public static final int ICON_DOWNLOAD_MSG_SIZE_LIMIT = 1048576;
    /**
     * Last combined percentage seen by the listener; it is reset to 0 at the start of every
     * downloadIcons batch.
     */
    public int progress;
    public FileDownloader downloader;
    public GameInfo gameInfo;
    public DisplayState displaySettings;
    public HttpClient httpClient;

    // bytes downloaded so far, per file url
    public final Hashtable<String, Long> sizes;

    public IconDownloader(FileDownloader downloader, GameInfo gameInfo,
                          DisplayState displaySettings, HttpClient httpClient) {
        this.downloader = downloader;
        this.gameInfo = gameInfo;
        this.displaySettings = displaySettings;
        this.httpClient = httpClient;

        sizes = new Hashtable<>();
    }

    @Override
    public void downloadIcons(ActionDispatcher dispatcher, TransferListener listener,
                              Map<String, Map.Entry<String, Long>> urlsAndSizes) {
        // A null downloader or map reports a DOWNLOAD_GAME_ICONS error to the dispatcher and
        // starts no download.
        if (downloader == null || urlsAndSizes == null) {
            dispatcher.onActionError(StartupSequence.ACTION_STARTUP_SEQUENCE, StartupStep.DOWNLOAD_GAME_ICONS, null);
            return;
        }
        // Clearing progress and sizes before building the listener keeps counts from an earlier
        // batch out of this batch's percentage.
        progress = 0;
        sizes.clear();
        final TransferListener iconDownloadListener = createListener(listener, urlsAndSizes);

        for (String fileName : urlsAndSizes.keySet()) {
            Logger.log("[GI] download requested for: -> " + fileName);
            Map.Entry<String, Long> urlAndSize = urlsAndSizes.get(fileName);
            // A file named icons.zip, in any letter case, is requested with unpack false; every
            // other name is requested with unpack true.
            boolean unpack = !("icons.zip".equalsIgnoreCase(fileName));

            // All files share the one listener, so their progress reports merge into one
            // percentage.
            downloader.download(dispatcher, iconDownloadListener, urlAndSize.getKey(), urlAndSize.getValue(),
                    fileName, "game_icons", unpack);
        }
    }

    /**
     * Returns the Content-Length for an OK response with a numeric header. It returns 0 for a
     * malformed URL or for an OK response without a usable length, and null for any other status.
     * Callers take null as "try the next candidate" and accept 0 as found.
     */
    @Override
    public Long fetchFileSize(String url) {
        try {
            // reject malformed urls before sending the HEAD request
            new URL(url);
        } catch (MalformedURLException e) {
            return 0L;
        }

        NetworkRequest request = new NetworkRequest(url, "HEAD");
        request.addHeader("Cache-Control", "no-cache");
        ServerResponse response = httpClient.sendForResponse(request, null);
        if (response.getStatusCode() == NetworkCallContext.HTTP_OK) {
            // Headers are read only from a DefaultHttpResponse; any other OK response yields 0.
            if (response instanceof DefaultHttpResponse) {
                DefaultHttpResponse response2Impl = (DefaultHttpResponse)response;
                HttpHeaders headers = new HttpHeaders(response2Impl.headers);
                String contentLength = headers.getStringIgnoreCaseOrDefault("content-length", null);
                if (contentLength != null) {
                    try {
                        return Long.valueOf(contentLength);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            return 0L;
        }

        return null;
    }

    /**
     * Names for which no candidate answers OK are left out of the returned map.
     */
    @Override
    public Map<String, Map.Entry<String, Long>> resolveIcons(String baseUrl, String... fileNames) {
        Map<String, Map.Entry<String, Long>> result = new Hashtable<>();
        String url;
        Long fileSize;
        if (fileNames == null) {
            url = versionedZipUrl(baseUrl);
            fileSize = fetchFileSize(url);
            if (fileSize == null) {
                url = sizedZipUrl(baseUrl);
                fileSize = fetchFileSize(url);
            }
            if (fileSize == null) {
                url = zipUrl(baseUrl);
                fileSize = fetchFileSize(url);
            }

            if (fileSize != null) {
                result.put("icons.zip", new AbstractMap.SimpleImmutableEntry<>(url, fileSize));
            }
        } else {
            // Each name tries heroOrSmallUrl, then variantUrl, then altFormatUrl, and is stored
            // under its own name.
            for (String fileName : fileNames) {
                url = heroOrSmallUrl(baseUrl, fileName);
                fileSize = fetchFileSize(url);
                if (fileSize == null) {
                    url = variantUrl(baseUrl, fileName);
                    fileSize = fetchFileSize(url);
                }
                if (fileSize == null) {
                    url = altFormatUrl(baseUrl, fileName);
                    fileSize = fetchFileSize(url);
                }
                if (fileSize != null) {
                    result.put(fileName, new AbstractMap.SimpleImmutableEntry<>(url, fileSize));
                }
            }
        }

        return result;
    }

    // combines the progress of all files into one percentage and forwards it when it changes
    public final TransferListener createListener(final TransferListener listener,
                                                 final Map<String, Map.Entry<String, Long>> urlsAndSizes) {
        // The total is fixed once from the expected sizes, so bytes beyond those sizes can push
        // the percentage over 100.
        final long total = totalSize(urlsAndSizes);

        return new TransferListener() {
            @Override
            public void onProgress(String url, long downloaded, long fileTotal) {

                // Locking on sizes keeps the map and progress consistent if downloads report from
                // several threads.
                synchronized (sizes) {
                    sizes.put(url, downloaded);
                    int totalDownloaded = 0;
                    for (long s : sizes.values()) {
                        totalDownloaded += s;
                    }

                    int newProgress = 0;
                    if (total > 0) {
                        // For example, total 2000 and 500 bytes downloaded gives 500 / 20.0 = 25.
                        // A total of 0 keeps the percentage at 0.
                        newProgress = (int) (totalDownloaded / (total / 100.0));
                    }
                    // The caller hears only when the whole-number percentage changes, and gets the
                    // summed bytes and total rather than per-file counts; url is the file that
                    // triggered the report.
                    if (newProgress != progress && listener != null) {
                        listener.onProgress(url, totalDownloaded, total);
                    }
                    progress = newProgress;
                }
            }

            @Override
            public void onMessage(String msg) {
                synchronized (sizes) {
                    // Messages are passed on only after the combined progress has reached 100.
                    if (progress >= 100 && listener != null) {
                        listener.onMessage(msg);
                    }
                }
            }

            @Override
            public void onDetails(String msg, int msgCode, String from, String to, String topic) {
                // Details are forwarded as they arrive, without taking the lock.
                if (listener != null) {
                    listener.onDetails(msg, msgCode, from, to, topic);
                }
            }
        };
    }

    /**
     * Sums the size of every entry, skipping null entries and null sizes; a null map gives 0.
     */
    public static long totalSize(Map<String, Map.Entry<String, Long>> fileList) {
        long result = 0;
        Map.Entry<String, Long> urlAndSize;
        Long size;
        if (fileList != null) {
            for (String key : fileList.keySet()) {
                urlAndSize = fileList.get(key);
                size = urlAndSize != null ? urlAndSize.getValue() : null;
                if (size != null) {
                    result += size.longValue();
                }
            }
        }

        return result;
    }

    /**
     * With fileName null, the URL ends at "hd" or "sd", for example "b/game_icons/<platform>_sd".
     */
    public final String buildUrl(String baseUrl, String fileName) {
        String result = baseUrl + "/game_icons/"
                + gameInfo.getPlatform().name() + "_";
        result += (displaySettings.isHd() ? "hd" : "sd");
        result += fileName == null ? "" : fileName;

        return result;
    }

    public final String jsonUrl(String path) {
        return buildUrl(path, formatSuffix() + ".json");
    }

    public final String altFormatUrl(String baseUrl, String zipName) {
        String newZipName = zipName.replace(".zip", formatSuffix() + ".zip");

        return fileUrl(baseUrl, newZipName);
    }

    public final String zipUrl(String baseUri) {
        return buildUrl(baseUri, formatSuffix() + ".zip");
    }

    /**
     * The leading "/" makes the name a path segment after the hd/sd part, for example
     * "b/game_icons/<platform>_hd/a.zip".
     */
    public final String fileUrl(String baseUri, String fileName) {
        return buildUrl(baseUri, "/" + fileName);
    }

    public String formatSuffix() {
        return "@" + (displaySettings.isWebp() ? "webp" : "png");
    }

    public final String versionedZipUrl(String baseUri) {
        return buildUrl(baseUri,
                "@" + gameInfo.getWidth() + "-" + gameInfo.getHeight() + formatSuffix() + ".zip");
    }

    public final String versionedJsonUrl(String baseUri) {
        return buildUrl(baseUri,
                "@" + gameInfo.getWidth() + "-" + gameInfo.getHeight() + formatSuffix() + ".json");
    }

    public final String heroOrSmallUrl(String baseUri, String zipName) {
        String newZipName;
        if (zipName.contains("@hero.zip")) {
            newZipName = zipName.replace("@hero.zip",
                    "@" + gameInfo.getWidth() + "-" + gameInfo.getHeight()) +
                    "@hero" + formatSuffix() + ".zip";
        } else {
            newZipName = zipName;
        }

        if (newZipName.contains("@small.zip")) {
            newZipName = newZipName.replace("@small.zip",
                    "@" + gameInfo.getWidth() + "-" + gameInfo.getHeight()) +
                    "@small" + formatSuffix() + ".zip";
        }

        return fileUrl(baseUri, newZipName);
    }

    public final String sizedZipUrl(String baseUri) {
        return buildUrl(baseUri,
                "@" + gameInfo.getWidth() + formatSuffix() + ".zip");
    }

    public final String sizedJsonUrl(String baseUri) {
        return buildUrl(baseUri,
                "@" + gameInfo.getWidth() + formatSuffix() + ".json");
    }

    public final String variantUrl(String baseUri, String zipName) {
        String newZipName;
        if (zipName.contains("@hero.zip")) {
            newZipName = zipName.replace("@hero.zip", "@" + gameInfo.getWidth())
                    + "@hero" + formatSuffix() + ".zip";
        } else {
            newZipName = zipName;
        }

        if (newZipName.contains("@small.zip")) {
            newZipName = newZipName.replace("@small.zip", "@" + gameInfo.getWidth())
                    + "@small" + formatSuffix() + ".zip";
        }

        return fileUrl(baseUri, newZipName);
    }

    /**
     * Probes the width-height and width-only JSON URLs in turn. If neither answers OK, it returns
     * jsonUrl without probing it.
     */
    public String pickMetadataUrl(String baseUri) {
        String url;
        Long fileSize;

        url = versionedJsonUrl(baseUri);
        fileSize = fetchFileSize(url);
        if (fileSize == null) {
            url = sizedJsonUrl(baseUri);
            fileSize = fetchFileSize(url);
        }

        return fileSize == null ? jsonUrl(baseUri) : url;
    }

    /** The bytes still to download for the icon files (name -> url and size). */
    public static long getPendingSize(Map<String, Map.Entry<String, Long>> fileList) {
        // Delegates to totalSize, so it sums every listed size without subtracting the bytes
        // recorded in sizes.
        return totalSize(fileList);
    }
}

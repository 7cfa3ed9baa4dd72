/*
 * Fetches level JSON files, a level index and guide videos over HTTP into the app's files
 * directory. The static entry points build URLs from the bubble.levelhost system property, or a
 * default host, and submit one task per file to the game's async executor. Each task calls
 * download on the shared singleton, which queues an OkHttp call, so the work moves again onto
 * OkHttp's threads. The response is streamed into a file named after the last URL segment. For
 * videos, the byte length is stored under the file name through DoodleHelper, and downloadAssets
 * checks that length later to skip files that are already complete.
 */
package com.seldanix.bubble;

import android.os.Message;
import android.util.Log;

import com.seldanix.bubble.assets.Constant;
import com.seldanix.bubble.game.BubbleGame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadUtil {
    /**
     * Holds the listener from the latest download call; the singleton shares this one field across
     * every download in flight.
     */
    OnDownloadListener listener;
    DownLoadLisen downLoadLisen = new DownLoadLisen();
    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient;
    /**
     * Message.what codes that download builds for failure, progress and success.
     */
    public static final int DOWNLOAD_FAIL = 0;
    public static final int DOWNLOAD_PROGRESS = 0 + 1;
    public static final int DOWNLOAD_SUCCESS = 0 + 2;


    /**
     * Passed to download as typeDownLoad; only TYPE_VIDEO changes behavior, by storing the
     * downloaded length.
     */
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_LEVEL = 2;
    public static final int TYPE_INDEX = 3;

    public static void downLevel(String abVersion, ArrayList<Integer> levelI, ArrayList<String> indexes, String path) {
        // i starts at -1 so that the first increment pairs the first level with indexes.get(0);
        // temp is a final copy the lambda can capture.
        int i = -1;
        for (Integer level : levelI) {
            i++;
            final int temp = i;
            BubbleGame.getGame().getAsyncExecutor().submit(() -> {
                try {
                    // levelI and indexes are parallel lists, and a shorter indexes makes get
                    // throw, which the catch logs. Example: abVersion v2, index 3 and level 15
                    // give host + jsonLevel/v2/3/Level15.json, saved as Level15.json.
                    final String down_url = System.getProperty("bubble.levelhost", "https://assets.levelhost.example/bubble_shooter/") + "jsonLevel/" + abVersion
                            + "/" + indexes.get(temp) + "/Level" + level + ".json";
                    getInstance().download(down_url, path, getInstance().downLoadLisen, TYPE_LEVEL);

                } catch (Exception e) {
                    Log.i("save error", String.valueOf(e.getMessage()));
                    e.printStackTrace();
                }
                return null;
            });

        }
    }

    public static void downLoadLevelIndex(String indexPath) {

        Log.i("fb_test_url", System.getProperty("bubble.levelhost", "https://assets.levelhost.example/bubble_shooter/") + indexPath);

        BubbleGame.getGame().getAsyncExecutor().submit(() -> {
            try {
                // indexPath is appended to the host unchanged, and the file is named after its
                // last path segment.
                getInstance().download(System.getProperty("bubble.levelhost", "https://assets.levelhost.example/bubble_shooter/") + indexPath,
                        "/data/user/0/com.seldanix.bubble/files/fBaseLevel/",
                        getInstance().downLoadLisen, TYPE_INDEX);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        });
    }

    public static void downloadAssets(int videoLevel) {
        // This guard is needed because the loop below reads and writes lengths through the game's
        // DoodleHelper.
        if (BubbleGame.getGame() == null || BubbleGame.getGame().getDoodleHelper() == null) {
            return;
        }
        for (Constant.GuideType type : Constant.GuideType.values()) {
            String path = type + ".mp4";
            // A type with an entry in levelVideoNum is fetched only when that level lies in
            // videoLevel..videoLevel+10; with videoLevel 20, level 25 is fetched while 19 and 31
            // are skipped. Types past the end of the array are always considered.
            if (type.ordinal() < Constant.levelVideoNum.length) {
                int level = Constant.levelVideoNum[type.ordinal()];
                if (level < videoLevel) continue;
                if (level > videoLevel + 10) {
                    continue;
                }
            }
            File file = new File("/data/user/0/com.seldanix.bubble/files/videoResource/" + path);
            String spKey = type.toString();
            int len = BubbleGame.getGame().getDoodleHelper().syncGetInt(spKey, 0);
            // A file counts as complete only when its size equals the length stored by a finished
            // download and that length is over 100 bytes; any other file is deleted and fetched
            // again.
            if (file.exists() && file.length() == len && len > 100) {
                continue;
            } else {
                file.delete();
            }
            // Zeroing the stored length before the fetch means an interrupted download can never
            // pass the check above.
            BubbleGame.getGame().getDoodleHelper().syncPutInt(type.name(), 0);

            BubbleGame.getGame().getAsyncExecutor().submit(() -> {
                try {
                    String down_url = System.getProperty("bubble.levelhost", "https://assets.levelhost.example/bubble_shooter/") + "videoFile/" + type + ".mp4";
                    getInstance().download(down_url, "/data/user/0/com.seldanix.bubble/files/videoResource/", getInstance().downLoadLisen, TYPE_VIDEO);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            });
        }
    }

    public class DownLoadLisen implements OnDownloadListener {

        @Override
        public void onDownloadSuccess(String s) {
            Log.i("save_f", "success:" + s);
        }

        @Override
        public void onDownloading(int i) {
            Log.i("save", "loading:" + i + " %");
        }

        @Override
        public void onDownloadFailed() {
            Log.i("save", "failed");
        }
    }

    private DownloadUtil() {
        okHttpClient = new OkHttpClient();
    }

    public static DownloadUtil getInstance() {
        // Created on first call; every static entry point shares this instance and its
        // OkHttpClient.
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    public void download(final String url, final String saveDir, OnDownloadListener listener, int typeDownLoad) {
        this.listener = listener;
        // noCache makes every request go to the server instead of being answered from a cache.
        CacheControl cacheControl = new CacheControl.Builder().noCache().build();
        Request request = new Request.Builder().cacheControl(cacheControl).url(url).build();
        // enqueue returns at once, and the callbacks below run on OkHttp's threads.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 下载失败
                Message.obtain().what = DOWNLOAD_FAIL;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                // 储存下载文件的目录
                String savePath = isExistDir(saveDir);
                try {
                    is = response.body().byteStream();
                    long total = response.body().contentLength();
                    // Records the status and length under the file name before checking them, for
                    // example "--200...5120"; an unknown length of -1 is recorded and then treated
                    // as failure.
                    BubbleGame.getGame().getDoodleHelper().syncPutString(getNameFromUrl(url), "--" + response.code() + "..." + (int) total);
                    if (response.code() == 200 && total > 0) {
                        File file = new File(savePath, getNameFromUrl(url));
                        fos = new FileOutputStream(file);
                        long sum = 0;
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                            // Share of bytes written so far; for example, 1024 of 4096 gives 25.
                            int progress = (int) (sum * 1.0f / total * 100);
                            // 下载中
                            Message message = Message.obtain();
                            message.what = DOWNLOAD_PROGRESS;
                            message.obj = progress;

                        }
                        fos.flush();
                        // 下载完成
                        if (typeDownLoad == TYPE_VIDEO && total > 100) {
                            // replaceAll takes a regex, so the dot in ".mp4" matches any
                            // character; for Intro.mp4 the key becomes Intro, matching the video's
                            // type name.
                            BubbleGame.getGame().getDoodleHelper().syncPutInt(getNameFromUrl(url).replaceAll(".mp4", ""), (int) total);
                        }
                        Message m = Message.obtain();
                        m.what = DOWNLOAD_SUCCESS;
                        m.obj = file.getAbsolutePath();
                    } else {
                        throw new Exception();
                    }
                } catch (Exception e) {
                    // fos is non-null only once the file was opened, so the file is deleted only
                    // when a partial copy may exist.
                    if (fos != null) {
                        new File(savePath, getNameFromUrl(url)).delete();
                    }
                    Message.obtain().what = DOWNLOAD_FAIL;
                } finally {
                    // Each stream is closed in its own try, so a failure while closing one still
                    // lets the other close.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    private String getNameFromUrl(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    private String isExistDir(String saveDir) throws IOException {
        File downloadFile = new File(saveDir);
        // mkdirs returns false when the directory already exists; createNewFile then also returns
        // false and leaves that directory as it is.
        if (!downloadFile.mkdirs()) {
            downloadFile.createNewFile();
        }
        String savePath = downloadFile.getAbsolutePath();
        return savePath;
    }

    /**
     * Callbacks for a saved file path, a progress percentage and a failure; DownLoadLisen only
     * logs them.
     */
    public interface OnDownloadListener {
        void onDownloadSuccess(String s);

        void onDownloading(int progress);

        void onDownloadFailed();
    }
}

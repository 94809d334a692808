/*
 * Downloads a url to the download directory, allowing one running download per url, and reports
 * progress as an RxJava stream delivered on the Android main thread. download drops the url if
 * runningTasks already has it, builds a DownloadInfo from the url, and subscribes a DownloadTask
 * with either the caller's DownloadInfo or the built one. DownloadTask skips the network when the
 * target file exists. Otherwise it claims the url in runningTasks, executes the Call through an
 * interceptor that wraps the body in ProgressResponseBody, and writes the body to the target file.
 * Each body read goes through ProgressListener, which updates the shared DownloadInfo and emits it
 * again as onNext.
 */
package com.alvalia.kt.ktandroid.download;

import android.text.TextUtils;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.FileNameUtils;
import com.alvalia.kt.corelibrary.util.StoragePaths;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.util.util.FileUtils;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 文件下载
 */

public class DownloadManager {

  /**
   * Maps a url to its in-flight Call. An entry is put just before execute and removed when the
   * file already exists, when execute throws, when response.isSuccessful() is false, or after the
   * copy loop ends.
   */
  private final ConcurrentHashMap<String, Call> runningTasks = new ConcurrentHashMap<>();


  /**
   * The holder class is initialized, and the single instance created, only on the first call, and
   * class initialization runs once even when first calls overlap.
   */
  public static DownloadManager getInstance() {
    return DownloadManager.SingletonHolder.INSTANCE;
  }

  private static class SingletonHolder {

    private static final DownloadManager INSTANCE =
        new DownloadManager();
  }

  private DownloadManager() {
  }


  public void download(String url, DownloadObserver observer) {
    download(url, null, observer);
  }

  /**
   * When the filter drops the url, the chain completes empty, so the observer gets onComplete with
   * no onNext. subscribeOn runs the check, the file test and the blocking network call on the io
   * scheduler, and observeOn moves every event to the main thread. This check and the later
   * putIfAbsent are separate steps, so putIfAbsent decides between two overlapping requests for
   * the same url.
   */
  public void download(String url, DownloadInfo downloadInfo, DownloadObserver observer) {
    Observable.just(url)
        .filter((Predicate<String>) s -> isNotRunning(s))
        .flatMap((Function) ((Function<String, ObservableSource>) s -> createDownloadObservable(s)))
        .flatMap((Function) ((Function<DownloadInfo, ObservableSource>) info -> chooseInfo(downloadInfo, info)))
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .subscribe(observer);
  }

  private boolean isNotRunning(String url) throws Exception {
    return !runningTasks.containsKey(url);
  }

  private ObservableSource createDownloadObservable(String url) throws Exception {
    return Observable
        .just(buildDownloadInfo(url));
  }

  /**
   * A non-null caller DownloadInfo replaces the one built from the url. Its own url, fileName and
   * savePath then decide what is fetched and where it goes.
   */
  private ObservableSource chooseInfo(DownloadInfo requestDownloadInfo, DownloadInfo nextDownloadInfo)
      throws Exception {
    return Observable.create(new DownloadTask(requestDownloadInfo == null ? nextDownloadInfo : requestDownloadInfo));
  }

  /**
   * isDownloaded and getFilePath derive the same directory and name from a url. They therefore
   * point at the file that this info would write.
   */
  private DownloadInfo buildDownloadInfo(final String url) {
    final DownloadInfo downloadInfo = new DownloadInfo(url);
    String fileExtension = StringUtils.getFileExtension(url);
    downloadInfo.setSavePath(FileNameUtils.getName(url) + fileExtension);
    downloadInfo.setFileName(StoragePaths.downloadPath);
    return downloadInfo;
  }


  /**
   * An empty derived name returns false before the existence test. Otherwise the test would check
   * the bare download directory path.
   */
  public static boolean isDownloaded(String url) {
    String fileExtension = StringUtils.getFileExtension(url);
    String savePath = FileNameUtils.getName(url) + fileExtension;
    if (TextUtils.isEmpty(savePath)) {
      return false;
    }
    return FileUtils.isFileExists(StoragePaths.downloadPath + savePath);
  }

  /**
   * Builds the same path as isDownloaded, without the empty-name check and whether or not the file
   * exists.
   */
  public static String getFilePath(String url) {
    String fileExtension = StringUtils.getFileExtension(url);
    String savePath = FileNameUtils.getName(url) + fileExtension;
    return StoragePaths.downloadPath + savePath;
  }

  /**
   * Called on every read of the wrapped body. totalBytes is cumulative, contentLength is -1 when
   * unknown, and done is true once the source returns -1.
   */
  interface ProgressListener {

    void onProgress(long totalBytes, long contentLength, boolean done);
  }

  private static class ProgressResponseBody extends ResponseBody {

    private final ResponseBody responseBody;
    private final ProgressListener listener;
    private BufferedSource cachedSource;

    ProgressResponseBody(ResponseBody responseBody,
        ProgressListener listener) {
      this.responseBody = responseBody;
      this.listener = listener;
    }

    @Override
    public MediaType contentType() {
      return responseBody.contentType();
    }

    @Override
    public long contentLength() {
      return responseBody.contentLength();
    }

    /**
     * The wrapped source is built once and reused, so repeated source() calls share one running
     * byte count.
     */
    @Override
    public BufferedSource source() {
      if (cachedSource == null) {
        cachedSource = Okio.buffer(wrapSource(responseBody.source()));
      }
      return cachedSource;
    }

    private Source wrapSource(Source source) {
      return new ForwardingSource(source) {

        long totalRead = 0L;

        @Override
        public long read(Buffer sink, long byteCount) throws IOException {
          long read = super.read(sink, byteCount);
          // At end of stream read is -1. Adding 0 keeps totalRead at the final count, which is
          // then reported with done set to true.
          totalRead += read != -1 ? read : 0;
          listener.onProgress(totalRead, responseBody.contentLength(), read == -1);
          return read;
        }
      };
    }
  }


  /**
   * Each subscription downloads info once. The progress listener changes the same info object in
   * place and emits it again on each update.
   */
  private class DownloadTask implements ObservableOnSubscribe<DownloadInfo> {

    private DownloadInfo info;

    public DownloadTask(DownloadInfo info) {
      this.info = info;
    }

    @Override
    public void subscribe(final ObservableEmitter<DownloadInfo> emitter) throws Exception {
      final String url = info.getUrl();
      // Emits info before any I/O, so the observer holds it at once.
      emitter.onNext(info);
      // Tests directory plus name. If the file is there, the url entry is removed and the stream
      // completes, so an existing file is neither fetched again nor appended to.
      boolean isExtis = FileUtils.isFileExists(info.getFileName() + info.getSavePath());
      if (isExtis) {
        AppLogger.logError("DownloadManager", "\u5b58\u5728");
        runningTasks.remove(url);
        emitter.onComplete();
        return;
      }
      AppLogger.logError("DownloadManager", "\u4e0d\u5b58\u5728");
      // 创建一个Request
      Request request = new Request.Builder()
          .url(url)
          .build();
      ProgressListener progressListener = new ProgressListener() {

        // first lets the content-length branch run only on the first read that is not the last, so
        // totalSize is set once.
        boolean first = true;

        @Override
        public void onProgress(long totalBytes, long contentLength, boolean done) {
          if (done) {
            System.out.println("completed");
          } else {
            if (first) {
              first = false;
              if (contentLength == -1) {
                System.out.println("content-length: unknown");
              } else {
                System.out.format("content-length: %d\n", contentLength);
                info.setTotalSize(contentLength);
              }
            }
            System.out.println(totalBytes);
            if (contentLength != -1) {
              // Example: 512 of 2048 bytes gives (100 * 512) / 2048 = 25. The product is a long,
              // so large files do not overflow int.
              System.out.format("%d%% done\n", (100 * totalBytes) / contentLength);
              // 记录下载百分比
              info.setDownloadedSize((100 * totalBytes) / contentLength);
              // Each read with a known length emits the same info object, possibly several times
              // at the same percentage.
              emitter.onNext(info);
            }
          }
        }
      };
      // 通过Request创建Call
      OkHttpClient okHttpClient = new OkHttpClient.Builder()
          .addNetworkInterceptor(chain -> intercept(progressListener, chain))
          .build();
      // Each task builds its own client so that the network interceptor can carry this task's
      // listener.
      Call call = okHttpClient.newCall(request);
      // putIfAbsent is the atomic claim on the url. If another task registered first, this one
      // completes without downloading and leaves that task's entry alone.
      if (runningTasks.putIfAbsent(url, call) != null) {
        emitter.onComplete();
        return;
      }
      Response response;
      try {
        // On failure the entry is removed before rethrowing, so the url can be requested again.
        // Observable.create turns the exception into onError.
        response = call.execute();
      } catch (IOException | RuntimeException e) {
        runningTasks.remove(url);
        throw e;
      }
      // A response that is not successful is closed and reported as an error, and nothing is
      // written to disk.
      if (!response.isSuccessful()) {
        runningTasks.remove(url);
        response.close();
        emitter.onError(new RuntimeException("\u9519\u8befcode\u7801"));
      } else {
        // 通过相应获取流数据
        File rootDir = new File(info.getFileName());
        if (!rootDir.exists()) {
          // Creates the directory and any missing parents before the file is opened.
          rootDir.mkdirs();
        }
        File tmpFile = new File(info.getFileName(), info.getSavePath());
        InputStream is = null;
        FileOutputStream fos = null;
        boolean completed = false;
        try {
          AppLogger.logError("DownloadManager", "response");
          is = response.body().byteStream();
          // Opens in append mode. The task returned early if the file existed, so bytes go into a
          // file that was absent at that check.
          fos = new FileOutputStream(tmpFile, true);
          byte[] buffer = new byte[2048];
          int ch = 0;
          // Reading the body drives ProgressResponseBody.read, so each chunk of up to 2048 bytes
          // can produce a progress event.
          while ((ch = is.read(buffer)) != -1) {
            fos.write(buffer, 0, ch);
          }
          fos.flush();
          completed = true;
        } finally {
          // Runs on success and on failure: the url is freed and both streams are closed. A
          // partial file is deleted so that a later existence check does not take it as complete.
          runningTasks.remove(url);
          CloseUtils.closeAll(is, fos);
          if (!completed) {
            tmpFile.delete();
          }
        }
        // Reached only after finally, so the file is closed before onComplete. An exception in the
        // loop skips this line and reaches the observer as onError.
        emitter.onComplete();
      }
    }

    /**
     * Swaps in a counting body, so every later read through response.body() is reported to
     * listener.
     */
    private Response intercept(ProgressListener listener, Interceptor.Chain chain)
        throws IOException {
      Response originalResponse = chain.proceed(chain.request());
      return originalResponse.newBuilder()
          .body(new ProgressResponseBody(originalResponse.body(),
              listener))
          .build();
    }
  }
}

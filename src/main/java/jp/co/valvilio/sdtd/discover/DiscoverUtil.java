/*
 * Static helpers for the discovery screens. They run work in the background with callbacks on the
 * main thread, set a width on image URLs, send local broadcasts, keep a serialized app-list cache,
 * load bundled asset images and parse JSON dates for Gson. Every submit call shares one worker
 * thread, so tasks run one at a time in the order they were submitted. loadAppListCache and
 * saveAppListCache use the same file path, and a missing or unreadable cache loads as null.
 */
package jp.co.valvilio.sdtd.discover;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import jp.co.valvilio.sdtd.discover.model.AppInfo;
import jp.co.valvilio.sdtd.discover.model.AppList;

public class DiscoverUtil {

  private static final String TAG = DiscoverUtil.class.getSimpleName();
  /**
   * A single worker thread means a slow callable delays every callable submitted after it.
   */
  private static final ExecutorService executor = Executors.newSingleThreadExecutor();
  /**
   * Bound to the main looper, so every success and error callback runs on the UI thread.
   */
  private static final Handler mainHandler = new Handler(Looper.getMainLooper());

  // Runs the callable on a background thread and delivers the result or error on the main thread.
  static <T> Future<T> submit(final Callable<T> callable,
      final Response.Listener<T> onSuccess, final Response.Listener<Exception> onError) {

    // Wrapping the callable lets the caller cancel it through the returned Future. If it is
    // cancelled before the worker reaches it, run does nothing and get throws, so neither callback
    // is delivered.
    final FutureTask<T> future = new FutureTask<>(callable);

    executor.execute(new Runnable() {
      @Override public void run() {
        try {
          // Runs the callable on the worker thread. Any exception it throws is stored in the
          // future, and get rethrows it wrapped in ExecutionException.
          future.run();
          final T result = future.get();
          // Cancellation is checked here and again inside the posted runnable, because the caller
          // may cancel between posting and the main thread running the callback.
          if (onSuccess != null && !future.isCancelled()) {
            mainHandler.post(new Runnable() {
              @Override public void run() {
                if (!future.isCancelled()) {
                  onSuccess.onResponse(result);
                }
              }
            });
          }
        } catch (Exception ex) {
          // Unwraps ExecutionException so onError receives the callable's own exception. Any other
          // exception, or a cause that is an Error rather than an Exception, is passed on
          // unchanged.
          final Exception error = (ex instanceof ExecutionException
              && ex.getCause() instanceof Exception)
              ? (Exception) ex.getCause() : ex;
          if (onError != null && !future.isCancelled()) {
            mainHandler.post(new Runnable() {
              @Override public void run() {
                if (!future.isCancelled()) {
                  onError.onResponse(error);
                }
              }
            });
          }
        }
      }
    });

    return future;
  }

  public static String resizeImageUrl(String url, int width) {
    String imageUrl = "";
    // A null or empty url gives an empty result.
    if (!TextUtils.isEmpty(url)) {
      String host = Uri.parse(url).getHost();
      if (host.contains("")
          || host.contains("googleusercontent.com")) {
        if (url.contains("")) {
          url = url.substring(0, url.lastIndexOf(""));
        }
        imageUrl = url + "" + String.valueOf(width);
      } else {
        imageUrl = Uri.parse(url).buildUpon()
            .appendQueryParameter("width", String.valueOf(width))
            .toString();
      }
    }
    return imageUrl;
  }

  public static void sendBroadcastIntent(Context context, String action,
      String storeUrl, String app) {
    // LocalBroadcastManager delivers only inside this app's process. Each extra is left out when
    // its value is null, so receivers must check that it is present.
    Intent intent = new Intent(action);
    if (storeUrl != null) {
      intent.putExtra("prStoreUrl", storeUrl);
    }
    if (app != null) {
      intent.putExtra("prApp", app);
    }
    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
  }

  private static String cacheFilePath(Context context) {
    // One fixed file shared by load and save, so each save replaces the previous cache.
    return context.getCacheDir() + "/discoverapplist";
  }

  public static AppList loadAppListCache(Context context) {
    AppList appList = null;
    ObjectInputStream objectInputStream = null;

    try {
      objectInputStream = new ObjectInputStream(new FileInputStream(cacheFilePath(context)));
      Object readObject = objectInputStream.readObject();
      if (readObject instanceof AppList) {
        appList = (AppList) readObject;
      } else {
        // A file holding some other type is closed and deleted so later loads do not read it
        // again. The finally block closes the stream a second time and ignores any failure.
        objectInputStream.close();
        new File(cacheFilePath(context)).delete();
      }
    } catch (Exception ex) {
      // No usable cache; fall back to no cached list.
    } finally {
      if (objectInputStream != null) {
        try {
          objectInputStream.close();
        } catch (Exception ex) {
          // Closing failures are ignored.
        }
      }
    }

    return appList;
  }

  /**
   * Opening the FileOutputStream truncates the old cache first. If writing then fails, for example
   * with a serialization error, the exception is swallowed and the partial file simply loads as
   * null.
   */
  static void saveAppListCache(Context context, AppList appList) {
    ObjectOutputStream objectOutputStream = null;
    try {
      objectOutputStream = new ObjectOutputStream(new FileOutputStream(cacheFilePath(context)));
      objectOutputStream.writeObject(appList);
    } catch (Exception ex) {
      // Caching is best effort.
    } finally {
      if (objectOutputStream != null) {
        try {
          objectOutputStream.close();
        } catch (Exception ex) {
          // Closing failures are ignored.
        }
      }
    }
  }

  /**
   * Uses only the last path segment of imageUrl, for example ".../y/icon.png" opens asset
   * "images/icon.png". Decoding happens on the calling thread. A null imageUrl leaves the view
   * unchanged.
   */
  public static void loadAssetImage(Context context, AppInfo item,
      ImageView imageView) {

    if (item.imageUrl != null) {
      String[] imageUrlString = item.imageUrl.split("/");
      String imageName = imageUrlString[imageUrlString.length - 1];

      try (InputStream image = context.getAssets().open("images/" + imageName)) {
        // decodeStream returns null for data it cannot decode, which clears the view's image.
        Bitmap cs = BitmapFactory.decodeStream(image);
        imageView.setImageBitmap(cs);
      } catch (IOException ex) {
        // Image stays unset when the asset cannot be opened.
      }
    }
  }

  /**
   * The formats are instance state and SimpleDateFormat is not thread-safe, so one instance must
   * not parse on several threads at once.
   */
  static class DateDeserializer implements JsonDeserializer {
    private final DateFormat isoDateFormat;
    private final DateFormat fallbackFormat;

    public DateDeserializer() {
      // The trailing Z is matched as a literal character. The GMT zone set below is what makes
      // such times read as UTC.
      isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
      fallbackFormat = new SimpleDateFormat("", Locale.ENGLISH);
      isoDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
      fallbackFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    @Override
    public final Object deserialize(JsonElement jsonElement, Type typeOfT, JsonDeserializationContext context) {
      return parseDate(jsonElement);
    }

    private Date parseDate(JsonElement jsonElement) {
      Date date = null;
      String jsonDateStr = jsonElement.getAsString();
      try {
        // The ISO pattern is tried first and the fallback only after a ParseException. If both
        // fail, the method returns null instead of throwing.
        date = new Date(isoDateFormat.parse(jsonDateStr).getTime());
      } catch (ParseException ex) {
        try {
          date = new Date(fallbackFormat.parse(jsonDateStr).getTime());
        } catch (ParseException ex2) {
          // Neither format matched; the date stays null.
        }
      }
      return date;
    }
  }
}

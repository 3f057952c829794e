/*
 * Sets up app-wide services and a crash handler, and holds state reachable through get(). onCreate
 * stores the instance, builds the restart PendingIntent, registers the default uncaught-exception
 * handler and configures four job queues, then sets up the event bus, cache manager and activity
 * list. The static add and remove, and the crash path, depend on onCreate having run. A crash
 * gathers package and Build details, writes them with the stack trace to a file, schedules the
 * launcher activity, finishes tracked activities and kills the process. The rest is keyed counters
 * and flags plus plain getters and setters.
 */
package net.velbelix.android;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;
import com.birbit.android.jobqueue.log.CustomLogger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicReference;

import net.velbelix.android.util.CacheManager;
import net.velbelix.android.util.CommonUtils;

import org.greenrobot.eventbus.EventBus;

public class AppApplication extends Application {

  public static final String TAG = "AppApplication";

  /**
   * Filled in onCreate; get() returns null before that.
   */
  private static AtomicReference<AppApplication> mInstance = new AtomicReference<>();
  /** 事件总线 */
  private EventBus mEventBus;

  private CacheManager mCacheManager;

  /**
   * The hyphen-only pattern keeps the formatted time usable inside a crash file name.
   */
  private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
  private PendingIntent restartIntent;

  private JobManager postJobManager;
  private JobManager receiveJobManager;
  private JobManager netJobManager;
  private JobManager localJobManager;
  private static int timeout = 10 * 1000;
  private static int HTTP_PORT = 80;
  private static int HTTPS_PORT = 443;
  private String mCurConversationId;

  public void setmCurConversationId(String mCurConversationId) {
    this.mCurConversationId = mCurConversationId;
  }

  /**
   * Case-insensitive match against the stored id; false whenever either side is null, so nothing
   * matches until setmCurConversationId is given a value.
   */
  public boolean sameConversavtion(String biaoji) {
    if (mCurConversationId != null
        && biaoji != null
        && mCurConversationId.equalsIgnoreCase(biaoji)) return true;
    return false;
  }
  public static AppApplication get() {
    return mInstance.get();
  }

  /**
   * 应用下所有的Activity列表
   */
  private static ArrayList<Activity> activityList = null;

  /**
   * Filled by collectCrashDeviceInfo and read by saveErrorLog; insertion order is kept, so the
   * version entries come first, and a later collection overwrites the same keys.
   */
  private Map<String, String> infos = new LinkedHashMap<String, String>();
  /**
   * The counters (syncArc, sigSyncArc) and flags (syncRun, sigSyncRun) are keyed by caller-chosen
   * strings; an absent key reads as 0 or false.
   */
  private Map<String, Integer> syncArc = new LinkedHashMap<>();
  private Map<String, Boolean> syncRun = new LinkedHashMap<>();
  private Map<String, Integer> sigSyncArc = new LinkedHashMap<>();
  private Map<String, Boolean> sigSyncRun = new LinkedHashMap<>();
  private String token = null;

  private Stack<String> clipBoard = null;

  /**
   * 未捕获异常处理：记录设备信息并保存错误日志
   */
  private Thread.UncaughtExceptionHandler restartHandler = new Thread.UncaughtExceptionHandler() {
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
      // Logs, gathers device data and writes the crash file, then schedules the restart intent and
      // kills the process.
      Log.e("AgentApplication", "AgentApplication", ex);
      collectCrashDeviceInfo();
      saveErrorLog(ex);
      // restart does not return normally, because it ends by killing the process.
      restart();
    }
  };

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    mInstance.set(this);
    setUncaughtExceptionHandler();
    // Each of the four JobManager objects is built from its own Configuration with a distinct id.
    configJobManager();
    // 生成事件总线对象
    mEventBus = EventBus.getDefault();
    mCacheManager = CacheManager.getSingleton(this);
    // 新建Activity列表
    activityList = new ArrayList<Activity>();
  }

  @Override
  public void onTerminate() {
    super.onTerminate();
  }

  public JobManager getPostJobManager() {
    return postJobManager;
  }

  public JobManager getReceiveJobManager() {
    return receiveJobManager;
  }

  public JobManager getNetJobManager() {
    return netJobManager;
  }

  public JobManager getLocalJobManager() {
    return localJobManager;
  }

  public EventBus getEventBus() {
    return mEventBus;
  }

  public CacheManager getCacheManagerInstance() {
    return mCacheManager;
  }

  public int getVersion() {
    return CommonUtils.getVersion(this);
  }

  private void configJobManager() {
    // Shared by all four configurations; it reports debug as disabled, and each method logs only
    // the text under the YHJobManager tag.
    CustomLogger customLogger = new CustomLogger() {
      private static final String TAG = "YHJobManager";

      @Override
      public boolean isDebugEnabled() {
        return false;
      }

      @Override
      public void d(String text, Object... args) {
        Log.d(TAG, String.format("Text:%s", text));
      }

      @Override
      public void e(Throwable t, String text, Object... args) {
        Log.e(TAG, String.format("Text:%s", text));
      }

      @Override
      public void e(String text, Object... args) {
        Log.e(TAG, String.format("Text:%s", text));
      }

      @Override
      public void v(String text, Object... args) {
        Log.v(TAG, String.format("Text:%s", text));
      }
    };

    // The post and receive queues have exactly one consumer each, so at most one of their jobs
    // runs at a time.
    Configuration postConfig = new Configuration.Builder(this)
        .minConsumerCount(1)
        .maxConsumerCount(1)
        .loadFactor(1) // 定义了个来自消费者的作业负载
        .consumerKeepAlive(120) // seconds
        .id("PostJobManager")
        .customLogger(customLogger)
        .build();
    postJobManager = new JobManager(postConfig);


    Configuration receiveConfig = new Configuration.Builder(this)
        .minConsumerCount(1)
        .maxConsumerCount(1)
        .loadFactor(1) // 定义了个来自消费者的作业负载
        .consumerKeepAlive(120) // seconds
        .id("ReceiveJobManager")
        .customLogger(customLogger)
        .build();
    receiveJobManager = new JobManager(receiveConfig);


    // The local and network queues may grow from 1 to 5 consumers, so their jobs can run side by
    // side.
    Configuration localConfig = new Configuration.Builder(this)
        .minConsumerCount(1)
        .maxConsumerCount(5)
        .loadFactor(2) // 定义了个来自消费者的作业负载
        .consumerKeepAlive(120) // seconds
        .id("LocalJobManager")
        .customLogger(customLogger)
        .build();
    localJobManager = new JobManager(localConfig);

    Configuration netConfig = new Configuration.Builder(this)
        .minConsumerCount(1)
        .maxConsumerCount(5)
        .loadFactor(2) // 定义了个来自消费者的作业负载
        .consumerKeepAlive(120) // seconds
        .id("NetworkJobManager")
        .customLogger(customLogger)
        .build();
    netJobManager = new JobManager(netConfig);
  }

  public void restart() {
    AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
    // RTC with the current time makes the alarm due at once, so the PendingIntent fires and opens
    // the launcher activity once the process is gone.
    mgr.set(AlarmManager.RTC, System.currentTimeMillis(), restartIntent);
    errorExit();
  }

  /**
   * 结束程序时使用的方法
   */
  private void errorExit() {
    // 关闭activity列表中所有的activity
    for (Activity activity : activityList) {
      // Entries are checked for null before finish is called on them.
      if (activity != null) {
        activity.finish();
      }
    }
    // 杀死该程序并结束虚拟机
    android.os.Process.killProcess(android.os.Process.myPid());
  }

  /**
   * 设置未捕获异常处理操作
   */
  private void setUncaughtExceptionHandler() {
    Intent intent = new Intent();
    intent.setClassName("cn.tortalin.fypay", "cn.tortalin.fypay.activity.WelcomeActivity");
    // The intent targets a fixed package and class name: the app's launcher activity.
    restartIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    // restartIntent is built before the handler is registered, because the handler's restart call
    // uses it.
    Thread.setDefaultUncaughtExceptionHandler(restartHandler);
  }

  /**
   * Activity关闭时，删除Activity列表中的Activity对象
   */
  public static void remove(Activity activity) {
    // activityList is created in onCreate; add and remove assume it already exists.
    activityList.remove(activity);
  }

  /**
   * 向Activity列表中添加Activity对象
   */
  public static void add(Activity activity) {
    activityList.add(activity);
  }

  /**
   * 收集程序崩溃的设备信息
   */
  public void collectCrashDeviceInfo() {
    try {
      PackageManager pm = getPackageManager();
      PackageInfo pi = pm.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);

      if (pi != null) {
        // A missing versionName is stored as the text "null" so that the entry is still written.
        String versionName = pi.versionName == null ? "null" : pi.versionName;
        String versionCode = pi.versionCode + "";
        infos.put("VERSION_NAME", versionName);
        infos.put("VERSION_CODE", versionCode);
      }
    } catch (PackageManager.NameNotFoundException e) {
      Log.e(TAG, "an error occured when collect package info", e);
    }

    // Reads every declared field of Build by reflection and passes null as the target; a field
    // that throws here, including one whose value is null so that toString fails, is logged and
    // left out of infos.
    Field[] fields = Build.class.getDeclaredFields();
    for (Field field : fields) {
      try {
        field.setAccessible(true);
        infos.put(field.getName(), field.get(null).toString());
        Log.d(TAG, field.getName() + " : " + field.get(null));
      } catch (Exception e) {
        Log.e(TAG, "an error occured when collect crash info", e);
      }
    }
  }

  /**
   * 保存错误信息到文件中
   *
   * @param ex
   */
  private void saveErrorLog(Throwable ex) {
    // The file body is one key=value line per collected entry, followed by the stack trace text.
    StringBuffer sb = new StringBuffer();
    for (Map.Entry<String, String> entry : infos.entrySet()) {
      String key = entry.getKey();
      String value = entry.getValue();
      sb.append(key + "=" + value + "\n");
    }

    Writer writer = new StringWriter();

    // Prints a stack trace of this Throwable and its backtrace to the
    // a print writer.
    PrintWriter printWriter = new PrintWriter(writer);
    ex.printStackTrace(printWriter);
    Throwable cause = ex.getCause();
    // If the exception was caused by another throwable
    while (cause != null) {
      cause.printStackTrace(printWriter);
      cause = cause.getCause();
    }
    printWriter.close();
    String result = writer.toString();
    sb.append(result);

    try {
      long timestamp = System.currentTimeMillis();
      String time = formatter.format(new Date());
      // Joining the formatted time with the millisecond count gives two crashes in the same second
      // different file names.
      String fileName = "crash-" + time + "-" + timestamp + ".log";
      // 检查是否存在存储空间
      if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        String path = Environment.getExternalStorageDirectory().getPath() + "/yunhuo/log/";
        File dir = new File(path);
        if (!dir.exists()) {
          dir.mkdirs();
        }
        // Any IO failure, including a folder that mkdirs could not create, lands in the catch
        // below and is only logged.
        FileOutputStream fos = new FileOutputStream(path + fileName);
        fos.write(sb.toString().getBytes());
        fos.close();
      }
    } catch (Exception e) {
      Log.e(TAG, "an error occured while writing file...", e);
    }
  }

  public Stack<String> getClipBoard() {
    // Created on first access, so the getter never returns null unless setClipBoard stored null.
    if (clipBoard == null) {
      clipBoard = new Stack<>();
    }
    return clipBoard;
  }

  public void setClipBoard(Stack<String> clipBoard) {
    this.clipBoard = clipBoard;
  }

  /**
   * Counts a missing key as 0 and floors the result at 0, so releasing more often than locking
   * stays at 0. Example: lock, lock, release returns 1, 2, then 1, and two more releases return 0
   * and 0.
   */
  public int releaseSyncArc(String key) {
    int releaseSyncArc = syncArc.get(key) == null ? 0 : syncArc.get(key);
    releaseSyncArc--;
    releaseSyncArc = releaseSyncArc < 0 ? 0 : releaseSyncArc;
    syncArc.put(key, releaseSyncArc);
    return releaseSyncArc;
  }

  /**
   * Increments the count for the key, starting from 0 when absent, and returns the new value.
   */
  public int lockSyncArc(String key) {
    int lockSyncArc = syncArc.get(key) == null ? 0 : syncArc.get(key);
    lockSyncArc++;
    syncArc.put(key, lockSyncArc);
    return lockSyncArc;
  }

  public int getSyncArc(String key) {
    return syncArc.get(key) == null ? 0 : syncArc.get(key);
  }

  /**
   * Stores the flag and returns the value it stored, false here and true in lockSyncRun; both log
   * the key at error level.
   */
  public boolean releaseSyncRun(String key) {
    syncRun.put(key, false);
    Log.e("releaseSyncRun", key);
    return false;
  }

  public boolean lockSyncRun(String key) {
    syncRun.put(key, true);
    Log.e("lockSyncRun", key);
    return true;
  }

  public boolean getSyncRun(String key) {
    return syncRun.get(key) == null ? false : syncRun.get(key);
  }

  /**
   * Same floor-at-zero counting as releaseSyncArc, kept in the separate sigSyncArc map.
   */
  public int releaseSigSyncArc(String key) {
    int releaseSyncArc = sigSyncArc.get(key) == null ? 0 : sigSyncArc.get(key);
    releaseSyncArc--;
    releaseSyncArc = releaseSyncArc < 0 ? 0 : releaseSyncArc;
    sigSyncArc.put(key, releaseSyncArc);
    return releaseSyncArc;
  }

  public int lockSigSyncArc(String key) {
    int lockSyncArc = sigSyncArc.get(key) == null ? 0 : sigSyncArc.get(key);
    lockSyncArc++;
    sigSyncArc.put(key, lockSyncArc);
    return lockSyncArc;
  }

  public int getSigSyncArc(String key) {
    return sigSyncArc.get(key) == null ? 0 : sigSyncArc.get(key);
  }

  /**
   * Same as the syncRun pair, but on the sigSyncRun map and without logging.
   */
  public boolean releaseSigSyncRun(String key) {
    sigSyncRun.put(key, false);
    return false;
  }

  public boolean lockSigSyncRun(String key) {
    sigSyncRun.put(key, true);
    return true;
  }

  public boolean getSigSyncRun(String key) {
    return sigSyncRun.get(key) == null ? false : sigSyncRun.get(key);
  }

  public String getChatId() {
    return chatId;
  }

  public void setChatId(String chatId) {
    this.chatId = chatId;
  }

  private String chatId = null;

  ImageLoaderConfiguration.Builder imageLoaderConfig = null;

  /**
   * Each call builds a fresh builder on the application instance and replaces the stored one.
   */
  public ImageLoaderConfiguration.Builder getImageLoaderConfig() {
    imageLoaderConfig = new ImageLoaderConfiguration.Builder(get());
    return imageLoaderConfig;
  }

  /**
   * Stays null until setImageLoader is called; nothing in this class creates it.
   */
  private ImageLoader mImageLoader;

  public ImageLoader getImageLoader() {
    return mImageLoader;
  }

  public void setImageLoader(ImageLoader mImageLoader) {
    this.mImageLoader = mImageLoader;
  }

  /**
   * Null until setToken stores a value.
   */
  public String getToken() {
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }
}

/*
 * Startup screen that gates entry to the app through a chain of checks. After a one-second delay
 * it initialises RRetrofit and checks network, then storage permission, then downloads a server
 * manifest to compare versions. It may then download and install a new APK, and finally doStart
 * chooses the guide, the login page or auto-login with stored credentials. Each step calls the
 * next only from its own callback, so the order is network, permission, version check, optional
 * update, doStart. The intent actions EXIT_APP, LOGIN and LOGINMESSAGE let a relaunch finish the
 * app or reset it to the login screen.
 */
package cn.tortalin.fypay.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.tortalin.fypay.R;
import cn.tortalin.fypay.base.activity.BaseActivity;
import cn.tortalin.fypay.model.UserModel;
import cn.tortalin.fypay.utils.AgentSharedPreferences;
import cn.tortalin.fypay.utils.AgentUtils;
import cn.tortalin.fypay.utils.DownloadTask;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import net.velbelix.android.http.retrofit.HttpUtils;
import net.velbelix.android.http.retrofit.JsonResponseListener;
import net.velbelix.android.http.retrofit.RRetrofit;
import net.velbelix.android.util.CommonUtils;
import net.velbelix.android.util.DocumentUtils;

import org.w3c.dom.Document;

/**
 * 启动Activity
 */
public class WelcomeActivity extends BaseActivity {

    /**
     * Created only on the non-exit path, so it can be null in onDestroy.
     */
    private Handler intentHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 判断是否是退出APP，是的就直接finish
        String action = getIntent().getAction();
        // An EXIT_APP launch finishes at once, without a layout, handler or any network work.
        if ("EXIT_APP".equals(action)) {
            finish();
        } else {
            // requestWindowFeature has to come before setContentView; Android throws if a feature
            // is requested after content is added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.activity_welcome);
            intentHandler = new Handler();
            // The 1000 ms delay keeps the welcome layout up for at least a second. Because
            // RRetrofit.init runs here, every request later in the chain comes after it.
            intentHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 初始化网络接口
                    RRetrofit.init();
                    // 检查网络可用性
                    checkNetwork();
                }
            }, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        if (intentHandler != null) {
            // A null token removes every pending callback and message, so the delayed runnable
            // cannot start the chain after the activity is destroyed.
            intentHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    protected void setTranslucentStatus() {
        // This override does not call super. It makes the window title-less and full-screen
        // instead of applying BaseActivity's behaviour.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 检测网络连接情况
     */
    private void checkNetwork() {
        // The positive button opens Wi-Fi settings with request code 0, and onActivityResult runs
        // checkNetwork again on return. The check therefore repeats until a network is found or
        // the user picks the other button, which finishes the activity.
        if (!CommonUtils.isNetworkAvailable(this)) {
            showConfirmDialog(R.string.common_network_unreachable,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (DialogInterface.BUTTON_POSITIVE == which) {// 设置网络
                                Intent intent = new Intent(
                                        Settings.ACTION_WIFI_SETTINGS);
                                startActivityForResult(intent, 0);
                            } else {
                                finish();
                            }
                        }
                    });
        } else {
            requestPermission();
        }
    }

    /**
     * 判断是否拥有存储写入权限,如果有开启后续流程,没有就动态申请
     */
    private void requestPermission() {
        //判断Android版本是否大于等于23
        if (Build.VERSION.SDK_INT >= 23) {
            // Below API 23, permissions are granted at install time, so the runtime check is
            // skipped and the flow goes straight to checkUpdate.
            int checkStoragePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);//检查文件读写权限
            if (checkStoragePermission != PackageManager.PERMISSION_GRANTED) {
                //没有权限时
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2000);//开始授权
            } else//已授权
            {
                checkUpdate();
            }
        } else {
            checkUpdate();
        }
    }


    //当权限回调时进行判断
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 2000 matches the request code used in requestPermission. On API 23 and above, any
        // outcome other than a grant ends the activity, so doStart is never reached without
        // storage permission.
        if(requestCode == 2000){
            // 请求被中断时结果数组为空
            if(grantResults.length > 0 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)&&grantResults[0]==PackageManager.PERMISSION_GRANTED){//存储读写
                checkUpdate();//允许
            }else{//拒绝进行另外操作
                finish();
            }

        }

    }

    /**
     * 检查版本更新
     */
    private void checkUpdate() {
        // The version information comes from an AndroidManifest.xml fetched into the file cache.
        // filePath is final so the listener can read the saved file.
        final String filePath = AgentUtils.getFileCachePath() + "/AndroidManifest.xml";
        DownloadTask downloadTask = new DownloadTask(me,
                "http://payserver.example/apk/AndroidManifest.xml", filePath,
                new DownloadTask.FileDownloadListener() {

                    @Override
                    public void onSuccess() {
                        // 判断版本
                        Document updateDoc = DocumentUtils.xml2Doc(
                                new File(filePath));
                        // 判断当前软件版本号是否低于服务器上的版本号
                        Integer flag = AgentUtils.checkVersionCode(me,
                                updateDoc);
                        // Only a negative flag offers the update dialog. Zero or positive goes
                        // straight to doStart, and declining the dialog also goes to doStart.
                        if (flag >= 0) {
                            // 进应用
                            doStart();
                        } else {
                            showConfirmDialog(R.string.common_new_version_warn,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                                update();
                                            } else {
                                                doStart();
                                            }
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onProgress(long hasDownload, long content, int percent) {

                    }

                    @Override
                    public void onFail() {
                        // A failed manifest download does not block startup; the app starts
                        // without a version check.
                        doStart();
                    }
                }, false);
        downloadTask.start();
    }

    /**
     * 更新
     */
    private void update() {
        // 首先判断SD卡是否存在
        boolean exist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        // Without mounted external storage, an information dialog is shown and its button
        // continues into doStart, skipping the update.
        if (exist) {
            final String filePath = AgentUtils.getFileCachePath()
                    + "/fypay.apk";
            DownloadTask downloadTask = new DownloadTask(me,
                    "http://payserver.example/apk/fypay.apk", filePath,
                    new DownloadTask.FileDownloadListener() {

                        @Override
                        public void onSuccess() {
                            // The downloaded APK is checked before installing. On a mismatch the
                            // file is deleted, a failure toast is shown and startup continues as
                            // if no update had been offered.
                            if (!isSignedLikeInstalledApp(filePath)) {
                                new File(filePath).delete();
                                showToast("下载失败，请稍后重试");
                                doStart();
                                return;
                            }
                            showToast("下载完成，文件保存至" + filePath);
                            // 启动安装页面
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            //增加兼容Android7
                            if (Build.VERSION.SDK_INT >= 24) {
                                Uri contentUri = FileProvider.getUriForFile(me, "cn.tortalin.fypay.fileProvider", new File(filePath));//与清单文件的authorities的值相同
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                            }else {
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setDataAndType(Uri.fromFile(new File(filePath)),
                                        "application/vnd.android.package-archive");
                            }
                            // After handing off to the installer, this path never calls doStart.
                            // If installation is cancelled, the user is left on the welcome
                            // screen.
                            startActivity(intent);
                        }

                        @Override
                        public void onProgress(long hasDownload, long content, int percent) {

                        }

                        @Override
                        public void onFail() {
                            showToast("下载失败，请稍后重试");
                            // A failed APK download falls back to doStart, the same as a failed
                            // manifest download.
                            doStart();
                        }
                    }, true);
            downloadTask.start();
        } else {
            showInformationDialog(R.string.update_sdcard_unreachable,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            doStart();
                        }
                    });
        }
    }


    /**
     * 判断安装包的包名和签名是否与当前应用一致
     */
    private boolean isSignedLikeInstalledApp(String apkPath) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        // The archive is rejected if it cannot be parsed, carries no signatures, or has a package
        // name different from the running app.
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // Comparing sets makes order irrelevant but requires exactly the same members. For
            // example, installed {A} against archive {A, B} gives false.
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            // If the running app's own package cannot be found, the result is treated as a
            // mismatch.
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the Wi-Fi settings launch from checkNetwork. The result code is
        // ignored, and the network is simply checked again.
        if (requestCode == 0) {
            checkNetwork();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // When a new intent arrives for the running instance, EXIT_APP finishes it. LOGIN and
        // LOGINMESSAGE both clear stored user info first; LOGIN opens LoginActivity directly,
        // while LOGINMESSAGE goes through toLoginForMseeage.
        String action = intent.getAction();
        if ("EXIT_APP".equals(action)) {
            finish();
        } else if ("LOGIN".equals(action)) {
            AgentSharedPreferences.clearUserInfo(me);
            Intent intent1 = new Intent();
            intent1.setClass(this, LoginActivity.class);
            startActivity(intent1);
        } else if ("LOGINMESSAGE".equals(action)) {
            AgentSharedPreferences.clearUserInfo(me);
            toLoginForMseeage();
        }
    }

    /**
     * 进入应用：显示引导页、自动登录或转向登录页
     */
    public void doStart() {
        // If the package lookup fails, cversionCode stays 0. With a stored value of 0 or more, the
        // guide is then skipped.
        int cversionCode = 0;
        try {
            // 获取版本号(内部识别号)
            cversionCode = this.getPackageManager().getPackageInfo(
                    this.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        int ver = AgentSharedPreferences.doLoadGuideHide(this);
        //判断当前版本是否需要显示引导页
        if (cversionCode > ver) {
            Intent intent = new Intent();
            intent.setClass(this, GuideActivity.class);
            // CLEAR_TOP together with SINGLE_TOP reuses an existing GuideActivity in the task
            // instead of stacking a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else {
            // 自动登录
            UserModel userModel = AgentSharedPreferences.getUserInfo(me);
            // Auto-login needs both the stored id and password; if either is missing, or nothing
            // was saved, LoginActivity opens.
            if (userModel == null || userModel.getUserId() == null
                    || userModel.getPassword() == null) {
                Intent intent = new Intent();
                intent.setClass(this, LoginActivity.class);
                startActivity(intent);
            } else {
                autoLogin(userModel.getUserId(), userModel.getPassword());
            }
        }
    }

    /**
     * 自动登录
     */
    private void autoLogin(String loginId, String password) {
        // Same cookie reset and form as RegisterActivity.doLogin. Here false is passed as the
        // listener's second argument instead of a loading text.
        RRetrofit.cookie = null;
        Map<String, Object> form = new HashMap<>();
        form.put("phoneNumber", loginId);
        form.put("password", password);
        form.put("version", AgentUtils.getPackageInfo(me).versionCode);
        form.put("type", "ANDROID");
        HttpUtils.postForm("https://payserver.example/mobile/login", form,
                new LoginResponseHandler(me, false, loginId, password));
    }

    /**
     * 登录操作结果处理类
     */
    private class LoginResponseHandler extends JsonResponseListener {

        /**
         * The handler keeps its own copies of the credentials because this activity holds none in
         * fields, unlike RegisterActivity.
         */
        private String password = null;
        private String loginId = null;

        public LoginResponseHandler(Context context, boolean isLoading,
                                    String loginId, String password) {
            super(context, isLoading);
            this.password = password;
            this.loginId = loginId;
        }

        @Override
        public void onNext(JSONObject data) {
            super.onNext(data);
            String code = HttpUtils.getResultCode(data);
            if ("00".equals(code)) {
                // On success the stored UserModel is rewritten with the same credentials plus the
                // cmb_url from this response.
                JSONObject data1 = data.getJSONObject("data");
                String cmbUrl = HttpUtils.getResult(data1, String.class, "cmb_url");
                UserModel userModel = new UserModel();
                userModel.setPassword(password);
                userModel.setUserId(loginId);
                userModel.setCmbUrl(cmbUrl);
                //保存信息
                AgentSharedPreferences.saveUserInfo(me, userModel);
                toHome();
            } else {
                // A rejected auto-login shows the server message and opens LoginActivity. The
                // saved user info is left as it was.
                showToast(HttpUtils.getResultMessage(data));
                Intent intent1 = new Intent();
                intent1.setClass(me, LoginActivity.class);
                startActivity(intent1);
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // Errors open LoginActivity without a toast beyond the superclass handling, also
            // leaving the saved user info in place.
            Intent intent1 = new Intent();
            intent1.setClass(me, LoginActivity.class);
            startActivity(intent1);
        }

    }

    private class OnBtnForgetPasswordClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            new Intent();
        }
    }
}

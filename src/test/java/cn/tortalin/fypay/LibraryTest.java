/*
 * Tests the shared library and base classes one behaviour at a time under Robolectric, each test
 * starting a fresh stub server through AppDriver and using its launch, wait and press helpers. The
 * private helpers at the end read Robolectric's latest dialog, popup window or started intent, so
 * each check has to follow directly on the action that produced it.
 */
package cn.tortalin.fypay;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.tortalin.fypay.activity.LoginActivity;
import cn.tortalin.fypay.activity.MainActivity;
import cn.tortalin.fypay.activity.SettingActivity;
import cn.tortalin.fypay.activity.WelcomeActivity;
import cn.tortalin.fypay.base.activity.BaseActivity;
import cn.tortalin.fypay.base.activity.BaseFragment;
import cn.tortalin.fypay.base.orm.DatabaseHelper;
import cn.tortalin.fypay.base.orm.EmbededSqlFileExecutor;
import cn.tortalin.fypay.base.orm.SqlFileExecutor;
import cn.tortalin.fypay.form.FindPasswordForm;

import net.velbelix.android.AppApplication;
import net.velbelix.android.android.Device;
import net.velbelix.android.android.MediaUtil;
import net.velbelix.android.http.form.BaseForm;
import net.velbelix.android.http.retrofit.FileResponseListener;
import net.velbelix.android.http.retrofit.HttpUtils;
import net.velbelix.android.mime.MimeType;
import net.velbelix.android.mime.MimeTypeUtil;
import net.velbelix.android.views.CustomInputDialog;
import net.velbelix.android.views.CustomProgressDialog;
import net.velbelix.android.views.popupmenu.CustomPopupMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The library's and base classes' own jobs. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest extends AppDriver {

    /**
     * Three icons, so tags run from 0 to 2 and index 1 is the middle of the arc.
     */
    private static final int[] ICONS = {R.drawable.ic_file_icon_pdf, R.drawable.ic_file_icon_txt, R.drawable.ic_file_icon_word};

    @Test
    public void mimeTypeAndIconFromMimeStringOrFileName() {
        // A name with several dots still resolves by its final .doc ending.
        assertEquals(MimeType.APPLICATION_MS_WORD, MimeTypeUtil.getMimeTypeFromFileName("report.2019.doc"));
        // Every enum value must map back from its own type string, both to itself and to its icon.
        for (MimeType type : MimeType.values()) {
            assertEquals(type, MimeTypeUtil.getMimeType(type.getType()));
            assertEquals(type.getResId(), MimeTypeUtil.getTypeIconResId(type.getType()));
        }
        // An unlisted type and null both fall back to UNKNOWN and the unknown icon.
        for (String unknown : new String[]{"application/x-nothing", null}) {
            assertEquals(MimeType.UNKNOWN, MimeTypeUtil.getMimeType(unknown));
            assertEquals(R.drawable.ic_file_icon_unknow, MimeTypeUtil.getTypeIconResId(unknown));
        }
        // A name with no extension is UNKNOWN as well.
        assertEquals(MimeType.UNKNOWN, MimeTypeUtil.getMimeTypeFromFileName("README"));
    }

    @Test
    public void popupMenuOnSettingButtonReportsTappedIconAndCloses() {
        SettingActivity setting = launch(SettingActivity.class);
        // The activity's own layout root, which the menu is placed over.
        ViewGroup root = (ViewGroup) ((ViewGroup) setting.findViewById(android.R.id.content)).getChildAt(0);
        final List<Integer> tags = new ArrayList<>();
        CustomPopupMenu menu = new CustomPopupMenu(setting);
        menu.init(setting.findViewById(R.id.activity_setting_btn_logout), root, ICONS);
        menu.setOnItemSelectedListener(tag -> tags.add(tag));
        ViewGroup icons = showMenu(menu, setting);
        // Full alpha shows that the opening animation ran to its end.
        assertEquals(1f, icons.getChildAt(2).getAlpha(), 0f);
        icons.getChildAt(2).performClick();
        // The tag is the icon's index in ICONS, so the third icon reports 2.
        assertEquals("[2]", tags.toString());
        // Choosing an icon also closes the popup.
        assertFalse(shadowOf(setting.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void popupMenuOpensAwayFromTheNearestEdges() {
        SettingActivity setting = launch(SettingActivity.class);
        FrameLayout content = setting.findViewById(android.R.id.content);
        // vertical gravity, horizontal gravity, then the middle icon's offset from the button's centre
        int[][] cases = {
                {Gravity.TOP, Gravity.LEFT, 85, 85}, {Gravity.CENTER_VERTICAL, Gravity.LEFT, 120, 0},
                {Gravity.BOTTOM, Gravity.LEFT, 85, -85}, {Gravity.TOP, Gravity.RIGHT, -85, 85},
                {Gravity.CENTER_VERTICAL, Gravity.RIGHT, -120, 0}, {Gravity.BOTTOM, Gravity.RIGHT, -85, -85}};
        // Worked example: at the top left the arc runs from 0° to 90°, its middle at 45°, so dx =
        // dy = round(120 × cos 45°) = 85; at the vertical centre it runs from −90° to 90°, so the
        // middle icon sits straight out at dx 120, dy 0; the right-hand cases mirror dx.
        for (int[] c : cases) {
            Button button = new Button(setting);
            // An 80×40 button with 20 px margins sits at the corner or edge that the gravities
            // name.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(80, 40, c[0] | c[1]);
            params.setMargins(20, 20, 20, 20);
            content.addView(button, params);
            // Screen locations mean something only after layout has given the button a size.
            waitFor(() -> button.getWidth() > 0);
            CustomPopupMenu menu = new CustomPopupMenu(setting);
            menu.init(button, content, ICONS);
            ViewGroup icons = showMenu(menu, setting);
            int[] at = new int[2];
            button.getLocationOnScreen(at);
            // The button's centre is half of 80 and half of 40 from its top left.
            int cx = at[0] + 40, cy = at[1] + 20;
            for (int i = 0; i < 3; i++) {
                icons.getChildAt(i).getLocationOnScreen(at);
                // Icons are 58 px, so adding 29 reaches each icon's centre.
                int dx = at[0] + 29 - cx, dy = at[1] + 29 - cy;
                // Each icon lies 120 px from the button's centre, within one pixel of rounding.
                assertEquals(120, Math.hypot(dx, dy), 1);
                if (i == 1) {
                    assertEquals(c[2], dx, 1);
                    assertEquals(c[3], dy, 1);
                }
            }
            // a tap beside the icons closes the menu
            ((View) icons.getParent()).performClick();
            assertFalse(shadowOf(setting.getApplication()).getLatestPopupWindow().isShowing());
            // Removing the button leaves the content empty for the next case.
            content.removeView(button);
        }
    }

    @Test
    public void mediaFilePathFromFileAndContentUris() {
        // One provider class serves both authorities; its query chooses the columns by authority.
        Robolectric.setupContentProvider(Media.class, "media");
        Robolectric.setupContentProvider(Media.class, "documents");
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("/sdcard/DCIM/a.jpg", MediaUtil.getFilePath(context, Uri.parse("file:///sdcard/DCIM/a.jpg")));
        // Spaces and non-ASCII characters come back decoded from the file uri.
        assertEquals("/sdcard/DCIM/my photo 照片.jpg",
                MediaUtil.getFilePath(context, Uri.fromFile(new File("/sdcard/DCIM/my photo 照片.jpg"))));
        // A media-store row gives its DATA column as the path.
        assertEquals("/storage/emulated/0/DCIM/b.jpg",
                MediaUtil.getFilePath(context, Uri.parse("content://media/external/images/media/7")));
        // a document provider's rows have no file path column
        assertNull(MediaUtil.getFilePath(context, Uri.parse("content://documents/document/image%3A7")));
        // A null uri gives null.
        assertNull(MediaUtil.getFilePath(context, null));
    }

    @Test
    public void deviceScreenSizeIsReadOnceAndCached() {
        Context context = RuntimeEnvironment.getApplication();
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        assertEquals(width, Device.getScreenWidth(context));
        assertEquals(height, Device.getScreenHeight(context));
        // New qualifiers change the display metrics, as the next line proves, but Device keeps the
        // sizes it read first.
        RuntimeEnvironment.setQualifiers("w600dp-h900dp");
        assertEquals(600, RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels);
        assertEquals(width, Device.getScreenWidth(RuntimeEnvironment.getApplication()));
        assertEquals(height, Device.getScreenHeight(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void applicationCountersFlagsClipboardAndConversation() {
        AppApplication app = AppApplication.get();
        // Trace: locking k gives 1 then 2; releasing gives 1, then 0, and a third release stays at
        // 0; locking again gives 1; an unused key reads 0; the Sig counter for k is separate, so
        // it starts at 1 and also stops at 0.
        int[] counts = {app.lockSyncArc("k"), app.lockSyncArc("k"), app.releaseSyncArc("k"), app.releaseSyncArc("k"),
                app.releaseSyncArc("k"), app.lockSyncArc("k"), app.getSyncArc("other"), app.lockSigSyncArc("k"),
                app.releaseSigSyncArc("k"), app.releaseSigSyncArc("k"), app.getSigSyncArc("k")};
        assertEquals("[1, 2, 1, 0, 0, 1, 0, 1, 0, 0, 0]", java.util.Arrays.toString(counts));
        // Locking sets a run flag that then reads true.
        assertTrue(app.lockSyncRun("k") && app.getSyncRun("k") && app.lockSigSyncRun("k") && app.getSigSyncRun("k"));
        // Releasing returns false and clears the flag, and a key never locked reads false.
        assertFalse(app.releaseSyncRun("k") || app.getSyncRun("k") || app.getSyncRun("other")
                || app.releaseSigSyncRun("k") || app.getSigSyncRun("k"));
        // The clipboard is last in, first out: pop takes b, then peek sees a.
        app.getClipBoard().push("a");
        app.getClipBoard().push("b");
        assertEquals("b", app.getClipBoard().pop());
        assertEquals("a", app.getClipBoard().peek());
        // Before any conversation is set, no id matches.
        assertFalse(app.sameConversavtion("c1"));
        app.setmCurConversationId("Chat-1");
        // The match ignores case; a different id or null does not match.
        assertTrue(app.sameConversavtion("chat-1"));
        assertFalse(app.sameConversavtion("chat-2") || app.sameConversavtion(null));
    }

    @Test
    public void uncaughtExceptionWritesCrashLogThenRestartsTheApp() throws Exception {
        // External storage must be mounted for the crash log to be written there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Thread crash = new Thread(() -> {
            throw new IllegalStateException("top", new RuntimeException("middle", new ArithmeticException("root")));
        });
        crash.start();
        // The uncaught-exception handler runs on the dying thread before it ends, so its work is
        // done once join returns.
        crash.join();
        File[] logs = new File(Environment.getExternalStorageDirectory(), "yunhuo/log").listFiles();
        assertEquals(1, logs.length);
        // The name is crash-, then six date and time fields joined by dashes, then a 13-digit
        // millisecond count, then .log.
        assertTrue(logs[0].getName(), logs[0].getName().matches("crash-\\d{4}(-\\d\\d){5}-\\d{13}\\.log"));
        String log = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
        assertTrue(log, log.contains("VERSION_NAME=1.0\nVERSION_CODE=1\n") && log.contains("\nMODEL="));
        // Every level of the cause chain appears in the log.
        assertTrue(log, log.contains("IllegalStateException: top") && log.contains("RuntimeException: middle")
                && log.contains("ArithmeticException: root"));
        // the launcher is scheduled to start again and the crashed process ends
        Context app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The alarm's pending intent names the launcher screen to reopen.
        Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(new ComponentName(app, WelcomeActivity.class), restart.getComponent());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void formToStringWritesNullsAsDefaults() {
        // Null Strings are written as empty strings, a null Integer as 0 and a null list as an
        // empty array.
        assertEquals("{\"phone\":\"\",\"smsCode\":\"\"}", new FindPasswordForm().toString());
        assertEquals("{\"count\":0,\"names\":[],\"title\":\"\"}", new ListForm().toString());
    }

    @Test
    public void databaseHelperInitTableRunsRawScripts() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DatabaseHelper helper = new DatabaseHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        // Street produces no table, as the listing below shows.
        for (String table : new String[]{"Province", "City", "Country", "Street"}) {
            helper.initTable(db, table);
        }
        // a script already copied is run line by line, skipping blank and GO lines
        Files.write(new File(context.getFilesDir(), "databases/Town").toPath(),
                "CREATE TABLE Town (id INTEGER);\nGO\n\nINSERT INTO Town VALUES (1);\nINSERT INTO Town VALUES (2);\n".getBytes());
        helper.initTable(db, "Town");
        // GLOB [A-Z]* keeps only capitalised names, which leaves out the lowercase tables kept by
        // Android and SQLite.
        assertEquals("City,Country,Province,Town", DatabaseUtils.stringForQuery(db, "SELECT group_concat(name) FROM (SELECT name"
                + " FROM sqlite_master WHERE type = 'table' AND name GLOB '[A-Z]*' ORDER BY name)", null));
        // Both INSERT lines ran while the GO and blank lines were skipped.
        assertEquals(2, DatabaseUtils.queryNumEntries(db, "Town"));
        assertTrue(context.getDatabasePath("fypay.db").isFile());
        helper.close();
    }

    @Test
    public void sqlFileExecutorsCopyRawScriptsAndRollBackAFailedBatch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        EmbededSqlFileExecutor embeded = new EmbededSqlFileExecutor(context);
        // Copying the raw City script lets loadSqlFile read it back as a single statement.
        embeded.copySqlFile("City");
        assertEquals("[CREATE TABLE IF NOT EXISTS City (id INTEGER PRIMARY KEY, name TEXT NOT NULL, province_id INTEGER NOT NULL);]",
                embeded.loadSqlFile("City").toString());
        DatabaseHelper helper = new DatabaseHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        // The second statement fails because its table does not exist.
        List<String> batch = Arrays.asList("CREATE TABLE Kept (id INTEGER)", "INSERT INTO Missing VALUES (1)");
        new SqlFileExecutor(context).executeBatch(batch, helper);
        // Each executor must close its transaction even when the batch fails.
        assertFalse(db.inTransaction());
        embeded.executeBatch(batch, helper);
        assertFalse(db.inTransaction());
        // Checked after both executors ran: Kept is missing, so the failure rolled back the first
        // statement as well.
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "sqlite_master", "name = 'Kept'"));
        helper.close();
    }

    @Test
    public void activityAndFragmentDialogsShowTheirButtonsAndCancelability() {
        SettingActivity setting = launch(SettingActivity.class);
        final List<Integer> clicks = new ArrayList<>();
        // Records each button pressed: -1 for positive, -2 for negative.
        DialogInterface.OnClickListener listener = (d, which) -> clicks.add(which);
        String warn = "发现新版本，是否立即更新？";
        // An information dialog has only an OK button and cannot be cancelled.
        setting.showInformationDialog(R.string.common_new_version_warn, listener);
        close(checkDialog(warn, false, "确定", null), DialogInterface.BUTTON_POSITIVE);
        // A confirm dialog built from a String can be cancelled; one built from a resource id
        // cannot.
        setting.showConfirmDialog("确定要退出吗？", listener);
        close(checkDialog("确定要退出吗？", true, "确定", "取消"), DialogInterface.BUTTON_NEGATIVE);
        AlertDialog dialog = setting.showConfirmDialog(R.string.common_new_version_warn, listener);
        assertEquals(dialog, checkDialog(warn, false, "确定", "取消"));
        // Closing without a button adds no click, as the final list shows.
        dialog.dismiss();
        // The second id relabels the positive button with the app name, and this dialog can be
        // cancelled.
        setting.showConfirmDialog(R.string.common_new_version_warn, R.string.app_name, listener);
        close(checkDialog(warn, true, "校园缴费", "取消"), DialogInterface.BUTTON_POSITIVE);
        assertEquals("[-1, -2, -1]", clicks.toString());

        final List<String> inputs = new ArrayList<>();
        setting.showInputDialog("备注", "旧", new CustomInputDialog.OnClickListener() {
            @Override
            public void onInputChanged(String input) {
                inputs.add(input);
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                inputs.add("button " + which);
            }
        });
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("备注", shadowOf(dialog).getTitle());
        assertTrue(shadowOf(dialog).isCancelable());
        // The dialog's view is the EditText itself.
        EditText input = (EditText) shadowOf(dialog).getView();
        assertEquals("旧", input.getText().toString());
        input.setText("新");
        close(dialog, DialogInterface.BUTTON_POSITIVE);
        // The initial text is not reported; the edit is, followed by the button press.
        assertEquals("[新, button -1]", inputs.toString());

        BaseFragment fragment = new BaseFragment();
        // Added with no view so its dialog helpers have an activity to use.
        setting.getSupportFragmentManager().beginTransaction().add(fragment, "base").commitNow();
        clicks.clear();
        fragment.showInformationDialog(R.string.common_new_version_warn, listener);
        close(checkDialog(warn, false, "确定", null), DialogInterface.BUTTON_POSITIVE);
        // the fragment's cancel button only closes the dialog
        fragment.showConfirmDialog(R.string.common_new_version_warn, listener);
        close(checkDialog(warn, false, "确定", "取消"), DialogInterface.BUTTON_NEGATIVE);
        fragment.showConfirmDialog(R.string.common_new_version_warn, R.string.app_name, listener);
        // Unlike the activity's version, this two-id dialog cannot be cancelled.
        close(checkDialog(warn, false, "校园缴费", "取消"), DialogInterface.BUTTON_POSITIVE);
        assertEquals("[-1, -1]", clicks.toString());
    }

    @Test
    public void activityNavigationHelpersSendTheirIntents() {
        BaseActivity setting = launch(SettingActivity.class);
        // Drops the intents left by the launch, so each check sees only the helper's own intent.
        clearStarted();
        setting.toHome();
        checkStarted(MainActivity.class, null);
        setting.toLogin();
        checkStarted(WelcomeActivity.class, "LOGIN");
        setting.logout();
        checkStarted(WelcomeActivity.class, "LOGIN");
        setting.exit();
        // exit leaves isNoLogin unset, while exitWithNoLogin sets it to true.
        assertFalse(checkStarted(WelcomeActivity.class, "EXIT_APP").hasExtra("isNoLogin"));
        setting.exitWithNoLogin();
        assertTrue(checkStarted(WelcomeActivity.class, "EXIT_APP").getBooleanExtra("isNoLogin", false));
        setting.toLoginForMseeage();
        assertTrue(checkStarted(LoginActivity.class, "LOGINMESSAGE").getBooleanExtra("showMessage", false));
    }

    @Test
    public void pausingCollapsesTheKeyboardUnlessTurnedOff() {
        // Built directly so that the test can pause and resume it through the controller.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        InputMethodManager imm = (InputMethodManager) login.getSystemService(Context.INPUT_METHOD_SERVICE);
        View field = login.findViewById(R.id.activity_login_edit_username);
        imm.showSoftInput(field, 0);
        controller.pause();
        // Pausing hid the keyboard shown just before.
        assertFalse(shadowOf(imm).isSoftInputVisible());
        controller.resume();
        login.setAutoCollapseSoftInput(false);
        imm.showSoftInput(field, 0);
        controller.pause();
        // With auto-collapse off, the next pause leaves the keyboard showing.
        assertTrue(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void jsonRequestShowsGivenTextUntilTheAnswer() {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.activity_login_edit_username, PHONE);
        type(login, R.id.activity_login_edit_password, PASSWORD);
        // There is no idle after the click, so the progress dialog is checked while the request is
        // still open.
        login.findViewById(R.id.activity_login_btn_login).performClick();
        progressUntilClosed("登录中...");
    }

    @Test
    public void jsonRequestShowsLoadingTextAndClosesOnError() {
        SettingActivity setting = launch(SettingActivity.class);
        setting.findViewById(R.id.activity_setting_btn_logout).performClick();
        progressUntilClosed("加载中…");
        // Sends the next request to a local port where the test expects no server, so it ends in
        // an error.
        System.setProperty("fypay.server", "http://127.0.0.1:1");
        setting.findViewById(R.id.activity_setting_btn_logout).performClick();
        progressUntilClosed("加载中…");
    }

    @Test
    public void fileDownloadShowsProgressUntilTheBodyOrAnError() {
        SettingActivity setting = launch(SettingActivity.class);
        // With true the listener shows the default loading text; given a string, it shows that
        // string.
        HttpUtils.downloadFile("http://payserver.example/apk/AndroidManifest.xml", new FileResponseListener(setting, true));
        progressUntilClosed("加载中…");
        // A missing file ends in an error, which must still close the dialog.
        HttpUtils.downloadFile("http://payserver.example/apk/missing.apk", new FileResponseListener(setting, "下载中"));
        progressUntilClosed("下载中");
    }

    public static class ListForm extends BaseForm {
        /**
         * All fields are left null, so toString shows each type's default value.
         */
        public Integer count;
        public List<String> names;
        public String title;
    }

    /** Stands in for the media store, and under another authority for a document provider. */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The media authority answers like the media store, with a DATA path; any other
            // authority answers like a document provider, with only a display name.
            boolean media = "media".equals(uri.getAuthority());
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID,
                    media ? MediaStore.Images.Media.DATA : OpenableColumns.DISPLAY_NAME});
            // Always one row with id 7, whatever the uri, projection or selection.
            cursor.addRow(new Object[]{7, media ? "/storage/emulated/0/DCIM/b.jpg" : "b.jpg"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) { return null; }
        @Override
        public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static ViewGroup showMenu(CustomPopupMenu menu, BaseActivity activity) {
        menu.show();
        // 500 ms of fake time lets the icons' opening animation finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The first child of the popup's content holds the icons, in ICONS order.
        return (ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(0);
    }

    private static AlertDialog checkDialog(String message, boolean cancelable, String positive, String negative) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Every base dialog carries the app name as its title.
        assertEquals("校园缴费", shadowOf(dialog).getTitle());
        assertEquals(message, shadowOf(dialog).getMessage());
        assertEquals(cancelable, shadowOf(dialog).isCancelable());
        assertEquals(positive, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        Button cancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        // A hidden negative button counts as none.
        assertEquals(negative, visible(cancel) ? cancel.getText().toString() : null);
        return dialog;
    }

    /** Presses a button of the dialog, which must close it. */
    private static void close(AlertDialog dialog, int which) {
        press(dialog, which);
        assertFalse(dialog.isShowing());
    }

    private static Intent checkStarted(Class<?> cls, String action) {
        Intent intent = assertStarted(cls);
        assertEquals(action, intent.getAction());
        // Each navigation intent carries exactly CLEAR_TOP and SINGLE_TOP and no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, intent.getFlags());
        return intent;
    }

    /** Checks the progress dialog shown with that message, then waits until it closes. */
    private static void progressUntilClosed(String message) {
        // Reads the latest dialog, so it must run before anything else opens one.
        final Dialog dialog = latestDialog();
        assertTrue(dialog instanceof CustomProgressDialog && dialog.isShowing());
        assertEquals(message, shadowOf((CustomProgressDialog) dialog).getMessage().toString());
        // Idles the looper until the dialog closes, failing after ten seconds.
        waitFor(() -> !dialog.isShowing());
    }
}

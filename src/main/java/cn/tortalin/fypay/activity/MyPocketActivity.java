/*
 * Shows a wallet page in a BridgeWebView. It builds an HTML form from the intent's action and
 * formData, submits it automatically by POST, and loads the page as base64 data. The status extra
 * picks the form's field name: "jsonRequestData" for "1" and "data" for "2". Any other value shows
 * a toast and closes the activity. The WebViewClient first lets CMBKeyboardFunc handle each URL,
 * and it closes the activity when a loading URL contains "/moblie/close". File-chooser requests
 * from the page are stored in one of two callback fields and answered in onActivityResult.
 */
package cn.tortalin.fypay.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import cmb.pb.util.CMBKeyboardFunc;

import cn.tortalin.fypay.R;
import cn.tortalin.fypay.base.activity.BaseActivity;
import cn.tortalin.fypay.utils.AgentUtils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.DefaultHandler;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class MyPocketActivity extends BaseActivity {

	@BindView(R.id.activity_my_pocket_webview)
	protected BridgeWebView webView = null;
	@BindView(R.id.activity_my_pocket_progressbar)
	protected ProgressBar activity_my_pocket_progressbar = null;

	/**
	 * Chooses which form is posted; it is read from the intent in initData, before initWebView
	 * runs.
	 */
	private String status = null;

	private String formData = null;

	private String action = null;
	private ValueCallback<Uri[]> mUploadFile6;
	private ValueCallback<Uri> mUploadFile;
	/**
	 * Both chooser paths use this code; onActivityResult tells them apart by which callback field
	 * is non-null.
	 */
	private final static int REQUEST_UPLOAD_FILE_CODE = 12343;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_pocket);
		ButterKnife.bind(this);
		initData();
		initWebView();
	}

	private void initData() {
		formData = getIntent().getStringExtra("formData");
		action = getIntent().getStringExtra("action");
		status = getIntent().getStringExtra("status");
	}

	// 转义后再拼入 HTML 属性值
	private static String escapeAttr(String value) {
		// TextUtils.htmlEncode escapes &, <, >, double quotes and apostrophes, so a value cannot
		// end the quoted attribute it is placed in. A null value stays null, and string
		// concatenation then writes it as the text "null".
		return value == null ? null : TextUtils.htmlEncode(value);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		WebSettings settings =  webView.getSettings();
		settings.setJavaScriptEnabled(true);

		// The WebView does not store form data or passwords typed into the page.
		settings.setSaveFormData(false);
		settings.setSavePassword(false);
		settings.setSupportZoom(false);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){  
			// The software layer is set only on API 11 and above, where setLayerType exists.
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);  
		}

		// DefaultHandler receives JS bridge messages that do not name a registered handler.
		webView.setDefaultHandler(new DefaultHandler());

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 招行自定义的键盘功能步骤
				boolean canOverride = false;
				CMBKeyboardFunc kbFunc = new CMBKeyboardFunc(MyPocketActivity.this);
				// HandleUrlCall returns true when the CMB keyboard library has consumed the URL;
				// only when it returns false does the WebViewClient default decide.
				canOverride = kbFunc.HandleUrlCall(webView, url);
				if (!canOverride) {
					canOverride = super.shouldOverrideUrlLoading(view, url);
				} else if (url.contains("http://pay.success.compay.com/return_url.jsp")) {
				}

				return canOverride;

			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The activity finishes as soon as a page load starts for a URL that begins with
				// http and contains that path.
				if (url != null && url.startsWith("http") && url.contains("/moblie/close")) {
					finish();
				}
				// The bar is shown at each page start and hidden in onPageFinished;
				// onProgressChanged fills it in between.
				activity_my_pocket_progressbar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				activity_my_pocket_progressbar.setVisibility(View.GONE);
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				activity_my_pocket_progressbar.setProgress(newProgress);
			}

			// Older WebView versions call these openFileChooser overloads, which is why they carry
			// no @Override. All of them pass to the single-argument form, which saves the Uri
			// callback and opens an image picker.
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				openFileChooser(uploadMsg);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
				openFileChooser(uploadMsg);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsgs) {
				mUploadFile = uploadMsgs;
				MyPocketActivity.this.startActivityForResult(
						Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), "Image Browser"), REQUEST_UPLOAD_FILE_CODE);
			}

			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsgs, FileChooserParams fileChooserParams) {
				// Lollipop and later call this method. It saves the Uri[] callback and offers a
				// camera capture intent; returning true tells the WebView the callback will be
				// answered.
				mUploadFile6 = uploadMsgs;
				MyPocketActivity.this.startActivityForResult(
						Intent.createChooser(createCameraIntent(), "Image Browser"), REQUEST_UPLOAD_FILE_CODE);
				return true;
			}
		});

		try {
			// All cookies are removed before the form is posted, so no earlier session goes with
			// it. The CookieSyncManager instance must exist before sync is called. Any exception
			// here is ignored and loading goes on.
			CookieSyncManager.createInstance(getApplicationContext());
			CookieManager.getInstance().removeAllCookie();

			CookieSyncManager.getInstance().sync();
		} catch (Exception e) {
		}

		if ("1".equals(status)) {
			String postData = "<form id=\"paysubmit\" name=\"paysubmit\" action=\"" + escapeAttr(action)
					+ "\" method=\"post\">\n<input type=\"hidden\" name=\"jsonRequestData\" value='" + escapeAttr(formData)
					+ "'/>\n<input style=\"display: none\" type=\"submit\" value=\"提交\" />\n</form>\n<script>document.forms['paysubmit'].submit();</script>";
			// The page is passed as base64 so that characters such as # and % in the markup reach
			// the WebView unchanged. The script submits the form as soon as the page is parsed.
			webView.loadData(Base64.encodeToString(postData.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), "text/html; charset=utf-8", "base64");
		} else if ("2".equals(status)) {
			String postData = "<form id=\"paysubmit\" name=\"paysubmit\" action=\"" + escapeAttr(action)
					+ "\" method=\"post\">\n<input type=\"hidden\" name=\"data\" value='" + escapeAttr(formData)
					+ "'/>\n<input style=\"display: none\" type=\"submit\" value=\"提交\" />\n</form>\n<script>document.forms['paysubmit'].submit();</script>";
			webView.loadData(Base64.encodeToString(postData.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), "text/html; charset=utf-8", "base64");
		} else {
			showToast("钱包不可用。");
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Back asks for confirmation and only the positive button finishes; the WebView's own
		// history is not stepped back.
		showConfirmDialog("确定要退出我的钱包吗？", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				if(i == DialogInterface.BUTTON_POSITIVE)
					finish();
			}
		});
	}

	private Intent createCameraIntent() {
		Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.setType("image/*");

		// Only the camera intent is returned, so the onShowFileChooser path expects a Bitmap in
		// the "data" extra.
		return cameraIntent;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancel or other result answers both callbacks below with null and clears them, so the
		// page can open the chooser again.
		if (requestCode == REQUEST_UPLOAD_FILE_CODE && resultCode == RESULT_OK) {
			if (mUploadFile == null && mUploadFile6 == null) {
				return;
			}
			// When both callbacks are set, the Uri[] callback is served first.
			if (mUploadFile6 != null) {
				// ACTION_IMAGE_CAPTURE started without an output URI returns a small Bitmap in the
				// "data" extra. That bitmap is written as JPEG at quality 100 to temp.jpg in the
				// image cache, overwriting any earlier file, and its file URI is passed to the
				// page.
				Bitmap result = (data == null) ? null : (Bitmap) data.getParcelableExtra("data");
				if (result != null) {
					//File原始路径保存
					String filePath = AgentUtils.getImageCachePath() + "/temp.jpg";
					final File file = new File(filePath);
					try {
						if(!file.exists()) {
							file.createNewFile();
						}
						BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
						result.compress(Bitmap.CompressFormat.JPEG, 100, bos);
						bos.flush();
						bos.close();

						Uri[] uris = {Uri.fromFile(file)};
						mUploadFile6.onReceiveValue(uris);
						mUploadFile6 = null;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else if (mUploadFile != null) {

				// In the picker path, the content URI is turned into a file path through the
				// MediaStore DATA column and then returned as a file URI. A null path returns
				// without answering the callback.
				Uri result = (data == null) ? null : data.getData();
				if (result != null) {
					String filePath = "";
					//以下为从系统中挑选图片的时候返回结果处理
					Uri originalUri = result;
					if(originalUri != null){
						//获取图片的路径
						String[] proj = {MediaStore.Images.Media.DATA};
						Cursor cursor = getContentResolver().query(originalUri, proj, null, null, null);
						//将光标移至开头 ，这个很重要，不小心很容易引起越界
						cursor.moveToFirst();
						//获得用户选择的图片的索引值
						int column_index = cursor.getColumnIndex(proj[0]);
						//最后根据索引值获取图片路径
						filePath = cursor.getString(column_index);
						cursor.close();
						System.out.println("imgPath = " + filePath);
						if(filePath == null) {
							return;
						}
					}
					final File file = new File(filePath);

					mUploadFile.onReceiveValue(Uri.fromFile(file));
					mUploadFile = null;

				}
			}
		} else {
			if (mUploadFile != null) {
				mUploadFile.onReceiveValue(null);
			}
			if (mUploadFile6 != null) {
				mUploadFile6.onReceiveValue(null);
			}
			mUploadFile  = null;
			mUploadFile6 = null;
		}
		// The base class is called after the callbacks are handled, except when one of the early
		// returns above skips it.
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Downsamples an image to about 90 dp per side and writes it as upload.png next to the source
	 * file. The first decode reads only the image size. The sample factor is the larger of width
	 * and height divided by 90 dp in pixels, truncated. For example, density 2 gives 180 px, so a
	 * 1080×720 image yields 6 and 4, and inSampleSize is 6; the decoder may round that down to a
	 * power of two. Any value of 1 or less, such as the 0 a small image gives, means no scaling.
	 */
	private File handleFile(File file) {
		DisplayMetrics dMetrics = getResources().getDisplayMetrics();
		// BitmapFactory.Options 是像素点的配置，如编码，大小。
		// 使用 BitmapFactory.Options 就是在内存中把图片下载下来，不显示,只对图片描述的配置都是在这个对象中
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// 第一次得到的bitmap是一个null,因为我声明了这是一个读入原始图片的界限(inJustDecodeBounds)
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		int imageWidth = options.outWidth;// 获取图片的宽度，虽然第一次的bitmap为null,但是outXXX变省了
		int imageHeight = options.outHeight;// 获取图片的高度
		System.out.println("  imageWidth = " + imageWidth + " imageHeight = " + imageHeight);
		// 期望宽高均为 90 dp
		int widthSample = (int) (imageWidth / (dMetrics.density * 90.0F));
		int heightSample = (int) (imageHeight / (dMetrics.density * 90.0F));
		System.out.println("widthSample = " + widthSample + " heightSample = " + heightSample);
		int max = widthSample >= heightSample ? widthSample : heightSample;
		// 高度诚意max(或宽度乘max)以图片真实的宽度和高度去除以图片实际要显示的大小，减少图片消耗的像素点数
		options.inSampleSize = max;// 例如：inSampleSize=1 为当前尺寸；
		// inSampleSize＝2;图片的宽高都为原来的1/2;像素数为原来的1/4
		options.inJustDecodeBounds = false;// 将配置好的options给图片像素，并输出图片对象bitmap
		Bitmap newBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		System.out.println("newBitmap.size = " + newBitmap.getRowBytes() * newBitmap.getHeight());
		File file2 = new File(file.getParentFile(), "upload.png");
		try {
			// PNG compression is lossless, so the quality value of 50 has no effect.
			if (newBitmap.compress(Bitmap.CompressFormat.PNG, 50, new FileOutputStream(file2))) {
				System.out.println("保存图片成功");
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return file2;
	}
}

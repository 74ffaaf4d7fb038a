/*
 * Static helpers shared by the exam, listening and word screens: hashing for cache file names,
 * HTML rendering with cached inline images, saving and restoring question objects as local files
 * alongside database records, audio cache checks and download queuing, study-summary counters, and
 * HTTP requests. Every request URL passes through addparams, which appends device fields from
 * MobileInfo. Many branches depend on Constant.UserSession.getUserJurisdiction(): with 60 the
 * items are cast to TopicSeniorItem, and with 70 to TopicCetItem. Adding and deleting local
 * questions run on worker threads, then report back through mHandle toasts and a refresh
 * broadcast. Server replies are read as XML by SAX parsers chosen by a sort code.
 */
package cn.zalveTo.application.winclass.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.zalveTo.application.winclass.R;
import cn.zalveTo.application.winclass.exam.TopicDetailActivity;
import cn.zalveTo.application.winclass.exam.common.CommonFun_Exam;
import cn.zalveTo.application.winclass.exam.common.Constant_Exam;
import cn.zalveTo.application.winclass.exam.common.TopicAnswerItem;
import cn.zalveTo.application.winclass.exam.common.TopicCetItem;
import cn.zalveTo.application.winclass.exam.common.TopicSeniorItem;
import cn.zalveTo.application.winclass.exam.util.RssOtherInfoParser;
import cn.zalveTo.application.winclass.exam.util.RssSeniorTopicParser;
import cn.zalveTo.application.winclass.listen.ListenTopicDetailActivty;
import cn.zalveTo.application.winclass.more.common.LocalTopicItem;
import cn.zalveTo.application.winclass.powerword.WinClassWordActivity;
import cn.zalveTo.application.winclass.util.DLService;
import cn.zalveTo.application.winclass.util.MyAsyncTask;
import cn.zalveTo.application.winclass.util.RssBriefingParser;
import cn.zalveTo.application.winclass.util.RssSynchronizeParser;
import cn.zalveTo.application.winclass.util.WinClassDBHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class CommonFun {
	public static void init(){
		
	}
	/**
	 * Hashes "winclass" followed by the input with MD5 and returns the digest as lowercase hex.
	 * The same input always gives the same name, which is how the image and audio caches find
	 * earlier copies. Returns an empty string if MD5 is unavailable.
	 */
	public static String md5(String sSecret) {
		try {
			String s = "winclass" + sSecret;
			MessageDigest bmd5 = MessageDigest.getInstance("md5");
			bmd5.update(s.getBytes());
			int i;
			StringBuffer buf = new StringBuffer();
			byte[] b = bmd5.digest();
			for (int offset = 0; offset < b.length; offset++) {
				// Java bytes are signed, so -1 becomes 255 ("ff"), and values under 16 get a
				// leading zero, so 10 becomes "0a". This keeps two characters per byte, which is
				// 32 for the 16-byte digest.
				i = b[offset];
				if (i < 0)
					i += 256;
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}
			return buf.toString().substring(0, 32);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}
	// 将图片加入到缓存目录
	public static boolean addCacheImg(Drawable d, String sMd5) {
		// Returns true only when the write finishes. The drawable must be a BitmapDrawable;
		// otherwise the cast throws and false is returned. The file named by the hash with ".png"
		// holds JPEG data at quality 100.
		boolean bFlag = false;
		try {
			Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
			File image = new File(Constant.PATH_IMG_CACHE + sMd5 + ".png");
			image.createNewFile();
			FileOutputStream fOut = new FileOutputStream(image);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			fOut.flush();
			fOut.close();
			bFlag = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bFlag;
	}

	// 将从网站爬下来的html代码转换str使结果更符合手机端模式，将图片转换后提供使用
	public static void htmlTransformation(final String s, final TextView tv,
			final Activity detailActivity, final int fromWhere,final int iNum) {
		// The screen width caps how wide an inline image may be drawn by the getter below.
		final int displayWidth = detailActivity.getWindowManager()
				.getDefaultDisplay().getWidth();
		final int displayHeight = detailActivity.getWindowManager()
				.getDefaultDisplay().getHeight();
		final Html.ImageGetter imgGetter = new Html.ImageGetter() {
			// Called for each img tag while Html.fromHtml parses. The hash of the source URL names
			// the cache file, so a later page using the same image reads it from disk instead of
			// downloading it. Any failure returns null for that image.
			public Drawable getDrawable(String source) {
				Log.d("Image Path", source);
				String sMd5 = md5(source);
				File image = new File(Constant.PATH_IMG_CACHE + sMd5 + ".png");
				Drawable m;
				try {
					if (!image.exists()) {
						URL url = new URL(source);
						m = Drawable.createFromStream(url.openStream(), "");
						addCacheImg(m, sMd5);
					} else {
						m = Drawable.createFromPath(image.getPath());
					}
					m.setBounds(0, 0, m.getIntrinsicWidth(), m.getIntrinsicHeight());
					// 图片过宽时按屏幕宽度等比缩放
					if (m.getIntrinsicWidth() > displayWidth) {
						int nHeight = (int) ((float) displayWidth * m.getIntrinsicHeight() / m.getIntrinsicWidth());
						m.setBounds(0, 0, displayWidth, nHeight);
					}

				} catch (Exception e) {
					m = null;

				}
				return m;

			}
		};
		MyAsyncTask<String, TextView, Spanned> task = new MyAsyncTask<String, TextView, Spanned>() {

			// The owning activity's loading list. The TextView stays in it from the start of
			// conversion until its text is set.
			ArrayList<View> arrLoading;
			@Override
			protected Spanned doInBackground(String... args) {
				// fromWhere picks the type detailActivity is cast to: 1 topic detail, 2 word, 5
				// listening. Each of these types exposes arrLoadingView.
				if (fromWhere == 1) {
					TopicDetailActivity activity = (TopicDetailActivity)detailActivity;
						arrLoading = activity.arrLoadingView;
				}else if(fromWhere ==2){
							WinClassWordActivity activity = (WinClassWordActivity) detailActivity;
							arrLoading = activity.arrLoadingView;
				}else if (fromWhere == 5) {
					ListenTopicDetailActivty activity = (ListenTopicDetailActivty)detailActivity;
					if(args.equals("")){
						activity.validateRefash();
					}
					arrLoading = activity.arrLoadingView;
				}
				// Added before conversion and removed in onPostExecute, so the list holds every
				// view still being converted.
				arrLoading.add(tv);
				Spanned result = null;
				// With iNum 2, the first fromHtml turns entities such as &lt;p&gt; back into tags,
				// and the second pass renders those tags with images. Any other value renders the
				// input once.
				if (iNum == 2) {
					Log.w("value", iNum +" Up inum");
					result = Html.fromHtml(Html.fromHtml(args[0]).toString(),
							imgGetter, null);
				}else {
					Log.w("value", iNum +" Down inum");
					result = Html.fromHtml(args[0], imgGetter,
							null);
				}

				return result;
			}

			@Override
			protected void onPostExecute(Spanned result) {
				// Sets the styled text at 18 sp and drops the view from the loading list. It then
				// calls the owning activity's validateRefash, using the same fromWhere mapping as
				// above.
				tv.setText(result);
				tv.setTextSize(18.0f);
				arrLoading.remove(tv);
				
				if (fromWhere == 1) {
					TopicDetailActivity activity = (TopicDetailActivity)detailActivity;
						activity.validateRefash();
				}else if(fromWhere ==2){
					WinClassWordActivity activity = (WinClassWordActivity) detailActivity;
							activity.validateRefash();
					
				}else if (fromWhere == 5) {
					ListenTopicDetailActivty activity = (ListenTopicDetailActivty)detailActivity;
					activity.validateRefash();
				}
				
			}
		};
		task.execute(s); // 执行异步的串联HTML转换

	}

	// 将对象转换为文件类型存在本地
	public static boolean ObjectToFile(Object object) {
		// Writes the question only once. If a file for this id already exists, it is kept as is
		// and true is returned. The object must be a TopicSeniorItem that ObjectOutputStream can
		// write; any write error returns false.
		String Path = Constant.PATH_LOCAL_TOPIC;
		TopicSeniorItem item = (TopicSeniorItem) object;
		File file = new File(Path + item.getId() + ".seniorTopic");
		if (!file.exists()) {
			try {
				FileOutputStream fos = new FileOutputStream(file);
				ObjectOutputStream oos = new ObjectOutputStream(fos);
				oos.writeObject(item);
				oos.close();
			} catch (Exception e) {
				Log.v("WinClassAppInfo", "ObjectToFileErr:" + e.toString());
				return false;
			}
		}
		return true;
	}

	// 将文件转换为高知类并设置其他如收藏、标记等信息(将可读取的添到arrTopic,不可读取的id添加到arrUnLocalTopic)
	public static void FileToObject(ArrayList<LocalTopicItem> arrInfo,
			ArrayList arrTopic, ArrayList arrUnLocalTopic) {

		// For each database record, the object file is looked up by topic id. Records whose file
		// is missing become SynchronizeItems carrying the from mode and id, left for the caller to
		// handle. Only jurisdiction 60 is handled; for other users both lists stay unchanged. An
		// error on one record is printed, and the loop goes on to the next.
		String Path = Constant.PATH_LOCAL_TOPIC;
		for (int i = 0; i < arrInfo.size(); i++) {
			LocalTopicItem localtopic = arrInfo.get(i);
			try {
				if (Constant.UserSession.getUserJurisdiction() == 60) {
					File file = new File(Path + localtopic.getTopic_ID()
							+ ".seniorTopic");
					if (file.exists()) {
						FileInputStream fos = new FileInputStream(file);
						ObjectInputStream oos = new ObjectInputStream(fos);
						TopicSeniorItem item = (TopicSeniorItem) oos.readObject();
						// Source mode, extra info and the local row id come from the database
						// record, not from the stored file.
						item.setiFrom_mode(localtopic.getFrom_mode());
						// 设置来源等信息
						item.setsOther_info(localtopic.getOther_info());
						item.setiLocal_ID(localtopic.getId());
						oos.close();
						arrTopic.add(item);
					} else {
						SynchronizeItem synchronizeItem = new SynchronizeItem();
						synchronizeItem.setFromMode(localtopic.getFrom_mode());
						synchronizeItem.setTypeid(localtopic.getTopic_ID()+"");
						arrUnLocalTopic.add(synchronizeItem);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();

			}
		}

	}

	// 添加本地信息（先是写数据库，再写文件）
	public static void addLocalTopic(final Object object, final int iSort,
			final ArrayList<TopicAnswerItem> arrResult, final int iFrom_mode,
			final String sOtherInfo, final Context context) {
		// Runs off the UI thread: the database insert comes first, then the object file. Because
		// && short-circuits, the file is written only when the insert succeeded. The result toast
		// goes through mHandle with this context. A refresh broadcast is sent whether or not the
		// add worked.
		final Thread thread = new Thread() {
			@Override
			public void run() {
				WinClassDBHelper dbHelp = new WinClassDBHelper(context);
				remberInfo();
				TopicSeniorItem item = (TopicSeniorItem) object;
				String sInfo;
				// An empty sOtherInfo builds a default label from the year, source name and
				// section name via CommonFun_Exam; any other value is stored as given. A null
				// sOtherInfo throws here.
				if (sOtherInfo.equals("")) {
					sInfo = "【题库】"
							+ item.getYear()
							+ "年"
							+ CommonFun_Exam.getStringbyId(item.getType(),
									CommonFun_Exam.FUNC_GET_SOURCENAME)
							+ CommonFun_Exam.getStringbyId(
									item.getTitletype(),
									CommonFun_Exam.FUNC_GET_SORTNAME);
				} else
					sInfo = sOtherInfo;
				if (dbHelp.addInfoToLocalTopic(item.getId(), iSort, iFrom_mode,
						sInfo) && CommonFun.ObjectToFile(object)) {
					mHandle.obtainMessage(MSG_SHOW_TOASTSUCCESS, context).sendToTarget();
				} else
					mHandle.obtainMessage(MSG_SHOW_TOASTFAILED, context).sendToTarget();
				dbHelp.closeDB();
				Intent intent = new Intent(context.getString(R.string.Param_Refash));
	        	context.sendBroadcast(intent);
			}
		};
		// Sort 2 asks for confirmation and starts the thread only on "是". Sort 1 starts it at
		// once, and any other sort does nothing.
		if (iSort == 2) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.create();
			builder.setPositiveButton("是",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							thread.start();
						}
					});
			builder.setNegativeButton("否", null);
			builder.setIcon(R.drawable.logo);
			builder.setTitle("添加信息");
			builder.setMessage(context.getString(R.string.Dialog_AddInfo));
			builder.show();
		} else if (iSort == 1) {
			thread.start();
		}

	}
	public static void remberInfo() {
		
	}

	// 确认后删除本地题目，成功则关闭当前Activity，并广播刷新界面
	private static final int MSG_SHOW_TOASTSUCCESS = 1001;
	/**
	 * Message codes for mHandle; any code other than the success one shows the failure toast.
	 */
	private static final int MSG_SHOW_TOASTFAILED = 1002;
	/**
	 * Deletes by id after confirmation, on a worker thread. With jurisdiction 70 the object is a
	 * TopicCetItem, otherwise a TopicSeniorItem; the id must be numeric text or parseInt throws.
	 * On success the context, which must be an Activity, is finished. The refresh broadcast is
	 * sent either way.
	 */
	public static void delLocalTopic(final Object object, final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.create();
		builder.setPositiveButton("是",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Thread thread = new Thread(){
							public void run(){
								int id;
								if (Constant.UserSession.getUserJurisdiction() == 70) {
									TopicCetItem item = (TopicCetItem) object;
									id = Integer.parseInt(item.getId());
								}else {
									TopicSeniorItem item = (TopicSeniorItem) object;
									id = Integer.parseInt(item.getId());
								}
								WinClassDBHelper dbHelp = new WinClassDBHelper(context);
								if(dbHelp.delLocalTopic(id)){
									((Activity)context).finish();
								}
								dbHelp.closeDB();
								Intent intent = new Intent(context.getString(R.string.Param_Refash));
					        	context.sendBroadcast(intent);
							}
						};
						thread.start();
					}
				});
		builder.setNegativeButton("否", null);
		builder.setIcon(R.drawable.logo);
		builder.setTitle("删除信息");
		builder.setMessage(context.getString(R.string.Dialog_DelInfo));
		builder.show();
	}

	// 在主线程中提示添加结果
	private static Handler mHandle = new Handler() {
		// A no-argument Handler binds to the looper of the thread that initializes CommonFun, so
		// toasts posted from the add thread are shown on that thread. The context to use travels
		// in msg.obj.
		public void handleMessage(Message msg) {
			// Each message carries its own context, so a second add still has one here.
			Context shown = (Context) msg.obj;
			if (msg.what == MSG_SHOW_TOASTSUCCESS) {
				Toast.makeText(shown,
						shown.getString(R.string.Dialog_Success),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(shown,
						shown.getString(R.string.Dialog_Failed),
						Toast.LENGTH_SHORT).show();
			}

		}
	};

	/**
	 * Audio is cached under PATH_AUDIO_CACHE, named by the hash of its URL with no extension.
	 */
	public static boolean valIsAuidoCached(String url) {
		boolean bFlag = false;
		String md5 = md5(url);
		File file = new File(Constant.PATH_AUDIO_CACHE + md5);
		if (file.exists()) {
			bFlag = true;
		}
		return bFlag;

	}

	// 验证所有列表音频是否下载
	public static boolean valAllAudioCached(ArrayList arrayList) {
		// Starts true and is cleared by any uncached item, with no early exit. An empty list, or a
		// user with neither jurisdiction 70 nor 60, yields true. Level 70 checks each item's
		// midfile; level 60 checks its soundfile.
		boolean bFlag = true;
		for (int i = 0; i < arrayList.size(); i++) {
			if (Constant.UserSession.getUserJurisdiction() == 70) {
				TopicCetItem item = (TopicCetItem) arrayList.get(i);
				if (!valIsAuidoCached(item.getMidfile())) {
					bFlag = false;
				}
			} else if (Constant.UserSession.getUserJurisdiction() == 60) {
				TopicSeniorItem item = (TopicSeniorItem) arrayList.get(i);
				if (!valIsAuidoCached(item.getSoundfile())) {
					bFlag = false;
				}
			}
		}
		return bFlag;
	}

	// 将列表加入到下载列表
	public static void addToDownLoad(Context context, ArrayList arr) {
		// Stays true only if nothing had to be queued, which selects the already-downloaded toast.
		// Otherwise DLService is started once, after all tasks are added. Each queued item opens
		// and closes its own database helper.
		boolean bFlag = true;
		for (int i = 0; i < arr.size(); i++) {

			if (Constant.UserSession.getUserJurisdiction() == 70) {
				TopicCetItem item = (TopicCetItem) arr.get(i);
				if (!valIsAuidoCached(item.getMidfile())) {
					bFlag = false;
					DLItem dlitem = new DLItem();
					dlitem.setsMd5(md5(item.getMidfile()));
					// The same hashed path that valIsAuidoCached checks, so a finished download
					// counts as cached.
					dlitem.setsPath(Constant.PATH_AUDIO_CACHE
							+ dlitem.getsMd5());
					dlitem.setsUrl(item.getMidfile());
					WinClassDBHelper dbHelper = new WinClassDBHelper(context);
					dbHelper.addTask(dlitem);
					dbHelper.closeDB();
				}
			} else if (Constant.UserSession.getUserJurisdiction() == 60) {
				TopicSeniorItem item = (TopicSeniorItem) arr.get(i);
				if (!valIsAuidoCached(item.getSoundfile())) {
					bFlag = false;
					DLItem dlitem = new DLItem();
					dlitem.setsMd5(md5(item.getSoundfile()));
					dlitem.setsPath(Constant.PATH_AUDIO_CACHE
							+ dlitem.getsMd5());
					dlitem.setsUrl(item.getSoundfile());
					WinClassDBHelper dbHelper = new WinClassDBHelper(context);
					dbHelper.addTask(dlitem);
					dbHelper.closeDB();
				}
			}
		}
		if (bFlag) {
			Toast.makeText(context,
					context.getString(R.string.ERR_DOWNLOADED),
					Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(context, DLService.class);
			context.startService(intent);
			Toast.makeText(context, context.getString(R.string.INFO_DOWNLOAD),
					Toast.LENGTH_SHORT).show();
		}
	}

	// 文件复制
	public static void copyFileToFile(String srcPath, String destPath) {
		try {
			// Copies in 4 KB chunks while available() reports bytes. n is the count actually read,
			// so a short last chunk is written without padding. Errors are printed and swallowed,
			// so the caller gets no signal of failure.
			FileInputStream is = new FileInputStream(srcPath);
			FileOutputStream os = new FileOutputStream(destPath);
			byte[] buffer = new byte[4 * 1024]; // 定义缓冲区
			while (is.available() > 0) {
				int n = is.read(buffer);
				os.write(buffer, 0, n);
			}
			is.close();
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// //////////////////////////////Send/////////////////////////////////

	/**
	 * Post 请求
	 * 
	 * @param sUrl
	 *            请求地址
	 * @param infoBean
	 *            请求参数
	 * @param iSort
	 *            请求类型
	 * @return 请求结果
	 */
	public static Object sendPostRequest(String sUrl, Object infoBean, int iSort) {
		// Sort codes: 1 user fields, 2 learning report, 5 no body fields, 8 sync, 9 message. The
		// result depends on the sort: 9 gives the raw reply text, 1 the first parsed info item, 8
		// the parsed sync list. Other sorts, a non-200 status or any error give null.
		HttpPost httpRequest = null;
		List<NameValuePair> params = null;
	
		// Every sort gets device fields appended to the URL by addparams. Sort 9 takes its body
		// from the MobileInfo map instead of from infoBean.
		if (iSort != 9) {
			String s = CommonFun.addparams(sUrl);
			System.out.println("post方式在这里拦截到了sUrl=" + s);
			httpRequest = new HttpPost(s);
			params = new ArrayList<NameValuePair>();
			// 添加请求参数

			if (iSort == 1) {
				// Only non-null fields are sent. The new password is sent as its md5 hash, with
				// the fixed prefix, while password is sent as given.
				UserBean userBean = (UserBean) infoBean;
				if (userBean.getUserId() != null) {
					params.add(new BasicNameValuePair("id", userBean.getUserId()));
				}
				if (userBean.getUsername() != null) {
					params.add(new BasicNameValuePair("username", userBean
							.getUsername()));
				}
				if (userBean.getPassword() != null) {
					params.add(new BasicNameValuePair("password", userBean
							.getPassword()));
				}
				if (userBean.getRelUsername() != null) {
					params.add(new BasicNameValuePair("stuid", userBean
							.getRelUsername()));
				}
				if (userBean.getUsertype() != null) {
					params.add(new BasicNameValuePair("usertype", userBean
							.getUsertype()));
				}
				if (userBean.getPhone() != null) {
					params.add(new BasicNameValuePair("phone", userBean
							.getPhone()));
				}
				if (userBean.getArea() != null) {
					params.add(new BasicNameValuePair("area", userBean.getArea()));
				}
				if (userBean.getNewPassWord() != null) {
					params.add(new BasicNameValuePair("newpassword", CommonFun
							.md5(userBean.getNewPassWord())));
				}

			} else if (iSort == 2) {
				params.add(new BasicNameValuePair("learnreports", infoBean
						.toString()));
			} else if (iSort == 5) {

			} else if (iSort == 8) {
				SynchronizeItem synchronizeItem = (SynchronizeItem) infoBean;
				params.add(new BasicNameValuePair("userid", Constant.UserSession
						.getUserId()));
				params.add(new BasicNameValuePair("versions", synchronizeItem
						.getVersions() + ""));
				Log.v("WinClassAppInfo",
						"Synchronize:" + synchronizeItem.getVersions());
				// synchronizeParameters is sent only when non-empty; userid comes from the
				// session, not from the item.
				if (synchronizeItem.getSynchronizeParameter() != null
						&& !synchronizeItem.getSynchronizeParameter().equals(
								"")) {
					params.add(new BasicNameValuePair("synchronizeParameters",
							synchronizeItem.getSynchronizeParameter()));
					Log.v("WinClassAppInfo",
							"Synchronize:"
									+ synchronizeItem.getSynchronizeParameter());
				}

			}
		}else{
			String s = CommonFun.addparams(sUrl);
			httpRequest = new HttpPost(s);
			System.out.println("post方式上传留言"+s);
			params = new ArrayList<NameValuePair>();
			
			params.add(new BasicNameValuePair("title", MobileInfo.getInstance().getAllinfoMap().get("title")));
			params.add(new BasicNameValuePair("content", MobileInfo.getInstance().getAllinfoMap().get("content")));
			params.add(new BasicNameValuePair("userid", MobileInfo.getInstance().getAllinfoMap().get("userid")));
		}

		try {
			// 设置字符集
			Log.v("WinClassAppInfo", httpRequest.getURI().toString());
			// The form body is encoded as GBK.
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "GBK"));

			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpRequest);// 启动Post请求

			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

				// 若状态码为200，解析返回的结果
				String strResult = EntityUtils.toString(httpResponse
						.getEntity());
				// A message (sort 9) counts as sent once the server has answered.
				if (iSort == 9)
					return strResult;
				try {
					SAXParserFactory spf = SAXParserFactory.newInstance();
					SAXParser sp = spf.newSAXParser();
					// 获取解析器
					XMLReader xr = sp.getXMLReader();

					// The reply is parsed from its bytes in the platform default charset. Sorts 2
					// and 5 parse nothing, fall through and return null even after a 200.
					if (iSort == 1) {
						RssOtherInfoParser rssParser = new RssOtherInfoParser();
						xr.setContentHandler(rssParser);
						ByteArrayInputStream i = new ByteArrayInputStream(
								strResult.getBytes());
						InputSource inputSource = new InputSource(i);
						xr.parse(inputSource);
						// If the parser found no item, get(0) throws; the catch below takes it,
						// and null is returned.
						return  rssParser.getData().get(0);
					} else if (iSort == 2) {

					} else if (iSort == 8) {
						RssSynchronizeParser rssParser = new RssSynchronizeParser();
						xr.setContentHandler(rssParser);
						ByteArrayInputStream i = new ByteArrayInputStream(
								strResult.getBytes());
						InputSource inputSource = new InputSource(i);
						xr.parse(inputSource);
						return rssParser.getData();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				Log.v("WinClassAppInfo", strResult);

			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	// 服务器返回状态的提示: a status without a message of its own shows use_status0
	public static String getStatusMessage(Context context, String status) {
		// For status "3" the resource name looked up is use_status3.
		int id = context.getResources().getIdentifier("use_status" + status,
				"string", context.getPackageName());
		return context.getString(id != 0 ? id : R.string.use_status0);
	}

	public static void splitString(String s, ArrayList<OtherInfoItem> arr) {
		// Parses "id-name" pairs separated by commas: "1-A,2-B" adds items (1, A) and (2, B). Each
		// piece needs a hyphen, or sInfo[1] throws. Text after a second hyphen is dropped, so
		// "3-A-B" gives the name A. Items are appended to arr without clearing it.
		String[] arrS = s.split(",");
		for (int i = 0; i < arrS.length; i++) {
			String[] sInfo = arrS[i].split("-");
			OtherInfoItem item = new OtherInfoItem();
			item.setId(sInfo[0]);
			item.setName(sInfo[1]);
			arr.add(item);
		}
	}

	public static String getDateString(Date date) {
		// A null date means today, formatted as yyyy-MM-dd in the default time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String s;
		if (date == null) {
			Date date1 = new Date();
			s = format.format(date1);
		} else
			s = format.format(date);
		return s;
	}

	public static String getDateString() {
		return getDateString(null);
	}

	// 向简报添加：听力||高知
	public static void addTopicBriefing(ArrayList<TopicAnswerItem> arrResult,
			Context context, int fromMode) {
		// allNum counts answered items, where iYourAnswer is not -2. wrongNum counts every item
		// whose answer info is false, unanswered ones included. Example: items -2/false, 1/true
		// and 3/false give allNum 2 and wrongNum 2.
		int allNum = 0;
		int wrongNum = 0;
		for (TopicAnswerItem topicAnswerItem : arrResult) {
			if (topicAnswerItem.getiYourAnswer() != -2) {
				allNum++;
			}
			if (topicAnswerItem.getAnswerInfomation() == false) {
				wrongNum++;
			}
		}
		BriefingBean bean = new BriefingBean();
		// Mode 1 fills the question counts and mode 5 the listening counts. Any other mode with
		// answered items stores a bean with neither set. Nothing is written when no item was
		// answered.
		if (fromMode == 1
				&& allNum > 0) {
			bean.setNum_topic(allNum);
			bean.setWrong_topic(wrongNum);
		}
		else if (fromMode == 5 && allNum > 0 ) {
			bean.setNum_listen(allNum);
			bean.setWrong_listen(wrongNum);
		}
		
		if (allNum > 0) {
			WinClassDBHelper dbHelper = new WinClassDBHelper(context);
			dbHelper.addBriefing(bean);
			dbHelper.closeDB();

		}

	}

	// 向简表添加:单词
	public static void addWordBriefing(int iSort, Context context) {
		// Sorts 21, 22 and 23 each record one remembered, read or counted word. Any other sort
		// still adds a bean with no counter set.
		BriefingBean bean = new BriefingBean();
		switch (iSort) {
		case 21:
			bean.setRember_word(1);
			break;
		case 22:
			bean.setRead_word(1);
			break;
		case 23:
			bean.setNum_word(1);
			break;
		}
		WinClassDBHelper dbHelper = new WinClassDBHelper(context);
		dbHelper.addBriefing(bean);
		dbHelper.closeDB();

	}

	public static void readXml(String sUrl, int iSort, ArrayList arr) {
		try {
			// A GET request with device fields appended, read as UTF-8. Parsed items are appended
			// to arr, which is not cleared first. Any failure is printed, and arr keeps what it
			// already had.
			sUrl = CommonFun.addparams(sUrl);
			Log.v("URL", sUrl);
			System.out.println("get方式的sUrl方式被拦截"+sUrl);
			URL url = new URL(sUrl);
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();

			InputStream isA = url.openStream();
			InputSource isInfo = new InputSource(isA);
			isInfo.setEncoding("UTF-8");
			if (iSort == Constant_Exam.TOPIC_SORT_SENIOR) {

				RssSeniorTopicParser rssParser = new RssSeniorTopicParser();
				xr.setContentHandler(rssParser);
				xr.parse(isInfo);
				arr.addAll(rssParser.getData());

			} else if (iSort == Constant_Exam.TOPIC_OTHER_INFO) {

				RssOtherInfoParser rssParser = new RssOtherInfoParser();
				xr.setContentHandler(rssParser);
				xr.parse(isInfo);
				arr.addAll(rssParser.getData());

			} else {
				RssBriefingParser rssParser = new RssBriefingParser();
				xr.setContentHandler(rssParser);
				xr.parse(isInfo);
				arr.addAll(rssParser.getData());
			}
			// Fills in a default prompt for TopicSeniorItems with a missing or empty title. This
			// covers every item now in arr, including ones that were there before this call.
			for (Object object : arr) {
				if (!(object instanceof TopicSeniorItem))
					continue;
				TopicSeniorItem topicSeniorItem = (TopicSeniorItem) object;
				if (topicSeniorItem.getTitle() == null
						|| topicSeniorItem.getTitle().equals(""))
					topicSeniorItem.setTitle("听下面一段材料，回答问题");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Get 请求方式示范
	 * 
	 * @param context
	 * @param path
	 * @return
	 * @throws MalformedURLException
	 * @throws IOException
	 */
	public static HttpURLConnection get(Context context, String path)
			throws MalformedURLException, IOException {

		// Returns an unconnected HttpURLConnection with a 5-second connect timeout; the caller
		// sets the method and connects. A null or malformed path throws.
		String sUrl = addparams(path);
		System.out.println("调用这个方法"+sUrl);
		// url不能为空，否则直接异常
		URL url = new URL(sUrl);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5000);
		return conn;
	}

	// 添加信息post,get方式专用
	private static String addparams(String sUrl) {
		// Appends seven device fields read from the MobileInfo map. Values are joined without URL
		// encoding, and a missing key appears as the text null.
		String s0, s1, s2, s3, s4, s5,s6;
		s0 = MobileInfo.getInstance().getAllinfoMap().get("operators");
		s1 = MobileInfo.getInstance().getAllinfoMap().get("simserialnumber");
		s2 = MobileInfo.getInstance().getAllinfoMap().get("appversion");
		s3 = MobileInfo.getInstance().getAllinfoMap().get("productid");
		s4 = MobileInfo.getInstance().getAllinfoMap().get("ua");
		s5 = MobileInfo.getInstance().getAllinfoMap().get("os");
		s6 = MobileInfo.getInstance().getAllinfoMap().get("CH");

		String reallyUrl;
		// A URL that already has a query string gets "&", and one without gets "?". So
		// "list.do?a=1" becomes "list.do?a=1&operators=...", and "list.do" becomes
		// "list.do?operators=...".
		if (sUrl.indexOf("?") >= 0) {
			reallyUrl = sUrl + "&operators=" + s0 + "&simnum=" + s1
					+ "&appversion=" + s2 + "&productid=" + s3 + "&ua=" + s4
					+ "&os=" + s5 + "&CH=" + s6;
		} else {
			reallyUrl = sUrl + "?operators=" + s0 + "&simnum=" + s1
					+ "&appversion=" + s2 + "&productid=" + s3 + "&ua=" + s4
					+ "&os=" + s5 + "&CH=" + s6;
		}
		return reallyUrl;
	}
}

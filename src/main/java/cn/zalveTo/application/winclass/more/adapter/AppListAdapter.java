/*
 * Binds a list of MobileApp records to ListView rows, loads each row's icon in the background, and
 * starts downloads. Tapping a row opens the app link through ACTION_VIEW. Tapping a row's button
 * starts a downloadTask thread that splits the file into byte ranges across FileDownloadThread
 * workers, polls them once a second and posts a percentage to handler. The handler finds the
 * button by its tag (the apk URL) and shows the percentage; at 100 it switches the button to
 * clickListenerInstall and clicks it. Both kinds of tap also report the app id through sendAppId
 * on a separate thread. download must run before clickListenerInstall, because it sets
 * downloadDir.
 */
package cn.zalveTo.application.winclass.more.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.zalveTo.application.winclass.R;
import cn.zalveTo.application.winclass.more.common.MobileApp;
import cn.zalveTo.application.winclass.util.HttpUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;

/**
 * @Description: 应用列表的适配器文件、实现下载的功能
 */
public class AppListAdapter extends BaseAdapter {

	private LayoutInflater vi;
	/**
	 * Public and shared with the caller; getCount and getView read it directly, so changes to it
	 * reach the rows only when the list next asks for views.
	 */
	public ArrayList<MobileApp> apps ;
	private Context context;
	private ListView listView;// 列表控件，用于绑定点击事件及按 tag 查找子控件
	private Resources r;// 资源文件获取
	private AsyncImageLoader asyncImageLoader;// 图片异步加载

	public AppListAdapter(Context context, ArrayList<MobileApp> items,ListView lv) {
		vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		apps = items;
		this.context = context;
		this.listView = lv;
		// Registering the row click here means that building the adapter replaces any item-click
		// listener already set on the list.
		listView.setOnItemClickListener(mClick);
		r = context.getResources();
		asyncImageLoader = new AsyncImageLoader();		
	}

	public int getCount() {
		return apps.size();
	}

	public Object getItem(int position) {
		return apps.get(position);
	}

	/**
	 * The position doubles as the id, so an id no longer matches its app if apps is reordered.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled: the holder caches the child views once per inflated row, and every
		// call rebinds all text, tags and listeners, because a reused row still carries the
		// previous app's values.
		ViewHolder holder;
		
		if (convertView == null) {
			convertView = vi.inflate(R.layout.more_applist_item, null);

			holder = new ViewHolder();
			holder.appIcon = ((ImageView) convertView.findViewById(R.id.appIcon));
			holder.appTitle = ((TextView) convertView
					.findViewById(R.id.appTitleInfo));
			holder.appDesc = ((TextView) convertView
					.findViewById(R.id.appDescInfo));
			holder.appDownLoad = ((Button) convertView
					.findViewById(R.id.appApkDownLoad));

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MobileApp app = apps.get(position);
		final String imageUrl = app.getAppIcon();
		final String apkUrl = app.getAppLink();
		// Tags tie views to data: the icon callback and the progress handler find views by these
		// URLs, so a recycled row that now shows another app does not get the old app's image or
		// progress.
		holder.appIcon.setTag(imageUrl);
		holder.appDownLoad.setTag(apkUrl);
		// The listener is replaced on every bind so that it captures this row's app and apkUrl.
		holder.appDownLoad.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Button button = (Button)v;
				// download disables the button before starting the worker, so repeated taps start
				// only one download per button.
				download(button, apkUrl);
				new Thread( new Runnable() {
				public void run() {
						Looper.prepare();
						sendAppId(app.getId());
						// The loop ends once the messages already queued have run.
						Looper.myLooper().quitSafely();
						Looper.loop();
					}
				}).start();
			}
		});
		// 异步加载图片
		Drawable cachedImage = asyncImageLoader.loadDrawable(context,imageUrl,
				new AsyncImageLoader.ImageCallback() {
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						// The view is looked up by URL rather than through holder.appIcon, because
						// the row may show another app by the time the image arrives; the lookup
						// then returns null and nothing is set.
						ImageView imageView = (ImageView) listView
								.findViewWithTag(imageUrl);
						Log.i("test","Drawable cachedImage = asyncImageLoader.loadDrawable( )-->");
						if (imageView != null && imageDrawable != null) {
							imageView.setImageDrawable(imageDrawable);
							}
					}
				});

		// A null result means the image is not cached yet, so the default icon shows until the
		// callback fills it in.
		if (cachedImage == null) {
			holder.appIcon.setImageResource(R.drawable.icon);
		}else{
			holder.appIcon.setImageDrawable(cachedImage);
		}

		holder.appTitle.getPaint().setFakeBoldText(true);
		holder.appTitle.setText(app.getAppName());
		holder.appDesc.setText(app.getAppInfo());
		return convertView;
	}
	// 点击应用介绍进入下载链接
	AdapterView.OnItemClickListener mClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, View view, int position,
				long arg3) {
			final MobileApp app = apps.get(position);
			// A row tap hands the link to whatever handles ACTION_VIEW for it, bypassing the
			// in-app download.
			openDownLoad(app);
			new Thread( new Runnable() {
			public void run() {
					Looper.prepare();
					sendAppId(app.getId());
					Looper.myLooper().quitSafely();
					Looper.loop();
				}
			}).start();
		}
	};

	// 执行下载动作
	private void openDownLoad(MobileApp app) {
		Uri uri = Uri.parse(app.getAppLink());
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(it);
	}

	// 多线程下载 apk 到 SD 卡
	private void download(Button downloadbutton, String apkURL) {
		// Sets the shared downloadDir, which clickListenerInstall later reads to find the file.
		downloadDir = Environment.getExternalStorageDirectory() + "/WinClassApkLoad/";
		File file = new File(downloadDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		Log.w("", "download.......");
		// Only one worker is used, so its single segment runs from byte 0 to fileSize - 1.
		int downloadTN = 1;
		// The file name is the text after the last slash, e.g. .../files/app.apk gives app.apk; a
		// URL without a slash is used whole.
		String fileName = apkURL.substring(apkURL.lastIndexOf("/") + 1,apkURL.length());
		downloadbutton.setClickable(false);
		downloadbutton.setEnabled(false);
		new downloadTask(apkURL, downloadTN, downloadDir + fileName,
				downloadbutton).start();
	}

	static class ViewHolder {
		ImageView appIcon;
		TextView appTitle;
		TextView appDesc;
		Button appDownLoad;
	}

	// 安装事件
	View.OnClickListener clickListenerInstall = new View.OnClickListener() {
		public void onClick(View v) {
			String apkURL = (String) v.getTag();
			String fileName = apkURL.substring(apkURL.lastIndexOf("/") + 1,apkURL.length());
			File installFile = new File(downloadDir + fileName);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(android.content.Intent.ACTION_VIEW);
			// The apk MIME type makes ACTION_VIEW open the package installer on the local file.
			intent.setDataAndType(Uri.fromFile(installFile),"application/vnd.android.package-archive");
			context.startActivity(intent);
		}
	};
	private String downloadDir;
	private long downloadtime;

	/**
	 * Created with no Looper argument, so it runs on the thread that built the adapter;
	 * downloadTask puts the percentage in arg1 and the apk URL in obj, which matches the button's
	 * tag.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int i = msg.arg1;
			String tag = (String)msg.obj;
			
			Log.w("", "Set进度:" + i + "%");
	
			Button buttDown = (Button)listView.findViewWithTag(tag);
			
			// At exactly 100 the button becomes an install button and clicks itself, so
			// installation starts right after the download; any lower value only shows the
			// percentage.
			if (i == 100) {
				Log.w("", "true ..------..  succ complete..");
				buttDown.setText(r.getString(R.string.app_install));
				buttDown.setEnabled(true);
				buttDown.setOnClickListener(clickListenerInstall);
				buttDown.performClick();
			} else {
				Log.w("", "当前进度:" + i + "%");
				buttDown.setText(i + "%");
			}
		}
	};

	public class downloadTask extends Thread {
		String urlStr;
		String fileName;
		String threadNo;
		/**
		 * The constructor overwrites this default with the caller's count.
		 */
		private int threadNum = 5;// 下载线程个数、默认5个
		private int downloadSizeMore;// 多出来的部分
		private View v;
		private int blockSize;// 每个线程下载的大小

		public downloadTask(String urlStr, int threadNum, String fileName,
				View v) {
			this.urlStr = urlStr;
			this.threadNum = threadNum;
			this.fileName = fileName;
			this.v = v;

		}

		@Override
		public void run(){
			FileDownloadThread[] fds = new FileDownloadThread[threadNum];
			try {
				URL url = new URL(urlStr);
				URLConnection conn = url.openConnection();
				// Opening the stream sends the request, so the content length comes from the
				// response headers.
				conn.getInputStream(); 
				// 获得文件长度
				int fileSize = conn.getContentLength();
				Log.i("bb", ("======================fileSize:" + fileSize));
				// 计算每条线程下载的数据长度
				this.blockSize = fileSize / threadNum;
				this.downloadSizeMore = (fileSize % threadNum);

				File file = new File(fileName);
				for (int i = 0; i < threadNum; i++) {
					Log.i("bb", "======================i:" + i);
					// 开启线程进行下载
					// The last segment also takes the bytes left over by the division.
					FileDownloadThread fdt = new FileDownloadThread(url, file,
							(blockSize * i), (i == threadNum - 1 ? fileSize - 1 : blockSize * (i + 1) - 1));
					fdt.setName("Thread" + i);
					fdt.start();
					fds[i] = fdt;
				}
				boolean finished = false;
				// finished stays true only if every worker reports done, and one message goes out
				// per pass, including the pass after all workers have finished.
				while (!finished) {
					int downloadedSize = 0;
					finished = true;
					for (int i = 0; i < fds.length; i++) {
						downloadedSize += fds[i].getDownloadSize();						
						if (!fds[i].isFinished()) {
							finished = false;
						}
						Log.w("", "calc downloadedSize -- " + downloadedSize);

					}
					//在更新UI前发送到消息
					Message msg = handler.obtainMessage(1, urlStr);
					// The percentage is computed in floating point and truncated, e.g. 512000 of
					// 1024000 bytes gives 50; because of truncation, 100 appears only when the
					// summed size reaches fileSize.
					msg.arg1 = (int) (downloadedSize * 1.0 / fileSize * 100);
					handler.sendMessage(msg);//发送消息
					Log.w("", "sendMsg....end");
					sleep(1000);// 睡一秒钟刷新界面
				}
			} catch (Exception e) {
				((Button) v).setText(r.getString(R.string.app_down_err));
				e.printStackTrace();
				Log.e("", "err:-->" + e.getMessage());

			}
		}
	}

	// 发送当前下载应用的ID
	public String sendAppId(int id) {

		// Reports the id by POST and returns the response body on HTTP 200; it returns null on any
		// other status or on the caught exceptions, which are only printed.
		Log.w("", "sendAppId = " + id);
		String actionURL = "http://api.studyhub.example/serviceaction.do?method=adapps&appid="
				+ id;
		String info = null;

		HttpResponse res = null;
		HttpPost reqPost = null;
		try {
			reqPost = HttpUtil.getHttpPost(actionURL);
			res = HttpUtil.execHttpPostReq(reqPost);

			HttpEntity entity = reqPost.getEntity();
			Log.w("", "" + actionURL);
			Log.w("", "" + entity);
			if (res != null && res.getStatusLine().getStatusCode() == 200){
				info = EntityUtils.toString(res.getEntity());
				Log.i("info = ", info);
				return info;
			}
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}

/*
 * Keeps a copy of the bundled segoeui font from raw resources in the app's database directory so
 * it can be loaded with Typeface.createFromFile, which reads from a file path. initTypeFace copies
 * the font once and must have succeeded before readTypeFace is called.
 */
package cn.zalveTo.application.winclass.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import cn.zalveTo.application.winclass.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class TypeFaceUtil {

	/**
	 * 读取已保存的字体
	 * @param context
	 * @return
	 */
	public static Typeface readTypeFace(Context context){  
		// Loads the file written by initTypeFace, so it depends on that copy having completed.
		return Typeface.createFromFile( 
			context.getDatabasePath("segoeui.ttf"));
	  }  
	  
	/**
	 * 初始化保存字体
	 * 
	 * @param context
	 */
	public static void initTypeFace(Context context) {
		try {
			Log.v("WinClassAppInfo", "MyDBHelper initTypeFace:enter");
			File fontFile = context.getDatabasePath("segoeui.ttf");
			// The copy happens only when the file is missing. Later calls do nothing, and an
			// existing file is never refreshed.
			if (!fontFile.exists()) {
				File dir = new File(fontFile.getParent());
				if (!dir.exists()) {
					dir.mkdirs();
				}
				fontFile.createNewFile();
				InputStream myInput = context.getResources().openRawResource(R.raw.segoeui);
				Log.v("WinClassAppInfo", "initTypeFace...application:" + fontFile.getAbsolutePath());
				OutputStream myOutput = new FileOutputStream(fontFile.getAbsolutePath());
				// Copies in chunks of up to 1 MB. The loop stops once read returns -1 at the end
				// of the resource.
				byte[] buffer = new byte[1024*1024];
				int length;
				while ((length = myInput.read(buffer)) > 0) {
					myOutput.write(buffer, 0, length);
				}
				myOutput.flush();
				myOutput.close();
				myInput.close();
			}
		} catch (Exception e) {
			// Failures are only logged and the caller is not told. A partial font file is removed,
			// so the next call copies it again.
			e.printStackTrace();
			Log.v("WinClassAppInfo", "initTypeFace Error:" + e.toString());
			context.getDatabasePath("segoeui.ttf").delete();
		}
	}
}

package cn.zalveTo.application.winclass.more.adapter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 多线程下载中的一段: fetches the bytes startPos..endPos of the URL and writes them at the same
 * place in the file.
 */
public class FileDownloadThread extends Thread {
	private static final int BUFFER_SIZE = 1024;
	private URL url;
	private File file;
	private int startPosition;
	private int endPosition;
	private int curPosition;
	private boolean finished = false;
	private int downloadSize = 0;

	public FileDownloadThread(URL url, File file, int startPosition, int endPosition) {
		this.url = url;
		this.file = file;
		this.startPosition = startPosition;
		this.curPosition = startPosition;
		this.endPosition = endPosition;
	}

	@Override
	public void run() {
		byte[] buf = new byte[BUFFER_SIZE];
		try {
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setAllowUserInteraction(true);
			// Range bounds are inclusive at both ends, so startPosition 0 and endPosition 1023 ask
			// for 1024 bytes.
			con.setRequestProperty("Range", "bytes=" + startPosition + "-" + endPosition);
			RandomAccessFile fos = new RandomAccessFile(file, "rw");
			// Each piece writes at its own offset, so several threads can fill one file.
			fos.seek(startPosition);
			BufferedInputStream bis = new BufferedInputStream(con.getInputStream());
			while (curPosition < endPosition) {
				int len = bis.read(buf, 0, BUFFER_SIZE);
				if (len == -1) {
					break;
				}
				// Caps the write at endPosition. At curPosition 1000 and endPosition 1023, a
				// 1024-byte read is cut to 24 bytes.
				len = Math.min(len, endPosition - curPosition + 1);
				fos.write(buf, 0, len);
				curPosition = curPosition + len;
				downloadSize += len;
			}
			bis.close();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This is set even after an exception, so finished means the thread stopped, not that the
		// range is complete.
		finished = true;
	}

	public boolean isFinished() {
		return finished;
	}

	public int getDownloadSize() {
		return downloadSize;
	}
}

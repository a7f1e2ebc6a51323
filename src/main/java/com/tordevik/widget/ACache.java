/*
 * String cache with expiry and one shared instance per cache directory. put writes the deadline
 * and value to a file named by the key's hash, and getAsString reads it back, deleting it once the
 * deadline has passed. Both methods synchronize on the instance, so reads and writes through it do
 * not interleave.
 */
package com.tordevik.widget;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 简单的文件缓存：按 key 存字符串，可设保存时间（秒），过期后读不到
 * 文件在 应用缓存目录/ACache 下，每个 key 一个文件，内容为“到期时间毫秒\n值”
 */
public class ACache {

	private static final String CACHE_DIR = "ACache";
	/**
	 * Keyed by absolute directory path and guarded by its own lock in get.
	 */
	private static final Map<String, ACache> mInstanceMap = new HashMap<String, ACache>();

	private final File cacheDir;

	public static ACache get(Context ctx) {
		File f = new File(ctx.getCacheDir(), CACHE_DIR);
		synchronized (mInstanceMap) {
			ACache cache = mInstanceMap.get(f.getAbsolutePath());
			if (cache == null) {
				cache = new ACache(f);
				mInstanceMap.put(f.getAbsolutePath(), cache);
			}
			return cache;
		}
	}

	private ACache(File cacheDir) {
		this.cacheDir = cacheDir;
	}

	private File newFile(String key) {
		// The name comes from String.hashCode, so two keys with equal hash codes use the same
		// file.
		return new File(cacheDir, key.hashCode() + "");
	}

	/**
	 * 保存字符串，saveTime 秒后过期
	 */
	public synchronized void put(String key, String value, int saveTime) {
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		// Multiplying by 1000L keeps the product a long. Example: saveTime 3600 sets the deadline
		// one hour ahead; zero or a negative value expires the entry at once.
		long deadline = System.currentTimeMillis() + saveTime * 1000L;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(newFile(key));
			// The value may contain newlines, because reading splits only at the first one.
			out.write((deadline + "\n" + value).getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 读取字符串；没有或已过期时返回 null
	 */
	public synchronized String getAsString(String key) {
		File file = newFile(key);
		if (!file.exists()) {
			return null;
		}
		String content = null;
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			// Sized to the whole file; the loop is needed because read may return fewer bytes than
			// requested.
			byte[] data = new byte[(int) file.length()];
			int read = 0;
			while (read < data.length) {
				int n = in.read(data, read, data.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			content = new String(data, 0, read, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if (content == null) {
			return null;
		}
		int sep = content.indexOf('\n');
		long deadline;
		try {
			// A file without a newline gives sep -1, and substring throws. That case, like an
			// unparsable number, returns null.
			deadline = Long.parseLong(content.substring(0, sep));
		} catch (RuntimeException e) {
			return null;
		}
		if (System.currentTimeMillis() > deadline) {
			// Expired files are deleted only here, when they are read.
			file.delete();
			return null;
		}
		return content.substring(sep + 1);
	}
}

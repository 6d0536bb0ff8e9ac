package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.utils.IoUtils;

/**
 * Stores images as PNG files in the HLX directory on external storage.
 */
public class DiskCache implements com.nostra13.universalimageloader.cache.disc.DiskCache {
	private final String dirName = "HLX";
	private final String extension = ".png";
	/**
	 * Also used as the divisor in getFreeSpaceMb. 1024*1024 bytes is what makes that result
	 * megabytes, so changing this changes both.
	 */
	private int cacheSize = 1024 * 1024 * 1;// 缓存容量
	private final int minFreeMb = 10;// 最小磁盘空间

	public DiskCache() {

	}

	/**
	 * @return The cache dir in use.
	 */
	public File getDirectory() {
		File dir = new File(Environment.getExternalStorageDirectory(), dirName);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * Returns the cache file for the given url.
	 */
	@Override
	public File get(String url) {
		return new File(getDirectory(), fileNameFor(url));
	}

	/**
	 * Saves an image stream to the disk cache.
	 * 
	 * @throws IOException
	 */
	@Override
	public boolean save(String url, InputStream imageStream,
			IoUtils.CopyListener imageSize)
			throws IOException {
		// Saving is refused while less than 10 MB is free.
		if (minFreeMb > getFreeSpaceMb()) {
			return false;
		}
		// Undecodable data yields null. compress then throws, which is caught, and false is
		// returned.
		Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
		trimCache();
		File imageFile = get(url);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(imageFile);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			touchFile(imageFile.getAbsolutePath());
			fos.flush();
			fos.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			IoUtils.closeSilently(fos);
			imageFile.delete();
			return false;
		}
	}

	/**
	 * Saves a bitmap to the disk cache.
	 * 
	 * @throws IOException
	 */
	@Override
	public boolean save(String url, Bitmap bitmap)
			throws IOException {
		if (minFreeMb > getFreeSpaceMb()) {
			return false;
		}
		trimCache();
		File imageFile = get(url);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(imageFile);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			touchFile(imageFile.getAbsolutePath());
			fos.flush();
			fos.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			IoUtils.closeSilently(fos);
			imageFile.delete();
			return false;
		}
	}

	public String getFilePath(String url) {
		return get(url).getAbsolutePath();
	}

	@Override
	public boolean remove(String url) {
		return get(url).delete();
	}

	@Override
	public void close() {
	}

	/**
	 * Deletes every cached .png file in the cache dir.
	 */
	@Override
	public void clear() {
		File[] files = getDirectory().listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.getName().contains(this.extension)) {
				file.delete();
			}
		}
	}

	/**
	 * Defines the file name under which an image is saved in the cache dir.
	 * 
	 * @param url
	 *            The image URL that need to be transformed to a file name,
	 * @return The file name that represents a image cached file.
	 */
	public String fileNameFor(String url) {
		// The file name is the MD5 of the whole URL, "_", the last path segment and .png, so
		// "a/b/pic.jpg" becomes "<md5>_pic.jpg.png". Query strings stay in the name, and URLs
		// ending in the same segment keep a file each.
		String[] splits = url.split("/");
		return new Md5FileNameGenerator().generate(url) + "_" + splits[splits.length - 1] + this.extension;
	}

	/**
	 * @return The free space in Megabyte
	 */
	@SuppressLint("NewApi")
	public double getFreeSpaceMb() {
		StatFs imgCacheDir = new StatFs(Environment
				.getExternalStorageDirectory().getPath());
		// The Long variants exist only from API 18. Example: 5000 blocks of 4096 bytes / 1048576
		// is about 19.5.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			return ((double) imgCacheDir.getAvailableBlocks() * (double) imgCacheDir
					.getBlockSize()) / ((double) cacheSize);
		}
		return ((double) imgCacheDir.getAvailableBlocksLong() * (double) imgCacheDir
				.getBlockSizeLong()) / ((double) cacheSize);
	}

	private void trimCache() {
		File dir = new File(Environment.getExternalStorageDirectory(), dirName);
		File[] files = dir.listFiles();
		// A missing or unreadable directory skips trimming.
		if (files == null) {
			return;
		}
		String storageState = Environment.getExternalStorageState();
		if (!storageState.equals(Environment.MEDIA_MOUNTED)) {
			return;
		}
		long dirSize = 0;
		for (int i = 0; i < files.length; i++) {
			// isExpired deletes files older than three days as a side effect, and those files are
			// left out of dirSize.
			if (isExpired(files[i].getAbsolutePath())) {
				continue;
			} else if (files[i].getName().contains(this.extension)) {
				dirSize += files[i].length();
			}
		}

		// 当文件大小大于十倍的期望缓存的时候，或者剩余磁盘空间小于最小磁盘空间的时候，立即删除最旧的一部分文件
		if (dirSize > cacheSize * 10
				|| minFreeMb > getFreeSpaceMb()) {
			// Removes 40% plus one of the entries, oldest first, so 10 entries gives 5. The count
			// includes files already deleted as expired and non-.png entries, and those entries
			// are skipped.
			int removeFactor = (int) ((0.4 * files.length) + 1);
			Arrays.sort(files, new FileAgeComparator());
			for (int i = 0; i < removeFactor; i++) {
				if (files[i].getName().contains(this.extension))
					files[i].delete();
			}
		}
	}

	/**
	 *超过三天就删除缓存文件
	 */
	private boolean isExpired(String path) {
		File file = new File(path);

		long currentTimestamp = System.currentTimeMillis();
		long lastModifyTimestamp = file.lastModified();
		long timeSpan = currentTimestamp - lastModifyTimestamp;
		// Computed in int arithmetic: 259,200,000 ms, which fits within int range.
		long expiredTime = 3 * 24 * 60 * 60 * 1000;
		if (timeSpan > expiredTime) {
			file.delete();
			return true;
		}

		return false;
	}

	/**
	 * 把文件的修改时间更新为当前时间
	 */
	private void touchFile(String path) {
		File file = new File(path);
		file.setLastModified(System.currentTimeMillis());
	}

	/**
	 * 按修改时间从旧到新排序
	 */
	class FileAgeComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			return compareFileAge((File) o1, (File) o2);
		}

		public int compareFileAge(File f1, File f2) {
			if (f1.lastModified() > f2.lastModified()) {
				return 1;
			} else if (f1.lastModified() == f2.lastModified()) {
				return 0;
			} else {
				return -1;
			}
		}
	}

}

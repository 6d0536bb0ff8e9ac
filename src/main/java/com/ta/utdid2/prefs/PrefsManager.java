/*
 * Stores named key-value maps as XML files in one directory and keeps one cached PrefsFile per
 * file. getSharedPreferences turns a name into "<name>.xml", restores any leftover ".bak" copy
 * over that file, parses it with XmlMapCodec, and then either caches a new PrefsFile or refreshes
 * a cached one. Changes are collected in an EditorImpl and applied by commit. commit merges them
 * into the shared map under locks, rewrites the whole file using the backup scheme, and then
 * notifies change listeners. The static cacheLock is shared by every PrefsManager instance.
 */
package com.ta.utdid2.prefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.xmlpull.v1.XmlPullParserException;

/**************************************************************
 * PrefsManager.java
 *
 * android.content.Context#getSharedPreferences实现
 *
 ***************************************************************/

public class PrefsManager {

	/**
	 * Keyed by the resolved File, so repeated lookups of the same name share one in-memory map.
	 */
	private HashMap<File, PrefsFile> cache;
	private File directory;

	private final Object directoryLock = new Object();
	/**
	 * Static, so cache access, backup restoration and every commit are serialised across all
	 * PrefsManager instances.
	 */
	private static final Object cacheLock = new Object();

	public PrefsManager(String directory) {
		this.cache = new HashMap<File, PrefsFile>();

		// A null or zero-length path is rejected before any File is built.
		if (directory == null || directory.length() <= 0) {
			throw new RuntimeException("Directory can not be empty");
		}

		this.directory = new File(directory);
	}

	private File resolveChild(File directory, String filename) {
		// Only File.separatorChar is checked, so on Unix a name like "a/b" throws; this keeps
		// every store directly inside the directory.
		if (filename.indexOf(File.separatorChar) >= 0) {
			throw new IllegalArgumentException("File " + filename + " contains a path separator");
		}
		return new File(directory, filename);
	}

	private File getDirectory() {
		synchronized (directoryLock) {
			return directory;
		}
	}

	/**
	 * Example: the name "config" resolves to "<directory>/config.xml".
	 */
	private File fileFor(String name) {
		return resolveChild(getDirectory(), name + ".xml");
	}

	/**********************************************
	 * 
	 * getSharedPreferences
	 * 
	 ***********************************************/
	public SharedPrefs getSharedPreferences(String name, int mode) {
		File file = fileFor(name);

		PrefsFile prefs = null;
		synchronized (cacheLock) {
			// A cached store is returned as is while its loaded flag is false. Once a commit has
			// succeeded, the store falls through and its data is re-read from disk.
			prefs = cache.get(file);
			if (prefs != null && !prefs.isLoaded()) {
				return prefs;
			}
		}

		// Restore the backup if a previous write did not complete.
		final File backup = getBackupFile(file);
		synchronized (cacheLock) {
			// A surviving ".bak" means writeToFile renamed the old file but never finished the new
			// one. The backup therefore replaces the possibly partial file before it is read.
			if (backup.exists()) {
				file.delete();
				backup.renameTo(file);
			}
		}

		Map map = null;
		// map stays null when the file is missing, unreadable or fails to parse.
		if (file.exists() && file.canRead()) {
			FileInputStream str = null;
			try {
				str = new FileInputStream(file);
				map = XmlMapCodec.read(str);
				str.close();
			} catch (XmlPullParserException e) {
				InputStream is = null;
				try {
					is = new FileInputStream(file);
					int size = is.available();
					byte[] buffer = new byte[size];
					is.read(buffer);
					is.close();
				} catch (Exception e1) {
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (Throwable ignored) {
						}
					}
					if (str != null) {
						try {
							str.close();
						} catch (Throwable ignored) {
						}
					}
				}
			} catch (Exception ignored) {
			} finally {
				if (str != null) {
					try {
						str.close();
					} catch (Throwable ignored) {
					}
				}
			}
		}

		synchronized (cacheLock) {
			// A cached store keeps its current data when map is null, because setData ignores
			// null.
			if (prefs != null) {
				prefs.setData(map);
			} else {
				// Re-checked under the lock because the file was read unlocked and another thread
				// may have cached a store meanwhile; the first one cached wins.
				prefs = cache.get(file);
				if (prefs == null) {
					prefs = new PrefsFile(file, mode, map);

					cache.put(file, prefs);
				}
			}
		}

		return prefs;
	}

	// Return the backup file associate with an existing preferences file.
	private static File getBackupFile(File file) {
		// Example: "/dir/config.xml" becomes "/dir/config.xml.bak".
		return new File(file.getPath() + ".bak");
	}

	static final class PrefsFile implements SharedPrefs {

		private final File file;
		private final File backupFile;

		private final int mode;

		/**
		 * Becomes true only after a successful commit; getSharedPreferences reads it to decide
		 * whether to reload.
		 */
		private boolean loaded = false;
		private Map data;
		/**
		 * Weak keys mean registration does not keep a listener alive; commit copies the key set
		 * before calling any of them.
		 */
		private WeakHashMap<OnChangeListener, Object> listeners;

		private static final Object lock = new Object();

		PrefsFile(File file, int mode, Map initialContents) {
			this.file = file;
			this.backupFile = getBackupFile(file);
			this.mode = mode;

			// A null map, such as after a failed read, starts the store empty.
			data = initialContents != null ? initialContents : new HashMap();

			listeners = new WeakHashMap<SharedPrefs.OnChangeListener, Object>();
		}

		@Override
		public final boolean isFileValid() {
			return file != null && new File(file.getAbsolutePath()).exists();
		}

		public final void setLoaded(boolean loaded) {
			synchronized (this) {
				this.loaded = loaded;
			}
		}

		public final boolean isLoaded() {
			synchronized (this) {
				return this.loaded;
			}
		}

		// Replaces the contents only when new data was read.
		public final void setData(Map data) {
			if (data != null) {
				synchronized (this) {
					this.data = data;
				}
			}
		}

		@Override
		public final Map<String, ?> getAll() {
			synchronized (this) {
				// Returns a new map so callers cannot change the live one; the stored values
				// themselves are shared.
				return new HashMap(data);
			}
		}

		@Override
		public final String getString(String key, String defValue) {
			synchronized (this) {
				// The cast throws ClassCastException if the key holds a non-String value, such as
				// one stored by putInt.
				String v = (String) data.get(key);
				return v != null ? v : defValue;
			}
		}

		@Override
		public final long getLong(String key, long defValue) {
			synchronized (this) {
				// Only Long values pass this cast; a value stored by putInt is an Integer and
				// throws.
				Long v = (Long) data.get(key);
				return v != null ? v : defValue;
			}
		}

		@Override
		public final Editor edit() {
			// Each editor holds its own pending changes, and nothing reaches data until its
			// commit.
			return new EditorImpl();
		}

		// Return null if a FileOutputStream could not be created.
		private FileOutputStream openOutputStream(File file) {
			try {
				return new FileOutputStream(file);
			} catch (FileNotFoundException e) {

				// mkdir creates only one directory level. If it returns false, for example because
				// the directory already exists, the method gives up without a second try.
				File parent = file.getParentFile();
				if (!parent.mkdir()) {
					return null;
				}
			}

			try {
				return new FileOutputStream(file);
			} catch (FileNotFoundException e) {
				// Ignored
			}

			return null;
		}

		private boolean writeToFile() {
			// Rename the current file so it may be used as a backup during the
			// next read
			if (file.exists()) {
				// If a backup already exists it is kept as the recovery copy and the current file
				// is deleted. Otherwise the current file becomes the backup, and a failed rename
				// aborts before anything is written.
				if (!backupFile.exists()) {
					if (!file.renameTo(backupFile)) {
						return false;
					}
				} else {
					file.delete();
				}
			}

			try {
				FileOutputStream str = openOutputStream(file);
				if (str == null) {
					return false;
				}
				XmlMapCodec.write(data, str);
				str.close();

				// The backup is deleted only after the new file is fully written and closed, so an
				// interruption earlier leaves the ".bak" for getSharedPreferences to restore.
				backupFile.delete();
				return true;

			} catch (Exception e) {
				// A partly written file is removed, so the backup remains the only copy for the
				// next read.
				if (file.exists()) {
					file.delete();
				}
			}

			return false;
		}

		public final class EditorImpl implements Editor {
			/**
			 * Holds pending changes; the last put or remove for a key wins.
			 */
			private final Map<String, Object> modified = new HashMap<String, Object>();
			private boolean clear = false;

			@Override
			public final Editor putString(String key, String value) {
				synchronized (this) {
					modified.put(key, value);
					return this;
				}
			}

			@Override
			public final Editor putInt(String key, int value) {
				synchronized (this) {
					modified.put(key, value);
					return this;
				}
			}

			@Override
			public final Editor putLong(String key, long value) {
				synchronized (this) {
					modified.put(key, value);
					return this;
				}
			}

			@Override
			public final Editor putFloat(String key, float value) {
				synchronized (this) {
					modified.put(key, value);
					return this;
				}
			}

			@Override
			public final Editor putBoolean(String key, boolean value) {
				synchronized (this) {
					modified.put(key, value);
					return this;
				}
			}

			// The editor itself marks a key for removal.
			@Override
			public final Editor remove(String key) {
				synchronized (this) {
					// commit recognises this editor value by identity and removes the key instead
					// of storing it.
					modified.put(key, this);
					return this;
				}
			}

			@Override
			public final Editor clear() {
				synchronized (this) {
					// The clear is applied before the pending puts, so clear().putString("a","1")
					// leaves only "a".
					clear = true;
					return this;
				}
			}

			@Override
			public final boolean commit() {
				boolean hasListeners = false;
				List<String> keysModified = null;
				Set<OnChangeListener> listeners = null;
				boolean result;
				// Locks are taken in the order cacheLock, then the editor, then the PrefsFile.
				synchronized (cacheLock) {
					hasListeners = PrefsFile.this.listeners.size() > 0;
					if (hasListeners) {
						keysModified = new ArrayList<String>();
						listeners = new HashSet<OnChangeListener>(PrefsFile.this.listeners.keySet());
					}
					synchronized (this) {
					synchronized (PrefsFile.this) {
						if (clear) {
							data.clear();
							clear = false;
						}

						for (Map.Entry<String, Object> e : modified.entrySet()) {
							String k = e.getKey();
							Object v = e.getValue();
							// Inside the synchronized blocks, `this` still refers to the
							// EditorImpl, matching the marker stored by remove.
							if (v == this) {
								data.remove(k);
							} else {
								data.put(k, v);
							}
							if (hasListeners) {
								keysModified.add(k);
							}
						}

						modified.clear();
					}
					}
					// The whole map is rewritten even when no key changed, and loaded is set only
					// on success.
					result = writeToFile();
					if (result) {
						setLoaded(true);
					}
				}

				// Listeners run outside the locks, once per modified key and listener, in reverse
				// order of the keys collected. Keys dropped only by clear() are not reported.
				if (hasListeners) {
					for (int i = keysModified.size() - 1; i >= 0; i--) {
						final String key = keysModified.get(i);
						for (OnChangeListener listener : listeners) {
							if (listener != null) {
								listener.onChange(PrefsFile.this, key);
							}
						}
					}
				}

				return result;
			}
		}
	}
}

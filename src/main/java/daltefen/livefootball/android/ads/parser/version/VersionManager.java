/*
 * Decides which version notices are new and worth showing, using a cache file of earlier notices
 * as memory. storeAndSendNewVersions reads and rewrites the cache on a background thread, then
 * hands the notices to show to the listener on the main thread. getVersionForCurrentApp reads the
 * same cache synchronously. Notices that target this app are kept only if their version is above
 * the one passed to setCurrentAppVersion, so the listener and the current version should be set
 * before either call.
 */
package daltefen.livefootball.android.ads.parser.version;

import android.os.AsyncTask;

import daltefen.livefootball.android.ads.model.Version;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class VersionManager {

	/**
	 * Dotted version string of the running app, compared against each notice; it is null until
	 * setCurrentAppVersion is called.
	 */
	private String appVersion;
	private VersionManagerListener versionManagerListener;

	public void setListener(VersionManagerListener listener) {
		this.versionManagerListener = listener;
	}

	public void storeAndSendNewVersions(final Version[] newVersions, final File cacheFile) {
		// Does nothing unless a listener is set and the cache file already exists; the method
		// never creates the file, and an empty array is not cached.
		if (versionManagerListener == null || cacheFile == null || !cacheFile.exists() || newVersions == null
				|| newVersions.length <= 0) {
			return;
		}
		
		AsyncTask<Void, Void, Version[]> asyncTask = new AsyncTask<Void, Void, Version[]>() {
			@Override
			protected Version[] doInBackground(Void... params) {
				// A read error also yields an empty string, so it is handled like an empty cache.
				String oldVersions = fileToString(cacheFile.getAbsolutePath());

				if (oldVersions.length() > 0) {
					Version[] oldVersion = new VersionParser().createVersionBannersWithoutDelimiter(oldVersions);

					// Cache text that parses to no notices is overwritten with all new notices,
					// which are returned without the app-version filter.
					if (oldVersion.length == 0) {
						try {
							storeToCache(createStringForCache(newVersions), cacheFile);
						} catch (Exception e) {
							ThrowableExtension.printStackTrace(e);
							return null;
						}
						
						return newVersions;
					}

					try {
						// Only notices absent from the cache pass, as decided by Version.equals
						// through List.contains.
						Version[] versionsToShow = filterVersionsWhichCanBeShow(newVersions, oldVersion);

						// The cache is rewritten even when nothing new is shown, so cached notices
						// missing from the new array are dropped.
						updateSameVersionsIfExistsAndAppendVersionsToShow(newVersions, oldVersion, versionsToShow, cacheFile);
						
						if (versionsToShow.length > 0) {
							return versionsToShow;
						}
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
					}
				} else {
					// Nothing is cached yet, so the filtered notices are both stored and returned;
					// if none pass, the file is left untouched.
					try {
						Version[] versionsToSave = filterNewVersionIfTheAppVersionIsHigher(newVersions);

						if (versionsToSave.length > 0) {
							storeToCache(createStringForCache(versionsToSave), cacheFile);
							return versionsToSave;
						}
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
					}
				}
				
				return null;
			}

			@Override
			protected void onPostExecute(Version[] result) {
				// Runs on the main thread; a null or empty result, or a listener cleared in the
				// meantime, skips the callback.
				if (versionManagerListener != null && result != null && result.length > 0) {
					versionManagerListener.newVersionsToShow(result);
				}
			}			
		};
		
		asyncTask.execute();
	}

	/**
	 * Keeps every notice about another app, and a notice about this app only when its version is
	 * higher; with a current version of 2.0, a notice for this app at 1.9 is dropped.
	 */
	private Version[] filterNewVersionIfTheAppVersionIsHigher(Version[] versions) {
		List<Version> newVersions = new ArrayList<Version>();

		for (Version version : versions) {
			if (version.isNewVersionOfCurrentApp()) {
				if (isAppVersionHigherThanCurrent(version)) {
					newVersions.add(version);
				}
			} else {
				newVersions.add(version);
			}
		}

		return newVersions.toArray(new Version[newVersions.size()]);
	}

	/**
	 * Applies the same app-version rule as above, but only to notices that are not already cached.
	 */
	private Version[] filterVersionsWhichCanBeShow(Version[] newVersion, Version[] oldVersion) {
		List<Version> versions = new ArrayList<Version>();

		List<Version> oldVersionToList = Arrays.asList(oldVersion);

		for (int i = 0; i < newVersion.length; i++) {
			Version version = newVersion[i];

			if (!oldVersionToList.contains(version)) {
				if (version.isNewVersionOfCurrentApp()) {
					if (isAppVersionHigherThanCurrent(version)) {
						versions.add(version);
					}
				} else {
					versions.add(version);
				}
			}
		}

		return versions.toArray(new Version[versions.size()]);
	}

	/**
	 * Rewrites the cache as the new notices that were already cached, followed by versionsToShow,
	 * so an entry survives only while the new array still contains it. Write errors are printed
	 * and otherwise ignored.
	 */
	private void updateSameVersionsIfExistsAndAppendVersionsToShow(Version[] newVersions,
			Version[] oldVersion, Version[] versionsToShow, File cacheFile) {
		List<Version> versions = new ArrayList<Version>();

		List<Version> oldVersionToList = Arrays.asList(oldVersion);

		for (int i = 0; i < newVersions.length; i++) {
			Version version = newVersions[i];

			if (oldVersionToList.contains(version)) {
				versions.add(version);
			}
		}

		try {
			Collections.addAll(versions, versionsToShow);
			storeToCache(createStringForCache(versions.toArray(new Version[versions.size()])), cacheFile);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * Two single parts are compared as doubles, two two-part versions part by part, e.g. "2.1"
	 * against "2.0" gives true. Otherwise only the shared leading parts are compared, so "1.2.1" against
	 * "1.2" gives false.
	 */
	private boolean isAppVersionHigherThanCurrent(Version version) {
		try {
			String[] appVersion = this.appVersion.split("\\.");
			String[] extractedVersion = version.versionOfApplication.split("\\.");

			if (appVersion.length == 1 && extractedVersion.length == 1) {
				return Double.parseDouble(extractedVersion[0]) > Double.parseDouble(appVersion[0]);
			} else if (appVersion.length == 2 && extractedVersion.length == 2) {
				return Double.parseDouble(extractedVersion[0]) != Double.parseDouble(appVersion[0])
						? Double.parseDouble(extractedVersion[0]) > Double.parseDouble(appVersion[0])
						: Double.parseDouble(extractedVersion[1]) > Double.parseDouble(appVersion[1]);
			} else if (appVersion.length > extractedVersion.length) {
				for (int i = 0; i < extractedVersion.length; i++) {
					if (Double.parseDouble(extractedVersion[i]) > Double.parseDouble(appVersion[i])) {
						return true;
					} else if (Double.parseDouble(extractedVersion[i]) < Double.parseDouble(appVersion[i])) {
						return false;
					}
				}
			} else if (extractedVersion.length > appVersion.length) {
				for (int i = 0; i < appVersion.length; i++) {
					if (Double.parseDouble(extractedVersion[i]) > Double.parseDouble(appVersion[i])) {
						return true;
					} else if (Double.parseDouble(extractedVersion[i]) < Double.parseDouble(appVersion[i])) {
						return false;
					}
				}
			} else if (extractedVersion.length == appVersion.length && extractedVersion.length > 0) {
				for (int i = 0; i < appVersion.length; i++) {
					if (Double.parseDouble(extractedVersion[i]) > Double.parseDouble(appVersion[i])) {
						return true;
					} else if (Double.parseDouble(extractedVersion[i]) < Double.parseDouble(appVersion[i])) {
						return false;
					}
				}
			}

			// Equal versions, and versions of unequal length whose shared parts all match, fall
			// through to false.
			return false;
		} catch (Exception e) {
		}

		// Reached only through an exception, for example a null current version or a part such as
		// "1b" that is not a number, so such notices count as higher.
		return true;
	}

	/**
	 * Serialises one notice per line, each ended with CRLF; a null array gives an empty string.
	 */
	private String createStringForCache(Version[] newVersions) {
		StringBuilder builder = new StringBuilder();

		if (newVersions != null) {
			for (Version version : newVersions) {
				builder.append(version.toStringForCache());
				builder.append("\r\n");
			}

			return builder.toString();
		}

		return "";
	}

	/**
	 * Replaces the whole file rather than appending, and writes one more CRLF after the text;
	 * bytes use the platform default charset.
	 */
	private void storeToCache(String newVersions, File cacheFile) throws Exception {
		FileOutputStream fos = null;

		try {
			fos = new FileOutputStream(cacheFile, false);

			fos.write(newVersions.getBytes());
			fos.write("\r\n".getBytes());
		} finally {
			if (fos != null) {
				fos.close();
			}
		}
	}

	/**
	 * Returns the file's lines, each ended with CRLF, so any readable non-empty file gives a
	 * non-empty string; an empty file or any error gives an empty string.
	 */
	private String fileToString(String fileFullPath) {
		FileReader reader = null;
		BufferedReader bufferReader = null;

		try {

			reader = new FileReader(fileFullPath);

			bufferReader = new BufferedReader(new FileReader(fileFullPath));

			String lineJustFetched = null;

			StringBuilder data = new StringBuilder();

			while (true) {
				lineJustFetched = bufferReader.readLine();

				if (lineJustFetched == null) {
					break;
				} else {
					data.append(lineJustFetched).append("\r\n");
				}
			}

			bufferReader.close();
			reader.close();

			return data.toString();

		} catch (Exception ex) {
			ThrowableExtension.printStackTrace(ex);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}

			if (bufferReader != null) {
				try {
					bufferReader.close();
				} catch (IOException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
		}

		return "";
	}

	public void setCurrentAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	/**
	 * Returns the first cached notice for this app whose version is higher than the current one,
	 * or null when the file is missing, unreadable or holds no such notice.
	 */
	public Version getVersionForCurrentApp(File cacheFile) {
		if (cacheFile == null || !cacheFile.exists()) {
			return null;
		}
		
		String oldVersions = fileToString(cacheFile.getAbsolutePath());
		
		if (oldVersions.length() > 0) {
			Version[] oldVersion = new VersionParser().createVersionBannersWithoutDelimiter(oldVersions);
			
			for (Version version : oldVersion) {
				if (version.isNewVersionOfCurrentApp() && isAppVersionHigherThanCurrent(version)) {
					return version;
				}
			}
		}

		return null;
	}
}

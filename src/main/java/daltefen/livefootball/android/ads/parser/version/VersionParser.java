/*
 * Turns pipe-separated version lines into Version objects. One entry point first cuts the block
 * out of a larger response using a regex delimiter given by the caller; the other parses the whole
 * text, such as the text read back from the cache. Both return an empty array on any exception.
 */
package daltefen.livefootball.android.ads.parser.version;

import daltefen.livefootball.android.ads.model.Version;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VersionParser {

	public VersionParser() {
	}

	/**
	 * The delimiter goes into the regex unescaped. The first pattern takes the trimmed text after
	 * it up to the next "["; without a "[", the text after the second pattern's match, up to the
	 * end, is parsed instead.
	 */
	public Version[] createVersionBanners(String responseForVersions, String delimiter) {
		Pattern p = Pattern.compile(delimiter + "(.+?)" + "\\[", Pattern.MULTILINE | Pattern.DOTALL);
		Pattern pNormal = Pattern.compile(delimiter + "(.+?)", Pattern.MULTILINE | Pattern.DOTALL);
		
		try {
			Matcher m = p.matcher(responseForVersions);
			VersionBannerCreator creator = new VersionBannerCreator();
			
			if (m.find()) {
				return creator.createVersionBanner(m.group(1).trim());
			} else {
				m = pNormal.matcher(responseForVersions);
				
				if (m.find()) {
					return creator.createVersionBanner(responseForVersions.substring(m.end()));
				}
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
			
		return new Version[0];
	}
	
	public Version[] createVersionBannersWithoutDelimiter(String responseForVersions) {
		try {
			VersionBannerCreator creator = new VersionBannerCreator();
			
			return creator.createVersionBanner(responseForVersions.trim());
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
			
		return new Version[0];
	}

	class VersionBannerCreator {

		private final String NEW_LINE_DELIMITER = "\\n";
		private final String ITEMS_DELIMITER = "\\|";

		VersionBannerCreator() {
		}

		/**
		 * Splitting on LF leaves a trailing CR on each line, which trim later removes from the
		 * fields. A line needs three to five pipe-separated fields: a missing fourth or fifth
		 * field becomes an empty string, and any other line is skipped. Because split drops
		 * trailing empty parts, "a|b|c||" counts as three fields.
		 */
		public Version[] createVersionBanner(String responseForVersion) {
			String[] items = responseForVersion.split(NEW_LINE_DELIMITER);
			List<Version> versions = new ArrayList<Version>();

			for (String item : items) {
				String[] params = item.split(ITEMS_DELIMITER);

				if (params.length == 5) {
					versions.add(new Version(params[0].trim(), params[1].trim(), params[2].trim(), params[3].trim(),
							params[4].trim()));
				} else if (params.length == 4) {
					versions
							.add(new Version(params[0].trim(), params[1].trim(), params[2].trim(), params[3].trim(), ""));
				} else if (params.length == 3) {
					versions.add(new Version(params[0].trim(), params[1].trim(), params[2].trim(), "", ""));
				}
			}

			return versions.toArray(new Version[versions.size()]);
		}
	}
}

/*
 * Collects customized component kinds from every copy of the settings file on the class path. Each
 * file is read as UTF-8, and each kept line becomes one IComponentPluginConfig. The kinds are read
 * again on every call.
 */
package org.ixtalor.framework.screendef.customize;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

/**
 * Reads the customized parts from every {@link #SETTINGS} on the class path: one node name a line,
 * blank lines and lines starting with # left out.
 */
public class PluginDefFactory {
	public static final String SETTINGS = "org/ixtalor/framework/screendef/customize/plugin-comps.txt";

	public static Iterator getPluginComps() {
		List configs = new ArrayList();
		try {
			// getResources returns one URL for each class path entry that has the file, so kinds
			// from several jars add up, and duplicates stay.
			Enumeration urls = PluginDefFactory.class.getClassLoader().getResources(SETTINGS);
			while (urls.hasMoreElements()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(
						((URL) urls.nextElement()).openStream(), "UTF-8"));
				try {
					for (String line; (line = in.readLine()) != null;) {
						// Trimmed, so indented lines and stray spaces give the bare name. The
						// variable is final so the anonymous class can capture it.
						final String nodeName = line.trim();
						if (nodeName.length() > 0 && !nodeName.startsWith("#")) {
							configs.add(new IComponentPluginConfig() {
								public String getNodeName() {
									return nodeName;
								}
							});
						}
					}
				} finally {
					// Closing in finally still runs when a read fails partway through.
					in.close();
				}
			}
		} catch (IOException e) {
			// unreadable settings add no part
		}
		// When an IOException occurs, the kinds read before it are still returned, and the
		// remaining files are left out.
		return configs.iterator();
	}
}

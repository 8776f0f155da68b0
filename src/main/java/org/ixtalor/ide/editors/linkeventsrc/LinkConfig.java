/*
 * Wraps the parsed root element of a link file. It finds a layout entry by its file attribute and
 * returns the file attributes of the event entries below it.
 */
package org.ixtalor.ide.editors.linkeventsrc;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * link.xml: the event files listed for each layout file of its folder.
 */
public class LinkConfig {
	private Element root;

	private LinkConfig(Element root) {
		this.root = root;
	}

	public static LinkConfig load(InputStream in) throws Exception {
		return new LinkConfig(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
				.getDocumentElement());
	}

	/**
	 * The event file names listed for that layout file, or null when it is not listed.
	 */
	public String[] findEventFileNames(String layoutFileName) {
		// getElementsByTagName searches all descendants in document order, so layout elements at
		// any depth count, and the first with a matching file wins.
		NodeList layouts = root.getElementsByTagName("layout");
		for (int i = 0; i < layouts.getLength(); i++) {
			Element layout = (Element) layouts.item(i);
			if (layoutFileName.equals(layout.getAttribute("file"))) {
				// Event elements at any depth below the matched layout are included. An entry with
				// no event elements gives an empty array, which differs from the null returned
				// when the layout is not listed.
				NodeList events = layout.getElementsByTagName("event");
				String[] names = new String[events.getLength()];
				for (int j = 0; j < names.length; j++) {
					names[j] = ((Element) events.item(j)).getAttribute("file");
				}
				return names;
			}
		}
		return null;
	}
}

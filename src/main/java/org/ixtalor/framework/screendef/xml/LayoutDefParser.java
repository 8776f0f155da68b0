/*
 * Builds an ElementDef tree from layout XML with a DOM parser. The root element's attributes and
 * children go onto a new IxtalorDef. Each child element is filled recursively before it is added
 * to its parent, so a node's attributes and children are in place when its parent's listeners hear
 * of it.
 */
package org.ixtalor.framework.screendef.xml;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ixtalor.framework.screendef.ComponentDef;
import org.ixtalor.framework.screendef.ElementDef;
import org.ixtalor.framework.screendef.IxtalorDef;
import org.ixtalor.framework.screendef.LayoutDef;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Reads a layout file: each layout element becomes a LayoutDef, every other element below it a
 * ComponentDef of that kind, and attributes are kept as they are written.
 */
public class LayoutDefParser {
	public static IxtalorDef parse(InputStream in) throws Exception {
		// The default factory is not namespace-aware, so node names are taken as they appear,
		// prefixes included.
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
				.getDocumentElement();
		IxtalorDef ixtalorDef = new IxtalorDef();
		fill(ixtalorDef, root);
		return ixtalorDef;
	}

	private static void fill(ElementDef def, Element element) {
		NamedNodeMap attrs = element.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			// Attributes are set through setAttribute, so they also fire change events, though the
			// new def has no listeners yet.
			def.setAttribute(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
		}
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			// Text, comment and processing-instruction nodes are skipped, so whitespace and
			// comments are lost on reading.
			if (node instanceof Element) {
				String name = node.getNodeName();
				// An element named layout becomes a LayoutDef at any depth. Every other element
				// becomes a ComponentDef with its tag as its kind.
				ElementDef child = "layout".equals(name) ? new LayoutDef() : new ComponentDef(name);
				fill(child, (Element) node);
				def.addChild(child);
			}
		}
	}
}

/*
 * Turns event definition XML into objects in two ways. One unmarshals through a Castor mapping
 * from the class path into a Layout with references expanded. The other runs an XSL transform and
 * returns the children of the result document's root. Both load their resources through this
 * class's class loader.
 */
package org.ixtalor.framework.eventdef.xml;

import java.io.InputStream;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.stream.StreamSource;

import org.exolab.castor.mapping.Mapping;
import org.exolab.castor.xml.Unmarshaller;
import org.ixtalor.framework.eventdef.Layout;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads event definition files.
 */
public class EventDefParser {
	/**
	 * A class path resource. getResourceAsStream returns null when the resource is absent, and
	 * loading the mapping then fails.
	 */
	private static final String MAPPING = "org/ixtalor/framework/eventdef/xml/evtMarshalMapping.xml";

	/**
	 * Reads an event file through the Castor mapping into the IDE's objects (LayoutProperty,
	 * ComponentProperty, EventProperty), with references expanded.
	 */
	public static Layout parse(InputStream in) throws SAXException {
		ClassLoader loader = EventDefParser.class.getClassLoader();
		try {
			Mapping mapping = new Mapping(loader);
			mapping.loadMapping(new InputSource(loader.getResourceAsStream(MAPPING)));
			// Each parse builds a new Mapping and Unmarshaller, so no parser state is kept between
			// calls.
			Unmarshaller unmarshaller = new Unmarshaller(mapping);
			unmarshaller.setClassLoader(loader);
			// The mapping must make the root element a Layout, or the cast fails and is wrapped
			// like any other error.
			Layout layout = (Layout) unmarshaller.unmarshal(new InputSource(in));
			// Fills the telegrams of referring component events before the Layout is handed out.
			layout.expandEventRefToEvent();
			return layout;
		} catch (Exception e) {
			// Every failure, whether in the mapping, the XML or the cast, reaches the caller as a
			// SAXException.
			throw new SAXException(e);
		}
	}

	/**
	 * Applies the XSL resource to an event file and returns the telegram nodes it makes.
	 */
	public static NodeList genTeleInstanceFromEventDef(InputStream in, String xslResource)
			throws Exception {
		ClassLoader loader = EventDefParser.class.getClassLoader();
		DOMResult result = new DOMResult();
		TransformerFactory.newInstance()
				.newTransformer(new StreamSource(loader.getResourceAsStream(xslResource)))
				.transform(new StreamSource(in), result);
		// Returns the root element's child nodes, which include any whitespace text nodes the XSL
		// output contains, not only elements.
		return ((Document) result.getNode()).getDocumentElement().getChildNodes();
	}
}

/*
 * Writes an ElementDef tree recursively through the stream writer out inherited from
 * DefXmlSerializer. Indentation is written as character data before each element. Elements without
 * children are written as empty elements, and the rest get start and end tags. Attributes are
 * written in the element's map order.
 */
package org.ixtalor.framework.screendef.xml;

import java.io.Writer;
import java.util.Iterator;
import java.util.Map;

import javax.xml.stream.XMLStreamException;

import org.ixtalor.framework.screendef.ElementDef;
import org.ixtalor.framework.screendef.IxtalorDef;
import org.ixtalor.xml.DefXmlSerializer;

/**
 * Writes a layout file in the form that LayoutDefParser reads, one element a line.
 */
public class LayoutDefXmlSerializer extends DefXmlSerializer {
	private IxtalorDef ixtalorDef;

	public LayoutDefXmlSerializer(IxtalorDef ixtalorDef, Writer writer) throws XMLStreamException {
		super(writer);
		this.ixtalorDef = ixtalorDef;
	}

	protected void writeBody() throws XMLStreamException {
		// The indent starts with a newline, so each element begins on its own line. Each level
		// adds one tab, so the root's children get "\n\t".
		writeElement(ixtalorDef, "\n");
		// Ends the output with a newline after the root.
		out.writeCharacters("\n");
	}

	private void writeElement(ElementDef def, String indent) throws XMLStreamException {
		out.writeCharacters(indent);
		// A childless element becomes an empty element and needs no end tag, which is why the end
		// tag below is written only when there are children.
		if (def.getChildren().isEmpty()) {
			out.writeEmptyElement(def.getNodeName());
		} else {
			out.writeStartElement(def.getNodeName());
		}
		// Attributes must follow the start or empty element with nothing between, as the stream
		// writer requires.
		for (Iterator it = def.getAttributes().entrySet().iterator(); it.hasNext();) {
			Map.Entry attr = (Map.Entry) it.next();
			out.writeAttribute((String) attr.getKey(), (String) attr.getValue());
		}
		if (!def.getChildren().isEmpty()) {
			for (Iterator it = def.getChildren().iterator(); it.hasNext();) {
				writeElement((ElementDef) it.next(), indent + "\t");
			}
			// Writes the end tag on its own line at the element's indent, lined up with its start
			// tag.
			out.writeCharacters(indent);
			out.writeEndElement();
		}
	}
}

/*
 * Template for XML writers. The constructor wraps the given Writer in a StAX stream writer, and
 * write places the subclass's writeBody between the XML declaration and the document end, then
 * flushes. Each instance writes into its one Writer.
 */
package org.ixtalor.xml;

import java.io.Writer;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Writes a definition as an XML document (StAX) to the given writer.
 */
public abstract class DefXmlSerializer {
	protected XMLStreamWriter out;

	protected DefXmlSerializer(Writer writer) throws XMLStreamException {
		out = XMLOutputFactory.newInstance().createXMLStreamWriter(writer);
	}

	public void write() throws XMLStreamException {
		// Only the declaration names UTF-8; the characters go to the Writer as they are, so its
		// own encoding decides the bytes.
		out.writeStartDocument("UTF-8", "1.0");
		writeBody();
		out.writeEndDocument();
		// Flushing pushes buffered output into the Writer; the Writer itself stays open.
		out.flush();
	}

	/**
	 * Writes the document's single root element and its content between the start and the end of
	 * the document.
	 */
	protected abstract void writeBody() throws XMLStreamException;
}

package org.ixtalor.ide.editors;

import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.Collections;
import java.util.Iterator;

import javax.xml.stream.XMLStreamException;

import org.eclipse.core.resources.IFile;
import org.ixtalor.framework.eventdef.IEventDefSource;
import org.ixtalor.framework.screendef.LayoutDef;
import org.ixtalor.framework.screendef.IxtalorDef;
import org.ixtalor.framework.screendef.xml.LayoutDefParser;
import org.ixtalor.framework.screendef.xml.LayoutDefXmlSerializer;
import org.ixtalor.ide.editors.linkeventsrc.LinkEventDefSource;
import org.ixtalor.xml.DefXmlSerializer;

/**
 * Holds the parsed layout file, the index of the layout being edited and the event definition
 * source bound to it.
 */
public class EditorData {
	EditorData(IFile layoutXmlFile) {
		this.layoutXmlFile = layoutXmlFile;
	}

	protected IxtalorDef ixtalorDef = null;

	protected int layoutIdx = 0;

	IEventDefSource eventDefSource;

	private IFile layoutXmlFile;

	/**
	 * The index counts LayoutDef children only. ixtalorDef stays null until loadLayout finds the
	 * file, so calling this earlier fails.
	 */
	LayoutDef getCurrentLayoutDef() {
		return (LayoutDef) ixtalorDef.getChildByTypeIdx(LayoutDef.class,
				layoutIdx);
	}

	/**
	 * Rebinds the event source to the newly selected layout. If loadEvent has not run yet, null is
	 * bound.
	 */
	void switchLayout(int theIdx) {
		layoutIdx = theIdx;
		connectLayoutEvent();
	}

	/**
	 * Call after both loadLayout and loadEvent. It only touches the current layout.
	 */
	void connectLayoutEvent() {
		LayoutDef layoutDef = getCurrentLayoutDef();
		layoutDef.setLayoutEvtDefSrc(eventDefSource);
	}

	/**
	 * Initializes the Layout Definition, if we can load one from disk.
	 */
	void loadLayout() throws Exception {
		InputStream inputS = null;

		try {
			// A missing file leaves ixtalorDef unchanged, which is null on a fresh instance, so
			// getLayouts then returns an empty iterator.
			if (layoutXmlFile.exists()) {
				inputS = layoutXmlFile.getContents();
				ixtalorDef = LayoutDefParser.parse(inputS);
			}
		} finally {
			try {
				if(inputS != null) {
					inputS.close();
				}
			} catch (IOException e) {
				// 無視
			}
		}
	}

	void loadEvent() throws Exception {
		eventDefSource = new LinkEventDefSource(layoutXmlFile);
		eventDefSource.load();
	}

	public Iterator getLayouts() {
		if (ixtalorDef == null) {
			return Collections.EMPTY_LIST.iterator();
		}
		return ixtalorDef.getTypedChildren(LayoutDef.class);
	}

	/**
	 * Writes the layout to the given writer
	 * 
	 * @param writer
	 * @throws XMLStreamException
	 * @throws CloneNotSupportedException
	 */
	void writeLayout(Writer writer) throws XMLStreamException,
			CloneNotSupportedException {
		// The serializer gets a clone, so the model being edited is never passed to it.
		DefXmlSerializer serializer = new LayoutDefXmlSerializer(
				(IxtalorDef) ixtalorDef.clone(), writer);
		serializer.write();
	}

	/**
	 * Writes the event definition.
	 * 
	 * @throws Exception
	 */
	String[] writeEvent() throws Exception {
		return eventDefSource.save();
	}

}

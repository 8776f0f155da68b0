/*
 * Tests EditorData and the layout definition model against one XML text that holds two layouts.
 * The fixture nests a text inside a tabfolder inside a frame, carries a layout-level objs
 * attribute, and has a calendar element that no palette factory makes. Loading, traversal across
 * levels, layout switching, writing back, cloning and a missing file are each checked against it.
 */
package org.ixtalor.ide.editors;

import static org.junit.Assert.*;

import java.io.StringWriter;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.ixtalor.framework.IParentAwareDef;
import org.ixtalor.framework.screendef.ComponentDef;
import org.ixtalor.framework.screendef.ElementDef;
import org.ixtalor.framework.screendef.IxtalorDef;
import org.ixtalor.framework.screendef.LayoutDef;
import org.ixtalor.framework.screendef.xml.LayoutDefParser;
import org.ixtalor.ide.TestFiles;
import org.junit.Test;

public class EditorDataTest {
	/**
	 * main holds frame1 (with tab1 and text1 inside it), btn1 and cal1; sub holds only label1.
	 */
	static final String LAYOUTS = "<ixtalor>"
			+ "<layout name=\"main\" objs=\"userId,total\">"
			+ "<frame name=\"frame1\" Metric=\"10,10,300,200\" title=\"Login\">"
			+ "<tabfolder name=\"tab1\"><text name=\"text1\" Metric=\"1,2,3,4\"/></tabfolder></frame>"
			+ "<button name=\"btn1\" Metric=\"10,220,80,24\"/><calendar name=\"cal1\"/></layout>"
			+ "<layout name=\"sub\"><label name=\"label1\"/></layout></ixtalor>";

	/**
	 * Runs the loading steps in the order the tests rely on: layouts, then events, then joining
	 * the layouts to their event source.
	 */
	private EditorData load(TestFiles files) throws Exception {
		EditorData data = new EditorData(files.write("main.xml", LAYOUTS));
		data.loadLayout();
		data.loadEvent();
		data.connectLayoutEvent();
		return data;
	}

	@Test
	public void loadsNestedLayoutsAndSwitches() throws Exception {
		EditorData data = load(new TestFiles());
		// Layouts come back in document order: main, then sub, then nothing more.
		Iterator layouts = data.getLayouts();
		assertEquals("main", ((LayoutDef) layouts.next()).getAttribute("name"));
		assertEquals("sub", ((LayoutDef) layouts.next()).getAttribute("name"));
		assertFalse(layouts.hasNext());

		LayoutDef main = data.getCurrentLayoutDef();
		assertEquals("userId,total", main.getObjs());
		Set names = new HashSet();
		// Names are collected from every nesting level of main, including text1 two levels down,
		// and not from sub.
		main.getAllChildComponentNames(names);
		assertEquals(new HashSet(java.util.Arrays.asList("frame1", "tab1", "text1", "btn1", "cal1")), names);
		// Reaches text1 by taking the first child three times: frame1, then tab1, then text1.
		ComponentDef text = (ComponentDef) ((ElementDef) ((ElementDef) main.getChildren().get(0))
				.getChildren().get(0)).getChildren().get(0);
		assertEquals("text", text.getNodeName());
		// A deeply nested component still resolves to its enclosing layout.
		assertSame(main, text.getLayoutDef());
		assertNotNull(main.getLayoutEvtDefSrc());

		// Index 1 is the second layout, sub.
		data.switchLayout(1);
		assertEquals("sub", data.getCurrentLayoutDef().getAttribute("name"));
		// Both layouts share one event source object.
		assertSame(main.getLayoutEvtDefSrc(), data.getCurrentLayoutDef().getLayoutEvtDefSrc());
	}

	@Test
	public void writesBackWithNothingLostAndLeavesTheModel() throws Exception {
		EditorData data = load(new TestFiles());
		StringWriter first = new StringWriter();
		// Writing, parsing the result and writing again must give identical text, so the writer is
		// stable across a round trip.
		data.writeLayout(first);
		IxtalorDef reread = LayoutDefParser.parse(TestFiles.stream(first.toString()));
		StringWriter second = new StringWriter();
		new org.ixtalor.framework.screendef.xml.LayoutDefXmlSerializer(reread, second).write();
		assertEquals(first.toString(), second.toString());
		// The calendar element, which no palette factory makes, and the objs attribute must still
		// be in the output.
		assertTrue(first.toString().contains("<calendar name=\"cal1\"/>"));
		assertTrue(first.toString().contains("objs=\"userId,total\""));
		// the model keeps its own children and listeners' parents
		assertSame(data.getCurrentLayoutDef(), ((IParentAwareDef) data.getCurrentLayoutDef()
				.getChildren().get(0)).getParentDef());
	}

	@Test
	public void cloneIsIndependent() throws Exception {
		IxtalorDef def = LayoutDefParser.parse(TestFiles.stream(LAYOUTS));
		// The clone is changed below, and the original must not change with it.
		IxtalorDef copy = (IxtalorDef) def.clone();
		LayoutDef copyMain = (LayoutDef) copy.getChildByTypeIdx(LayoutDef.class, 0);
		ComponentDef copyFrame = (ComponentDef) copyMain.getChildren().get(0);
		copyFrame.setAttribute("title", "changed");
		// Removes tab1 from the copy's frame and retitles that frame.
		copyFrame.removeChild((ElementDef) copyFrame.getChildren().get(0));
		ComponentDef frame = (ComponentDef) ((LayoutDef) def.getChildByTypeIdx(LayoutDef.class, 0))
				.getChildren().get(0);
		// The original frame keeps the title "Login" and its single child.
		assertEquals("Login", frame.getAttribute("title"));
		assertEquals(1, frame.getChildren().size());
		// The copied frame's parent is the copied layout, not the original layout.
		assertSame(copyMain, copyFrame.getParentDef());
		// Index 2 lies past the two layouts, so the lookup gives null.
		assertNull(def.getChildByTypeIdx(LayoutDef.class, 2));
	}

	@Test
	public void missingFileLeavesNoLayouts() throws Exception {
		// The file proxy points at a name that was never written, so the file does not exist.
		EditorData data = new EditorData(new TestFiles().file("none.xml"));
		data.loadLayout();
		// Loading a missing file leaves an empty list of layouts instead of throwing.
		assertFalse(data.getLayouts().hasNext());
	}
}

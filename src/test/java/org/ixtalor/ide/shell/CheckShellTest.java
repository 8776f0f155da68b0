/*
 * Tests the telegram check. An XSL stylesheet turns an event file into a flat list of telegram
 * elements, each tagged with its component and event. EventDefCheckShell lists these telegrams and
 * validates the chosen one against an XSD given by path, writing the outcome to a text box. The
 * shell is driven through fixed indexes into the children of its first composite, so the tests
 * depend on that widget order.
 */
package org.ixtalor.ide.shell;

import static org.junit.Assert.*;

import java.io.File;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.ixtalor.framework.eventdef.xml.EventDefParser;
import org.ixtalor.ide.TestFiles;
import org.ixtalor.ide.editors.linkeventsrc.LinkEventDefSourceTest;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CheckShellTest {
	/**
	 * Path of the stylesheet, looked up as a resource.
	 */
	static final String XSL = "org/ixtalor/framework/eventdef/xml/toTeleInstance.xsl";

	/**
	 * Gives text1's onblur an empty recvTele, which adds a fourth telegram that has no message
	 * element.
	 */
	static final String EVENTS = LinkEventDefSourceTest.EVENTS.replace("<event name=\"onblur\"/>",
			"<event name=\"onblur\"><recvTele/></event>");

	@Test
	public void telegramNodesOfAnEventFile() throws Exception {
		NodeList teles = EventDefParser.genTeleInstanceFromEventDef(TestFiles.stream(EVENTS), XSL);
		// There are four telegrams in document order: search's send, btn1's send and receive, and
		// text1's empty receive. ondbleclick adds none, because it only holds a ref.
		assertEquals(4, teles.getLength());
		Element search = (Element) teles.item(0);
		assertEquals("sendTele", search.getNodeName());
		// Events placed directly under the layout get "layout" as their component.
		assertEquals("layout", search.getAttribute("component"));
		assertEquals("search", search.getAttribute("event"));
		Element recv = (Element) teles.item(2);
		assertEquals("recvTele", recv.getNodeName());
		assertEquals("btn1", recv.getAttribute("component"));
		assertEquals("onclick", recv.getAttribute("event"));
		// Each telegram wraps one element named after the telegram, and its children are named
		// after the items.
		assertEquals("loginResponse", recv.getFirstChild().getNodeName());
		assertEquals("label1", recv.getFirstChild().getFirstChild().getNodeName());
		assertNull(recv.getFirstChild().getNextSibling());
		assertNull(teles.item(3).getFirstChild());
		// A file whose components have no events gives an empty list.
		assertEquals(0, EventDefParser.genTeleInstanceFromEventDef(
				TestFiles.stream("<layout><component id=\"a\"/></layout>"), XSL).getLength());
	}

	@Test
	public void checksTheChosenTelegramAgainstTheSchema() throws Exception {
		TestFiles files = new TestFiles();
		files.write("main_e.xml", EVENTS);
		// Templates: the element's %s is the XSD type of user, and the schema's %s takes the
		// element. string should validate, int should fail, and nosuch leaves the schema itself
		// unusable.
		String element = "<xs:element name=\"loginRequest\"><xs:complexType><xs:sequence>"
				+ "<xs:element name=\"user\" type=\"xs:%s\"/></xs:sequence></xs:complexType></xs:element>";
		String schema = "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">%s</xs:schema>";
		files.write("ok.xsd", String.format(schema, String.format(element, "string")));
		files.write("int.xsd", String.format(schema, String.format(element, "int")));
		files.write("broken.xsd", String.format(schema, String.format(element, "nosuch")));

		CheckShellStarter starter = new CheckShellStarter();
		starter.selectionChanged(null, new StructuredSelection(files.file("main_e.xml")));
		EventDefCheckShell checkShell = new EventDefCheckShell(starter, new Shell(Display.getDefault()));
		checkShell.showShell();
		Control[] widgets = ((org.eclipse.swt.widgets.Composite) checkShell.getShell().getChildren()[0]).getChildren();
		// Index 5 is the telegram list. Each row names the component and event, followed by fixed
		// text for a sending or a receiving telegram.
		List teles = (List) widgets[5];
		assertEquals("btn1のonclickイベントの送信電文", teles.getItem(1));
		assertEquals("btn1のonclickイベントの受信電文", teles.getItem(2));

		// A pass is one line that starts with the row label and a space and does not contain NOT.
		String ok = check(widgets, 1, files, "ok.xsd");
		assertTrue(ok, ok.startsWith(teles.getItem(1) + " ") && !ok.contains("\n") && !ok.contains("NOT"));
		String failed = check(widgets, 1, files, "int.xsd");
		// With int, an error line mentioning decimal follows the first line.
		assertTrue(failed, failed.startsWith(teles.getItem(1) + " ") && failed.contains("\nerror: decimal"));
		// Row 0 is search's searchRequest telegram, which ok.xsd does not declare, so the document
		// type is not found.
		assertEquals(teles.getItem(0) + " NOT valid.  Document type not found.", check(widgets, 0, files, "ok.xsd"));
		assertTrue(check(widgets, 1, files, "broken.xsd").contains("nosuch"));
		// An empty path still produces a message after the label.
		String blank = check(widgets, 3, files, "");
		assertTrue(blank, blank.startsWith(teles.getItem(3)) && blank.length() > teles.getItem(3).length());
	}

	/**
	 * Selects a row in the list (5), puts the schema path in the text box (2), and fires Selection
	 * on the check control (4). It returns the output text (6).
	 */
	private static String check(Control[] widgets, int row, TestFiles files, String schema) {
		((List) widgets[5]).select(row);
		((Text) widgets[2]).setText(schema.isEmpty() ? "" : new File(files.root, schema).getPath());
		widgets[4].notifyListeners(SWT.Selection, new Event());
		return ((Text) widgets[6]).getText();
	}
}

/*
 * Checks how an event-definition source for main.xml picks, reads and writes its event files. Each
 * test writes into a fresh TestFiles folder, and load() builds and loads a new source every call,
 * so each call sees the files as they stand then. The assertions cover which files are chosen (a
 * link.xml entry or the main_e.xml name rule), the empty start when no file exists, and what
 * save() keeps or drops.
 */
package org.ixtalor.ide.editors.linkeventsrc;

import static org.junit.Assert.*;

import org.ixtalor.framework.eventdef.Component;
import org.ixtalor.framework.eventdef.Event;
import org.ixtalor.framework.eventdef.Layout;
import org.ixtalor.framework.eventdef.xml.EventDefParser;
import org.ixtalor.ide.TestFiles;
import org.ixtalor.ide.property.EventProperty;
import org.junit.Test;

public class LinkEventDefSourceTest {
	/**
	 * Shared fixture, also used by the other test classes. It has the layout events search and
	 * onload, and btn1 with an onclick holding both telegrams. btn1 also has an ondbleclick that
	 * only refers to search, and text1 has one empty onblur.
	 */
	public static final String EVENTS = "<layout>"
			+ "<event name=\"search\"><sendTele name=\"searchRequest\"><item name=\"key\" bind=\"text1\"/></sendTele></event>"
			+ "<event name=\"onload\"/>"
			+ "<component id=\"btn1\"><event name=\"onclick\">"
			+ "<sendTele name=\"loginRequest\"><item name=\"user\" bind=\"text1\"/></sendTele>"
			+ "<recvTele name=\"loginResponse\"><item name=\"label1\" bind=\"userName\"/></recvTele></event>"
			+ "<event name=\"ondbleclick\" ref=\"search\"/></component>"
			+ "<component id=\"text1\"><event name=\"onblur\"/></component></layout>";

	private LinkEventDefSource load(TestFiles files) throws Exception {
		LinkEventDefSource src = new LinkEventDefSource(files.file("main.xml"));
		src.load();
		return src;
	}

	@Test
	public void findsEventFilesThroughLinkXmlOrTheNamingRule() throws Exception {
		TestFiles files = new TestFiles();
		files.write("main_e.xml", EVENTS);
		files.write("common_e.xml", "<layout><component id=\"x\"/></layout>");
		// With no link.xml only the name rule applies, so common_e.xml is ignored and main_e.xml
		// gives the single def.
		assertEquals(1, load(files).getDefs().length);
		assertNotNull(load(files).getDefs()[0].findComponent("btn1"));

		// A link.xml entry for main.xml overrides the name rule, and its event files come back in
		// the listed order, so defs[0] is common_e.xml.
		files.write("link.xml", "<link><layout file=\"main.xml\"><event file=\"common_e.xml\"/>"
				+ "<event file=\"main_e.xml\"/></layout></link>");
		Layout[] defs = load(files).getDefs();
		assertEquals(2, defs.length);
		assertNotNull(defs[0].findComponent("x"));
		assertNotNull(defs[1].findComponent("btn1"));

		// An entry for another layout, or a link.xml with no layout entry (here even unclosed),
		// falls back to the name rule.
		files.write("link.xml", "<link><layout file=\"other.xml\"><event file=\"common_e.xml\"/></layout></link>");
		assertNotNull(load(files).getDefs()[0].findComponent("btn1"));
		files.write("link.xml", "<link>");
		assertNotNull(load(files).getDefs()[0].findComponent("btn1"));
	}

	@Test
	public void missingFileLoadsEmptyAndSaveCreatesIt() throws Exception {
		TestFiles files = new TestFiles();
		LinkEventDefSource src = load(files);
		// With no event file, load still yields one def, and it has no components.
		assertFalse(src.getDefs()[0].getAllComponents().hasNext());
		// Asking the source twice for btn1 gives the same object; the saved file below shows it
		// was created, not found.
		Component comp = src.findComponent("btn1");
		assertSame(comp, src.findComponent("btn1"));
		EventProperty click = new EventProperty();
		click.setName("onclick");
		comp.addEvent(click);
		src.save();
		assertEquals("btn1", EventDefParser.parse(files.file("main_e.xml").getContents())
				.findComponent("btn1").getId());
	}

	@Test
	public void saveDropsDisabledEventsAndBlankComponentsAndKeepsReferences() throws Exception {
		TestFiles files = new TestFiles();
		files.write("main_e.xml", EVENTS);
		LinkEventDefSource src = load(files);
		Layout def = src.getDefs()[0];
		// The ref to search is resolved at load, so ondbleclick reports search's searchRequest
		// telegram.
		Event dbl = def.findComponent("btn1").getEvent("ondbleclick");
		assertEquals("searchRequest", dbl.getSendTele().getName());
		((EventProperty) def.findComponent("text1").getEvent("onblur")).setEnable(false);
		((EventProperty) def.getEvent("onload")).setEnable(false);

		String[] written = src.save();
		assertEquals(files.read("main_e.xml"), written[0]);
		// The ref still shares search's telegram after save. text1, whose only event was disabled,
		// is also gone from the live def, not just from the file.
		assertSame(dbl.getSendTele(), def.getEvent("search").getSendTele());
		assertNull(def.findComponent("text1"));

		// Reading back shows that disabled events and emptied components are dropped and no enable
		// attribute is written. Events load as enabled, and the ref stays a ref instead of a
		// copied telegram.
		Layout reread = EventDefParser.parse(TestFiles.stream(written[0]));
		assertNull(reread.getEvent("onload"));
		assertNull(reread.findComponent("text1"));
		Event click = reread.findComponent("btn1").getEvent("onclick");
		assertEquals("userName", ((org.ixtalor.framework.eventdef.TeleItem) click.getRecvTele()
				.getItems().get(0)).getBind());
		assertTrue(((EventProperty) click).isEnable());
		assertFalse(written[0].contains("enable"));
		assertTrue(written[0].contains("<event name=\"ondbleclick\" ref=\"search\"/>"));
	}
}

/*
 * Tests the property sheet over real edit parts. show() loads the shared event fixture into the
 * layout's event source, then lets PartFactory build parts in a GraphicalViewerImpl. The tests
 * read descriptors and values from those parts, match event ids with property sections, run the
 * section filters by component kind, and check that sections find or add events and a text watcher
 * writes them back. Each test gets its own shell, layout and viewer, and add() must come before
 * show(), since setContents builds parts only for the children present then.
 */
package org.ixtalor.ide.tabbedproperties;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.ui.parts.GraphicalViewerImpl;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.ixtalor.framework.screendef.ComponentDef;
import org.ixtalor.framework.screendef.LayoutDef;
import org.ixtalor.ide.TestFiles;
import org.ixtalor.ide.editors.IxtalorEditor;
import org.ixtalor.ide.editors.linkeventsrc.LinkEventDefSource;
import org.ixtalor.ide.editors.linkeventsrc.LinkEventDefSourceTest;
import org.ixtalor.ide.gef.parts.ComponentEditPart;
import org.ixtalor.ide.gef.parts.PartFactory;
import org.ixtalor.ide.property.EventProperty;
import org.ixtalor.ide.property.descriptor.IPropertyIDConstants;
import org.ixtalor.ide.property.descriptor.PropDescriptors;
import org.ixtalor.ide.tabbedproperties.sectionfilter.*;
import org.junit.Test;

/**
 * Implementing the id-constant interface lets the _prop_ ids be used unqualified.
 */
public class PropertiesTest implements IPropertyIDConstants {
	private final Shell shell = new Shell(Display.getDefault());

	private final LayoutDef layout = new LayoutDef();

	private final GraphicalViewer viewer = new GraphicalViewerImpl();

	/**
	 * Every component gets the title OK, which the value test reads back.
	 */
	private ComponentDef add(String kind, String name) {
		ComponentDef def = new ComponentDef(kind);
		def.setAttribute("name", name);
		def.setAttribute("title", "OK");
		layout.addChild(def);
		return def;
	}

	/**
	 * Parts are looked up by model in the viewer's registry, so this gives null before show() or
	 * for a model that was never added.
	 */
	private Object part(Object model) {
		return viewer.getEditPartRegistry().get(model);
	}

	private void show() throws Exception {
		TestFiles files = new TestFiles();
		files.write("main_e.xml", LinkEventDefSourceTest.EVENTS);
		LinkEventDefSource src = new LinkEventDefSource(files.file("main.xml"));
		src.load();
		// The event source is attached before setContents, so the parts built there can reach
		// btn1's events.
		layout.setLayoutEvtDefSrc(src);
		viewer.createControl(shell);
		// The edit domain supplies the command stack that the dirty check below reads.
		viewer.setEditDomain(new DefaultEditDomain(null));
		viewer.setEditPartFactory(new PartFactory());
		viewer.setContents(layout);
	}

	@Test
	public void componentPropertiesFollowTheKind() throws Exception {
		ComponentDef button = add("button", "btn1");
		ComponentDef popup = add("popup", "popup1");
		show();
		ComponentEditPart part = (ComponentEditPart) part(button);
		PropDescriptors d = PropDescriptors.getInst();
		// A button gets the BUTTON_PROPDESC array itself, while popup, with no array of its own
		// here, gets the common one.
		assertSame(d.BUTTON_PROPDESC, part.getPropertyDescriptors());
		assertSame(d.COMMON_PROPERTYDESC_ARRAY, ((ComponentEditPart) part(popup)).getPropertyDescriptors());
		// The second-to-last button descriptor rejects a blank name and accepts btn2. The last one
		// creates no editor.
		IPropertyDescriptor name = d.BUTTON_PROPDESC[d.BUTTON_PROPDESC.length - 2];
		assertNotNull(name.createPropertyEditor(shell).getValidator().isValid(" "));
		assertNull(name.createPropertyEditor(shell).getValidator().isValid("btn2"));
		assertNull(d.BUTTON_PROPDESC[d.BUTTON_PROPDESC.length - 1].createPropertyEditor(shell));

		assertEquals("OK", part.getPropertyValue(_prop_title_));
		// setPropertyValue goes through the viewer's command stack, which is why the stack turns
		// dirty.
		part.setPropertyValue(_prop_title_, "Go");
		assertEquals("Go", button.getAttribute("title"));
		assertTrue(viewer.getEditDomain().getCommandStack().isDirty());
		// The onclick value is btn1's EventProperty from the event source, carrying the
		// loginRequest telegram. The ondblclick id maps to the event named ondbleclick.
		assertEquals("loginRequest", ((EventProperty) part.getPropertyValue(_prop_onclick_))
				.getPropertyValue(EventProperty.SEND_TELE));
		assertEquals("ondbleclick", ((EventProperty) part.getPropertyValue(_prop_ondblclick_)).getName());
	}

	@Test
	public void eventIdsAreTheSectionsEventNames() {
		PropDescriptors d = PropDescriptors.getInst();
		assertEquals(new OnClickPropertySection().getEventName(), d.getEventID(_prop_onclick_));
		assertEquals(new OnDbleClickPropertySection().getEventName(), d.getEventID(_prop_ondblclick_));
		assertEquals(new OnBlurPropertySection().getEventName(), d.getEventID(_prop_onblur_));
		assertEquals(new OnFocusPropertySection().getEventName(), d.getEventID(_prop_onfocus_));
		assertEquals(new OnCellEditPropertySection().getEventName(), d.getEventID(_prop_oncelledit_));
		assertEquals(new OnCellWritePropertySection().getEventName(), d.getEventID(_prop_oncellwrite_));
		assertEquals(new OnSetDisplayPropertySection().getEventName(), d.getEventID(_prop_onsetdisplay_));
		// Ids without a matching section, such as the tree-node click, map to null.
		assertNull(d.getEventID(_prop_treenodeonclick_));
	}

	@Test
	public void filtersShowTheEventsOfTheKind() throws Exception {
		ComponentDef button = add("button", "btn1");
		ComponentDef label = add("label", "label1");
		ComponentDef grid = add("grid", "grid1");
		show();
		// Filters pass only parts whose kind has the event: button but not label for onclick, grid
		// for cell edit but not onblur, and the layout part for load and close. A null selection
		// is rejected.
		assertTrue(new OnClickSectionFilter().select(part(button)));
		assertFalse(new OnClickSectionFilter().select(part(label)));
		assertTrue(new OnCellEditSectionFilter().select(part(grid)));
		assertFalse(new OnBlurSectionFilter().select(part(grid)));
		assertTrue(new OnLoadSectionFilter().select(part(layout)));
		assertTrue(new OnCloseSectionFilter().select(part(layout)));
		assertFalse(new OnClickSectionFilter().select(null));
	}

	@Test
	public void sectionFindsOrAddsTheEventAndTheWatcherWritesIt() throws Exception {
		ComponentDef grid = add("grid", "grid1");
		show();
		// grid1 is not in the fixture, so findEvent adds the component with a disabled onclick and
		// returns that same instance.
		EventProperty click = new OnClickPropertySection().findEvent(layout.getLayoutEvtDefSrc(), grid);
		assertFalse(click.isEnable());
		assertSame(click, layout.getLayoutEvtDefSrc().findComponent("grid1").getEvent("onclick"));
		// onload already exists in the file, so it is found as is and stays enabled.
		EventProperty onload = new OnLoadPropertySection().findEvent(layout.getLayoutEvtDefSrc(), layout);
		assertSame(onload, layout.getLayoutEvtDefSrc().getDefs()[0].getEvent("onload"));
		assertTrue(onload.isEnable());

		IxtalorEditor editor = mock(IxtalorEditor.class);
		Text text = new Text(shell, SWT.NONE);
		text.addFocusListener(new TextValueWatcher(text, click, EventProperty.SEND_TELE, editor));
		// Losing focus with unchanged text writes nothing and does not mark the editor dirty.
		text.notifyListeners(SWT.FocusOut, new Event());
		verify(editor, never()).markDirty();
		// Once the text differs, the watcher sets the send telegram's name on focus-out and marks
		// the editor dirty once.
		text.setText("gridRequest");
		text.notifyListeners(SWT.FocusOut, new Event());
		assertEquals("gridRequest", click.getSendTele().getName());
		verify(editor).markDirty();
	}
}

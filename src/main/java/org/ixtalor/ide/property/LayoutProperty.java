package org.ixtalor.ide.property;

import org.ixtalor.framework.eventdef.Layout;

/**
 * The event definition of a layout as the IDE edits it.
 */
public class LayoutProperty extends Layout {
}

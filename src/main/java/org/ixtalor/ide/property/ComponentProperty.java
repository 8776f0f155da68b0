package org.ixtalor.ide.property;

import org.ixtalor.framework.eventdef.Component;

/**
 * The events of a component as the IDE edits them.
 */
public class ComponentProperty extends Component {
}

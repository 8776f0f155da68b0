package org.ixtalor.ide.gef.parts;

/**
 * A tab folder: its own type, so that the onEnableTab section applies to tab folders alone.
 */
public class TabFolderEditPart extends ComponentEditPart {
}

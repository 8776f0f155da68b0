package org.ixtalor.ide.tabbedproperties.sectionfilter;

/**
 * The adapter of a selected part that has the event of OnFocusSectionFilter's section.
 */
public interface IOnFocusSettable {
}

package org.ixtalor.ide.tabbedproperties.sectionfilter;

/**
 * The adapter of a selected part that has the event of OnSetDisplaySectionFilter's section.
 */
public interface IOnSetDisplaySettable {
}

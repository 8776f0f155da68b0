package org.ixtalor.ide.tabbedproperties.sectionfilter;

/**
 * The adapter of a selected part that has the event of OnCloseSectionFilter's section.
 */
public interface IOnCloseSettable {
}

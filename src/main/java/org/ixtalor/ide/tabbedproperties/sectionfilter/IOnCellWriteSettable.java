package org.ixtalor.ide.tabbedproperties.sectionfilter;

/**
 * The adapter of a selected part that has the event of OnCellWriteSectionFilter's section.
 */
public interface IOnCellWriteSettable {
}

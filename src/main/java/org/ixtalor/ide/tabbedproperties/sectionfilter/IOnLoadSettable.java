package org.ixtalor.ide.tabbedproperties.sectionfilter;

/**
 * The adapter of a selected part that has the event of OnLoadSectionFilter's section.
 */
public interface IOnLoadSettable {
}

package org.ixtalor.framework;

/**
 * A definition read from an Ixtalor definition file.
 */
public interface IBasicDef {
}

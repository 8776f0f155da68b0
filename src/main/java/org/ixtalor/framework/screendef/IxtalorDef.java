/*
 * The tree root, always named ixtalor, whatever the file's root element is called.
 */
package org.ixtalor.framework.screendef;

/**
 * The root of a layout file; its children are the layouts.
 */
public class IxtalorDef extends ElementDef {
	public IxtalorDef() {
		super("ixtalor");
	}
}

/*
 * Gives the node name of a customized component kind.
 */
package org.ixtalor.framework.screendef.customize;

/**
 * A customized part: a component kind that the settings add to the palette.
 */
public interface IComponentPluginConfig {
	String getNodeName();
}

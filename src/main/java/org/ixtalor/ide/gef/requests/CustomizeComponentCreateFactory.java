/*
 * Creation factory for a plug-in component: it takes the node name from the IComponentPluginConfig
 * once, at construction, and otherwise behaves as ComponentCreateFactory.
 */
package org.ixtalor.ide.gef.requests;

import org.ixtalor.framework.screendef.customize.IComponentPluginConfig;

/**
 * Makes a new customized part, of its config's node name.
 */
public class CustomizeComponentCreateFactory extends ComponentCreateFactory {
	public CustomizeComponentCreateFactory(IComponentPluginConfig config) {
		super(config.getNodeName());
	}
}

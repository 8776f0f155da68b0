/*
 * Supplies the palette's creation factories, one shared constant per node name. Each call to
 * getNewObject returns a fresh ComponentDef of that node name, and the object type is always
 * ComponentDef. The factories hold no state besides the node name, so one instance serves any
 * number of creation requests. The new component has no name yet, because the create command gives
 * it one.
 */
package org.ixtalor.ide.gef.requests;

import org.eclipse.gef.requests.CreationFactory;
import org.ixtalor.framework.screendef.ComponentDef;

/**
 * Makes a new component of one kind for the palette. The create command names it.
 */
public class ComponentCreateFactory implements CreationFactory {
	/**
	 * Node names are the element tags of the layout XML, e.g. "text" or "tabfolder". "tabfolder"
	 * is the one that PartFactory turns into a TabFolderEditPart.
	 */
	public static final CreationFactory labelFactory = new ComponentCreateFactory("label");
	public static final CreationFactory textFactory = new ComponentCreateFactory("text");
	public static final CreationFactory btnFactory = new ComponentCreateFactory("button");
	public static final CreationFactory imgFactory = new ComponentCreateFactory("image");
	public static final CreationFactory codeLibFactory = new ComponentCreateFactory("codelib");
	public static final CreationFactory radioFactory = new ComponentCreateFactory("radio");
	public static final CreationFactory checkboxFactory = new ComponentCreateFactory("checkbox");
	public static final CreationFactory comboFactory = new ComponentCreateFactory("combo");
	public static final CreationFactory comboItemFactory = new ComponentCreateFactory("comboitem");
	public static final CreationFactory divHtmlFactory = new ComponentCreateFactory("divhtml");
	public static final CreationFactory frameFactory = new ComponentCreateFactory("frame");
	public static final CreationFactory splitterFactory = new ComponentCreateFactory("splitter");
	public static final CreationFactory tabFolderFactory = new ComponentCreateFactory("tabfolder");
	public static final CreationFactory tabItemFactory = new ComponentCreateFactory("tabitem");
	public static final CreationFactory gridFactory = new ComponentCreateFactory("grid");
	public static final CreationFactory gridHeaderFactory = new ComponentCreateFactory("gridheader");
	public static final CreationFactory treeFactory = new ComponentCreateFactory("tree");
	public static final CreationFactory treeNodeFactory = new ComponentCreateFactory("treenode");
	public static final CreationFactory popupFactory = new ComponentCreateFactory("popup");

	/**
	 * Set once in the constructor; every component this factory makes gets this node name.
	 */
	private String nodeName;

	/**
	 * Protected, so only the constants here and subclasses such as CustomizeComponentCreateFactory
	 * choose node names.
	 */
	protected ComponentCreateFactory(String nodeName) {
		this.nodeName = nodeName;
	}

	public Object getNewObject() {
		// A new object on every call, so two drops of the same tool never share one model.
		return new ComponentDef(nodeName);
	}

	public Object getObjectType() {
		return ComponentDef.class;
	}
}

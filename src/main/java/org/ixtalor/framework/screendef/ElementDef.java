/*
 * A generic tree node for layout files. It holds its node name, its attributes in insertion order
 * and its ordered children. Each change goes through setAttribute, addChild or removeChild, which
 * fire a PropertyChangeEvent. Changes made straight to the maps and lists returned by the getters
 * fire nothing. Parsers fill the tree, commands edit it, serializers write it back, and listeners
 * watch it.
 */
package org.ixtalor.framework.screendef;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.ixtalor.framework.IBasicDef;
import org.ixtalor.framework.IParentAwareDef;

/**
 * An element of a layout file: its node name, its attributes in the order they were set and its
 * child elements. Listeners hear of every change of an attribute (under its name) or of the
 * children (under {@link #CHILDREN}).
 */
public class ElementDef implements IBasicDef, Cloneable {
	public static final String CHILDREN = "children";

	private String nodeName;

	/**
	 * A LinkedHashMap keeps attributes in the order they were first set, which is the order the
	 * serializer writes them. Setting an existing attribute again keeps its place.
	 */
	private Map attributes = new LinkedHashMap();

	private List children = new ArrayList();

	private PropertyChangeSupport listeners = new PropertyChangeSupport(this);

	public ElementDef(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getNodeName() {
		return nodeName;
	}

	public Map getAttributes() {
		return attributes;
	}

	public String getAttribute(String name) {
		return (String) attributes.get(name);
	}

	/**
	 * A null value removes the attribute.
	 */
	public void setAttribute(String name, String value) {
		// The old value comes from remove or put. A listener therefore gets null when the
		// attribute is new, and null as the new value when the attribute is removed.
		Object old = value == null ? attributes.remove(name) : attributes.put(name, value);
		// PropertyChangeSupport fires nothing when the old and new values are equal and not null.
		listeners.firePropertyChange(name, old, value);
	}

	public List getChildren() {
		return children;
	}

	/**
	 * A parent-aware child gets this element as its parent.
	 */
	public void addChild(ElementDef child) {
		children.add(child);
		// Setting the parent here is what lets ComponentDef.getLayoutDef find its layout.
		if (child instanceof IParentAwareDef) {
			((IParentAwareDef) child).setParentDef(this);
		}
		// A change to the children is reported under CHILDREN: an added child is the new value,
		// and a removed child is the old value.
		listeners.firePropertyChange(CHILDREN, null, child);
	}

	public void removeChild(ElementDef child) {
		children.remove(child);
		listeners.firePropertyChange(CHILDREN, child, null);
	}

	/**
	 * The idx-th child of that type, or null.
	 */
	public IBasicDef getChildByTypeIdx(Class type, int idx) {
		// idx counts down once for each child of the type. For example, idx 1 skips the first
		// typed child and returns the second. A negative idx, or one past the end, gives null.
		for (Iterator it = getTypedChildren(type); it.hasNext(); idx--) {
			Object child = it.next();
			if (idx == 0) {
				return (IBasicDef) child;
			}
		}
		return null;
	}

	/**
	 * Returns an iterator over a filtered copy. Its remove does not change the children, and
	 * adding children during iteration is allowed.
	 */
	public Iterator getTypedChildren(Class type) {
		List typed = new ArrayList();
		for (Iterator it = children.iterator(); it.hasNext();) {
			Object child = it.next();
			if (type.isInstance(child)) {
				typed.add(child);
			}
		}
		return typed.iterator();
	}

	public void addPropertyChangeListener(PropertyChangeListener l) {
		listeners.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		listeners.removePropertyChangeListener(l);
	}

	/**
	 * A deep copy: attributes and children are copied, listeners are not.
	 */
	public Object clone() throws CloneNotSupportedException {
		// super.clone copies the fields shallowly. The next three lines replace every shared
		// collection, so the copy and the original never share attributes, children or listeners.
		ElementDef copy = (ElementDef) super.clone();
		copy.attributes = new LinkedHashMap(attributes);
		copy.children = new ArrayList();
		// The new support object names the copy as the event source, and it starts with no
		// listeners.
		copy.listeners = new PropertyChangeSupport(copy);
		for (Iterator it = children.iterator(); it.hasNext();) {
			// Each child is cloned deeply and added through addChild, so parent-aware clones get
			// the copy as their parent. The top copy keeps whatever parent the original had.
			copy.addChild((ElementDef) ((ElementDef) it.next()).clone());
		}
		return copy;
	}
}

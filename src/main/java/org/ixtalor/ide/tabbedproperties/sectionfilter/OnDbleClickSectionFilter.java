/*
 * Accepts a selection only if it is IAdaptable and returns a non-null IOnDbleClickSettable
 * adapter; null and any other object are rejected.
 */
package org.ixtalor.ide.tabbedproperties.sectionfilter;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.IFilter;

public class OnDbleClickSectionFilter implements IFilter {  
	  public boolean select(Object toTest) {
		    if (toTest instanceof IAdaptable){
		    	Object ok=((IAdaptable)toTest).getAdapter(IOnDbleClickSettable.class);
		    	if (ok!=null)
		    		return true;
		    }  
		    return false;
	  }  
}

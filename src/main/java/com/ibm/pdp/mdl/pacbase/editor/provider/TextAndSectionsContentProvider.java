package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacText;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * The Class TextAndSectionsContentProvider.
 */
public class TextAndSectionsContentProvider implements ITreeContentProvider {
	
  /** The copyright statement. */
  public static final String copyright = "Licensed Materials - Property of Example Corp\n5725-H03\n(C) Copyright Example Corp. 2010, 2015.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  /** The Editor data. */
  PTEditorData _editorData;	
	
	/**
	 * Instantiates a new pac text and sections content provider.
	 * 
	 * @param editorData the editor data
	 */
	public TextAndSectionsContentProvider(PTEditorData editorData) {
		// The editor data supplies the resource paths that getChildren uses to load each element's
		// document.
		_editorData = editorData;
	}
	
	/**
	 * Gets the elements.
	 * 
	 * @param object the object
	 * 
	 * @return the elements
	 */
	public Object[] getElements(Object object) {
		// Any input that is not a List gives an empty array, so the viewer shows no roots instead
		// of failing.
		Object[] array = new Object[0];
		if (object instanceof List) {
			List<?> list = (List<?>) object;
			array = list.toArray();
		}
		return array;
	}
	
	/**
	 * Gets the children.
	 * 
	 * @param parent the parent
	 * 
	 * @return the children
	 */
	public Object[] getChildren(Object parent) {
		// Sections of the text loaded from the element's document
		List<Object> children = new ArrayList<Object>();
		if (parent instanceof PTElement) {
			PTElement ptElement = (PTElement)parent;
		    Document metaDocument = ptElement.getDocument();
		    // Every call loads the element's document again through the editor's paths, and
		    // hasChildren calls this method as well, so one expanded node causes more than one
		    // load.
		    RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument,_editorData.getPaths(), null);
		    // Only a PacText resource contributes children; any other entity, or a null result,
		    // leaves the node with no children.
		    if (radicalObject instanceof PacText) {
				PacText pacText = (PacText) radicalObject;
				
				List<?> components = pacText.getSections();
				for (int i = 0; i < components.size(); i++) {
					Object object = components.get(i);
					children.add(object);
				}
		    }
		}

		return children.toArray();
	}
	
	/**
	 * Gets the parent.
	 * 
	 * @param element the element
	 * 
	 * @return the parent
	 */
	public Object getParent(Object element) {
		
		// Precondition: the element must be an EObject. Its parent is its EMF container, so a
		// section reports the text that owns it.
		EObject slm = (EObject) element;
		EObject parent = slm.eContainer();
		return parent;
		
	}
	
	/**
	 * Has children.
	 * 
	 * @param parent the parent
	 * 
	 * @return true, if successful
	 */
	public boolean hasChildren(Object parent) {
		// This builds the full child list just to test whether it is empty.
		if (getChildren(parent).length > 0){
		   return true;
		}
		return false;
	}
	
	/**
	 * Dispose.
	 */
	public void dispose() {
	}
	
	/**
	 * Input changed.
	 * 
	 * @param viewer the viewer
	 * @param oldInput the old input
	 * @param newInput the new input
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
	

}

/*
 * Builds a tree from a list of PTElement wrappers, in which each data unit's children are the
 * wrappers of the data aggregates it calls. getElements takes the list as the roots. getChildren
 * loads the element's resource through the editor data's paths and collects one wrapper for each
 * resolvable aggregate call. hasChildren decides from the document type alone, without loading
 * anything, and getParent returns null, so the viewer cannot walk upward from a node.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataDefinition;
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.meta.Document;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

//=============================================================================
/**
 * PDP DataStructure content provider
 */
//=============================================================================
public class DataStructureContentProvider implements ITreeContentProvider {

  public static final String copyright ="Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
                                        "5725-H03\n" + //$NON-NLS-1$
                                        "(C) Copyright IBM Corp. 2010, 2017.   All rights reserved.\n" + //$NON-NLS-1$
                                        "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";//$NON-NLS-1$
  
  /**
   * Editor context whose paths are used both to load a resource and to find the wrapper of each
   * called aggregate.
   */
  PTEditorData _editorData;

  //---------------------------------------------------------------------------
  /**
   * Constructor
   */
  public DataStructureContentProvider(PTEditorData editorData) {
  //---------------------------------------------------------------------------
    _editorData = editorData;
  }

  //---------------------------------------------------------------------------
  /**
   * {@inheritDoc}
   */
  public Object[] getElements(Object inputElement) {
  //---------------------------------------------------------------------------
    Object[] result = new Object[0];
    // Only a List input yields roots; any other input produces an empty tree.
    if (inputElement instanceof List) {
      result = ((List<Object>) inputElement).toArray();
    }
    return result;
  }

  //---------------------------------------------------------------------------
  /**
   * {@inheritDoc}
   */
  public Object[] getChildren(Object parentElement) {
  //---------------------------------------------------------------------------
    List<Object> linkList = new ArrayList();
    if (parentElement instanceof PTElement) {
      Document document = ((PTElement) parentElement).getDocument();
      // Loads the radical entity behind the element's document so that its components can be
      // examined.
      RadicalEntity radicalEntity = PTResourceManager.loadResource(document, _editorData.getPaths(), null);
      // Only a DataUnit has components to expand. Any other entity, or a parent that is not a
      // PTElement, gives no children.
      if (radicalEntity instanceof DataUnit) {
        List components = ((DataUnit) radicalEntity).getComponents();
        for (int index = 0; index < components.size(); index++) {
          Object dataRelationshipComponent = components.get(index);
          // Keeps only data calls whose definition is a DataAggregate; other components and other
          // definitions are skipped.
          if (dataRelationshipComponent instanceof DataCall) {
            DataDefinition linkDataDefinition = ((DataCall) dataRelationshipComponent).getDataDefinition();
            if (linkDataDefinition instanceof DataAggregate) {
              PTLocation locationDS = PTModelManager.getLocation(linkDataDefinition.getLocation());
              // Looks up the aggregate's wrapper at the aggregate's own location. An aggregate
              // with no wrapper under the editor's paths is left out, so the children follow
              // component order minus the unresolved ones.
              PTElement wrapperDS = locationDS.getWrapper(linkDataDefinition, _editorData.getPaths());
              if (wrapperDS != null) {
                linkList.add(wrapperDS);
              }
            }
          }
        }
      }
    }
    return linkList.toArray();
  }

  //---------------------------------------------------------------------------
  /**
   * {@inheritDoc}
   */
  public Object getParent(Object element) {
  //---------------------------------------------------------------------------
    return null;
  }

  //---------------------------------------------------------------------------
  /**
   * {@inheritDoc}
   */
  public boolean hasChildren(Object element) {
  //---------------------------------------------------------------------------
    if (element instanceof PTElement) {
      Document document = ((PTElement) element).getDocument();
      // Compares the document type with the DataUnit class's simple name, ignoring case, without
      // loading the resource. As a result, a data unit that calls no aggregates reports children
      // while getChildren returns none.
      if (document.getType().equalsIgnoreCase(DataUnit.class.getSimpleName())) {
        return true;
      }
    }
    return false;
  }

  //---------------------------------------------------------------------------
  /**
   * {@inheritDoc}
   */
  public void dispose()  {
    
  }

  //---------------------------------------------------------------------------
  /**
   * {@inheritDoc}
   */
  public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
    
  }
}

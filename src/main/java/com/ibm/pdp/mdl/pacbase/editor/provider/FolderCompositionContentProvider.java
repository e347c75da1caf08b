/*
 * Supplies tree content for a folder composition made of a root node, its child nodes, and each
 * child node's display keys and sub-nodes. getChildren gives one level on demand, getAllElements
 * flattens the folder into a single array, and getParent walks the EMF containment upward.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.pacbase.PacChildNode;
import com.ibm.pdp.mdl.pacbase.PacFolder;
import com.ibm.pdp.mdl.pacbase.PacNodeDisplayKey;
import com.ibm.pdp.mdl.pacbase.PacRootNode;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPContentProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class FolderCompositionContentProvider extends PDPContentProvider
{
      /**
       * Every child passed in must be an Entity, or the cast fails.
       */
      public Object getOwner(Object child) {
        return ((Entity)child).getOwner();
      }

      /**
       * The parent is the EMF container, so upward navigation works only for objects contained in
       * the model.
       */
      public Object getParent(Object element) {
      return ((EObject)element).eContainer();
      }
    
      /**
       * A root node yields its child nodes, a child node yields its display keys first and then
       * its child nodes, and anything else yields an empty array.
       */
      public Object[] getChildren(Object parentElement) {
            List children = new ArrayList ();
            int childCount = 0;
            if (parentElement instanceof PacRootNode) { 
                  children = ((PacRootNode)parentElement).getChildNodes();
            } else if (parentElement instanceof PacChildNode) {
                  PacNodeDisplayKey[] displayKeys = (PacNodeDisplayKey[]) ((PacChildNode)parentElement).getDisplayKeys().toArray();
                  childCount=childCount+displayKeys.length;
                  for (int k=0; k<displayKeys.length; k++){
                        children.add(displayKeys[k]);
                  }
                  
                  PacChildNode[] childNodes = (PacChildNode[]) ((PacChildNode)parentElement).getChildNodes().toArray();
                  childCount=childCount+childNodes.length;
                  for (int l=0; l<childNodes.length; l++){
                        children.add(childNodes[l]);
                  }
            }
            return children.toArray();
      }

      /**
       * Lists only two levels below the root: the root, each direct child node, then that node's
       * display keys and child nodes, with deeper nodes left out; a root whose single child holds
       * 2 keys and 1 sub-node gives 5 entries.
       */
      public Object[] getAllElements(Object inputElement) {
          PacFolder pacFolder = (PacFolder)inputElement;
          List result = new ArrayList();
          int i=0;
          
          result.add(pacFolder.getPacRootNode());
          List rootChildren = pacFolder.getPacRootNode().getChildNodes();
          i = i+ rootChildren.size();
          for (int j=0; j<rootChildren.size(); j++){
                // Entries in the root's list that are not child nodes are skipped entirely.
                if (rootChildren.get(j) instanceof PacChildNode) {
                    PacChildNode childNode = (PacChildNode) rootChildren.get(j);
                    result.add(childNode);
                    List displayKeys = childNode.getDisplayKeys();
                    i=i+displayKeys.size();
                    for(int k=0; k<displayKeys.size(); k++) {
                          result.add(displayKeys.get(k));
                    }
                    List childNodes = childNode.getChildNodes();
                    i=i+childNodes.size();
                    for(int l=0; l<childNodes.size(); l++) {
                          result.add(childNodes.get(l));
                    }
                }
          }
          return result.toArray();
        }

}

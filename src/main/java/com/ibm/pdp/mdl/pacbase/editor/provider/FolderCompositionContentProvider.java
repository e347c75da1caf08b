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

/**
 * Tree content for a PacFolder, made of its root node, child nodes and display keys.
 */
public class FolderCompositionContentProvider extends PDPContentProvider
{
      /**
       * The child must be an Entity, or the cast fails.
       */
      public Object getOwner(Object child) {
        return ((Entity)child).getOwner();
      }

      public Object getParent(Object element) {
      return ((EObject)element).eContainer();
      }
    
      /**
       * A root node yields its child nodes. A child node yields its display keys first, then its
       * child nodes. Any other element yields an empty array.
       */
      public Object[] getChildren(Object parentElement) {
            List tmp = new ArrayList ();
            int buff = 0;
            if (parentElement instanceof PacRootNode) { 
                  tmp = ((PacRootNode)parentElement).getChildNodes();
            } else if (parentElement instanceof PacChildNode) {
                  PacNodeDisplayKey[] tmpNdk = (PacNodeDisplayKey[]) ((PacChildNode)parentElement).getDisplayKeys().toArray();
                  buff=buff+tmpNdk.length;
                  for (int k=0; k<tmpNdk.length; k++){
                        tmp.add(tmpNdk[k]);
                  }
                  
                  PacChildNode[] tmpCns = (PacChildNode[]) ((PacChildNode)parentElement).getChildNodes().toArray();
                  buff=buff+tmpCns.length;
                  for (int l=0; l<tmpCns.length; l++){
                        tmp.add(tmpCns[l]);
                  }
            }
            return tmp.toArray();
      }

      /**
       * Flattens only two levels: the root, then each PacChildNode under it, followed by that
       * node's display keys and its direct child nodes. Deeper nodes are not visited, and root
       * children that are not PacChildNode are skipped.
       */
      public Object[] getAllElements(Object inputElement) {
          PacFolder pacFolder = (PacFolder)inputElement;
          List result = new ArrayList();
          int i=0;
          
          result.add(pacFolder.getPacRootNode());
          List tmp = pacFolder.getPacRootNode().getChildNodes();
          i = i+ tmp.size();
          for (int j=0; j<tmp.size(); j++){
                if (tmp.get(j) instanceof PacChildNode) {
                    PacChildNode tmpCn = (PacChildNode) tmp.get(j);
                    result.add(tmpCn);
                    List tmpTK = tmpCn.getDisplayKeys();
                    i=i+tmpTK.size();
                    for(int k=0; k<tmpTK.size(); k++) {
                          result.add(tmpTK.get(k));
                    }
                    List tmpCns = tmpCn.getChildNodes();
                    i=i+tmpCns.size();
                    for(int l=0; l<tmpCns.size(); l++) {
                          result.add(tmpCns.get(l));
                    }
                }
          }
          return result.toArray();
        }

}

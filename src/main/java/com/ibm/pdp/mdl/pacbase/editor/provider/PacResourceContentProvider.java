package com.ibm.pdp.mdl.pacbase.editor.provider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Tree content for a workspace picker. Folders are traversed, but only files with the "txt"
 * extension are collected as children.
 */
public class PacResourceContentProvider implements ITreeContentProvider {

  /** copyright */
  public static final String copyright = "Licensed Materials - Property of IBM"
      + "\n5725-H03"
      + "\n(C) Copyright IBM Corp. 2016.   All rights reserved.\n" + "US Government Users Restricted Rights - Use, duplication or disclosure "
      + "restricted by GSA ADP Schedule Contract with IBM Corp.";

  /**
   * The viewer input is expected to be a List of roots. Any other input yields no top-level
   * elements.
   */
  public Object[] getElements(Object root) {
    Object[] resources = new Object[0];
    if (root instanceof List<?>) {
      resources = ((List<?>) root).toArray();
    }
    return resources;
  }

  public Object[] getChildren(Object parentElement) {
    // A folder member is not returned itself. Its .txt files are gathered recursively into
    // this call's list, so a container's children are .txt files from its whole subtree,
    // flattened.
    List<IResource> children = new ArrayList<IResource>();
    if (parentElement instanceof IContainer) {
      IContainer container = (IContainer) parentElement;
      try {
        for (IResource resource : container.members()) {
          if (resource instanceof IFolder) {
            for (Object child : getChildren(resource)) {
              children.add((IResource) child);
            }
          }
          if (resource instanceof IFile) {
            if ("txt".equals(resource.getFileExtension())) {
              children.add(resource);
            }
          }
        }
      } catch (CoreException e) {
        // childless
      }
    }
    // A non-container, or one whose members() fails, returns whatever this call has gathered so
    // far.
    return children.toArray();
  }

  public Object getParent(Object element) {
    Object parent = null;
    // Only folders report a parent. Projects, files and other objects return null.
    if (element instanceof IFolder) {
      IFolder folder = (IFolder) element;
      parent = folder.getParent();
    }
    return parent;
  }

  public boolean hasChildren(Object element) {
    // True only when the container holds at least one folder. A container holding only .txt files
    // reports no children.
    if (element instanceof IContainer) {
      IContainer container = (IContainer) element;
      try {
        for (IResource resource : container.members()) {
          if (resource instanceof IFolder) {
            return true;
          }
        }
      } catch (CoreException e) {
        // childless
      }
    }
    return false;
  }

  public void dispose() {
    // nothing to do
  }

  public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
    // nothing to do
  }
}

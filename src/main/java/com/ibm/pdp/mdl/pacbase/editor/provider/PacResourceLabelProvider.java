/*
 * Supplies the icon and text shown for workspace resources in a viewer. Projects and folders get
 * named images from the explorer plugin and files get no image. All three are labelled with their
 * resource name, and any other object falls back to the unknown image and the unknown label.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.explorer.model.PTModelLabel;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class PacResourceLabelProvider extends LabelProvider implements ILabelProvider {

  /** copyright */
  public static final String copyright = "Licensed Materials - Property of IBM"
      + "\n5725-H03"
      + "\n(C) Copyright IBM Corp. 2016.   All rights reserved.\n" + "US Government Users Restricted Rights - Use, duplication or disclosure "
      + "restricted by GSA ADP Schedule Contract with IBM Corp.";

  /**
   * Starts from the unknown image so that objects which are not resources still show an icon; a
   * file returns null, so files are drawn without an image.
   */
  public Image getImage(Object object) {
    Image image = PTExplorerPlugin.getDefault().getImage("unknown");
    if (object instanceof IProject) {
      image = PTExplorerPlugin.getDefault().getImage("project");
    }
    else if (object instanceof IFolder) {
      image = PTExplorerPlugin.getDefault().getImage("folder");
    }
    else if (object instanceof IFile) {
      image = null;
    }
    return image;
  }

  public String getText(Object object) {
    String label = PTModelLabel.getString(PTModelLabel._UNKNOWN);
    if (object instanceof IProject) {
      label = ((IProject) object).getName();
    }
    else if (object instanceof IFolder) {
      label = ((IFolder) object).getName();
    }
    else if (object instanceof IFile) {
      label = ((IFile) object).getName();
    }

    return label;

  }
}

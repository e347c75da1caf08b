// Stand-in for the maker's generation-path plug-in (not served by any registry): the nature of generation projects.
package com.ibm.pdp.pdppath.service;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;

/**
 * Marks a project that receives generated files (see {@link PdpPathService#createNature}). It
 * adds no builder, so configuring or deconfiguring it changes nothing else in the project.
 * Declared in plugin.xml under {@link PdpPathService#NATURE_ID}.
 */
public class PdpPathNature implements IProjectNature {

  private IProject _project;

  public void configure() {
  }

  public void deconfigure() {
  }

  public IProject getProject() {
    return _project;
  }

  public void setProject(IProject project) {
    _project = project;
  }
}

// Stand-in for the maker's utilities (com.ibm.pdp.pacbase.util, not served by any registry): resolves the entity links of texts.
package com.ibm.pdp.pacbase.util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.util.PacTextSectionLinkUtil;

/**
 * Resolves the entity links written in texts, {@code @<type code><code>}: the reference (the link
 * without its {@code @}) is a 3-character type code (see {@link PacTextSectionLinkUtil}) followed
 * by the entity's name, and for a user entity by {@code .<meta type>}.
 */
public final class PacTextLinkManager {

  private static final int TYPE_CODE_LENGTH = 3;

  private PacTextLinkManager() {
  }

  /**
   * The indexed entity a reference names, looked for in the location of that name: in the
   * projects of {@code paths} in their order (in {@code project} alone when the paths are null),
   * in each project the one of the text's package first, else the first found; null when the
   * reference names no known type or no entity.
   */
  public static PTElement findElement(List<String> paths, String location, String project, String packageName,
      String reference) {
    EClass eClass = getEClass(reference);
    if (eClass == null) {
      return null;
    }
    String code = reference.substring(TYPE_CODE_LENGTH).trim();
    String name = code;
    String metaType = null;
    int dot = code.indexOf('.');
    if (dot >= 0) {
      name = code.substring(0, dot);
      metaType = code.substring(dot + 1);
    }
    PTLocation ptLocation = PTModelManager.getLocation(location);
    if (ptLocation == null) {
      return null;
    }
    List<PTElement> matches = new ArrayList<PTElement>();
    List<PTElement> elements = ptLocation.getByType(eClass.getName().toLowerCase());
    for (PTElement element : elements) {
      if (name.equals(element.getName())
          && (metaType == null || metaType.equals(element.getDocument().getMetaType()))) {
        matches.add(element);
      }
    }
    List<String> projects = paths;
    if (projects == null) {
      projects = new ArrayList<String>();
      projects.add(project);
    }
    for (String path : projects) {
      PTElement inProject = null;
      for (PTElement element : matches) {
        if (element.getProjectName().equals(path)) {
          if (samePackage(element.getPackageName(), packageName)) {
            return element;
          }
          if (inProject == null) {
            inProject = element;
          }
        }
      }
      if (inProject != null) {
        return inProject;
      }
    }
    return null;
  }

  /**
   * A new, unsaved entity of the type and name a reference gives, in the given project: what a
   * server-side element is looked up by; null when the reference names no known type.
   */
  public static RadicalEntity createServerRadicalEntity(String project, String reference) {
    EClass eClass = getEClass(reference);
    if (eClass == null) {
      return null;
    }
    EObject eObject = eClass.getEPackage().getEFactoryInstance().create(eClass);
    if (!(eObject instanceof RadicalEntity)) {
      return null;
    }
    RadicalEntity entity = (RadicalEntity) eObject;
    String code = reference.substring(TYPE_CODE_LENGTH).trim();
    int dot = code.indexOf('.');
    entity.setName(dot >= 0 ? code.substring(0, dot) : code);
    entity.setProject(project);
    return entity;
  }

  private static EClass getEClass(String reference) {
    if (reference == null || reference.length() <= TYPE_CODE_LENGTH) {
      return null;
    }
    return PacTextSectionLinkUtil.getEClassForType(reference.substring(0, TYPE_CODE_LENGTH));
  }

  private static boolean samePackage(String a, String b) {
    return (a == null ? "" : a).equals(b == null ? "" : b); //$NON-NLS-1$ //$NON-NLS-2$
  }
}

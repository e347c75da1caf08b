// Stand-in for the maker's model extension (com.ibm.pdp.pacbase.model.extension, not served by any registry): the generation targets of new entities.
package com.ibm.pdp.pacbase.model.extension.internal;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EcorePackage;

import com.ibm.pdp.mdl.kernel.RadicalEntity;

/**
 * Gives a new generated entity (program, copybook, screen, dialog, server, folder, folder view,
 * communication monitor) its generation targets: the project and folder where each kind of
 * generated source goes (COBOL, map, proxy, service, destination). A target the wizard left unset
 * becomes the default one (the empty string), which the editors show as the target given by the
 * generation parameter's generation projects, else by the library, else by the entity's own
 * project; a target already set is kept.
 */
public final class GeneratedTargetManager {

  /** The targets of a generated entity, by attribute name. */
  private static final String[] TARGET_ATTRIBUTES = {"cobolProject", "cobolFolder", "mapProject", "mapFolder", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
      "proxyProject", "proxyFolder", "serviceProject", "serviceFolder", "destinationProject", "destinationFolder"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$

  /** The default target. */
  private static final String DEFAULT = ""; //$NON-NLS-1$

  private static final GeneratedTargetManager INSTANCE = new GeneratedTargetManager();

  private GeneratedTargetManager() {
  }

  public static GeneratedTargetManager getInstance() {
    return INSTANCE;
  }

  /** Sets each unset generation target of the entity to the default target. */
  public void assign(RadicalEntity entity) {
    for (String name : TARGET_ATTRIBUTES) {
      if (entity.eClass().getEStructuralFeature(name) instanceof EAttribute attribute
          && attribute.getEAttributeType() == EcorePackage.Literals.ESTRING && entity.eGet(attribute) == null) {
        entity.eSet(attribute, DEFAULT);
      }
    }
  }
}

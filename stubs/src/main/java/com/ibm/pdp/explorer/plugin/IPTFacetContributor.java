// Stand-in for the maker's design-explorer framework (not served by any registry): what a facet offers for the entity types it contributes.
package com.ibm.pdp.explorer.plugin;

import com.ibm.pdp.explorer.wizard.PTRadicalEntityWizard;
import com.ibm.pdp.mdl.kernel.RadicalEntity;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.graphics.Image;

/**
 * The per-type services of a facet: display names, creation wizards, name checks and images of
 * the entity types (lower-cased EClass names) that the facet's package defines.
 */
public interface IPTFacetContributor {

  /** The human readable name of a type. */
  String getTypeDisplayName(String type);

  /** The wizard that creates an entity like the given one, or null. */
  PTRadicalEntityWizard getWizard(RadicalEntity radicalObject);

  /** Checks a new entity name for a type. */
  IStatus getNameStatus(String newName, String type);

  /** A new entity name as the facet writes it. */
  String normalize(String name);

  /** The image of a type. */
  Image getImage(String type);
}

// Stand-in for the maker's design-explorer framework (not served by any registry): a facet, as contributed through the facets extension point.
package com.ibm.pdp.explorer.plugin;

import com.ibm.pdp.explorer.editor.provider.PTFacetLabelProvider;
import com.ibm.pdp.explorer.model.PTPredefinedFolder;
import com.ibm.pdp.mdl.kernel.RadicalEntity;

import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EFactory;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * A facet: a named view of the design model with its own EMF package (the entity types it
 * knows), folders, providers and the property it shows beside an entity's name.
 */
public interface IPTFacet extends IPTFacetContributor {

  /** The facet name ("kernel", "pacbase", "egl"). */
  String getName();

  /** The generated EMF package of the facet. */
  EPackage getEPackage();

  /** The generated EMF factory of the facet. */
  EFactory getEFactory();

  /** The root folders (one per creatable type) shown for the facet. */
  List<PTPredefinedFolder> getFolders();

  ITreeContentProvider getContentProvider();

  PTFacetLabelProvider getLabelProvider();

  AdapterFactory getAdapterFactory();

  /** The facet property of an entity (shown after its name), or null. */
  String getProperty(RadicalEntity radicalObject);
}

package com.ibm.pdp.mdl.pacbase.provider;

import org.eclipse.emf.edit.provider.ReflectiveItemProviderAdapterFactory;

import com.ibm.pdp.mdl.pacbase.PacbasePackage;

/**
 * The item providers of the pacbase model (labels, children, property descriptors and commands
 * of its objects for the editors), given by EMF.Edit's reflective item providers.
 */
public class PacbaseItemProviderAdapterFactory extends ReflectiveItemProviderAdapterFactory {

  public PacbaseItemProviderAdapterFactory() {
    super();
  }

  /** Adapts the pacbase model's objects (and anything EMF.Edit adapts reflectively). */
  @Override
  public boolean isFactoryForType(Object type) {
    return type == PacbasePackage.eINSTANCE || super.isFactoryForType(type);
  }
}

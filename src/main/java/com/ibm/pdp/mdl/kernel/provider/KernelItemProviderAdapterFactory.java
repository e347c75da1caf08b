package com.ibm.pdp.mdl.kernel.provider;

import org.eclipse.emf.edit.provider.ReflectiveItemProviderAdapterFactory;

/**
 * The item providers of the kernel model (labels, children, property descriptors and commands of
 * its objects for the editors and their composed adapter factories), given by EMF.Edit's
 * reflective item providers, which also serve the facets' extensions held by kernel entities.
 */
public class KernelItemProviderAdapterFactory extends ReflectiveItemProviderAdapterFactory {

  public KernelItemProviderAdapterFactory() {
    super();
  }
}

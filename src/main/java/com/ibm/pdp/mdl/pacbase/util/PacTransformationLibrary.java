package com.ibm.pdp.mdl.pacbase.util;

import org.eclipse.emf.ecore.EObject;

/**
 * Library defaults.
 */
public final class PacTransformationLibrary {

  private PacTransformationLibrary() {
  }

  /**
   * The alphanumeric delimiter of a new library: the apostrophe, the default delimiter of COBOL
   * literals (the other choices of the library combo are the quote and none).
   */
  public static String getDefaultAlphaNumericDelimiter(EObject library) {
    return "'"; //$NON-NLS-1$
  }
}

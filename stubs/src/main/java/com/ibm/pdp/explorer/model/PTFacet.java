// Stand-in for the maker's design-explorer framework (not served by any registry): a facet by name, backed by the contributors the facets extension point declares.
package com.ibm.pdp.explorer.model;

import com.ibm.pdp.explorer.editor.provider.PTFacetLabelProvider;
import com.ibm.pdp.explorer.plugin.IPTFacet;
import com.ibm.pdp.explorer.plugin.IPTFacetContributor;
import com.ibm.pdp.explorer.wizard.PTRadicalEntityWizard;
import com.ibm.pdp.mdl.kernel.RadicalEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EFactory;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.graphics.Image;

/**
 * A facet known by name. Its contributors (IPTFacet implementations of the facets extension
 * point) give its package, folders and providers. A type the facet's own contributors do not
 * know is served by the kernel facet, on which every facet builds, then by any facet knowing it.
 */
public class PTFacet implements IPTFacet {

  /** The facet every other one builds on. */
  public static final String _KERNEL = "kernel"; //$NON-NLS-1$

  private final String _name;
  private final List<IPTFacet> _contributors = new ArrayList<IPTFacet>();

  PTFacet(String name) {
    _name = name;
  }

  void addContributor(IPTFacet contributor) {
    _contributors.add(contributor);
  }

  public String getName() {
    return _name;
  }

  /** The package of the facet: its contributor's, else the generated package registered for the facet name. */
  public EPackage getEPackage() {
    for (IPTFacet contributor : _contributors) {
      return contributor.getEPackage();
    }
    return EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/pdp/mdl/" + _name + ".ecore"); //$NON-NLS-1$ //$NON-NLS-2$
  }

  public EFactory getEFactory() {
    EPackage ePackage = getEPackage();
    return ePackage == null ? null : ePackage.getEFactoryInstance();
  }

  /** The creatable radical entity types (lower-cased class names) of the facet's package. */
  public Set<String> getTypes() {
    return getTypes(getEPackage());
  }

  static Set<String> getTypes(EPackage ePackage) {
    if (ePackage == null) {
      return Collections.emptySet();
    }
    Set<String> types = new LinkedHashSet<String>();
    for (EClassifier classifier : ePackage.getEClassifiers()) {
      if (classifier instanceof EClass) {
        EClass eClass = (EClass) classifier;
        Class<?> instanceClass = eClass.getInstanceClass();
        if (!eClass.isAbstract() && !eClass.isInterface() && instanceClass != null
            && RadicalEntity.class.isAssignableFrom(instanceClass)) {
          types.add(eClass.getName().toLowerCase());
        }
      }
    }
    return types;
  }

  /**
   * Whether a facet with no contributor of its own (pacbase, egl) describes an entity: the
   * entity's class, or one of its extensions, belongs to the facet's package.
   */
  boolean describes(RadicalEntity entity) {
    EPackage ePackage = _contributors.isEmpty() ? getEPackage() : null;
    if (ePackage == null) {
      return false;
    }
    if (entity.eClass().getEPackage() == ePackage) {
      return true;
    }
    for (Object extension : entity.getExtensions()) {
      if (((org.eclipse.emf.ecore.EObject) extension).eClass().getEPackage() == ePackage) {
        return true;
      }
    }
    return false;
  }

  /**
   * What a facet without a contributor of its own indexes of an entity it describes: the name of
   * the type its entity or extension of the facet's package takes from the enumeration named after
   * its class ("_G" from PacDataAggregateTypeValues for a PacDataAggregate, a screen's
   * PacDialogTypeValues through PacAbstractDialog), the name the selection dialogs look the type
   * up by (getByName), an inherited type resolved; empty when it has no such type.
   */
  String getTypeProperty(RadicalEntity entity) {
    List<org.eclipse.emf.ecore.EObject> objects = new ArrayList<org.eclipse.emf.ecore.EObject>();
    objects.add(entity);
    for (Object extension : entity.getExtensions()) {
      objects.add((org.eclipse.emf.ecore.EObject) extension);
    }
    for (org.eclipse.emf.ecore.EObject object : objects) {
      if (object.eClass().getEPackage() != getEPackage()) {
        continue;
      }
      List<EClass> classes = new ArrayList<EClass>(object.eClass().getEAllSuperTypes());
      classes.add(0, object.eClass());
      for (EClass eClass : classes) {
        String enumName = eClass.getName().replace("Abstract", "") + "TypeValues"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        for (org.eclipse.emf.ecore.EAttribute attribute : object.eClass().getEAllAttributes()) {
          Object value = object.eGet(attribute);
          if (attribute.getEAttributeType().getName().equals(enumName) && value != null) {
            return getTypeName(object, attribute);
          }
        }
      }
    }
    return ""; //$NON-NLS-1$
  }

  /**
   * The name of an object's type; an inherited one ("_Inherited") is that of the object it
   * inherits from, held by its single reference to a class with the same attribute (a server's
   * dialog server, a screen's dialog).
   */
  private static String getTypeName(org.eclipse.emf.ecore.EObject object, org.eclipse.emf.ecore.EAttribute attribute) {
    String name = ((org.eclipse.emf.common.util.Enumerator) object.eGet(attribute)).getName();
    if ("_Inherited".equals(name)) { //$NON-NLS-1$
      for (org.eclipse.emf.ecore.EReference reference : object.eClass().getEAllReferences()) {
        if (!reference.isMany() && reference.getEReferenceType().getEAllAttributes().contains(attribute)) {
          org.eclipse.emf.ecore.EObject parent = (org.eclipse.emf.ecore.EObject) object.eGet(reference);
          if (parent != null && !parent.eIsProxy()) {
            return getTypeName(parent, attribute);
          }
        }
      }
    }
    return name;
  }

  /** The facet's own contributor whose package defines the type, or null. */
  IPTFacet getOwnContributor(String type) {
    if (type == null) {
      return null;
    }
    for (IPTFacet contributor : _contributors) {
      if (getTypes(contributor.getEPackage()).contains(type.toLowerCase())) {
        return contributor;
      }
    }
    return null;
  }

  /**
   * The contributor serving the type: own, else the kernel facet's, else any facet's, else the
   * facet without a contributor of its own (pacbase, egl) whose package defines the type; null
   * when none knows it.
   */
  public IPTFacetContributor getContributor(String type) {
    IPTFacetContributor contributor = getServingContributor(type);
    if (contributor != null) {
      return contributor;
    }
    for (PTFacet facet : PTModelManager.getFacets()) {
      if (facet._contributors.isEmpty() && facet.getTypes().contains(type)) {
        return facet;
      }
    }
    return null;
  }

  private IPTFacet getServingContributor(String type) {
    IPTFacet contributor = getOwnContributor(type);
    if (contributor == null && !_KERNEL.equals(_name)) {
      PTFacet kernel = PTModelManager.getFacet(_KERNEL);
      contributor = kernel == null ? null : kernel.getOwnContributor(type);
    }
    if (contributor == null) {
      for (PTFacet facet : PTModelManager.getFacets()) {
        contributor = facet.getOwnContributor(type);
        if (contributor != null) {
          break;
        }
      }
    }
    return contributor;
  }

  /** The contributors giving the facet-wide services: its own, else the kernel facet's. */
  private List<IPTFacet> getDelegates() {
    if (_contributors.isEmpty() && !_KERNEL.equals(_name)) {
      PTFacet kernel = PTModelManager.getFacet(_KERNEL);
      if (kernel != null) {
        return kernel._contributors;
      }
    }
    return _contributors;
  }

  /** The label provider for the entities of a type. */
  public PTFacetLabelProvider getLabelProvider(String type) {
    IPTFacet contributor = getServingContributor(type);
    return contributor != null ? contributor.getLabelProvider() : getLabelProvider();
  }

  public PTFacetLabelProvider getLabelProvider() {
    for (IPTFacet contributor : getDelegates()) {
      return contributor.getLabelProvider();
    }
    return null;
  }

  public ITreeContentProvider getContentProvider() {
    for (IPTFacet contributor : getDelegates()) {
      return contributor.getContentProvider();
    }
    return null;
  }

  public AdapterFactory getAdapterFactory() {
    for (IPTFacet contributor : getDelegates()) {
      return contributor.getAdapterFactory();
    }
    return null;
  }

  public List<PTPredefinedFolder> getFolders() {
    List<PTPredefinedFolder> folders = new ArrayList<PTPredefinedFolder>();
    for (IPTFacet contributor : getDelegates()) {
      folders.addAll(contributor.getFolders());
    }
    return folders;
  }

  public String getTypeDisplayName(String type) {
    IPTFacet contributor = getServingContributor(type);
    String unknown = PTModelLabel.getString(PTModelLabel._UNKNOWN);
    String name = contributor != null ? contributor.getTypeDisplayName(type) : unknown;
    EPackage ePackage = getEPackage();
    if (unknown.equals(name) && type != null && ePackage != null) {
      // No contributor names the type (the pacbase facet has none): its class name in words,
      // e.g. "pacdialogserver" gives "Dialog Server".
      for (EClassifier classifier : ePackage.getEClassifiers()) {
        if (classifier.getName().equalsIgnoreCase(type)) {
          return classifier.getName().replaceFirst("^Pac", "").replaceAll("(?<=[a-z])(?=[A-Z])", " "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        }
      }
    }
    return name;
  }

  public PTRadicalEntityWizard getWizard(RadicalEntity radicalObject) {
    IPTFacet contributor = radicalObject == null ? null : getServingContributor(PTElement.getType(radicalObject));
    return contributor != null ? contributor.getWizard(radicalObject) : null;
  }

  /** Checks a new entity name: by the contributor of the type, else as a workspace file name. */
  public IStatus getNameStatus(String newName, String type) {
    IPTFacet contributor = getServingContributor(type);
    if (contributor != null) {
      return contributor.getNameStatus(newName, type);
    }
    return ResourcesPlugin.getWorkspace().validateName(newName, IResource.FILE);
  }

  public String normalize(String name) {
    for (IPTFacet contributor : getDelegates()) {
      return contributor.normalize(name);
    }
    return name;
  }

  /** A new entity name as the contributor of the type normalizes it. */
  public String normalize(String type, String name) {
    IPTFacet contributor = getServingContributor(type);
    return contributor != null ? contributor.normalize(name) : name;
  }

  public Image getImage(String type) {
    IPTFacet contributor = getServingContributor(type);
    return contributor != null ? contributor.getImage(type) : null;
  }

  /** The property of an entity for this facet (given by its own contributor), or null. */
  public String getProperty(RadicalEntity radicalObject) {
    IPTFacet contributor = getOwnContributor(PTElement.getType(radicalObject));
    return contributor != null ? contributor.getProperty(radicalObject) : null;
  }

  @Override
  public String toString() {
    return _name;
  }
}

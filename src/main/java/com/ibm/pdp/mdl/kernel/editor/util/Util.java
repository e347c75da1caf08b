package com.ibm.pdp.mdl.kernel.editor.util;

import com.ibm.pdp.explorer.editor.service.PTEditorService;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.service.IPTElement;
import com.ibm.pdp.explorer.model.service.IPTReference;
import com.ibm.pdp.explorer.model.service.PTModelService;
import com.ibm.pdp.explorer.plugin.IPTFacetContributor;
import com.ibm.pdp.mdl.kernel.AbstractValue;
import com.ibm.pdp.mdl.kernel.AggregateValue;
import com.ibm.pdp.mdl.kernel.DataAggregateDescription;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.MetaEntity;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.ReferenceConstraint;
import com.ibm.pdp.mdl.kernel.ReferenceType;
import com.ibm.pdp.mdl.kernel.ReferenceTypeValues;
import com.ibm.pdp.mdl.kernel.UserEntityReferenceConstraint;
import com.ibm.pdp.mdl.kernel.dialog.KernelDialogLabel;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacReferenceConstraint;
import com.ibm.pdp.mdl.pacbase.PacReferenceType;
import com.ibm.pdp.mdl.pacbase.PacReferenceTypeValues;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.SortedMap;
import java.util.Stack;
import java.util.TreeMap;

import org.eclipse.core.runtime.IPath;
import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EPackage;

/**
 * A set of utility functions.
 *
 */
public class Util extends com.ibm.pdp.mdl.kernel.util.Util {

	public static final String copyright = "Licensed Materials - Property of Sample Vendor\n" //$NON-NLS-1$
			+ "5725-H03\n" //$NON-NLS-1$
			+ "(C) Copyright Sample Vendor 2011, 2015.   All rights reserved.\n" //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor."; //$NON-NLS-1$
			
	/**
	 * Get all reference types enum values for a facet.
	 *
	 * @param facet the facet 
	 * @param allIncluded whether ReferenceType.ALL must be included in the returned enum values 
	 * @return the list of values
	 */
	public static List<Enumerator> getFacetReferenceTypeValues(PTFacet facet, boolean allIncluded) {
		List<Enumerator> list = new ArrayList<Enumerator>();
		
		//standard references
		list.addAll(ReferenceTypeValues.VALUES);
		// Drops the first standard value, which this method treats as ALL.
		if (!allIncluded)
			list.remove(0);
		
		//pacbase specific extension
		if ("pacbase".equals(facet.getName()))
			list.addAll(PacReferenceTypeValues.VALUES);
		
		return list; 
	}
	
	/**
	 * whether an instance of a metaentity exists or not (used to compute whether a metaentity can be safely
	 * deleted or not).
	 *
	 * @param metaEntity the meta entity to check
	 * @return true if an instance exists, false otherwise
	 */
	public static boolean hasInstances(PTElement metaEntity) {
		//get the corresponding design id
		String designId = PTElement.getDesignId(metaEntity.getDocument());
		
		//get all references to the metaentity, and check if the metaentity is targeted by at least one reference
		List<IPTReference> references = PTModelService.getReferences(designId, 1);
		// A null reference list counts as no instances. Any non-empty list counts as at least one.
		if (references != null && !references.isEmpty())
			return true;
		return false;
	}

	/**
	 * get all instances of a metaentity.
	 *
	 * @param metaEntity the meta entity
	 * @return the instances
	 */
	public static List getUserEntities(PTElement metaEntity) {
	
		List hierarchy = new ArrayList(); 
		HashMap<String, RadicalEntity> map = new HashMap<String, RadicalEntity>();
		
		// The location is looked up again by name through the model manager.
		final PTLocation location = PTModelManager.getLocation(metaEntity.getLocation().getName());
				
		//find all instances existing for this metaentity
		List<PTElement> _instances = location.getByType("userentity");
		for(PTElement element : _instances) {
			Document metaDocument = element.getDocument();
			// Only userentities whose meta type equals this metaentity's name are considered.
			if (metaDocument != null && metaDocument.getMetaType() != null && metaDocument.getMetaType().equals(metaEntity.getName())) {
				//retrieve the corresponding radical (using corresponding search paths)
			
				String key = metaDocument.getProject() + '#' + metaDocument.getPackage() + '#' +  metaDocument.getMetaType();
				
				RadicalEntity radicalEntity = null;
				if (map.containsKey(key))
					radicalEntity = map.get(key);
				else {
					radicalEntity = searchRadicalEntity(metaDocument.getProject(), metaDocument.getPackage(), metaDocument.getMetaType(), "metaentity");
					map.put(key, radicalEntity);
				}
				
				//if the retrieved radical and the given metaentity are in the same project and package, then the corresponding userentity is a valid one.
				if (radicalEntity != null && metaEntity.getProject().getName().equals(radicalEntity.getProject()) && metaEntity.getPackage().getName().equals(radicalEntity.getPackage()))
					hierarchy.add(element);
			}
		}
		return hierarchy;
	}
	
	/**
	 * search an entity from the most specific package to the least specific one, first among shared
	 * resources, then by resolving the resource.
	 */
	private static RadicalEntity searchRadicalEntity(String fromProject, String packageName, String entityCodeToSearch, String entityType) {		
		RadicalEntity rf = null;
		
		Stack<String> packages = new Stack<String>();
		// Builds every dotted prefix of the package name, shortest first, then the full name. For
		// "a.b.c" it pushes "a", "a.b", "a.b.c", so popping tries the most specific package first.
		for (int i=0; i<packageName.length(); i++) {
			if (packageName.charAt(i) == '.')
				packages.push(packageName.substring(0, i));
		}
		packages.push(packageName);
		
		// The first pass looks only among shared resources and stops at the first package that
		// yields an entity.
		do {
			if (packages.empty())
				break;
			
			String pkg = packages.pop();

			IPath path = null;
			path = PTModelService.getPath(fromProject, pkg, entityCodeToSearch, entityType);
			rf = PTEditorService.getSharedResource(path);
			if (rf != null)
				break;
		} while(true);
		
		// The second pass resolves the resource and runs only if no shared resource was found. The
		// stack is rebuilt because the first pass emptied it.
		if (rf == null) {
			packages = new Stack<String>();
			for (int i=0; i<packageName.length(); i++) {
				if (packageName.charAt(i) == '.')
					packages.push(packageName.substring(0, i));
			}
			packages.push(packageName);
			do {
				if (packages.empty())
					break;
				
				String pkg = packages.pop();
				
				rf = PTModelService.resolveResource(fromProject, pkg, entityCodeToSearch, entityType);
				if (rf != null)
					break;
			} while(true);	
		}
		
		return rf;
	}
	
	/**
	 * get the human readable type of a reference type.
	 *
	 * @param refTypeValues the reference type Enum
	 * @param facet the project context
	 * @return the type display name
	 */
	public static String getTypeDisplayName(Enumerator refTypeValues, PTFacet facet) {
		// ALL is matched by identity before any literal mapping and has its own label instead of a
		// contributor lookup.
		if (refTypeValues == ReferenceTypeValues.ALL)
			return KernelDialogLabel._ALL_TYPES;
		
		String type = null;
		if (refTypeValues instanceof ReferenceTypeValues)
			type = refTypeValues.getLiteral().toLowerCase();
		else
			//Specific IS for PacBase
			type = new StringBuilder("pac").append(refTypeValues.getLiteral().toLowerCase()).toString();
		if (type != null) {
			//remove underscore
			type = type.replace("_", "");
			
			IPTFacetContributor contributor = facet.getContributor(type);
			if (contributor != null)
				return contributor.getTypeDisplayName(type);
		}
		return null;
	}
	
	/**
	 * get the types of elements a reference type authorizes.
	 *
	 * @param referenceType the reference type
	 * @return the authorized types
	 */
	public static List<String> getSelectableTypes(ReferenceType referenceType) {
		List<String> types = new ArrayList<String>();
		//go through each reference constraint and retrieve authorized type of elements
		for (Object object : referenceType.getReferenceConstraints()) {
			ReferenceConstraint constraint = (ReferenceConstraint)object;
			// An ALL constraint without a type name overrides everything collected so far. The
			// method returns at once, so pacbase extensions are not added in that case.
			if (constraint.getReferenceTypeName() == null && constraint.getReferenceType() == ReferenceTypeValues.ALL) {
				types.clear();
				types.addAll(getAcceptedExtensions(PTModelManager.getFacet(PTModelManager.getPreferredFacet())));
				return types;
			}
			if (constraint.getReferenceTypeName() == null) {
				// The key is the lowercased literal with underscores removed, the same form
				// getTypeDisplayName uses to look up contributors.
				types.add(constraint.getReferenceType().getLiteral().toLowerCase().replace("_", ""));
			} else {
				types.add(constraint.getReferenceTypeName());
			}
		}
		
		//go through the extensions and retrieve some constraints (pacbase specificity...)
		PacReferenceType pacReferenceType = null;
		// Only the first PacReferenceType extension is used.
		for (Object object : referenceType.getExtensions()) {
			if (object instanceof PacReferenceType) {
				pacReferenceType = (PacReferenceType)object;
				break;
			}
		}
		//now get pacbase specific authorizations
		if (pacReferenceType != null) {
			for (Object object : pacReferenceType.getReferenceConstraints()) {
				PacReferenceConstraint constraint = (PacReferenceConstraint)object;
				// Pacbase types get a "pac" prefix. A literal "A_B" becomes "pacab".
				types.add(new StringBuilder("pac").append(constraint.getReferenceType().getLiteral().toLowerCase().replace("_", "")).toString());
			}
		}
		return types;
	}

	/**
	 * get the metaentity type names that a reference type allows user entities to target.
	 *
	 * @param referenceType the reference type
	 * @return the selectable user entity types
	 */
	public static List<String> getSelectableUserEntityTypes(ReferenceType referenceType) {
		List<String> types = new ArrayList<String>();
	
		for (Object object : referenceType.getReferenceConstraints()) {
			if (object instanceof UserEntityReferenceConstraint) {
				types.addAll(((UserEntityReferenceConstraint)object).getMetaEntityTypeNames());
			}
		}

		return types;
	}

	/**
	 * get a data description of a field in a DA.
	 *
	 * @param metaEntity the context of the call (in which DA resolution is performed)
	 * @param value the value 
	 * @return the data description
	 */
	public static DataDescription getDataDescription(MetaEntity metaEntity, AbstractValue value) {
		int currentMode = PTEditorService.getResolvingMode();
		// Mode 3 applies only to this lookup. The previous mode is restored afterwards so callers
		// see it unchanged.
		PTEditorService.setResolvingMode(3);
	
		DataDescription dataDescription = com.ibm.pdp.mdl.kernel.util.Util.getDataDescription(metaEntity, value, null);
		
		PTEditorService.setResolvingMode(currentMode);

		return dataDescription;
	}
	
	/**
	 * get the data call corresponding to a DA field.
	 *
	 * @param metaEntity the context of the call (in which DA resolution is performed)
	 * @param value the value 
	 * @return the data call
	 */
	public static DataCall getDataCall(MetaEntity metaEntity, AbstractValue value) {
		int currentMode = PTEditorService.getResolvingMode();
		// Same temporary resolving mode as in getDataDescription, restored after the call.
		PTEditorService.setResolvingMode(3);
	
		DataCall dataCall = com.ibm.pdp.mdl.kernel.util.Util.getDataCall(metaEntity, value, null);

		PTEditorService.setResolvingMode(currentMode);
		
		return dataCall;
	}
	
	/**
	 * get the data element description corresponding to a DA field.
	 *
	 * @param metaEntity the context of the call (in which DA resolution is performed)
	 * @param aggregateValue the aggregate 
	 * @param fieldName the name of the field in the aggregate looked for
	 * @return the data element description corresponding to the aggregate field. Null if the field is not found.
	 */
	public static DataElementDescription getDataElementDescription(MetaEntity metaEntity, AggregateValue aggregateValue, String fieldName) {
		DataAggregateDescription aggregateDescription = (DataAggregateDescription)Util.getDataDescription(metaEntity, aggregateValue);
				
		if (aggregateDescription != null) {
			for(Object object : aggregateDescription.getComponents()) {
				DataCall dataCall = (DataCall) object;
				// Matching per data definition
				String name = null;
				DataDescription dataDescription = null;
				// A data definition takes precedence over a direct data description when both are
				// present.
				if (dataCall.getDataDefinition() != null) {
					name = dataCall.getDataDefinition().getName();
					dataDescription = dataCall.getDataDefinition()
							.getDataDescription();
					// Matching per data description
				} else if (dataCall.getDataDescription() != null) {
					name = dataCall.getDataDescription().getName();
					dataDescription = dataCall.getDataDescription();
				}
				// name is non-null here, because it is set whenever dataDescription is. Components
				// without a definition or description never match.
				if (dataDescription instanceof DataElementDescription) {
					if (name.equals(fieldName)) {
						return (DataElementDescription) dataDescription;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * get the list of meta object types accepted for a given facet.
	 *
	 * @param facet the facet
	 * @return the list of accepted extension names
	 */
	public static List<String> getAcceptedExtensions(PTFacet facet) {
		List<String> _acceptedExtensions = new ArrayList<String>();
	
		for(Object obj : EPackage.Registry.INSTANCE.values()) {
			if (obj instanceof EPackage) {
				EPackage pack = (EPackage)obj;
				pack.getESuperPackage();
		      	for(EClassifier classifier: pack.getEClassifiers()) {
		    		if (classifier instanceof EClass) {
		    			EClass eClass = (EClass)classifier;
		    			if (eClass.getName() == null || eClass.isAbstract())
		    				continue;
		    			// Only concrete, named classes with a supertype named RadicalEntity
		    			// qualify. The extension is the lowercased class name, kept only if the
		    			// facet has a contributor for it.
		    			for(EClass candidate : eClass.getEAllSuperTypes()) {
		    				if (candidate.getName() == null)
		    					continue;
		    				if (candidate.getName().equals(RadicalEntity.class.getSimpleName())) {
		    					String extension = eClass.getName().toLowerCase();
		    					if (facet.getContributor(extension) != null)
		    						_acceptedExtensions.add(extension);
		    				}
		    			}
		    		}
		    	}
			}
		}
		
		return _acceptedExtensions;
	}

	/**
	 * filter a list so that to apply facet ordering between objects.
	 *
	 * @param objects the objects to sort
	 * @param paths the facet "priorities"
	 * @return an ordered list
	 */
	public static List<IPTElement> filter(List<PTElement> objects, List<String> paths) {
		// Keyed by design URI, so at most one element is kept per URI and the result comes out in
		// URI order, not input order.
		SortedMap<String, IPTElement> designURIs = new TreeMap<String, IPTElement>();
		for (IPTElement element : objects) {
			Document metaDocument = element.getDocument();
			// Elements whose project is not in paths are dropped entirely.
			if (!paths.contains(metaDocument.getProject())) {
				//facet not selected. Then ignore occurrence
				continue;
			}
			String designURI = PTElement.getDesignURI(metaDocument);
			
			//get existing URI
			IPTElement existing = designURIs.get(designURI);
			if (existing != null) {
				// The order of paths is the priority. Whichever project, new or existing, appears
				// first in paths wins. If both are in the same project, the newer element replaces
				// the existing one.
				for(String path : paths) {
					if (metaDocument.getProject().equals(path)) {
						//new element found to be taken into account (we use here the configured priorities to order element)
						designURIs.put(designURI, element);
						break;
					} else {
						if (existing.getDocument().getProject().equals(path)) {
							//existing element has a better priority
							break;
						}
					}
				}
			} else {
				designURIs.put(designURI, element);
			}
		}
		List<IPTElement> filteredInstances = new ArrayList<IPTElement>(designURIs.values());
		
		return filteredInstances;
	}
}

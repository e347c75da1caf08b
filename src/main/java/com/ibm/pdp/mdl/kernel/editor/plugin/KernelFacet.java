/*
 * Plugs the kernel metamodel of data elements, aggregates, unions and units into the explorer's
 * facet contract. It hands out the metamodel package and factory, four predefined root folders,
 * the content and label providers, the adapter factory, and per-type wizards and display names.
 * Folders, providers and the adapter factory are built on first request, kept in fields and reused
 * by every later call. Image lookups go through the cached label provider, so they share its
 * instance with label rendering.
 */
package com.ibm.pdp.mdl.kernel.editor.plugin;

import com.ibm.pdp.explorer.editor.provider.PTFacetLabelProvider;
import com.ibm.pdp.explorer.model.PTModelLabel;
import com.ibm.pdp.explorer.model.PTPredefinedFolder;
import com.ibm.pdp.explorer.model.tool.PTStatus;
import com.ibm.pdp.explorer.plugin.IPTFacet;
import com.ibm.pdp.explorer.wizard.PTRadicalEntityWizard;
import com.ibm.pdp.mdl.kernel.ByteStringType;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.DataUnion;
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.kernel.DateTimeType;
import com.ibm.pdp.mdl.kernel.DecimalType;
import com.ibm.pdp.mdl.kernel.FloatType;
import com.ibm.pdp.mdl.kernel.IntegerType;
import com.ibm.pdp.mdl.kernel.KernelFactory;
import com.ibm.pdp.mdl.kernel.KernelPackage;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.RadicalEntityExtension;
import com.ibm.pdp.mdl.kernel.SimpleType;
import com.ibm.pdp.mdl.kernel.StringType;
import com.ibm.pdp.mdl.kernel.editor.provider.KernelContentProvider;
import com.ibm.pdp.mdl.kernel.editor.provider.KernelLabelProvider;
import com.ibm.pdp.mdl.kernel.provider.KernelItemProviderAdapterFactory;
import com.ibm.pdp.mdl.kernel.util.KernelLabel;
import com.ibm.pdp.mdl.kernel.wizard.DataAggregateWizard;
import com.ibm.pdp.mdl.kernel.wizard.DataElementWizard;
import com.ibm.pdp.mdl.kernel.wizard.DataUnionWizard;
import com.ibm.pdp.mdl.kernel.wizard.DataUnitWizard;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EFactory;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.graphics.Image;

/**
 * This class implements the plugin for Editor
 */
public class KernelFacet implements IPTFacet {
	/**
	 * Holds the four root folders once getFolders has run; null until then.
	 */
	List _folders = null;
	ITreeContentProvider _contentProvider = null;
	PTFacetLabelProvider _labelProvider = null;
	/**
	 * Like the two providers above, filled on first request by its getter and returned unchanged
	 * afterwards.
	 */
	AdapterFactory _adapterFactory = null;

	/** Version information */
	public static final String copyright = "Licensed Materials - Property of Example Vendor\n" + //$NON-NLS-1$
	"5724-T07\n" + //$NON-NLS-1$
	"(C) Copyright Example Vendor 2010.   All rights reserved.\n" + //$NON-NLS-1$
	"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

    public KernelFacet() {
		super();
	}

	/**
	 Returns the name of this facet
	 */
	public String getName(){
		// Fixed identifier of this facet, independent of the locale, unlike the folder and type
		// labels.
		return "kernel";
	}
	

	/**
	 Returns the generated metamodel package
	 */
	public EPackage getEPackage(){
		return KernelPackage.eINSTANCE;
	}
	
	/**
	 Returns the generated metamodel factory
	 */
	public EFactory getEFactory(){
		return KernelFactory.eINSTANCE;
	}

	/**
	 Returns a list of root elements (Folders) 
	 to be displayed in the editor tree viewer
	 */
	public List<PTPredefinedFolder> getFolders() {
		// folders are created only once
		if (_folders == null){
			// The list is filled in a fixed order (data element, aggregate, union, unit), which is
			// the order the tree shows the roots in.
			_folders = new ArrayList();
			String folderName;
			folderName = KernelLabel.getString(KernelLabel._DATA_ELEMENT_TYPE);
			// Each folder gets a freshly created, empty instance of its model type as the sample
			// of what it holds, plus the localized type label as its name.
			PTPredefinedFolder dataElementFolder = new PTPredefinedFolder(this, KernelFactory.eINSTANCE.createDataElement(), folderName);
			_folders.add(dataElementFolder);
			folderName = KernelLabel.getString(KernelLabel._DATA_AGGREGATE_TYPE);
			PTPredefinedFolder dataAggregateFolder = new PTPredefinedFolder(this, KernelFactory.eINSTANCE.createDataAggregate(), folderName);
			_folders.add(dataAggregateFolder);
			folderName = KernelLabel.getString(KernelLabel._DATA_UNION_TYPE);
			PTPredefinedFolder dataUnionFolder = new PTPredefinedFolder(this, KernelFactory.eINSTANCE.createDataUnion(), folderName);
			_folders.add(dataUnionFolder);
			folderName = KernelLabel.getString(KernelLabel._DATA_UNIT_TYPE);
			PTPredefinedFolder dataUnitFolder = new PTPredefinedFolder(this, KernelFactory.eINSTANCE.createDataUnit(), folderName);
			_folders.add(dataUnitFolder);
		}
		return _folders;
	}
	/**
	 * Get content provider
	 */
	public ITreeContentProvider getContentProvider(){
		if (_contentProvider == null){
			_contentProvider = new KernelContentProvider();
		}
		return _contentProvider;
	}
	/**
	 * Get label provider 
	 */
	public PTFacetLabelProvider getLabelProvider(){
		if (_labelProvider == null){
			_labelProvider = new  KernelLabelProvider();
		}
		return _labelProvider;
	}

	/**
	 * Validates a name as a workspace file name
	 */
	public IStatus getNameStatus(String newName, String type) {
		PTStatus status = new PTStatus(0,"");
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		// Checks the name only as a single workspace file segment; the type argument plays no part
		// in the result.
		IStatus eclipseStatus = workspace.validateName(newName, IResource.FILE);
		if (!eclipseStatus.isOK()) {
			return eclipseStatus;
		}
		return eclipseStatus;
	}
	
	/**
	 * Normalizes a name (returned unchanged)
	 */
	public String normalize(String name)
	{
		// Names pass through as given, so a name that passes getNameStatus is stored exactly as
		// typed.
		return name;
	}
	
	/**
	 Get the adapter factory (facet specific)
	 */
	public AdapterFactory getAdapterFactory(){
		if (_adapterFactory == null){
			_adapterFactory = new KernelItemProviderAdapterFactory();
		}
		return _adapterFactory;
	}
	
	/**
	 Get the wizard associated to this radical
	 */
	public PTRadicalEntityWizard getWizard (RadicalEntity radicalObject) {
		// Stays null for any other radical entity, and for a null argument, because every
		// instanceof test then fails.
		PTRadicalEntityWizard wizard = null;
			if (radicalObject instanceof DataElement) {
				wizard = new DataElementWizard();
			} else if (radicalObject instanceof DataAggregate) {
				wizard = new DataAggregateWizard();
			} else if (radicalObject instanceof DataUnit) {
				wizard = new DataUnitWizard();
			} else if (radicalObject instanceof DataUnion) {
				wizard = new DataUnionWizard();
			}
		return wizard;
	}
	
	/**
	 * Get the display name of a type
	 */
	public String getTypeDisplayName(String type) {
		// The unknown label is the fallback when no kernel type name matches.
		String displayName = PTModelLabel.getString(PTModelLabel._UNKNOWN);
		// The match ignores case against the simple class name, so "dataelement" or "DATAELEMENT"
		// both give the data element label.
		if (type.equalsIgnoreCase(DataElement.class.getSimpleName())) {
			displayName = KernelLabel.getString(KernelLabel._DATA_ELEMENT_TYPE);
		} else if (type.equalsIgnoreCase(DataAggregate.class.getSimpleName())) {
			displayName = KernelLabel.getString(KernelLabel._DATA_AGGREGATE_TYPE);
		} else if (type.equalsIgnoreCase(DataUnion.class.getSimpleName())) {
			displayName = KernelLabel.getString(KernelLabel._DATA_UNION_TYPE);
		} else if (type.equalsIgnoreCase(DataUnit.class.getSimpleName())) {
			displayName = KernelLabel.getString(KernelLabel._DATA_UNIT_TYPE);
		}
		return displayName;
	}
	
	public RadicalEntityExtension getDefinitionExtension(RadicalEntity radicalObject, boolean creation) {
		// No kernel entity gets a definition extension, whether or not it is being created.
		return null;
	}
	
	public String getProperty(RadicalEntity radicalObject) {
		// Stays null for anything that is not a data element, and for a data element whose
		// description has no type.
		String property = null;
		if (radicalObject instanceof DataElement) {
			DataElement dataElement = (DataElement) radicalObject;
			// The description is cast to DataElementDescription because the element's type is read
			// from there.
			DataElementDescription description = (DataElementDescription) dataElement.getDataDescription();
			SimpleType typeObject = description.getType();
			if (typeObject != null) {
				// Example: a data element typed with an IntegerType yields the localized integer
				// label.
				property = getSimpleTypeLabel(typeObject);
			}
		}
		return property;
	}
	
	/**
	 * The checks run in order and stop at the first one that matches.
	 */
	public static String getSimpleTypeLabel(SimpleType typeObject) {
		if (typeObject instanceof StringType) {
			return PTModelLabel.getString(PTModelLabel._STRING);
		} else if (typeObject instanceof IntegerType) {
			return PTModelLabel.getString(PTModelLabel._INTEGER);
		} else if (typeObject instanceof DecimalType) {
			return PTModelLabel.getString(PTModelLabel._DECIMAL);
		} else if (typeObject instanceof FloatType) {
			return PTModelLabel.getString(PTModelLabel._FLOAT);
		} else if (typeObject instanceof ByteStringType) {
			return PTModelLabel.getString(PTModelLabel._BYTESTRING);
		} else if (typeObject instanceof DateTimeType) {
			return PTModelLabel.getString(PTModelLabel._DATE_TIME);
		}
		// Any other simple type, and a null argument (instanceof is false for null), falls through
		// to the empty string.
		return "";
	}

    /**
     * Returns the ImageDescriptor for the given element
     */
    public ImageDescriptor getImageDescriptor(String elementName){
        // The cast holds because getLabelProvider only ever stores a KernelLabelProvider, and
        // calling it also creates the provider on first use.
        return ((KernelLabelProvider)getLabelProvider()).getNativeImageDescriptor(elementName);
    }
    
    /**
     * Returns the image for the given element
     */
    public Image getImage(String elementName){
        // Reuses the same cached label provider as getImageDescriptor, so images come from the
        // provider that also renders labels.
        return ((KernelLabelProvider)getLabelProvider()).getNativeImage(elementName);
    }
}

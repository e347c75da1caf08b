/*
 * Supplies the icon, text and fixed font for each cell of a tree table whose rows are data calls
 * and fillers. getColumnText finds the column's key in the data stored on the tree column,
 * compares it with the CELineSegmentTreeViewer keys, and hands off to the name, label, format,
 * usage, occurs, presence-check or sort-key helper. When the editor data is editable, a referenced
 * definition is resolved through its location's wrapper and the loaded resource is read; a missing
 * wrapper gives an unresolved-resource label built from the proxy name. Icons come from the shared
 * decorator, with the highest problem-marker severity chosen as the overlay.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelLabel;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.model.marker.PTMarkerManager;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.tool.PTDecorator;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataAggregateDescription;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataComponent;
import com.ibm.pdp.mdl.kernel.DataDefinition;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.DataUnionDescription;
import com.ibm.pdp.mdl.kernel.Filler;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.util.KernelLabel;
import com.ibm.pdp.mdl.pacbase.PacDataAggregate;
import com.ibm.pdp.mdl.pacbase.PacDataCall;
import com.ibm.pdp.mdl.pacbase.PacDataElement;
import com.ibm.pdp.mdl.pacbase.PacDataElementDescription;
import com.ibm.pdp.mdl.pacbase.PacFiller;
import com.ibm.pdp.mdl.pacbase.PacPresenceCheck;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.segment.CELineSegmentTableSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.segment.CELineSegmentTreeViewer;
import com.ibm.pdp.mdl.pacbase.util.PacExtensionsUtilities;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationInternalUsage;

import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * A label provider for the lines of the CE line segment tree table
 */
public class BlockBaseKLineLabelProvider
 extends LabelProvider
 implements IFontProvider, ITableLabelProvider {

  
  public static final String copyright = "Licensed Materials - Property of IBM\n5725-H03\n(C) Copyright IBM Corp. 2010, 2017.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication " +
		  "or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
  
  
  /**
   * These four objects are empty model instances, created once and shared by every provider. They
   * act as templates, so the decorator picks the image for their type without needing a real
   * element. _pacFiller is also the fallback that getPacFiller returns.
   */
  private static PacDataElement _pacDataElement = PacbaseFactory.eINSTANCE.createPacDataElement();
  private static PacDataElementDescription _pacDataElementDescription = PacbaseFactory.eINSTANCE.createPacDataElementDescription();
  private static PacDataAggregate _pacDataAggregate = PacbaseFactory.eINSTANCE.createPacDataAggregate();
  private static PacFiller _pacFiller = PacbaseFactory.eINSTANCE.createPacFiller(); 
 
  private PTDecorator _decorator;
  private PTEditorData _editorData;
  /**
   * getColumnText reads the tree through this section, so column text works only for a provider
   * built with the two-argument constructor.
   */
  private CELineSegmentTableSection _ceLineTable;
  /**
   * Shown in the label column for every Filler row.
   */
  private static String _FILLER = "FILLER"; //$NON-NLS-1$

  /*
   * Get or create the PacDataCall extension
   */
  private static PacDataCall getPacDataCall(DataComponent pComponent) {
    // The first PacDataCall in the extension list wins. When there is none, a new one is added to
    // the component's own extension list, so the result is never null and later calls find that
    // same instance. Reading a value through this method can therefore change the model.
    PacDataCall pacDataCall = null;
    
    List pacExtensions = pComponent.getExtensions();
    for (int i = 0; i < pacExtensions.size(); ++i) {
      Object o = pacExtensions.get(i);
      if (o instanceof PacDataCall) {
        pacDataCall = (PacDataCall)o;
        break;
      }
    }
    if (pacDataCall == null) {
      pacDataCall = PacbaseFactory.eINSTANCE.createPacDataCall();
      pacExtensions.add(pacDataCall);
    }
     return pacDataCall; 
  }      
  
 
  /**
   * Constructor
   * @param pEditorData the current editor data
   */
  public BlockBaseKLineLabelProvider(PTEditorData pEditorData) {
    super();
    _decorator = PTDecorator.getInstance();
    _editorData = pEditorData;
    // With no segment table, this provider can serve getImage and getText but not getColumnText.
    _ceLineTable = null;

  }
  
  /**
   * Constructor
   * @param pEditorData the current editor data
   * @param segmentTable current segment table
   */
  public BlockBaseKLineLabelProvider(PTEditorData pEditorData, CELineSegmentTableSection segmentTable) {
    super();
    _decorator = PTDecorator.getInstance();
    _editorData = pEditorData;
    _ceLineTable = segmentTable;

  }

  
  /**
   * @see org.eclipse.jface.viewers.ILabelProvider#getImage(java.lang.Object)
   */
  public Image getImage(Object element) {
    // default image
    Image result = PTExplorerPlugin.getDefault().getImage("unknown"); //$NON-NLS-1$     
    // overlayKey stays empty, so no overlay is drawn, unless a marker severity is found below.
    int overlayPosition = IDecoration.BOTTOM_RIGHT;
    String overlayKey = ""; //$NON-NLS-1$
    DataDefinition dataDefinition = null;
    DataDescription dataDescription = null;
    // Starting at -1 lets Math.max keep any severity that the marker lookup reports.
    int severity = -1;
    
    if (element instanceof DataDefinition) {
      dataDefinition = (DataDefinition) element;
    }
    else if (element instanceof DataDescription) {
      dataDescription = (DataDescription) element;
    }
    
    if (dataDefinition != null) {
    	// Resolution here does not depend on whether the editor is editable. When a wrapper is
    	// found, markers are read from the loaded resource; otherwise they are read from the
    	// referencing definition itself.
    	PTLocation location = PTModelManager.getLocation(dataDefinition.getLocation());
      PTElement wrapper = location.getWrapper(dataDefinition, _editorData.getResolvingPaths());
      RadicalEntity radicalEntity = null;
      if (wrapper != null) {
        radicalEntity = (RadicalEntity) PTResourceManager.loadResource(wrapper.getDocument());
      }
      if (radicalEntity != null) {
        severity = Math.max(severity, radicalEntity.findMaxProblemSeverity(IMarker.PROBLEM, true, IResource.DEPTH_ZERO));
      } else {
        severity = Math.max(severity, dataDefinition.findMaxProblemSeverity(IMarker.PROBLEM, true, IResource.DEPTH_ZERO));
      }
      overlayKey = _decorator.getOverlayKey(severity);   
        
      // The element icon needs the loaded resource to be a DataElement, while the aggregate icon
      // tests the definition itself. An unresolved DataElement definition therefore keeps the
      // default image, though its overlay key is still computed.
      if (radicalEntity instanceof DataElement) {
        result = _decorator.decorateImage(_pacDataElement, overlayKey, overlayPosition);
      } else if (dataDefinition instanceof DataAggregate) {
        result = _decorator.decorateImage(_pacDataAggregate, overlayKey, overlayPosition);          
      }
    } else if (dataDescription!=null) {
      // Descriptions get no marker overlay because overlayKey is still empty here. Element
      // descriptions use the template image; any other description is decorated with its own
      // object.
      if (dataDescription instanceof DataElementDescription) {
        result = _decorator.decorateImage(_pacDataElementDescription, overlayKey, overlayPosition);          
      }   else {
          result = _decorator.decorateImage(dataDescription, overlayKey, overlayPosition);          
      } 
    }
    // This check runs last, so a Filler's filler icon replaces any image chosen above. Its markers
    // are checked only in an editable editor; otherwise the overlay key from the earlier steps is
    // kept.
    if (element instanceof Filler) {
      Filler filler = (Filler) element;
      if ( _editorData.isEditable() ) {
        severity = PTMarkerManager.checkMarkers(filler,false,false,_editorData.getResolvingPaths(), null);
        overlayKey = _decorator.getOverlayKey(severity);
      }   

      result = _decorator.decorateImage(_pacFiller, overlayKey, overlayPosition);          
    }  


    return result;
  }

  /**
   * Returns the occurs of the specified data component, right-aligned on 5 characters
   */
  private String getOccurs(DataComponent dc) {
    String presentation = "";
    
    // A maximum cardinality of 0 or 1 shows nothing, -1 shows [n], and any other value shows its
    // number in brackets.
    int nb = dc.getMaximumCardinality();
    if (nb != 0 && nb != 1) {
      if (nb == -1)
          presentation = "[n]";
      else
        presentation = "[" + Integer.toString(nb) + "]";
    }
    final String blanks = "     ";     
    // Padding with five blanks and then cutting off as many leading characters as the text has
    // always leaves five characters. For example, 12 gives "[12]" of length 4, so "
    // [12]".substring(4) is " [12]".
    return (blanks + presentation).substring(presentation.length());
  }

  /**
   * Returns the internal format of the data description
   */
  private String getInternalFormat(DataDescription dataDescription) {
	    String presentation = "";
	    // This returns the internal format of the first PacDataElementDescription extension, or an
	    // empty string when there is none. Unlike the DataDefinition overload, it never falls back
	    // to a parent.
	    List pacExtensions = dataDescription.getExtensions();
	    for (int k = 0; k < pacExtensions.size(); ++k) {
	      Object o = pacExtensions.get(k);
	      if (o instanceof PacDataElementDescription) {
	        PacDataElementDescription ext = (PacDataElementDescription) o;
	        presentation = ext.getInternalFormat();
	        break;
	      }
	    }
	    return presentation;
	  
  }

  /*
   * Get the PacFiller extension of the specified Filler
   */
  private PacFiller getPacFiller(Filler f) {
    // Starting from the shared template means the result is never null. A filler without a
    // PacFiller extension shows the template's empty format and usage.
    PacFiller result = _pacFiller;
    
    List pacExtensions = f.getExtensions();
    for (int k = 0; k < pacExtensions.size(); ++k) {
      Object o = pacExtensions.get(k);
      if (o instanceof PacFiller) {
        result = (PacFiller) o;
        break;
      }
    }
    return result;
  }

  /**
   * Returns the internal format of the definition, or of its parent when empty
   */
  private String getInternalFormat(DataDefinition definition) {
    String presentation = "";
    // The format is read from the definition's own description, through its first
    // PacDataElementDescription extension.
    List pacExtensions = definition.getDataDescription().getExtensions();
    for (int k = 0; k < pacExtensions.size(); ++k) {
      Object o = pacExtensions.get(k);
      if (o instanceof PacDataElementDescription) {
        PacDataElementDescription ext = (PacDataElementDescription) o;
        presentation += ext.getInternalFormat();
        // A blank format is replaced by the parent's format through the DataDescription overload.
        // That overload does not recurse, so the fallback goes up only one level.
        if (presentation.trim().length() == 0 && ext.getParent() != null) {
          presentation = getInternalFormat(ext.getParent().getDataDescription());
        }
        break;
      }
    }
    return presentation;
  }
  
  /**
   * Returns the first character of the sort key of the data component
   */
  private String getSortKey(DataComponent dc) {
    String result = "";
    List pacExtensions = dc.getExtensions();
    for (int i = 0; i < pacExtensions.size(); ++i) {
      Object o = pacExtensions.get(i);
      if (o instanceof PacDataCall) {
        PacDataCall ext = (PacDataCall) o;
        result = ext.getSortKey();
        break;
      }
    }
    // Appending a blank before taking one character yields exactly one character: an empty sort
    // key gives " ", and "AB" gives "A".
    return (result + " ").substring(0,1);
  }
  
  /**
   * @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
   */
  public String getText(Object element) {
    // This stays the unknown label for a DataDescription that is not an element description and
    // for any element that is neither a definition nor a description.
    String string = PTModelLabel.getString(PTModelLabel._UNKNOWN);
    DataDefinition dataDefinition = null;
    DataDescription dataDescription = null;
    
    if (element instanceof DataDefinition) {
    	dataDefinition = (DataDefinition) element;
    }
    else if (element instanceof DataDescription) {
    	dataDescription = (DataDescription) element;
    }
    
    if (dataDefinition != null) {
      // The model class name selects which label provider of the "pacbase" facet renders the
      // definition.
      String className = dataDefinition.eClass().getName();
      // add resource info if necessary
      if (_editorData.isEditable()) {
        // resolve reference
      	PTLocation location = PTModelManager.getLocation(dataDefinition.getLocation());
        PTElement wrapper = location.getWrapper(dataDefinition, _editorData.getResolvingPaths());
        if (wrapper != null) {
        	PTFacet facet = PTModelManager.getFacet("pacbase");
        	string = facet.getLabelProvider(className).getText(wrapper);
        } 
        else {
         // broken reference -> get the unresolved resource name
        	final String[] param = new String[1];
        	param[0] = dataDefinition.getProxyName();
          string = KernelLabel.getString(KernelLabel._UNRESOLVED_RESOURCE, param);
        }
      } else {
    	  PTFacet facet = PTModelManager.getFacet("pacbase");
    	  string = facet.getLabelProvider(className).getText(dataDefinition);
      }  
    } else {
      // Only element descriptions show their name; other kinds of description keep the unknown
      // text.
      if (dataDescription!=null) {
        if (dataDescription instanceof DataElementDescription) {
          string  = dataDescription.getName();
        }  
      } 
      else {
    	  string = KernelLabel.getString(KernelLabel._MISSING_REFERENCE);
      }
    }
    // A Filler's text replaces whatever was computed above: its format, a space, then the
    // five-character occurs. For example, format X with maximum cardinality 3 gives "X   [3]".
    if ( element instanceof Filler) {
    	Filler filler = (Filler) element;
    	PacFiller pacFiller = getPacFiller(filler);
    	if ( pacFiller != null) 
    		string = pacFiller.getFormat() + " " + getOccurs(filler);
    }
    return string;
  }

  /**
   * @see org.eclipse.jface.viewers.IFontProvider#getFont(java.lang.Object)
   */
  public Font getFont(Object element) {
  	// Every element uses the same fixed font, so the columns line up.
  	return AbstractPacbaseTableLabelProvider.getFixedFont();
	  }

  /*
   * Presence check flags (creation, modification, deletion, types 4 to 6) of the data call
   */
  private String getCMS456 (Object pObject) {
    String result = "";
    
    if (pObject instanceof DataComponent){
      DataComponent dt = (DataComponent)pObject;
      // getPacDataCall adds a PacDataCall to the component when none exists, so drawing this
      // column can change the model. Its non-null result makes this check always pass.
      PacDataCall pacDataCall = getPacDataCall (dt);
      if (pacDataCall != null){
        PacPresenceCheck pp = pacDataCall.getPresenceCheck();
        if (pp != null) {
          // Each of the six presence-check values, in the order creation, modification, deletion
          // and types 4 to 6, loses the first character of its name and is then mapped through
          // getPresenceCheck. The mapped pieces are joined with no separator.
          result = getPresenceCheck( pp.getInCreation().getName().substring(1) ) +
                   getPresenceCheck( pp.getInModification().getName().substring(1) ) +
                   getPresenceCheck( pp.getInDeletion().getName().substring(1) ) +
                   getPresenceCheck( pp.getInType4().getName().substring(1) ) +
                   getPresenceCheck( pp.getInType5().getName().substring(1) ) +
                   getPresenceCheck( pp.getInType6().getName().substring(1) );
        }
      } 
    }   
    
    return result ;
  }

  /**
   * Returns a space character for an ignored presence check ("F"),
   * the presence check name otherwise.
   * 
   * @param pPresenceCheckName
   * @return
   */
  private String getPresenceCheck (String pPresenceCheckName) {
    String result = pPresenceCheckName;
    
    // Null and blank names are returned unchanged. Only "F", in either case, becomes a single
    // space, so it keeps its place in the joined string.
    if (result != null){
      if (result.trim().length() == 0){
       
      }else if ("F".equalsIgnoreCase(pPresenceCheckName)) result = " ";
    }
    return result;
  }

  public Image getColumnImage(Object element, int column) {
  // Only the first column carries an icon.
  switch(column) {
  case 0: return getImage(element);
  default: return null;
  }
  }

  public String getColumnText(Object element, int column) {
    // The column is found by its index in the section's tree, and its stored data decides which
    // helper fills the cell. A column whose data matches no known key gets null text.
    TreeColumn treeColumn = _ceLineTable.getTreeViewer().getTree().getColumn(column);
    
    if(treeColumn.getData().equals(CELineSegmentTreeViewer._name)){
      return getName(element);
    }
    if(treeColumn.getData().equals(CELineSegmentTreeViewer._label)){
      return getLabel(element);
    }
    if(treeColumn.getData().equals(CELineSegmentTreeViewer._format)){
      return getFormat(element);
    }
    if(treeColumn.getData().equals(CELineSegmentTreeViewer._usage)){
      return getUsage(element);
    }
    if(treeColumn.getData().equals(CELineSegmentTreeViewer._occurs)){
      return getOccurs(element);
    }
    if(treeColumn.getData().equals(CELineSegmentTreeViewer._cms456)){
      return getCMS456(element);
    }
    if(treeColumn.getData().equals(CELineSegmentTreeViewer._sortkey)){
      return getSortKet(element);
    }
    return null;
  }

  /**
   * Get the data call name, for the specified element
   * @param pElement
   * @return
   */
  private String getName(Object pElement) {
   // The unknown label remains for any element that is neither a DataCall nor a Filler.
   String result = PTModelLabel.getString(PTModelLabel._UNKNOWN);
   
  if (pElement instanceof DataCall) {
    DataCall call = (DataCall) pElement;
    DataDefinition dataDefinition = call.getDataDefinition();
    DataDescription dataDescription = call.getDataDescription();
    
    // When the call has a definition, the description is ignored. An editable editor shows the
    // name of the loaded resource, and a read-only one shows the definition's own name.
    if (dataDefinition != null){
      // add resource info if necessary
      if (_editorData.isEditable()) {
        // resolve reference
      	PTLocation location = PTModelManager.getLocation(dataDefinition.getLocation());
        PTElement wrapper = location.getWrapper(dataDefinition, _editorData.getResolvingPaths());
        if (wrapper != null) {
          RadicalEntity radicalEntity = null;
          radicalEntity = (RadicalEntity) PTResourceManager.loadResource(wrapper.getDocument());
          result = radicalEntity.getName();
        } else {
          // broken reference -> get the unresolved resource name
          final String[] param = new String[1];
          param[0] = dataDefinition.getProxyName();
          result = KernelLabel.getString(KernelLabel._UNRESOLVED_RESOURCE, param);
        }
      } else {
        result  = dataDefinition.getName();
      }
    }else if(dataDescription != null){
      // A union has no name of its own, so a fixed union label is shown. Any other description
      // kind keeps the unknown text.
      if (dataDescription instanceof DataElementDescription || dataDescription instanceof DataAggregateDescription) {
        result  = dataDescription.getName();
      }else if (dataDescription instanceof DataUnionDescription){
        result = PacbaseEditorLabel.getString(PacbaseEditorLabel._DATA_UNION);
      }
    }else{
      result = KernelLabel.getString(KernelLabel._MISSING_REFERENCE);
    }
  }else{
    if (pElement instanceof Filler) {
      // Fillers have an empty name cell; their label column shows FILLER instead.
      result = "";
    }
  }
  return result ;
  }

  /**
   * Get the data call label, for the specified element
   * @param pElement
   * @return
   */
  private String getLabel(Object pElement) {
    String result = PTModelLabel.getString(PTModelLabel._UNKNOWN);
    
   if (pElement instanceof DataCall) {
     DataCall call = (DataCall) pElement;
     DataDefinition dataDefinition = call.getDataDefinition();
     DataDescription dataDescription = call.getDataDescription();
     if (dataDefinition != null){
       // This stays null for an unresolved reference, which skips the blank-label fallback below
       // and keeps the unresolved-resource text.
       List pacExtensions = null;
       // add resource info if necessary
       if (_editorData.isEditable()) {
         // resolve reference
         PTLocation location = PTModelManager.getLocation(dataDefinition.getLocation());
         PTElement wrapper = location.getWrapper(dataDefinition, _editorData.getResolvingPaths());
         if (wrapper != null) {
           DataDefinition originalDataDefinition = (DataDefinition) PTResourceManager.loadResource(wrapper.getDocument());
           result = originalDataDefinition.getLabel();
           pacExtensions = originalDataDefinition.getDataDescription().getExtensions();
         }else {
           // broken reference -> get the unresolved resource name
           final String[] param = new String[1];
           param[0] = dataDefinition.getProxyName();
           result = KernelLabel.getString(KernelLabel._UNRESOLVED_RESOURCE, param);
         }
       }else {
         result  = dataDefinition.getLabel();
         pacExtensions = dataDefinition.getDataDescription().getExtensions();
       }
       // Only when the label is blank does the label come from the parent of the first extension,
       // and only when that first extension is a PacDataElementDescription. The parent must then
       // be non-null.
       if (result.trim().length() == 0 && pacExtensions != null && pacExtensions.size() > 0){
         // only the first extension is looked at
         Object o = pacExtensions.get(0);
         if (o instanceof PacDataElementDescription) {
           PacDataElementDescription ext = (PacDataElementDescription) o;
           result = ext.getParent().getLabel();
         }
       }
     }else if(dataDescription != null){
       if (dataDescription instanceof DataElementDescription || dataDescription instanceof DataAggregateDescription) {
         result  = dataDescription.getLabel();
       }else if (dataDescription instanceof DataUnionDescription){
         result = PacbaseEditorLabel.getString(PacbaseEditorLabel._DATA_UNION);
       }
     }else{
       result = KernelLabel.getString(KernelLabel._MISSING_REFERENCE);
     }
   }else{
     if (pElement instanceof Filler) {
       // Every filler row shows the same constant label.
       result = _FILLER;
     }
   }
   return result ;
}

  /**
   * Get the data call occurs, for the specified element
   * @param pElement
   * @return
   */
  private String getOccurs(Object pElement) {
    // Rows that are not data components get an empty occurs cell instead of the five blanks.
    String result = "";
    
    if (pElement instanceof DataComponent){
      result = getOccurs( (DataComponent)pElement );
    }    
   return result ;
  }
  
  /**
   * Get the data call format, for the specified element
   * @param pElement
   * @return
   */
  private String getFormat(Object pElement) {
    // A DataCall with neither a definition nor a description keeps the unknown text.
    String result = PTModelLabel.getString(PTModelLabel._UNKNOWN);
    
   if (pElement instanceof DataCall) {
     DataCall call = (DataCall) pElement;
     DataDefinition dataDefinition = call.getDataDefinition();
     DataDescription dataDescription = call.getDataDescription();
     
     if (dataDefinition != null){
       // resolve reference
       PTLocation location = PTModelManager.getLocation(dataDefinition.getLocation());
       // Unlike getName and getLabel, this resolution runs even in a read-only editor. The loaded
       // definition is preferred, and the referencing definition is used when resolution fails.
       PTElement wrapper = location.getWrapper(dataDefinition, _editorData.getResolvingPaths());
       DataDefinition dataDefinitionFormat = null;
       if (wrapper != null) {
         dataDefinitionFormat = (DataDefinition) PTResourceManager.loadResource(wrapper.getDocument());
       }
       if (dataDefinitionFormat != null){
         result  = getInternalFormat(dataDefinitionFormat);
       } else{
         result  = getInternalFormat(dataDefinition);
       }
       }else if(dataDescription != null){
         // A description shows its own internal format, with no parent fallback.
         result = getInternalFormat(dataDescription);         
       }
   }else{
     if (pElement instanceof Filler) {
       Filler filler = (Filler)pElement;
       PacFiller pacFiller = getPacFiller(filler);
       // A filler shows the format held by its PacFiller extension, or the template's format.
       if (pacFiller != null) result = pacFiller.getFormat();
   }
  }
   return result ;
  }

  /**
   * Get the data call sort key, for the specified element
   * @param pElement
   * @return
   */
  private String getSortKet(Object pElement) {    
    // This returns a one-character sort key for data components and an empty cell for anything
    // else.
    if (pElement instanceof DataComponent){
      return getSortKey((DataComponent)pElement);
    }else{
      return ""; 
    } 
  }

  /**
   * Get the data call Usage, for the specified element
   * @param pElement
   * @return
   */
  private String getUsage(Object pElement) {
    // Only DataElement definitions are resolved here. Other definitions and non-element
    // descriptions show "D", and a call with neither keeps the unknown text.
    String result = PTModelLabel.getString(PTModelLabel._UNKNOWN);
     
    if (pElement instanceof DataCall) {
      DataCall call = (DataCall) pElement;
      DataDefinition dataDefinition = call.getDataDefinition();
      DataDescription dataDescription = call.getDataDescription();
         
      if (dataDefinition != null){
        if (dataDefinition instanceof DataElement) {
          // resolve reference
          PTLocation location = PTModelManager.getLocation(dataDefinition.getLocation());
          PTElement wrapper = location.getWrapper(dataDefinition, _editorData.getResolvingPaths());
          DataElement dataDefinitionUsage = null;
          if (wrapper != null) {
            dataDefinitionUsage = (DataElement) PTResourceManager.loadResource(wrapper.getDocument());
          }
          if (dataDefinitionUsage != null){
            result  = getUsage (dataDefinitionUsage);
          }else{
            result  = getUsage (dataDefinition);
          }
        }else{
          // Usage is not applicable to a definition that is not a data element, so "D" is shown.
          result  = String.valueOf('D');// (not applicable);
        }
      }else if(dataDescription != null){
        if (dataDescription instanceof DataElementDescription) {
         result  = getUsage ( (DataElementDescription) dataDescription);
        }else{
          result  = String.valueOf('D'); //(not applicable);
        }
     }
   }else{
     if (pElement instanceof Filler) {
         result  = getUsage ( (Filler)pElement);
     }
   }
     return result ;
    }

  /**
   * Get the Cobol Usage from a DataElementDescription usage (pac) code
   * @param kde
   * @return
   */
  private String getCobolUsage( DataElementDescription kde)  {
    // The Cobol usage is derived from the extension's internal usage together with its parent. Any
    // exception thrown while reading the extension or transforming the usage is printed and leaves
    // the default "D".
    PacDataElementDescription pacExt = PacExtensionsUtilities.GetPacDEExtension(kde);
    
    String result = String.valueOf('D');//(empty)
    try {
      result = PacTransformationInternalUsage.transformInternalUsage( pacExt.getInternalUsage(), pacExt.getParent());
    } catch (Exception e) {
      System.out.println("oooops!");
    }  
    return result;
  }

  /**
   * Get the data definition Usage, for the specified element
   * @param dd
   * @return
   */
  private String getUsage(DataDefinition dd) {
    // The cast requires the definition's description to be a DataElementDescription; getUsage
    // calls this only for DataElement definitions.
    return getCobolUsage( (DataElementDescription)dd.getDataDescription());
  }

  /**
   * Get the data description Usage, for the specified element
   * @param ded
   * @return
   */
  private String getUsage(DataElementDescription ded) {
    return getCobolUsage ( ded);
  }

  /**
   * Get the filler description Usage, for the specified element
   * @param fil
   * @return
   */
  private String getUsage(Filler fil) {
    PacFiller pFiller = getPacFiller( fil);
    if (pFiller != null){
      // The cell shows the second character of the filler usage literal. For example, a literal
      // "AB" gives "B".
      return String.valueOf(  pFiller.getUsage().getLiteral().charAt(1));
    }else{
      return String.valueOf('D');// (empty);
      }
    
  }
  }

/*
 * Supplies icons and label text for the CE lines of a Pacbase report shown in a tree table. The
 * rows are structures (numbered CE lines), their targets, which point at data elements or element
 * descriptions, and source lines. getImage and getText dispatch on the element's class, adding
 * marker or error overlays and building labels from linked data elements. getColumnText answers
 * one tree column at a time when a CELineTableSection with a tree viewer is present, and otherwise
 * falls back to getText or toString. Output formats come from the pacbase facet property of a data
 * element's meta document, split on '/' by computeIndexes, which writes instance fields the
 * getOutputFormat methods read right after it.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.marker.PTMarkerManager;
import com.ibm.pdp.explorer.view.tool.PTDecorator;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.util.KernelLabel;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.meta.Facet;
import com.ibm.pdp.mdl.meta.MetaFactory;
import com.ibm.pdp.mdl.pacbase.PacBlankWhenZeroValues;
import com.ibm.pdp.mdl.pacbase.PacDataElement;
import com.ibm.pdp.mdl.pacbase.PacDataElementDescription;
import com.ibm.pdp.mdl.pacbase.PacReport;
import com.ibm.pdp.mdl.pacbase.PacSourceLine;
import com.ibm.pdp.mdl.pacbase.PacStructure;
import com.ibm.pdp.mdl.pacbase.PacTarget;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.editor.page.section.report.CELineTableSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.report.CELineTreeViewer;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * Pacbase ce line label Provider
 * 
 */
public class ReportCELineLabelProvider extends
    AbstractWithColumnsLabelProvider {

  /*
   * Constants
   */

  /** the copyright */
  @SuppressWarnings("nls")
  static final public String copyright = "Licensed Materials - Property of ExampleSoft"
    + "\n5725-H03"
    + "\n(C) Copyright ExampleSoft 2010, 2020.   All rights reserved."
    + "\nUS Government Users Restricted Rights - "
    + "Use, duplication or disclosure restricted by GSA ADP Schedule "
    + "Contract with ExampleSoft.";

    /**
     * Static prototypes, created once and shared by every provider, handed to the decorator only
     * so targets and data elements get the data element or description icon rather than their own.
     */
    private static PacDataElement _pacDataElement = PacbaseFactory.eINSTANCE.createPacDataElement();;
    private static PacDataElementDescription _pacDataElementDescription = PacbaseFactory.eINSTANCE.createPacDataElementDescription();; 

  /**
   * Constructor
   * 
   * @param editorData
   */
  public ReportCELineLabelProvider(PTEditorData editorData) {
    // With this constructor _ceLineTable and _treeViewer stay null, so getColumnText takes its
    // fallback branch.
    super(editorData);
    
  }

  /** the decorator */
  private PTDecorator _decorator = PTDecorator.getInstance();

  /**
   * Null unless the provider is built from a CELineTableSection; getColumnText checks it before
   * reading any column.
   */
  private CELineTableSection _ceLineTable;

  public static final char _PROPERTY_SEPARATOR = '/';

  /**
   * Constructor
   * 
   * @param fixedLineTableSection 
   */
  public ReportCELineLabelProvider(CELineTableSection fixedLineTableSection) {
    super(fixedLineTableSection.getEditorData());
    _ceLineTable = fixedLineTableSection;
  }

  /**
   * Constructor
   * 
   * @param fixedLineTableSection 
   */
  public ReportCELineLabelProvider(CELineTableSection fixedLineTableSection, CELineTreeViewer ceLineTreeViewer) {
    super(fixedLineTableSection.getEditorData());
    _ceLineTable = fixedLineTableSection;
    _treeViewer = ceLineTreeViewer;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Image getImage(Object element) {
    // Starts from the superclass image, which is returned unchanged for element types not matched
    // below; overlays go to the bottom-right corner and an empty key means no overlay.
    Image image = super.getImage(element);
    int quadrant = IDecoration.BOTTOM_RIGHT;
    String overlayKey = "";
    int numSeverity = -1;
    if (element instanceof PacStructure) {
      PacStructure pacStructure = (PacStructure) element;
      // The error overlay applies only in editable mode, when the structure ID is shared with
      // another CE line of the same report or is 99 or more; e.g. ID 99 is flagged even when
      // unique.
      if (_editorData.isEditable()) {
        if (!isUnique(pacStructure)
          || pacStructure.getStructureID() > 98) {
          overlayKey = "error_ovr";
        }
      }   
      image = _decorator.decorateImage(pacStructure, overlayKey, quadrant);
    }
    else if (element instanceof PacTarget){
      PacTarget pacTarget = (PacTarget) element;
      if (_editorData.isEditable()) {

        // The marker check on the target itself gives the starting severity; when not editable
        // numSeverity stays -1 and overlayKey stays empty.
        numSeverity = PTMarkerManager.checkMarkers(pacTarget, true, false,
          _editorData.getResolvingPaths(), null);
        overlayKey = _decorator.getOverlayKey(numSeverity);        
      }
        DataElement dataElement = pacTarget.getDataDefinition();
        DataElementDescription dataElementDescription = pacTarget.getDataDescription();

        // A linked data element takes precedence over a description; its own problem markers are
        // merged with Math.max, so the worse of target and element severity chooses the overlay.
        // With neither link the superclass image is kept undecorated.
        if (dataElement != null){
          numSeverity = Math.max(numSeverity,
            dataElement.findMaxProblemSeverity(
               IMarker.PROBLEM, true, IResource.DEPTH_ZERO));
          overlayKey = _decorator.getOverlayKey(numSeverity);
          image = _decorator.decorateImage(_pacDataElement, overlayKey, quadrant);
          
        } else if (dataElementDescription != null){
          // The description branch reuses the overlay computed from the target's own markers.
          image = _decorator.decorateImage(_pacDataElementDescription, overlayKey, quadrant);
        }
    }
    else if (element instanceof PacSourceLine){
      PacSourceLine pacSourceLine = (PacSourceLine) element;
      if (_editorData.isEditable()) {

        numSeverity = PTMarkerManager.checkMarkers(pacSourceLine, true, false,
          _editorData.getResolvingPaths(), null);
        overlayKey = _decorator.getOverlayKey(numSeverity);        
      }
        image = _decorator.decorateImage(pacSourceLine, overlayKey, quadrant);
    }
        
    /*
     * Unresolved pacbase reference
     */
    else if (element instanceof RadicalEntity) {
      RadicalEntity radicalObject = (RadicalEntity) element;
      // Resolved references get an overlay from their own worst problem marker; references that do
      // not resolve on the editor's resolving paths get the error overlay. Data elements are drawn
      // with the shared prototype icon.
      if (_editorData.isEditable()) {
        if (radicalObject.isResolved(_editorData.getResolvingPaths())) {
          numSeverity = radicalObject.findMaxProblemSeverity(
            IMarker.PROBLEM, true, IResource.DEPTH_ZERO);
          overlayKey = _decorator.getOverlayKey(numSeverity);
        }
        else {
          overlayKey = "error_ovr";
        }
      }
      if (radicalObject instanceof DataElement){
        image = _decorator.decorateImage(_pacDataElement, overlayKey, quadrant);
      }else {
        image = _decorator.decorateImage(radicalObject, overlayKey, quadrant);
      }
    }
    else if (element instanceof String) {
      // Plain string rows are shown without any icon.
      image = null;
    }
    return image;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getText(Object element) {
    // Default label from the superclass, replaced for each matched type.
    String text = super.getText(element);
    if (element instanceof PacStructure) {
      PacStructure structure = (PacStructure) element;
      // The label is the structure ID followed by its targets in parentheses, e.g. ID 5 with
      // targets A and B gives "5: (A, B)"; with no targets the label is just "5", since the loop
      // never opens the parenthesis.
      StringBuilder buffer = new StringBuilder(Integer.toString(structure.getStructureID()));
      String targetName = "";
      List<?> targets = structure.getTargets();
      for (int i = 0; i < targets.size(); i++) {
        PacTarget pacTarget = (PacTarget) targets.get(i);
        DataElement dataElement = pacTarget.getDataDefinition(); 
        DataElementDescription dataDescription = pacTarget.getDataDescription();
        if (dataElement != null) {
          dataElement.eClass().getName();

          // In editable mode the element is looked up through its location wrapper; no wrapper
          // means the reference does not resolve on the resolving paths, and the
          // unresolved-resource label with the proxy name is used.
          if (_editorData.isEditable()) {
            PTLocation location = PTModelManager.getLocation(dataElement.getLocation());
            PTElement element2 = location.getWrapper(dataElement, _editorData.getResolvingPaths());

            if (element2 != null) {
              PTElement pacElem = element2;
              targetName = getOutputFormat(pacElem, dataElement,element);
            }
            else {
              String[] array = {dataElement.getProxyName()};
              targetName = KernelLabel.getString(KernelLabel._UNRESOLVED_RESOURCE, array);
            }
          }
          else {
            // Outside editable mode the format is computed from a meta document synchronized from
            // the element itself.
            targetName = getOutputFormat(dataElement);
          }
        }
        else if (dataDescription != null){
          String outputFormat = getOutputFormat(dataDescription);
          // Element descriptions are named directly, followed by two spaces and the output format
          // of their first Pacbase extension.
          targetName = dataDescription.getName() + "  " +outputFormat;
        }
        else{
          // A target with neither a data element nor a description is labelled as a missing
          // reference.
          targetName = KernelLabel.getString(KernelLabel._MISSING_REFERENCE);
        }
        
        // The first target opens the parenthesis and the last one closes it, so a single target
        // gives "5: (A)".
        if (i == 0){
          buffer.append(": (" + targetName);
        }
        else{
          buffer.append(", " + targetName);
        }
        if (i == targets.size()-1){
          buffer.append(")");
        }
      }
      text = buffer.toString();
    }
    else if (element instanceof PacTarget) {
      PacTarget pacTarget = (PacTarget) element;
        DataElement dataElement = pacTarget.getDataDefinition();
        DataElementDescription dataDescription = pacTarget.getDataDescription();

        if (dataElement != null) {
          // The eClass name selects which label provider of the pacbase facet renders the element.
          String type = dataElement.eClass().getName();

          if (_editorData.isEditable()) {
            PTLocation location = PTModelManager.getLocation(dataElement.getLocation());
            PTElement element2 = location.getWrapper(dataElement, _editorData.getResolvingPaths());

            if (element2 != null) {
              PTFacet facet = PTModelManager.getFacet("pacbase");
              // Resolved targets show the facet label followed by the target column, e.g. "LABEL,
              // 12"; the non-editable branch below shows only the facet label, with no column.
              text = facet.getLabelProvider(type).getText(element2);
              text = text + ", " + pacTarget.getColumn();
            }
            else {
              String[] array = {dataElement.getProxyName()};
              text = KernelLabel.getString(KernelLabel._UNRESOLVED_RESOURCE, array);
            }
          }
          else {
            PTFacet facet = PTModelManager.getFacet("pacbase");
            text = facet.getLabelProvider(type).getText(dataElement);
          }
        }
        else if (dataDescription != null){
          // Descriptions show the name, two spaces, the output format and then the column.
          text = dataDescription.getName() + "  " +getOutputFormat(dataDescription);
          text = text + ", " + pacTarget.getColumn();
        }
        else{
          text = KernelLabel.getString(KernelLabel._MISSING_REFERENCE);
        }
    }
    else if (element instanceof PacSourceLine) {
      PacSourceLine pacSourceLine = (PacSourceLine) element;
      // Source lines list continuation, operation, working-storage prefix, source and condition,
      // separated by ", ".
      StringBuilder buffer = new StringBuilder(pacSourceLine.getContinued());
      buffer.append(", " + pacSourceLine.getOperation());
      buffer.append(", " + pacSourceLine.getWsPrefix());
      buffer.append(", " + pacSourceLine.getSource());
      buffer.append(", " + pacSourceLine.getCondition());
      text = buffer.toString();
    }
    /*
     * Unresolved pacbase reference
     */
    else if (element instanceof DataElement) {
        // A bare DataElement row gets the same label as a single structure target.
        DataElement dataElement = (DataElement) element;
        if (dataElement != null) {
            dataElement.eClass().getName();

            if (_editorData.isEditable()) {
              PTLocation location = PTModelManager.getLocation(dataElement.getLocation());
              PTElement element2 = location.getWrapper(dataElement, _editorData.getResolvingPaths());

              if (element2 != null) {
                PTElement ptelem = element2;
                text = getOutputFormat(ptelem, dataElement, element);
              }
              else {
                String[] array = {dataElement.getProxyName()};
                text = KernelLabel.getString(KernelLabel._UNRESOLVED_RESOURCE, array);
              }
            }
            else {
              text = getOutputFormat(dataElement);
            }
          }
    }
    else if (element instanceof String){
      // String rows are shown as they are.
      text = (String) element;
    }
    return text;
  }

  /**
   * Builds a format label from a meta document synchronized from the given entity; the argument
   * must be a RadicalEntity or the cast fails. The result starts with the pacbase facet alias when
   * that is non-empty.
   */
  private String getOutputFormat(Object ptelem){

    RadicalEntity radicalObject = (RadicalEntity) ptelem;
    Document document = MetaFactory.eINSTANCE.createDocument();
    PTElement.synchronizeDocument(document,radicalObject);
    StringBuilder buffer = new StringBuilder();
    if (document != null) {
      Facet facet = getMetaFacet(document, "pacbase");

      if (facet != null) {
        if (facet.getAlias().length() > 0) {
          buffer.append(facet.getAlias());
        }
        if (facet.getProperty().length() > 0) {
          // For data elements the output format is the text after the second '/' of the property.
          // Through computeIndexes, "a/b/c" gives suite "b/c", indexInp 1 and output "c"; "a//c"
          // gives suite "/c", indexInp 0 and output "c"; "a/b" gives suite "b", indexInp -1 and
          // output "".
          if (DataElement.class.getSimpleName().toLowerCase().equals(document.getType())) {
            computeIndexes(facet);
            if (indexInp > 0){
               indexOut = suite.indexOf('/');
               if (indexOut > 0){
                 outputFormat = suite.substring(indexOut+1);
               }
            }
            if (indexInp == 0){
              outputFormat = suite.substring(indexInp+1);
            }
      
           
           // An empty format falls back to the facet of the document named by the known ID; there
           // substring(indexInp+1) with indexInp -1 takes the whole suite, so a known property
           // "x/y" yields "y".
           if (outputFormat.length() == 0){
           if (facet != null) {
             if(facet.getKnownId().length() > 0) {
               Document knowDoc = MetaFactory.eINSTANCE.getDocument(facet.getKnownId(),false);
               if (knowDoc != null){
                 Facet fac = getMetaFacet(knowDoc, "pacbase");
                 if (fac != null) {
                   computeIndexes(fac);
                   outputFormat = suite.substring(indexInp+1);
                   buffer.append(" " + outputFormat);
                 }
               }
             }
           }
           }
           else {
             buffer.append(" " + outputFormat);
           }
         // The data element branch returns here; other document types with a property get the
         // whole property after two spaces.
         return buffer.toString();
          }
             buffer.append("  " + facet.getProperty());
        } 
      else {
        // With an empty property, data elements show the property of their known document's
        // pacbase facet; getMetaFacet returns null for a missing document, so then nothing follows
        // the two spaces.
        if (DataElement.class.getSimpleName().toLowerCase().equals(document.getType())) {
          buffer.append("  ");
          if(facet.getKnownId().length() > 0) {
            Document knowDoc = MetaFactory.eINSTANCE.getDocument(facet.getKnownId(),false);
            Facet fac = getMetaFacet(knowDoc, "pacbase");
            if (fac != null) {
              buffer.append(fac.getProperty());
            }
          }
        }
      }
    }
    else {
      buffer.append(document.getName());
    }
    }
    return buffer.toString();    
  }
  
  /**
   * Label for a resolved data element wrapper: the element name plus its output format, derived as
   * in the single-argument overload. Documents not of type "dataelement" get the superclass text,
   * and wrappers with no file get the unresolved-resource label with the document name.
   */
  private String getOutputFormat(PTElement ptelem, DataElement dataElement, Object element){
    Document document = ptelem.getDocument();
    if (document != null && document.getType().equals("dataelement")) { 
      if (ptelem.getFile() != null) { 

          StringBuilder bufferDE = new StringBuilder(dataElement.getName());
          // Reset here because a missing facet skips computeIndexes, which would otherwise leave
          // the value from an earlier call.
          outputFormat = "";

          Facet facet = getMetaFacet(document, "pacbase");
          
          if (facet != null) {            
             computeIndexes(facet);
             if (indexInp > 0){
                indexOut = suite.indexOf('/');
                if (indexOut > 0){
                  outputFormat = suite.substring(indexOut+1);
                }
             }
             if (indexInp == 0){
               outputFormat = suite.substring(indexInp+1);
             }
           }           
           if (outputFormat.length() == 0){
             if (facet != null) {
               if(facet.getKnownId().length() > 0) {
                 Document knowDoc = MetaFactory.eINSTANCE.getDocument(facet.getKnownId(),false);
                 if (knowDoc != null){
                   Facet fac = getMetaFacet(knowDoc, "pacbase");
                   if (fac != null) {
                     computeIndexes(fac);
                     outputFormat = suite.substring(indexInp+1);
                     bufferDE.append(" " + outputFormat);
                   }
                 }
               }
             }
             }
             else {
               bufferDE.append(" " + outputFormat);
             }
          return bufferDE.toString();           
      }    
      else{  
        String[] array = {document.getName()};
        return KernelLabel.getString(KernelLabel._UNRESOLVED_RESOURCE, array);                  
      }
    }
    else { 
      return super.getText(element);
    }
  }

  /**
   * Scratch state shared between computeIndexes and the getOutputFormat methods; each
   * computeIndexes call overwrites it, so the values hold only until the next call.
   */
  int indexInt = -1;
  int indexInp = -1;
  int indexOut = -1;
  String suite = "";
  String inputFormat = "";
  String outputFormat = "";

  /**
   * Set only by the three-argument constructor and handed to getAccessibility in getColumnText.
   */
  private CELineTreeViewer _treeViewer;
  /**
   * Locates the '/' separators in the facet property and keeps the text
   * after the first one in suite.
   * 
   * @param facet 
   */
  private void computeIndexes(Facet facet){
    // indexInp ends up as the position of the second '/' within suite, or -1; e.g. "a/b/c" gives
    // indexInt 1, suite "b/c" and indexInp 1, while a property without '/' leaves suite "".
    // outputFormat is cleared so callers start from empty.
    indexInt = facet.getProperty().indexOf('/');
    indexInp = -1;
    indexOut = -1;
    suite = "";
    outputFormat = "";
    if (indexInt>0){
       suite = facet.getProperty().substring(indexInt+1);
    }
    if (indexInt == 0){
      suite = facet.getProperty().substring(1);
    }
    indexInp = suite.indexOf('/');    
  }

  /**
   * Returns the first facet whose name matches, or null for a null document or when no facet
   * matches.
   */
  public Facet getMetaFacet(Document metaDocument, String name) {
    if (metaDocument != null) {
      for (Iterator<?> iterFacets = metaDocument.getFacets().iterator(); iterFacets.hasNext();) {
        Facet facet = (Facet) iterFacets.next();
        if (facet.getName().equals(name)) {
          return facet;
        }
      }
    }
    return null;
  }
  
  /**
   * Output format of the first PacDataElementDescription among the description's extensions; ""
   * when there is none and "?" for a null description.
   */
  private String getOutputFormat(DataElementDescription dataDescription) {
    String outputFormat = "";    
    if (dataDescription != null) {
      List<?> extensions = dataDescription.getExtensions();
      for (int index = 0; index < extensions.size(); index++) {
        Object object = extensions.get(index);
        if (object instanceof PacDataElementDescription) {
          PacDataElementDescription pacDataElementDescription = (PacDataElementDescription) object;  
          outputFormat = pacDataElementDescription.getOutputFormat();
           return outputFormat;
        }
      }
    } else{
      outputFormat = "?";
    }
    return outputFormat;
  }
  
  /**
   * Check if CE Line structure id is unique
   * 
   * @param pacStructure
   */
  private boolean isUnique(PacStructure pacStructure) {
    
    // Compares by identity against the other CE lines of the owning report, so the structure
    // itself is skipped; an owner that is not a PacReport counts as unique.
    RadicalEntity owner = pacStructure.getOwner();
    if (owner instanceof PacReport) {
      for (Iterator<?> iter = ((PacReport) owner).getCELines().iterator(); iter.hasNext();) {
        PacStructure structure = (PacStructure) iter.next();
        if (structure != pacStructure) {
          if (pacStructure.getStructureID() == structure.getStructureID()) {
            return false;
          }
        }
      }
    }
    return true;
  }
  
  @Override
  public String getColumnText(Object element, int columnIndex) {
    // Without a table section or tree viewer, only structures get a real label, through getText;
    // other elements use toString and null stays null.
    if (_ceLineTable == null || _ceLineTable.getTreeViewer() == null) {
      if (element == null || !(element instanceof PacStructure)) {
        return (element == null) ? null : element.toString();
      } else {
        return getText(element);
      }
    } else {
      getAccessibility(_treeViewer, element, columnIndex);
        // The column's data key, not its position, chooses the value; a key that matches none of
        // these falls through to toString.
        TreeColumn thisColumn = _ceLineTable.getTreeViewer().getTree().getColumn(columnIndex);
         if (thisColumn.getData().equals(CELineTreeViewer._structureId)) {
          return getStructureId(element) + " ";
         }
         if (thisColumn.getData().equals(CELineTreeViewer._calledElement)) {
           return getCalledElement(element) + " ";
         }
         if (thisColumn.getData().equals(CELineTreeViewer._column)) {
           return getColumn(element);
         }
         if (thisColumn.getData().equals(CELineTreeViewer._continuation)) {
           return getContinuation(element);
         }
         if (thisColumn.getData().equals(CELineTreeViewer._operation)) {
           return getOperation(element);
         }
         if (thisColumn.getData().equals(CELineTreeViewer._wsPrefix)) {
           return getWsPrefix(element);
         }        
         if (thisColumn.getData().equals(CELineTreeViewer._source)) {
           // For source and condition, the text length is passed with the column key to the
           // viewer's fillHM before the value is returned.
           String value = getSource(element);
           ((CELineTreeViewer)_ceLineTable.getTreeViewer()).fillHM(thisColumn.getData(), value.length());
           return value;
         }        
         if (thisColumn.getData().equals(CELineTreeViewer._condition)) {
           String value = getCondition(element);
           ((CELineTreeViewer)_ceLineTable.getTreeViewer()).fillHM(thisColumn.getData(), value.length());
           return value;
         }     
         if (thisColumn.getData().equals(CELineTreeViewer._undefinedElement)) {
           return getUndefinedDE(element);
         }   
         if (thisColumn.getData().equals(CELineTreeViewer._format)) {
           return getFormat(element);
         }      
         if (thisColumn.getData().equals(CELineTreeViewer._blankWZero)) {
           return getBlankWhenZero(element);
         }   
    }
    return (element == null) ? null : element.toString();
  }
  
  /**
   * Each column getter returns "" for elements of the wrong kind, so a target row shows blanks in
   * the source line columns and the reverse.
   */
  private String getStructureId(Object element) {
    String structureId = "";
    if (element instanceof PacStructure) {
      PacStructure pacStructure = (PacStructure) element; 
      structureId = String.valueOf(pacStructure.getStructureID());
   }
    return structureId;
  }
  
  private String getCalledElement(Object element) {
    String calledElement = "";
    if (element instanceof PacTarget) {
      PacTarget pacTarget = (PacTarget) element; 
        // The called element is the data element's proxy name when present, else the description
        // name, else "".
        if (pacTarget.getDataDefinition() != null) {
          calledElement = pacTarget.getDataDefinition().getProxyName(); 
        } else if (pacTarget.getDataDescription() != null) {
          calledElement = pacTarget.getDataDescription().getName(); 
        }
    }
    return calledElement;
  }
  
  private String getColumn(Object element) {
    String column = "";
    if (element instanceof PacTarget) {
      PacTarget pacTarget = (PacTarget) element; 
      column = String.valueOf(pacTarget.getColumn());
    }
    return column;
  }
  
  private String getContinuation(Object element) {
    String continuation = "";
    if (element instanceof PacSourceLine) {
      PacSourceLine pacSource = (PacSourceLine) element; 
      continuation = pacSource.getContinued();
    }
    return continuation;
  }
  
  private String getOperation(Object element) {
    String operation = "";
    if (element instanceof PacSourceLine) {
      PacSourceLine pacSource = (PacSourceLine) element; 
      operation = pacSource.getOperation();
    }
    return operation;
  }
  
  private String getWsPrefix(Object element) {
    String wsPrefix = "";
    if (element instanceof PacSourceLine) {
      PacSourceLine pacSource = (PacSourceLine) element; 
      wsPrefix = pacSource.getWsPrefix();
    }
    return wsPrefix;
  }
  
  private String getSource(Object element) {
    String source = "";
    if (element instanceof PacSourceLine) {
      PacSourceLine pacSource = (PacSourceLine) element; 
      source = pacSource.getSource();
    }
    return source;
  }
  
  private String getCondition(Object element) {
    String condition = "";
    if (element instanceof PacSourceLine) {
      PacSourceLine pacSource = (PacSourceLine) element; 
      condition = pacSource.getCondition();
    }
    return condition;
  }
   
  /**
   * Filled only for targets linked to a description; targets linked to a data element give "".
   */
  private String getUndefinedDE(Object element) {
    String undefinedDE = "";
    if (element instanceof PacTarget) {
      PacTarget pacTarget = (PacTarget) element;
      DataElementDescription dataDescription = pacTarget.getDataDescription();
          if (dataDescription != null) {
            undefinedDE = dataDescription.getName();
          } 
    }
    return undefinedDE;
  }

  private String getFormat(Object element) {
    String format = "";
    if (element instanceof PacTarget) {
      PacTarget pacTarget = (PacTarget) element;
      // The format comes from the first Pacbase extension of the target's description, so targets
      // linked only to a data element show "".
      final PacDataElementDescription pacDataElementDescription = getPacDataElementDescription(pacTarget);
          if (pacDataElementDescription != null) {
            format = pacDataElementDescription.getOutputFormat();
          } 
    }
    return format;
  }
  
  private String getBlankWhenZero(Object element) {
    String blankWhenZero = "";
    if (element instanceof PacTarget) {
      PacTarget pacTarget = (PacTarget) element;
      final PacDataElementDescription pacDataElementDescription = getPacDataElementDescription(pacTarget);
          // "Z" marks a description whose blank-when-zero value is the TRUE literal; any other
          // value, or no extension, leaves the column empty.
          if (pacDataElementDescription != null && pacDataElementDescription.getBlkWhenZero().equals(PacBlankWhenZeroValues._TRUE_LITERAL)) {
            blankWhenZero = "Z";
          } 
    }
    return blankWhenZero;
  }
  
  /**
   * Static so other callers can read a target's first PacDataElementDescription extension; null
   * when the target has no description or no such extension.
   */
  public static PacDataElementDescription getPacDataElementDescription(PacTarget pacTarget) {
    PacDataElementDescription pacDataElementDescription = null;
    DataElementDescription dataDescription = pacTarget.getDataDescription();
        if (dataDescription != null) {
      List<?> extensions = dataDescription.getExtensions();
      for (int index = 0; index < extensions.size(); index++) {
        Object object = extensions.get(index);
        if (object instanceof PacDataElementDescription) {
          pacDataElementDescription = (PacDataElementDescription) object;
          return pacDataElementDescription;
        }
      }
    }     
    return pacDataElementDescription;  
  }

  @Override
  public String getFirstColumnData(Object element) {
    // The first column shows the structure ID, which is empty for targets and source lines.
    String firstColumnData = getStructureId(element);    
    return firstColumnData;
  }
}

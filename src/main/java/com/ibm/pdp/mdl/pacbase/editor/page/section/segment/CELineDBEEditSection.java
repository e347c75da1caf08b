package com.ibm.pdp.mdl.pacbase.editor.page.section.segment;

import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.IPTHyperlinkListener;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.editor.tool.PTHyperlink;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataAggregateDescription;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataComponent;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.DataUnionDescription;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.KernelFactory;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacDataCall;
import com.ibm.pdp.mdl.pacbase.PacDataElementDescription;
import com.ibm.pdp.mdl.pacbase.PacSQLDataBaseElement;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.SelectDataElementFromSegmentDialog;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseCallDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.provider.PacbaseCallLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.SegmentCELineForDBDLabelProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Edit section for a PacSQLDataBaseElement (CE line)
 * 
 * 
 */
public class CELineDBEEditSection extends PTFlatPageSection implements IPTHyperlinkListener {

  /*
   * Composite fields
   * ----------------
   */
  /**
   * The "Other" section composite
   */
  private Composite _otherComposite;
  /**
   * The Hyperlink of the segment
   */
  private PTHyperlink _linkSegment;
  /**
   * The Hyperlink of the data element
   */
  private PTHyperlink _linkDataElement;
  /**
   * The Hyperlink of the description data element
   */
  private PTHyperlink _linkDataElementDesc;

  /*
   * Label Providers
   */
  /**
   * The data element label provider
   */
  private PacbaseCallLabelProvider _labelProvider;
  /**
   * The data element description label provider
   */
  private SegmentCELineForDBDLabelProvider _ceLineForDbdLabelProvider;

  /*
   * Elements
   * --------
   */
  /**
   * The local object of the current section
   */
  private PacSQLDataBaseElement _eLocalObject = null;

  /**
   * Constructor
   * 
   * @param editorData
   *          The editor data
   */
  public CELineDBEEditSection(PTEditorData editorData) {
    super(editorData);

    // Initialize label provider
    _labelProvider = new PacbaseCallLabelProvider(_editorData);
    // Initialize label provider for CE line
    _ceLineForDbdLabelProvider = new SegmentCELineForDBDLabelProvider(_editorData);

    // Initialize headers
    setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_SQL_COMPLEMENT_EDIT_SECTION_HEADER));
    setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_SQL_COMPLEMENT_EDIT_SECTION_DESCRIPTION));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected Composite createClient(Composite parent) {
    // Create the main composite
    _mainComposite = fWf.createComposite(parent);

    // Two columns, so children with a horizontal span of 2 take the full width.
    GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = 2;
    gridLayout.verticalSpacing = 10;
    gridLayout.horizontalSpacing = 6;
    _mainComposite.setLayout(gridLayout);

    // create group "Other"
    createGroupOther(_mainComposite);

    // update boxes
    fWf.paintBordersFor(_mainComposite);

    // update any checkbox or shared colors that may have changed
    refresh();

    return _mainComposite;
  }

  /**
   * Create the "Other" composite
   */
  protected void createGroupOther(Composite parent) {

    _otherComposite = fWf.createComposite(parent);
    GridLayout gridLayout = new GridLayout();

    gridLayout.numColumns = 1;
    gridLayout.verticalSpacing = 10;
    gridLayout.horizontalSpacing = 6;
    _otherComposite.setLayout(gridLayout);
    GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
    // A span of 2 fills both columns of the main composite.
    gridData.horizontalSpan = 2;
    _otherComposite.setLayoutData(gridData);

    // Group to show the segment and column (group ID)
    String idHeader = PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_SQL_COMPLEMENT_ID);
    Group grpOther = fWf.createGroup(_otherComposite, idHeader);
    gridLayout = new GridLayout();
    gridLayout.numColumns = 2;
    gridLayout.verticalSpacing = 5;
    gridLayout.horizontalSpacing = 5;
    grpOther.setLayout(gridLayout);
    gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
    gridData.horizontalSpan = 2;
    grpOther.setLayoutData(gridData);

    // the Label and the combo for the SEGMENT:
    fWf.createLabel(grpOther, PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_SQL_COMPLEMENT_SEGMENT));
    // the composite
    createSegmentComposite(grpOther);

    // Group to show the segment and column (composite COLUMN)
    idHeader = PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_SQL_COMPLEMENT_COLUMN);
    // The column group is created inside the segment group, reusing the grpOther variable. The
    // border painting at the end therefore applies to this inner group.
    grpOther = fWf.createGroup(grpOther, idHeader);
    gridLayout = new GridLayout();
    gridLayout.numColumns = 1;
    gridLayout.verticalSpacing = 5;
    gridLayout.horizontalSpacing = 5;
    grpOther.setLayout(gridLayout);
    gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
    gridData.horizontalSpan = 2;
    grpOther.setLayoutData(gridData);

    // the composite which contains the column
    createDataElementComposite(grpOther);

    // update boxes
    fWf.paintBordersFor(_otherComposite);
    fWf.paintBordersFor(grpOther);
  }

  /**
   * Create the segment composite
   * 
   * @param container
   *          The parent container
   */
  protected void createSegmentComposite(Composite container) {
    // Create the composite
    _linkSegment = new PTHyperlink(container, this, fWf, false);
    GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
    _linkSegment.setLayoutData(gridData);
  }

  /**
   * Create the data element composite
   * 
   * @param container
   *          The parent container
   */
  protected void createDataElementComposite(Composite container) {
    // Create the composite
    _linkDataElement = new PTHyperlink(container, this, fWf, false);
    GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
    _linkDataElement.setLayoutData(gridData);

  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void handleTableSelectionChanged(SelectionChangedEvent e) {
    Object selectedObject = null;

    // Get selected object
    IStructuredSelection selection = (IStructuredSelection) e.getSelection();
    // Empty or multiple selections are treated as no selection, which clears the local object and
    // collapses the section.
    if (selection.size() == 1) {
      selectedObject = selection.getFirstElement();
    }

    if (selectedObject instanceof PacSQLDataBaseElement) {
      // Save local object
      _eLocalObject = (PacSQLDataBaseElement) selectedObject;

      // Set _CElineEditSection as visible
      StackLayout layout = getPage().getStackLayout();
      // Bring this section's container to the top of the page's stack layout and lay it out again
      // so it becomes the visible page.
      layout.topControl = _mainComposite.getParent();
      _mainComposite.getParent().layout();
    }
    else {
      // Reset local object
      _eLocalObject = null;
    }

    // Refresh
    refresh();
  }

  /**
   * Enable or disable the fields
   * 
   * @param enable
   *          <true> for enabling the fields, otherwise <false>
   * 
   * 
   */
  @Override
  protected void enableFields(boolean enable) {
    _editorData.isEditable();
    // Data Element
    _linkDataElement.setEnabled(enable);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void refresh() {
    if (_eLocalObject != null) {
      // Update the link segment
      updateLinkSegment();
      // Update the link data element
      updateLinkDataElement();
    }

    // Check if current object contained in the section is a SQL data base element
    boolean collapsed = !(_eLocalObject instanceof PacSQLDataBaseElement);

    // Collapse this section if collapsed is true
    setCollapsed(collapsed);

    // Refresh scroll thumb if needed
    if (!collapsed) {
      getPage().refreshScrollThumb();
    }

    boolean enable = (_eLocalObject instanceof PacSQLDataBaseElement);

    // Enable or disable section
    enable(enable);

    if (enable) {
      // Enable or disable the change button if there is no segment
      _linkDataElement.getChangeButton().setEnabled(enable && (_eLocalObject.getSegment() != null));
    }
  }

  /**
   * Update the labels for link segment
   */
  protected void updateLinkSegment() {
    if (_eLocalObject != null) {
      // Get segment value
      DataAggregate segment = _eLocalObject.getSegment();

      // Get image and link label
      Label lblImage = _linkSegment.getImageLabel();
      LinkLabel lblLink = _linkSegment.getLinkLabel();

      // The labels are updated only when both parts of the hyperlink exist.
      if ((lblImage != null) && (lblLink != null)) {

        if (segment != null) {
          // Update image label (type image)
          lblImage.setImage(_labelProvider.getImage(segment));
          // Update link label (Description Name)
          lblLink.setText(_labelProvider.getText(segment));
          lblLink.setToolTipText(lblLink.getText());
        }
        else {
          // Set null values
          lblImage.setImage(null);
          // With no segment, the image and text are cleared so no stale value stays on screen.
          lblLink.setText("");
        }
        // redraw the composite
        redrawComposite(_linkSegment);
      }
    }
  }

  /**
   * Search of the DataElement source if this one is defined in the good Table.
   * 
   * @return DataElement
   */
  protected DataElement searchDataElement() {
    // The selected CE line is assumed to sit in a PacDataCall whose own container is a DataCall;
    // that outer call's definition is the candidate source data element. It is returned only when
    // it also appears among the columns of the line's segment, otherwise null.
    PacDataCall currentDataCall = (PacDataCall) _eLocalObject.eContainer();

    if (((DataCall) currentDataCall.eContainer()).getDataDefinition() instanceof DataElement) {
      DataElement dataElementSource = (DataElement) ((DataCall) currentDataCall.eContainer()).getDataDefinition();
      if (dataElementSource != null) {
        if (isDataElementSourceOnOriginalTable(dataElementSource)) {
          return dataElementSource;
        }

      }
    }
    return null;
  }

  /**
   * Update the labels for data element
   * <p>
   * If there is no data element but description, a particular label provider is used.
   */
  protected void updateLinkDataElement() {
    if (_eLocalObject != null) {
      // Get Data element value
      DataElement dElement = _eLocalObject.getDataElement();
      // Get Data element description value
      DataElementDescription dElementDesc = _eLocalObject.getDataElementDescription();
      // Get image and link label
      Label lblImage = _linkDataElement.getImageLabel();
      LinkLabel lblLink = _linkDataElement.getLinkLabel();

      if ((lblImage != null) && (lblLink != null)) {
        // A data element takes precedence over a description. The description label provider is
        // used only when no data element is set.
        if (dElement != null) {
          // Update image label (type image)
          lblImage.setImage(_labelProvider.getImage(dElement));
          // Update link label (Description Name)
          lblLink.setText(_labelProvider.getText(dElement));
          lblLink.setToolTipText(lblLink.getText());
        }
        else {
          if (dElementDesc != null) {
            // Update image label (type image)
            lblImage.setImage(_ceLineForDbdLabelProvider.getImage(dElementDesc));
            // Update link label (Description Name)
            lblLink.setText(_ceLineForDbdLabelProvider.getText(dElementDesc));
            lblLink.setToolTipText(lblLink.getText());
          }
          else {
            // Set null values
            lblImage.setImage(null);
            lblLink.setText("");
          }
        }
      }
      redrawComposite(_linkDataElement);
    }
  }

  /**
   * Check if DataElement source is in the Data element description of the original table
   * 
   * @param dataElementSource
   * @return
   */
  private boolean isDataElementSourceOnOriginalTable(DataElement dataElementSource) {

    // Without a segment there are no columns to compare against, so no source element can match.
    if (_eLocalObject.getSegment() == null) {
      return false;
    }
    List<DataElement> listComp = new ArrayList<DataElement>();
    DataAggregate dag = _eLocalObject.getSegment();

    if (dag.getDataDescription() != null) {
      // Flatten every data element reachable from the segment description, including those inside
      // nested aggregates and union redefines, before comparing.
      listComp = getAllDe(((DataAggregateDescription) dag.getDataDescription()).getComponents(), listComp);
      for (int i = 0; i < listComp.size(); i++) {
        DataElement dataElementTarget = listComp.get(i);
        // Elements are matched by proxy name, package and project together, not by reference. Two
        // separate instances with the same three values count as the same element.
        if (dataElementSource.getProxyName().equals(dataElementTarget.getProxyName())
            && dataElementSource.getPackage().equals(dataElementTarget.getPackage())
            && dataElementSource.getProject().equals(dataElementTarget.getProject())) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Get all DataElement of the segment (into dataCall and dataAggregate too ) note: Access to a column defined in the
   * same title.
   * 
   * @param list
   * @param listComp
   * @return
   */
  @SuppressWarnings("rawtypes")
  private List getAllDe(List list, List<DataElement> listComp) {

    // Walks the components depth first and appends each data element it finds to listComp, which
    // is also the returned list. Components that are not DataCalls are skipped, duplicates are
    // kept, and an empty list leaves listComp unchanged.
    Iterator components = list.iterator();
    while (components.hasNext()) {
      DataComponent type = (DataComponent) components.next();
      if (type instanceof DataCall) {
        DataCall dataCall = (DataCall) type;
        if (dataCall.getDataDefinition() != null) {
          // access to data element ou dataAggregate
          if (dataCall.getDataDefinition() instanceof DataElement) {
            listComp.add((DataElement) dataCall.getDataDefinition());
          }
          else {
            // A called aggregate is expanded through its own description, which is cast to
            // DataAggregateDescription.
            if (dataCall.getDataDefinition() instanceof DataAggregate) {
              
              dataCall.getDataDefinition().getDesignURI().toString();

              // get components from data description of DataAggregate
              getAllDe(((DataAggregateDescription) dataCall.getDataDefinition()
                  .getDataDescription()).getComponents(), listComp);
            }
          }
        }
        else {
          if (dataCall.getDataDescription() != null) {
            // For a call without a definition, the union's redefines and the aggregate's
            // components are both walked, so columns in a redefinition count as well.
            if (dataCall.getDataDescription() instanceof DataUnionDescription) {
              getAllDe(((DataUnionDescription) dataCall.getDataDescription()).getRedefines(), listComp);

            }
            if (dataCall.getDataDescription() instanceof DataAggregateDescription) {
              // get components from data description of DataAggregate
              getAllDe(((DataAggregateDescription) dataCall.getDataDescription()).getComponents(),
                  listComp);
            }
          }
        }
      }
    }
    return listComp;
  }

  /**
   * {@inheritDoc}
   */
  @SuppressWarnings("unchecked")
  @Override
  public void handleButton(SelectionEvent e) {
    // Check button
    if (e.getSource() instanceof Button) {

      Button aButton = (Button) e.getSource();
      // The buttons belong to the hyperlink composites, so the parent tells which field's change
      // button was pressed.
      if (aButton.getParent() == _linkSegment) {
        // Management of all button for Segment
        handleButtonSegment(e);
      }
      else if (aButton.getParent() == _linkDataElement) {
        // Management of all button for data element
        handleButtonDataElement(e);
      }
    }
  }

  /**
   * Management of the change button for Segment
   * 
   * @param e
   *          The select event data
   * @exception none
   */
  protected void handleButtonSegment(SelectionEvent e) {
    // Apply event data parameters
    Shell shell = this.getControl().getShell();

    // Get selected segment
    Object value = null;
    // Instance of selected object
    EStructuralFeature feature = PacbasePackage.eINSTANCE.getPacSQLDataBaseElement_Segment();
    // Selector for extension
    String type = DataAggregate.class.getSimpleName();

    // Selection of segment (Dialog for open pacbase model )
    SelectPacbaseCallDialog dialog = new SelectPacbaseCallDialog(shell, _editorData, type, SWT.SINGLE);

    // Get dialog result
    if (dialog.open() == Window.OK) {

      // Load the domain model
      PTElement element = (PTElement) dialog.getSelection().get(0);
      // The selected explorer element is only a handle. The segment value set on the line is the
      // resource loaded from its document through the editor paths.
      Document metaDocument = element.getDocument();
      List paths = _editorData.getPaths();
      value = PTResourceManager.loadResource(metaDocument, paths, null);

      // Apply the new aggregate if needed
      if (feature != null) {
        // Set the new aggregate value
        setCommand(_eLocalObject, feature, value);

        // Set DataElement to null

        feature = PacbasePackage.eINSTANCE.getPacSQLDataBaseElement_DataElement();
        // The previous column referred to the old segment, so both the data element and its
        // description are cleared before anything else.
        value = null;
        setCommand(_eLocalObject, feature, value);

        // Set DataElementDescription to null
        feature = PacbasePackage.eINSTANCE.getPacSQLDataBaseElement_DataElementDescription();
        value = null;
        setCommand(_eLocalObject, feature, value);

        // Search of the DataElement source on the new segment
        DataElement de = searchDataElement();

        // This must run after the new segment is set, because the search reads getSegment(). The
        // source data element is restored only when the new segment also holds it.
        if (de != null) {
          feature = PacbasePackage.eINSTANCE.getPacSQLDataBaseElement_DataElement();
          value = null;
          setCommand(_eLocalObject, feature, (de));
        }

        // Refresh all sections
        getPage().refreshSections(true);
      }
    }
  }

  /**
   * Management of the change button for Data element (in pac $SQL). another section is open for selecting a data
   * element by the column of the segment.
   * 
   * @param e
   *          The select event data
   * @exception none
   */
  private void handleButtonDataElement(SelectionEvent e) {

    // Apply event data parameters
    Shell shell = this.getControl().getShell();
    // Get selected data element
    EStructuralFeature feature = null;
    Object value = null;

    // Selection of segment (Dialog for open pacbase model )
    SelectDataElementFromSegmentDialog dialog = new SelectDataElementFromSegmentDialog(shell, _editorData,
        _eLocalObject.getSegment());

    // Get dialog result
    if (dialog.open() == Window.OK) {

      // Only the first selected column is used.
      DataCall datacall = (DataCall) dialog.getSelection().get(0);

      // A column with a definition is referenced as its DataElement. A column with only a
      // description gets a new description built from the selected one.
      if (datacall.getDataDefinition() != null) {
        // DataElement
        // check if the data element has been changed
        feature = PacbasePackage.eINSTANCE.getPacSQLDataBaseElement_DataElement();
        value = (DataElement) datacall.getDataDefinition();
      }
      else {
        if (datacall.getDataDescription() != null) {
          // DataElementDescription
          // check if the dataElementDescription has been changed
          feature = PacbasePackage.eINSTANCE.getPacSQLDataBaseElement_DataElementDescription();
          // get dataElementDescription from dialog.getSelection()
          DataElementDescription sourceDed = (DataElementDescription) datacall.getDataDescription();

          // create DataElementDescription
          DataElementDescription ded = KernelFactory.eINSTANCE.createDataElementDescription();
          ded.setName(sourceDed.getName());
          ded.setInitialValue(sourceDed.getInitialValue());
          ded.setLabel(sourceDed.getLabel());
          ded.setType(sourceDed.getType());

          // Copy extension for PacbaseDataDefinition
          // extension : PacDataElementDescription
          Iterator<?> extensions = sourceDed.getExtensions().iterator();
          while (extensions.hasNext()) {
            Object object = extensions.next();
            if (object instanceof PacDataElementDescription) {
              PacDataElementDescription sourcePded = (PacDataElementDescription) object;
              // create PacDataElementDescription
              PacDataElementDescription pded = PacbaseFactory.eINSTANCE.createPacDataElementDescription();
              pded.setBlkWhenZero(sourcePded.getBlkWhenZero());
              pded.setInputFormat(sourcePded.getInputFormat());
              pded.setInternalFormat(sourcePded.getInternalFormat());
              pded.setInternalUsage(sourcePded.getInternalUsage());
              pded.setOutputFormat(sourcePded.getOutputFormat());
              pded.setType(sourcePded.getType());
              pded.setParent(sourcePded.getParent());

              // Add extension PacDataElementDescription in DataElementDescription
              ded.getExtensions().add(pded);
            }
          }
          // get new dataElementDescription
          value = ded;
        }
      }
    }
    // Apply the new data element if needed
    if (feature != null) {
      // Feature stays null when the dialog is cancelled or the chosen column has neither a
      // definition nor a description. In that case nothing is set or cleared, but the section is
      // still refreshed.
      setCommand(_eLocalObject, feature, value);
    }
    // set null value when the user chose an another dataElement or dataElementDescription
    if (value instanceof DataElement) {
      // dataElementDescription set to null
      feature = PacbasePackage.eINSTANCE.getPacSQLDataBaseElement_DataElementDescription();
      value = null;
    }
    else {
      if (value instanceof DataElementDescription) {
        // dataElement set to null
        feature = PacbasePackage.eINSTANCE.getPacSQLDataBaseElement_DataElement();
        value = null;
      }
    }
    if (feature != null) {
      setCommand(_eLocalObject, feature, value);
      // Refresh all sections and hyperlink DataElement
      getPage().refreshSections(true);
    }
    refresh();
  }

  /**
   * {@inheritDoc}
   */
  public void handleHyperlink(Control linkLabel) {
    Entity entity = null;
    // The label is matched by identity to find which entity to open. Nothing opens when that
    // entity is null.
    if (linkLabel == _linkSegment.getLinkLabel()) {
      entity = _eLocalObject.getSegment();
    }
    else if (linkLabel == _linkDataElement.getLinkLabel()) {
      entity = _eLocalObject.getDataElement();
    }
    else if (linkLabel == _linkDataElementDesc.getLinkLabel()) {
      entity = _eLocalObject.getDataElementDescription();
    }

    // Open the editor related to the entity
    if (entity != null) {
      // The editor is opened on the entity's owner, not on the entity itself.
      openEditor(entity.getOwner());
    }
  }
}

/*
 * Shows how a segment's data elements are laid out, as a statistics group above a table of level,
 * address and length rows. The constructor's synchronize() sets _eLocalObject before
 * createClient() reads it. createClient() looks for a common segment whose name ends in "00", and
 * the result picks a two-column or four-column statistics layout. Both refresh() and the Refresh
 * button call updateStatistics() and then updateTablePreview(). The table fill sets
 * _hasLargeObject, which decides afterwards whether the warning is shown. initTable() sets
 * logicalView once, and that flag fixes the column set that setTableItems() must follow for every
 * row.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.segment;

import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.IPTStorageEditorInput;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTMessageManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.RadicalEntityExtension;
import com.ibm.pdp.mdl.pacbase.PacDataAggregate;
import com.ibm.pdp.mdl.pacbase.PacDataAggregateTypeValues;
import com.ibm.pdp.mdl.pacbase.dialog.SegmentExportLALDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.lal.util.GenerationContext;
import com.ibm.pdp.mdl.pacbase.lal.util.LengthAndPositionVisitor;
import com.ibm.pdp.mdl.pacbase.lal.util.PacbaseLalDescription;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationProgramVariantType;
import com.ibm.pdp.mdl.pacbase.util.PacbaseModelService;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.ACC;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;

/**
 * Editor section for one data aggregate. All figures come from a LengthAndPositionVisitor run over
 * the aggregate with a generation context built from the aggregate's COBOL type.
 */
public class CELalTableSection extends PTFlatPageSection {
  public static final String copyright = "Licensed Materials - Property of IBM\n"
      + "5725-H03\n"
      + "(C) Copyright IBM Corp. 2010, 2019.   All rights reserved.\n" 
      + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  // Model
  private DataAggregate _eLocalObject; // local object
  /**
   * Set only in createClient, and only when the segment name does not end in "00" and an aggregate
   * named with the same first two characters plus "00" is found. When it is non-null, the common
   * and total text fields exist and are filled.
   */
  private DataAggregate _commonDag;
  /**
   * Reset to false before each update and set to true by setTableItems when any row is a large
   * object; it is read only after the table has been filled.
   */
  private boolean _hasLargeObject = false;
  private Image _imgWarning = PTExplorerPlugin.getDefault().getImage("warning2"); //$NON-NLS-N$

  // Widgets
  private Button _pbRefresh;
  private Button _pbExport;
  private Text _txtNbElementary;
  private Text _txtNbElement;
  private Text _txtInput;
  private Text _txtInternal;
  private Text _txtOutput;
  private Text _txtNbSegmentCall;
  /**
   * The Common and Total fields below are created only by createStatisticsTotalGroup, so they stay
   * null in the two-column layout. updateStatistics writes them only when _commonDag is set.
   */
  private Text _txtNbElementaryCommon;
  private Text _txtNbElementCommon;
  private Text _txtInputCommon;
  private Text _txtInternalCommon;
  private Text _txtOutputCommon;
  private Text _txtNbSegmentCallCommon;
  private Text _txtNbElementaryTotal;
  private Text _txtNbElementTotal;
  private Text _txtInputTotal;
  private Text _txtInternalTotal;
  private Text _txtOutputTotal;
  private Text _txtNbSegmentCallTotal;

  private Table _lalViewer;
  /**
   * Holds the large-object warning; it starts hidden and is shown or hidden after each update,
   * depending on _hasLargeObject.
   */
  private Composite _messageComposite;
  /**
   * Computed in initTable. When true, the table has 15 columns without the sort key, and 16
   * columns otherwise.
   */
  boolean logicalView = false;

  public CELalTableSection(PTEditorData editorData) {
    super(editorData);
    // Must run before the widgets are built, because createClient, initTable and the update
    // methods all read _eLocalObject.
    synchronize();
    setCollapsable(false);
    setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._LEVEL_ADDRESS_LENGTH_SECTION_HEADER));
    setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._LEVEL_ADDRESS_LENGTH_SECTION_DESCRIPTION));
  }

  /**
   * Builds the buttons first and resolves the common part next, because the statistics layout
   * depends on whether a common aggregate exists. For example, segment "AB10" looks up "AB00" and,
   * if it is found, gets the four-column layout. Segment "AB00" skips the lookup and gets the
   * two-column layout.
   */
  protected Composite createClient(Composite parent) {
    _mainComposite = fWf.createComposite(parent);
    GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = 1;
    gridLayout.verticalSpacing = 7;
    gridLayout.horizontalSpacing = 6;
    _mainComposite.setLayout(gridLayout);
    
    createButtonComposite(_mainComposite);
    // A segment whose name already ends in "00" is treated as having no separate common part.
    if (!_eLocalObject.getName().endsWith("00")) {
      _commonDag = loadCommonPart(_eLocalObject);
    }

    if (_commonDag != null) {
      createStatisticsTotalGroup(_mainComposite);
    } else {
      createStatisticsGroup(_mainComposite);
    }
    createSectionGroup(_mainComposite);

    fWf.paintBordersFor(_mainComposite);

    return _mainComposite;
  }

  /**
   * Creates the statistics group.
   * 
   * @param parent
   */
  private void createStatisticsGroup(Composite parent) {
    String header = PacbaseEditorLabel.getString(PacbaseEditorLabel._LEVEL_ADDRESS_LENGTH_STATISTICS);
    Group grpStats = PTWidgetTool.createGroup(parent, 2, header);
    PTWidgetTool.createLabel(grpStats, PacbaseEditorLabel.getString(PacbaseEditorLabel._LEVEL_ADDRESS_LENGTH_SEGMENT));
    PTWidgetTool.createLabel(grpStats, _eLocalObject.getName());
    PTWidgetTool.createLabel(grpStats, PacbaseEditorLabel.getString(PacbaseEditorLabel._LEVEL_ADDRESS_LENGTH_SEGMENT_NB_ELEMENTS));
    _txtNbElement = PTWidgetTool.createTextField(grpStats, false, true);
    PTWidgetTool.createLabel(grpStats, PacbaseEditorLabel.getString(PacbaseEditorLabel._LEVEL_ADDRESS_LENGTH_SEGMENT_NB_ELEMENTARY_FIELDS));
    _txtNbElementary = PTWidgetTool.createTextField(grpStats, false, true);
    PTWidgetTool.createLabel(grpStats, PacbaseEditorLabel.getString(PacbaseEditorLabel._LEVEL_ADDRESS_LENGTH_SEGMENT_TOTAL_INPUT));
    _txtInput = PTWidgetTool.createTextField(grpStats, false, true);
    PTWidgetTool.createLabel(grpStats, PacbaseEditorLabel.getString(PacbaseEditorLabel._LEVEL_ADDRESS_LENGTH_SEGMENT_TOTAL_INTERNAL));
    _txtInternal = PTWidgetTool.createTextField(grpStats, false, true);
    PTWidgetTool.createLabel(grpStats, PacbaseEditorLabel.getString(PacbaseEditorLabel._LEVEL_ADDRESS_LENGTH_SEGMENT_TOTAL_OUTPUT));
    _txtOutput = PTWidgetTool.createTextField(grpStats, false, true);
    PTWidgetTool.createLabel(grpStats, PacbaseEditorLabel.getString(PacbaseEditorLabel._LEVEL_ADDRESS_LENGTH_SEGMENT_NB_SEGMENT_CALLS));
    _txtNbSegmentCall = PTWidgetTool.createTextField(grpStats, false, true); 
  }
  
  /**
   * The first row holds the caption, the common segment name, the local segment name and "Total".
   * Each later row creates its fields in the order common, local, total, so they line up under
   * those headings.
   */
  private void createStatisticsTotalGroup(Composite parent) {
    String header = PacbaseEditorLabel.getString(PacbaseEditorLabel._LEVEL_ADDRESS_LENGTH_STATISTICS);
    Group grpStats = PTWidgetTool.createGroup(parent, 4, header);
    PTWidgetTool.createLabel(grpStats, PacbaseEditorLabel.getString(PacbaseEditorLabel._LEVEL_ADDRESS_LENGTH_SEGMENT));
    PTWidgetTool.createLabel(grpStats, _commonDag.getName());
    PTWidgetTool.createLabel(grpStats, _eLocalObject.getName());
    PTWidgetTool.createLabel(grpStats, "Total");
    PTWidgetTool.createLabel(grpStats, PacbaseEditorLabel.getString(PacbaseEditorLabel._LEVEL_ADDRESS_LENGTH_SEGMENT_NB_ELEMENTS));
    _txtNbElementCommon = PTWidgetTool.createTextField(grpStats, false, true);
    _txtNbElement = PTWidgetTool.createTextField(grpStats, false, true);
    _txtNbElementTotal = PTWidgetTool.createTextField(grpStats, false, true);
    PTWidgetTool.createLabel(grpStats, PacbaseEditorLabel.getString(PacbaseEditorLabel._LEVEL_ADDRESS_LENGTH_SEGMENT_NB_ELEMENTARY_FIELDS));
    _txtNbElementaryCommon = PTWidgetTool.createTextField(grpStats, false, true);
    _txtNbElementary = PTWidgetTool.createTextField(grpStats, false, true);
    _txtNbElementaryTotal = PTWidgetTool.createTextField(grpStats, false, true);
    PTWidgetTool.createLabel(grpStats, PacbaseEditorLabel.getString(PacbaseEditorLabel._LEVEL_ADDRESS_LENGTH_SEGMENT_TOTAL_INPUT));
    _txtInputCommon = PTWidgetTool.createTextField(grpStats, false, true);
    _txtInput = PTWidgetTool.createTextField(grpStats, false, true);
    _txtInputTotal = PTWidgetTool.createTextField(grpStats, false, true);
    PTWidgetTool.createLabel(grpStats, PacbaseEditorLabel.getString(PacbaseEditorLabel._LEVEL_ADDRESS_LENGTH_SEGMENT_TOTAL_INTERNAL));
    _txtInternalCommon = PTWidgetTool.createTextField(grpStats, false, true);
    _txtInternal = PTWidgetTool.createTextField(grpStats, false, true);
    _txtInternalTotal = PTWidgetTool.createTextField(grpStats, false, true);
    PTWidgetTool.createLabel(grpStats, PacbaseEditorLabel.getString(PacbaseEditorLabel._LEVEL_ADDRESS_LENGTH_SEGMENT_TOTAL_OUTPUT));
    _txtOutputCommon = PTWidgetTool.createTextField(grpStats, false, true);
    _txtOutput = PTWidgetTool.createTextField(grpStats, false, true);
    _txtOutputTotal = PTWidgetTool.createTextField(grpStats, false, true);
    PTWidgetTool.createLabel(grpStats, PacbaseEditorLabel.getString(PacbaseEditorLabel._LEVEL_ADDRESS_LENGTH_SEGMENT_NB_SEGMENT_CALLS));
    _txtNbSegmentCallCommon = PTWidgetTool.createTextField(grpStats, false, true);
    _txtNbSegmentCall = PTWidgetTool.createTextField(grpStats, false, true);
    _txtNbSegmentCallTotal = PTWidgetTool.createTextField(grpStats, false, true);
  }

  /**
   * create the button composite
   */
  protected void createButtonComposite(Composite container) {
    Composite composite = fWf.createComposite(container);
    GridData gridData = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
    gridData.horizontalSpan = 1;
    composite.setLayoutData(gridData);
    GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = 3;
    composite.setLayout(gridLayout);
 
    String label = PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_LALREFRESH);
    _pbRefresh = fWf.createButton(composite, label, SWT.PUSH);
    addSelectionListener(_pbRefresh);
    label = PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_LALEXPORT);
    _pbExport = fWf.createButton(composite, label, SWT.PUSH);
    addSelectionListener(_pbExport);

    createMessageComposite(composite);
    }
  
  /**
   * Pairs a warning icon with a red, non-underlined link label. It is built hidden, so the warning
   * appears only after an update has found a large object.
   */
  private void createMessageComposite(Composite container) {
    _messageComposite = fWf.createComposite(container);
    GridData gridData = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
    gridData.horizontalSpan = 1;
    _messageComposite.setLayoutData(gridData);
    GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = 2;
    _messageComposite.setLayout(gridLayout);
    String label = PacbaseEditorLabel.getString(PacbaseEditorLabel._LARGEOBJECT);
    Label lblImage = fWf.createLabel(_messageComposite, "");
    lblImage.setImage(_imgWarning);

    LinkLabel lblLink = fWf.createLinkLabel(_messageComposite, label);
    lblLink.setBackground(fWf.getBackgroundColor());
    lblLink.setForeground(_messageComposite.getDisplay().getSystemColor(SWT.COLOR_RED));
    lblLink.setUnderlined(false);
    _messageComposite.setVisible(false);
  }
  
  /**
   * create the level/address/length table group
   */
  private void createSectionGroup(Composite composite) {
    String header = PacbaseEditorLabel.getString(PacbaseEditorLabel._LEVEL_ADDRESS_LENGTH_HEADER);
    Group grpSection = PTWidgetTool.createGroup(composite, 1, header);
    int mode = SWT.FULL_SELECTION | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL;
    _lalViewer = new Table(grpSection, mode);
    _lalViewer.setLinesVisible(true);
    _lalViewer.setHeaderVisible(true);
    initTable();
  }

  /**
   * refresh
   */
  public void refresh() {
    _hasLargeObject = false;
    if (!getEditorData().getElement().isTransient()) {
      updateStatistics();
      updateTablePreview();
      if (_hasLargeObject) {
        _messageComposite.setVisible(true);
      }
      else {
        _messageComposite.setVisible(false);
      }
    }
  }

  /**
   * Handle button Selection event
   * 
   * @param e
   */
  @Override
  protected void handleButtonSelected(SelectionEvent e) {
    if (e.widget == _pbRefresh) {
      _hasLargeObject = false;
      if (!getEditorData().getElement().isTransient()) {
        // With no local aggregate there is nothing to measure, so the statistics, the table and
        // the warning are left as they are.
        if (_eLocalObject != null) {
          updateStatistics();
          updateTablePreview();
          if (_hasLargeObject) {
            _messageComposite.setVisible(true);
          }
          else {
            _messageComposite.setVisible(false);
          }
        }
      } else {
        // Concern LAL generation for model that has changes
        // Resolve if necessary
        IEditorInput editorInput = _editorData.getEditor().getEditorInput();
        if (editorInput instanceof IPTStorageEditorInput) {
          final IPTStorageEditorInput storageEditorInput = (IPTStorageEditorInput) editorInput;
          // Retrieve the dependencies of the storage input
          IRunnableWithProgress operation = new IRunnableWithProgress() {
              @Override
              public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
                monitor.beginTask("", -1); // indeterminate
                storageEditorInput.retrieveDependencies(monitor);
              }
            };
  
          try {
            ProgressMonitorDialog progressDialog = new ProgressMonitorDialog(getControl().getShell());
            // Forks the retrieval onto a worker thread with no cancel button, while the dialog
            // shows progress.
            progressDialog.run(true, false, operation);
          } catch (Exception exception) {
            // Failures from the runnable come back wrapped, so the underlying cause is reported
            // when there is one.
            if (exception.getCause() != null) {
              PTMessageManager.handleStackTrace(exception.getCause());
            } else {
              PTMessageManager.handleStackTrace(exception);
            }
          }
          // Now dependencies are computed from loaded RE
          updateStatistics();
          updateTablePreview();
          if (_hasLargeObject) {
            _messageComposite.setVisible(true);
          }
          else {
            _messageComposite.setVisible(false);
          }
        }
      }
    } else if (e.widget == _pbExport) {
      SegmentExportLALDialog exportLALDialog = new SegmentExportLALDialog(getControl().getShell(), getEditorData(), _eLocalObject);
      exportLALDialog.open();
    }
  }

  /**
   * initialize the table
   */
  private void initTable() {
    logicalView = false;
    if(_eLocalObject instanceof DataAggregate && _eLocalObject != null) {
      for(RadicalEntityExtension extension : _eLocalObject.getExtensions()) {
        if(extension instanceof PacDataAggregate) {
          PacDataAggregate pda = (PacDataAggregate) extension;
          if(pda.getDataAggregateType().equals(PacDataAggregateTypeValues._V_LITERAL)) {
            logicalView = true;
          }
        }
      }
    }
    if(!logicalView){
      String[] columnProperties = {PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_COLUMN_LEVEL),
          PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_COLUMN_NAME),
          PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_COLUMN_LABEL),
          PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_COLUMN_RELLABEL),
          PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_COLUMN_OCCURS),
          PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_COLUMN_SORTKEY),
          PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_COLUMN_INTERNAL_FORMAT),
          PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_COLUMN_USAGE),
          PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_COLUMN_INTERNAL_LENGTH),
          PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_COLUMN_INTERNAL_POSITION),
          PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_COLUMN_INPUT_FORMAT),
          PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_COLUMN_INPUT_LENGTH),
          PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_COLUMN_INPUT_POSITION),
          PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_COLUMN_OUTPUT_FORMAT),
          PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_COLUMN_OUTPUT_LENGTH),
          PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_COLUMN_OUTPUT_POSITION) };
  
      // add the columns
      for (int i = 0; i < columnProperties.length; i++) {
        TableColumn column = new TableColumn(_lalViewer, SWT.NONE);
        column.setText(columnProperties[i]);
        column.setToolTipText(columnProperties[i]);
        // Packs each column to its header text. updateTablePreview packs them again once the rows
        // exist.
        _lalViewer.getColumn(i).pack();
      }
      return;
    }
    String[] columnProperties = {PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_COLUMN_LEVEL),
        PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_COLUMN_NAME),
        PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_COLUMN_LABEL),
        PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_COLUMN_RELLABEL),
        PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_COLUMN_OCCURS),
        PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_COLUMN_INTERNAL_FORMAT),
        PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_COLUMN_USAGE),
        PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_COLUMN_INTERNAL_LENGTH),
        PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_COLUMN_INTERNAL_POSITION),
        PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_COLUMN_INPUT_FORMAT),
        PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_COLUMN_INPUT_LENGTH),
        PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_COLUMN_INPUT_POSITION),
        PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_COLUMN_OUTPUT_FORMAT),
        PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_COLUMN_OUTPUT_LENGTH),
        PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_COLUMN_OUTPUT_POSITION) };

    // add the columns
    for (int i = 0; i < columnProperties.length; i++) {
      TableColumn column = new TableColumn(_lalViewer, SWT.NONE);
      column.setText(columnProperties[i]);
      column.setToolTipText(columnProperties[i]);
      _lalViewer.getColumn(i).pack();
    }
  }

  /**
   * Adds a new accessible listener on each call. The table itself reports the section header as
   * its name, and any child reports getFirstColumnData() followed by the given element text.
   */
  public void getAccessibility(final String element, final int columnIndex) {

    final Table _table = _lalViewer;
    final int ind = columnIndex;
    final String object = element;
    final CELalTableSection section = this;

    _table.getAccessible().addAccessibleListener(new AccessibleAdapter() {
      @Override
      public void getName(AccessibleEvent e) {
        if (e.childID == ACC.CHILDID_SELF) {
          e.result = section.getHeaderText();
        } else {
          _table.getColumn(ind);
          e.result = section.getFirstColumnData() + object;
        }
      }
    });
  }

  /**
   * Returns a fixed prefix for the accessible names of table children. Being protected, it can be
   * overridden by a subclass.
   */
  protected String getFirstColumnData() {
    return "toto";
  }

  protected String getFirstColumnName() {
    return "10";
  }

  /**
   * Derives a one-character variant from the first character of the transformed COBOL type of the
   * aggregate's generation parameter. It builds a visitor with the editor paths and that variant,
   * walks the aggregate, and has the top node calculate its totals before reading them. The input
   * and internal totals come back as text.
   */
  private void updateStatistics() {
    if (_eLocalObject instanceof DataAggregate) {
      DataAggregate dag = _eLocalObject;
      char v = PacTransformationProgramVariantType.transformProgramVariant(PacbaseModelService.SearchForGenerationParameter(dag)
          .getCobolType()).charAt(0);
      LengthAndPositionVisitor visitor = new LengthAndPositionVisitor(_editorData.getPaths(), new GenerationContext(v));
      visitor.doSwitch(dag);
      visitor.getTopParentLal().calculateNumbers();
      _txtNbElementary.setText(String.valueOf(visitor.getTopParentLal().getNbElementaryFields()));
      _txtNbElement.setText(String.valueOf(visitor.getTopParentLal().getNbDataElements()));
      _txtInput.setText(visitor.getTopParentLal().getTotalInputLength());
      _txtInternal.setText(visitor.getTopParentLal().getTotalInternalLength());
      _txtOutput.setText(String.valueOf(visitor.getTopParentLal().getTotalOutputLength()));
      _txtNbSegmentCall.setText(String.valueOf(visitor.getTopParentLal().getNbSegmentCalls()));
     
      if (_commonDag != null) {
        // Looks the common aggregate up again from the segment name; _commonDag only decides
        // whether the common and total fields exist.
        DataAggregate commonDag = loadCommonPart(dag); 
        char vCommon = PacTransformationProgramVariantType.transformProgramVariant(PacbaseModelService.SearchForGenerationParameter(commonDag)
                .getCobolType()).charAt(0);
        LengthAndPositionVisitor visitorCommon = new LengthAndPositionVisitor(_editorData.getPaths(), new GenerationContext(vCommon));
        visitorCommon.doSwitch(commonDag);
        visitorCommon.getTopParentLal().calculateNumbers();
        _txtNbElementaryCommon.setText(String.valueOf(visitorCommon.getTopParentLal().getNbElementaryFields()));
        _txtNbElementCommon.setText(String.valueOf(visitorCommon.getTopParentLal().getNbDataElements()));
        _txtInputCommon.setText(visitorCommon.getTopParentLal().getTotalInputLength());
        _txtInternalCommon.setText(visitorCommon.getTopParentLal().getTotalInternalLength());
        _txtOutputCommon.setText(String.valueOf(visitorCommon.getTopParentLal().getTotalOutputLength()));
        _txtNbSegmentCallCommon.setText(String.valueOf(visitorCommon.getTopParentLal().getNbSegmentCalls()));
        // Counts are added as integers. Length texts are parsed and added; for example, a common
        // input of "120" and a local input of "80" display "200". Integer.parseInt throws
        // NumberFormatException if either text is not a plain integer.
        _txtNbElementaryTotal.setText(String.valueOf(visitorCommon.getTopParentLal().getNbElementaryFields() + visitor.getTopParentLal().getNbElementaryFields()));
        _txtNbElementTotal.setText(String.valueOf(visitorCommon.getTopParentLal().getNbDataElements() + visitor.getTopParentLal().getNbDataElements()));
        _txtInputTotal.setText(String.valueOf(Integer.parseInt(visitorCommon.getTopParentLal().getTotalInputLength()) + Integer.parseInt(visitor.getTopParentLal().getTotalInputLength())));
        _txtInternalTotal.setText(String.valueOf(Integer.parseInt(visitorCommon.getTopParentLal().getTotalInternalLength()) + Integer.parseInt(visitor.getTopParentLal().getTotalInternalLength())));
        _txtOutputTotal.setText(String.valueOf(Integer.parseInt(visitorCommon.getTopParentLal().getTotalOutputLength()) + Integer.parseInt(visitor.getTopParentLal().getTotalOutputLength())));
        _txtNbSegmentCallTotal.setText(String.valueOf(visitorCommon.getTopParentLal().getNbSegmentCalls() + visitor.getTopParentLal().getNbSegmentCalls()));
      }
    }
  }
  
  /**
   * Builds the common name from the first two characters of the segment name plus "00", so "AB10"
   * gives "AB00". A stored element searches its project for a data aggregate of that name. A
   * transient element instead loads the aggregate from the storage input's extra file contents.
   * Returns null when nothing is found, when the input is not a storage input, or when there are
   * no contents.
   */
  private DataAggregate loadCommonPart(DataAggregate specificDag) {
    String commonDagName = specificDag.getName().substring(0,2) + "00";
    DataAggregate commonDag = null;
    if (!getEditorData().getElement().isTransient()) {
      RadicalEntity re = PacbaseModelService.SearchRadicalEntity(specificDag.getProject(), "", commonDagName, "dataaggregate");
      if (re != null) {
        commonDag = (DataAggregate) re;
      }
    } else {
      IEditorInput editorInput = _editorData.getEditor().getEditorInput();
      if (editorInput instanceof IPTStorageEditorInput) {
        final IPTStorageEditorInput storageEditorInput = (IPTStorageEditorInput) editorInput;
        byte[] contents = storageEditorInput.getExtraFileContents();
        if (contents != null) {
          InputStream inputStream = new ByteArrayInputStream(contents);
          RadicalEntity re = PTResourceManager.loadResource(inputStream, storageEditorInput.getStreamID(), storageEditorInput.getResolvingPaths());
          if (re != null) {
            // Gives the loaded entity the segment's project, so it belongs to the same project as
            // the segment it completes.
            re.setProject(specificDag.getProject());
            commonDag = (DataAggregate) re;
          }
        }
      }
    }
    return commonDag;
  }
  
  

  /**
   * Clears all rows first so that repeated refreshes do not add duplicates. It then rebuilds the
   * rows from a fresh visitor run, using the same variant derivation as updateStatistics. Starting
   * index -1 puts the first row at position 0.
   */
  private void updateTablePreview() {
    _lalViewer.removeAll();
    
    if (_eLocalObject instanceof DataAggregate) {
      _editorData.getResolvingPaths();
      DataAggregate dag = _eLocalObject;
      
      char v = PacTransformationProgramVariantType.transformProgramVariant(PacbaseModelService.SearchForGenerationParameter(dag)
          .getCobolType()).charAt(0);
      LengthAndPositionVisitor visitor = new LengthAndPositionVisitor(_editorData.getPaths(), new GenerationContext(v));
      visitor.doSwitch(dag);
      visitor.getTopParentLal().calculateNumbers();
      ArrayList<PacbaseLalDescription> lines = visitor.getTopParentLal().getChildren(true);
      setTableItems(lines, -1);
    }
    
    // set column size
    for (int i = 0; i < _lalViewer.getColumnCount(); i++) {
      // Packs the columns to their new contents. The page scroll thumb and the main composite are
      // then recomputed, since the table height changes with the row count.
      _lalViewer.getColumn(i).pack();
    }
    getPage().refreshScrollThumb();
    _mainComposite.pack();
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#setGridData(org.eclipse.swt.widgets.Control)
   */
  @Override
  public void setGridData(Control control) {
    // Lets the section fill and grab spare space in both directions, indented 10 pixels.
    GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);

    gridData.horizontalIndent = 10;
    control.setLayoutData(gridData);
  }

  // rewrite from PTFlatPageSection : keep _eLocalObject in sync with the radical object
  @Override
  public void synchronize() {
    super.synchronize();
    // Only a DataAggregate replaces _eLocalObject; any other radical object leaves the previous
    // value in place.
    if (_eRadicalObject instanceof DataAggregate) {
      _eLocalObject = (DataAggregate) _eRadicalObject;
    }
  }

  /**
   * Add items to the table for each line and, recursively, its children.
   * Returns the index of the last item added.
   *  
   * @param lines
   * @param index
   * @return
   */
  private int setTableItems(ArrayList<PacbaseLalDescription> lines, int index) {
    Iterator<PacbaseLalDescription> iterLines = lines.iterator();
    while (iterLines.hasNext()) {
      PacbaseLalDescription lal = iterLines.next();
      if (lal.isLargeObject()) {
        _hasLargeObject = true;
      }

      index++;
      TableItem item = new TableItem(_lalViewer, SWT.LEFT, index);
      String level = String.valueOf(lal.getLevelDisplay());
      String name = lal.getName();
      String label = lal.getLabel();
      String rellabel = lal.getRelLabel();
      String occurs = lal.getOccursDisplay();
      String sortKey = lal.getSortKey();
      String internalFormat = lal.getInternalFormat();
      String usage = lal.getUsage();
      String internalLength = getInternalLength(lal);
      String internalAddress = getInternalAddress(lal);
      String inputFormat = lal.getInputFormat();
      String inputLength = getInputLength(lal);
      String inputAddress = getInputAddress(lal);
      String outputFormat = lal.getOutputFormat();
      String outputLength = getOutputLength(lal);
      String outputAddress = getOutputAddress(lal);
      // The chosen array must match the column set that initTable built for the same logicalView
      // value. Otherwise the texts land under the wrong headers.
      if(!logicalView) {
        String[] column1 = {level, name, label, rellabel, occurs, sortKey, internalFormat, usage, internalLength, internalAddress, inputFormat, inputLength, inputAddress, 
            outputFormat, outputLength, outputAddress};
        item.setText(column1);
      } else {
        String[] column2 = {level, name, label, rellabel, occurs, internalFormat, usage, internalLength, internalAddress, inputFormat, inputLength, inputAddress, 
            outputFormat, outputLength, outputAddress};
        item.setText(column2);
      }

      // Recursion handles the nested levels; the returned index becomes the base for the next
      // sibling.
      if (!lal.getChildren().isEmpty()) {
        index = setTableItems(lal.getChildren(), index);
      }
    }
    return index;
  }
  
  /**
   * Only leaf rows, those without children, show a length. A leaf with zero internal length shows
   * blank, and so does any group row.
   */
  private String getInternalLength(PacbaseLalDescription lal) {
    if(lal.getChildren().isEmpty()) {
      if(lal.getInternalLength() == 0) {
        return "";
      } else {
        return String.valueOf(lal.getInternalLength());
      }
    }
    return "";
  }
  /**
   * Multiplies the occurs counts of all ancestors, skipping zeros, which mean no repetition. If
   * the product exceeds 1, the row lies inside a repeated group and no single address is shown.
   * For example, a parent with occurs 3 under a grandparent with 0 gives 3, so the address is
   * blank. When every ancestor has occurs 0 or 1, the address is shown unless the row is a large
   * object.
   */
  private String getInternalAddress(PacbaseLalDescription lal) {
    int occurs = 1;
    PacbaseLalDescription parent = lal.getParent();
    while(parent != null) {
      if(parent.getOccurs() != 0) {
        occurs = occurs * parent.getOccurs();
      }
      parent = parent.getParent();
    }
    
    if(occurs > 1) {
      return "";
    } else if(!lal.isLargeObject()) {
      return String.valueOf(lal.getInternalAddress());
    }
    return "";
  }
  /**
   * Uses the same rule as the internal length: leaves only, with zero shown as blank.
   */
  private String getInputLength(PacbaseLalDescription lal) {
    if(lal.getChildren().isEmpty()) {
      if(lal.getInputLength() == 0) {
        return "";
      } else {
        return String.valueOf(lal.getInputLength());
      }
    }
    return "";
  }
  /**
   * Uses the same ancestor-occurs rule as the internal address, applied to the input address.
   */
  private String getInputAddress(PacbaseLalDescription lal) {
    int occurs = 1;
    PacbaseLalDescription parent = lal.getParent();
    while(parent != null) {
      if(parent.getOccurs() != 0) {
        occurs = occurs * parent.getOccurs();
      }
      parent = parent.getParent();
    }
    
    if(occurs > 1) {
      return "";
    } else if(!lal.isLargeObject()) {
      return String.valueOf(lal.getInputAddress());
    }
    return "";
  }
  /**
   * Unlike the internal and input lengths, a leaf with zero output length shows "0" rather than
   * blank.
   */
  private String getOutputLength(PacbaseLalDescription lal) {
    if(lal.getChildren().isEmpty()) {
     return String.valueOf(lal.getOutputLength()); 
    }
    return "";
  }
  /**
   * Uses the same ancestor-occurs rule as the other addresses, but has no large-object check, so
   * large objects still show an output address.
   */
  private String getOutputAddress(PacbaseLalDescription lal) {
    int occurs = 1;
    PacbaseLalDescription parent = lal.getParent();
    while(parent != null) {
      if(parent.getOccurs() != 0) {
        occurs = occurs * parent.getOccurs();
      }
      parent = parent.getParent();
    }
    
    if(occurs > 1) {
      return "";
    } else {
      return String.valueOf(lal.getOutputAddress());
    }
  }
}

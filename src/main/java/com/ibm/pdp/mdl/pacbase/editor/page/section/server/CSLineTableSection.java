/*
 * Shows the CS lines of a dialog or dialog server in a tree viewer and lets the user add segment,
 * server, data element and logical view calls, remove lines and move them up or down. The seven
 * push buttons and the seven context-menu actions share the same index constants, so both reach
 * the same add, remove and move methods. Each edit goes through the superclass command helpers and
 * is followed by a refresh, which recomputes what is enabled from the selection and from whether
 * the server is an IT server. Each selection change updates _eLocalObject and, when content assist
 * is enabled, rebuilds listComp through getAllComponents. createClient must run before any
 * refresh, because the refresh methods use _trvViewer, _pbButtons and _pbActions.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.server;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.service.PTEditorService;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataAggregateDescription;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataComponent;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.DataUnionDescription;
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.preferences.PdpDesignEditorPreferencePage;
import com.ibm.pdp.mdl.pacbase.PacAbstractCSLine;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialog;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialogServer;
import com.ibm.pdp.mdl.pacbase.PacBlockBase;
import com.ibm.pdp.mdl.pacbase.PacCSLineDataElementCall;
import com.ibm.pdp.mdl.pacbase.PacCSLineLogicalViewCall;
import com.ibm.pdp.mdl.pacbase.PacCSLineSegmentCall;
import com.ibm.pdp.mdl.pacbase.PacCSLineServerCall;
import com.ibm.pdp.mdl.pacbase.PacClientDisplayUseValues;
import com.ibm.pdp.mdl.pacbase.PacClientOrganizationValues;
import com.ibm.pdp.mdl.pacbase.PacClientReceptionUseValues;
import com.ibm.pdp.mdl.pacbase.PacClientUsageAndOrganization;
import com.ibm.pdp.mdl.pacbase.PacScreenCategoryNatureValues;
import com.ibm.pdp.mdl.pacbase.PacScreenControlBreakValues;
import com.ibm.pdp.mdl.pacbase.PacScreenDescriptionTypeValues;
import com.ibm.pdp.mdl.pacbase.PacScreenGenerationLimitValues;
import com.ibm.pdp.mdl.pacbase.PacScreenSubSchemaValues;
import com.ibm.pdp.mdl.pacbase.PacServer;
import com.ibm.pdp.mdl.pacbase.PacServerDisplayUseValues;
import com.ibm.pdp.mdl.pacbase.PacServerOrganizationValues;
import com.ibm.pdp.mdl.pacbase.PacServerReceptionUseValues;
import com.ibm.pdp.mdl.pacbase.PacServerUsageAndOrganization;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.mdl.pacbase.editor.provider.ServerCSLineLabelProvider;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TreeEvent;
import org.eclipse.swt.events.TreeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Widget;

public class CSLineTableSection extends AbstractEditableTableSection implements IHyperlinkListener 
{

    public static final String copyright = "Licensed Materials - Property of Example\n5725-H03\n(C) Copyright Example Corp. 2010, 2018.   All rights reserved.\n"
            + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

    /**
     * Index of each command in both _pbButtons and _pbActions; getButtonIndex maps a clicked
     * widget back to one of these values, and refreshButtons and refreshMenus use the same
     * indices.
     */
    private static int _ADD_CSLINE_SEGMENTCALL = 0;
    private static int _ADD_CSLINE_SERVERCALL = 1;
    private static int _ADD_CSLINE_DATAELEMENTCALL = 2;
    private static int _ADD_CSLINE_LOGICALVIEWCALL = 3;
    private static int _REMOVE = 4;
    private static int _UP = 5;
    private static int _DOWN = 6;

    private CSLineTreeViewer _trvViewer;
    
    /**
     * Holds the flattened data calls gathered by getAllComponents for the current selection.
     * handleTableSelectionChanged replaces it with a fresh list each time content assist is
     * enabled.
     */
    List listComp = new ArrayList();

    /**
     * Seven slots, one per index constant above. createButtonsComposite fills this array and
     * createContextMenus fills the action array.
     */
    private Button[] _pbButtons = new Button[7];
    private IAction[] _pbActions = new IAction[7];
    
	/**
	 * These caches are filled by the setCsLines methods below, each from the first selected line.
	 */
	private List<PacCSLineDataElementCall> _csLinesDataElement;
	private List<PacCSLineSegmentCall> _csLinesSegment;
	private List<PacCSLineLogicalViewCall> _csLinesLogicalView;

    /**
     * The dialog or dialog server whose CS line feature is edited. synchronize sets it to the
     * radical object, and a selection change sets it to the selected row's container when that
     * container is an Entity. getFeature, addCommand, removeItem and moveItem all pick their list
     * through this field.
     */
    RadicalEntity _eLocalObject;
    
    private ServerCSLineLabelProvider _labelProvider;

	/**
	 * @param editorData
	 */
	public CSLineTableSection(PTEditorData editorData) {
		// synchronize runs before anything else, so _eLocalObject is already set when the section
		// is built.
		super(editorData);
		synchronize();
		setCollapsable(false);
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_TABLE_SECTION_HEADER));
		// The description takes a single argument: the display type of the edited object for the
		// "pacbase" facet.
		PTFacet facet = PTModelManager.getFacet("pacbase");
        String[] array = new String[]{editorData.getDisplayType(facet)};
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_TABLE_SECTION_DESCRIPTION, array));
	}
	
    /**
     * Returns the object the section currently edits. After a selection change this can be the
     * selected row's container rather than the radical object.
     */
    public RadicalEntity getLocalObject()
    	{ return _eLocalObject;}


	/**
	 * Builds the section's controls. The button preference decides both the grid shape and the
	 * order in which the tree and the button bar are created, and that creation order is what
	 * places them in the GridLayout.
	 */
	protected Composite createClient(Composite parent) {
		_mainComposite = fWf.createComposite(parent);

		// Right and left placement share a two-column grid. Creating the tree first puts the
		// buttons on the right; creating the buttons first puts them on the left.
		if ((_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_R) || (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_L)) {
			GridLayout gridLayout = new GridLayout();
			gridLayout.numColumns = 2;
			gridLayout.verticalSpacing = 7;
			gridLayout.horizontalSpacing = 6;
			_mainComposite.setLayout(gridLayout);

			if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_R) {
				_trvViewer = new CSLineTreeViewer(_mainComposite, SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI | SWT.FULL_SELECTION, this, 300);
				createButtonsComposite(_mainComposite);
			}

			if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_L) {
				createButtonsComposite(_mainComposite);
				_trvViewer = new CSLineTreeViewer(_mainComposite, SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI | SWT.FULL_SELECTION, this, 300);
			}

		}
		// Top placement uses a single column, so the button bar is created first and sits above
		// the tree.
		if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_T) {
			GridLayout gridLayout = new GridLayout();
			gridLayout.numColumns = 1;
			gridLayout.verticalSpacing = 7;
			gridLayout.horizontalSpacing = 6;
			_mainComposite.setLayout(gridLayout);

			createButtonsComposite(_mainComposite);
			_trvViewer = new CSLineTreeViewer(_mainComposite, SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI | SWT.FULL_SELECTION, this, 300);
		}

		// Repacks the tree columns after each expand or collapse, so the column widths follow the
		// rows currently visible.
		_trvViewer.getTree().addTreeListener(new TreeListener()
		{

			public void treeCollapsed(TreeEvent e) {
				_trvViewer.packTreeColumns();
			}


			public void treeExpanded(TreeEvent e) {
				_trvViewer.packTreeColumns();
			}
		});

		_trvViewer.getTree().addKeyListener(new KeyAdapter()
		{

			// The stateMask comparison needs Ctrl alone; Ctrl combined with another modifier is
			// not forwarded. The Delete key removes the selection only while the editor is
			// editable.
			public void keyPressed(KeyEvent e) {
				if (e.stateMask == SWT.CONTROL) {
					handleCtrlKeyPressed(e);
				} else if (e.keyCode == SWT.DEL && _editorData.isEditable()) {
					removeItem();
				}
			}
		});

		_trvViewer.addSelectionChangedListener(new ISelectionChangedListener()
		{

			public void selectionChanged(SelectionChangedEvent event) {
				handleTableSelectionChanged(event);
			}
		});

		_trvViewer.getTree().addMouseListener(new MouseListener()
		{

			public void mouseUp(MouseEvent event) {
			}


			public void mouseDown(MouseEvent event) {
			}


			public void mouseDoubleClick(MouseEvent event) {				// handle Mouse Double Click
				handleTreeDoubleClick(event);
			}
		});

		// The table menu is attached before createContextMenus fills _pbActions;
		// addSpecificEntitiesItem and refreshMenus later read the filled array.
		createTableContextMenu(_trvViewer.getTree());

		createContextMenus(_mainComposite);

		fWf.paintBordersFor(_mainComposite);

		return _mainComposite;
	}

	/**
	 * Lays out the max button followed by the seven command buttons. Each button is stored at its
	 * own constant index, so getButtonIndex and refreshButtons can find it by position.
	 */
	private void createButtonsComposite(Composite container) {
		//  Create Button Composite
		Composite composite = fWf.createComposite(container);
		GridData gridData = null;
		// With side placement the bar is a vertical column that fills the height. With top
		// placement it becomes one row of length + 2 = 9 columns, leaving room for the max button
		// and all seven buttons.
		if (_buttonPref != PdpDesignEditorPreferencePage.BUTTON_POSITION_T) {
			gridData = new GridData(GridData.FILL_VERTICAL);
			composite.setLayoutData(gridData);
			GridLayout gridLayout = new GridLayout();
			gridLayout.marginWidth = 0;
			gridLayout.marginHeight = 0;
			gridLayout.verticalSpacing = 3;
			composite.setLayout(gridLayout);
		} else {
			gridData = new GridData(GridData.FILL_HORIZONTAL);
			composite.setLayoutData(gridData);
			GridLayout gridLayout = new GridLayout();
			gridLayout.numColumns = _pbButtons.length + 2;
			gridLayout.marginWidth = 0;
			gridLayout.marginHeight = 0;
			gridLayout.horizontalSpacing = 3;
			composite.setLayout(gridLayout);
		}

		//Create Max button
		createMaxButton(composite);

		String label;
		Button button;
		// Each index creates at most one button. Add buttons get a localized label, Remove gets
		// the shared Remove label, and Up and Down get only an image.
		for (int i = 0; i < _pbButtons.length; i++) {
			button = null;

			if (i == _ADD_CSLINE_SEGMENTCALL) {
				label = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_SCREEN_CSLINE_SEGMENT_BUTTON);
				button = fWf.createButton(composite, label, SWT.PUSH);
			}
			if (i == _ADD_CSLINE_LOGICALVIEWCALL) {
				label = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_SCREEN_CSLINE_LOGICALVIEW_BUTTON);
				button = fWf.createButton(composite, label, SWT.PUSH);
			}
			if (i == _ADD_CSLINE_SERVERCALL) {
				label = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_SCREEN_CSLINE_SERVER_BUTTON);
				button = fWf.createButton(composite, label, SWT.PUSH);
			} else if (i == _ADD_CSLINE_DATAELEMENTCALL) {
				label = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_SCREEN_CSLINE_DATAELEMENT_BUTTON);
				button = fWf.createButton(composite, label, SWT.PUSH);
			} else if (i == _REMOVE) {
				label = PTEditorLabel.getString(PTEditorLabel._REMOVE_BUTTON);
				button = fWf.createButton(composite, label, SWT.PUSH);
			} else if (i == _UP) {
				button = fWf.createButton(composite, "", SWT.PUSH);
				button.setImage(PTExplorerPlugin.getDefault().getImage("move_up"));
				// Up and Down show no text, so an accessible name is supplied from the move
				// tooltip for screen readers.
				button.getAccessible().addAccessibleListener(new AccessibleAdapter()
				{

					public void getName(AccessibleEvent e) {
						e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP);
					}
				});
			} else if (i == _DOWN) {
				button = fWf.createButton(composite, "", SWT.PUSH);
				button.setImage(PTExplorerPlugin.getDefault().getImage("move_down"));
				button.getAccessible().addAccessibleListener(new AccessibleAdapter()
				{

					public void getName(AccessibleEvent e) {
						e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN);
					}
				});
			}

			// Every created button fills its cell horizontally and routes its clicks through
			// addSelectionListener to handleButtonSelected.
			if (button != null) {
				// Each button fill horizontally its cell.
				gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.BEGINNING);
				button.setLayoutData(gridData);
				addSelectionListener(button);
				_pbButtons[i] = button;
			}
		}
	}

	/* (non-Javadoc)
	 * 
	 * Set layout data for buttons of the tab
	 * 
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection#setGridData(org.eclipse.swt.widgets.Control)
	 */
	public void setGridData(Control control) {
		// Fills the cell in both directions with a 110-pixel width hint and a 10-pixel indent.
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.widthHint = 110;
		gridData.verticalSpan = 1;
		gridData.horizontalIndent = 10;
		control.setLayoutData(gridData);
	}

	public TreeViewer getTreeViewer() {
		return _trvViewer;
	}

	public ISelection getSelection() {
		return _trvViewer.getSelection();
	}

	public void setSelection(ISelection selection, boolean reveal) {
		_trvViewer.setSelection(selection);
	}

	/**
	 * Pasted content goes into the current local object, using the same CS line feature that
	 * getFeature picks for it.
	 */
	protected Entity getPasteDestination() {
		return _eLocalObject;
	}

	protected EStructuralFeature getPasteFeature() {
		return getFeature();
	}

	/**
	 * Handle double click in the TreeViewer
	 */
	private void handleTreeDoubleClick(MouseEvent event) {

		// Only the first selected element is looked at. The row type decides which referenced
		// entity is opened in its own editor.
		IStructuredSelection structuredSelection = (IStructuredSelection) _trvViewer.getSelection();
		Object selection = structuredSelection.getFirstElement();

		if (selection instanceof PacCSLineDataElementCall) {
			PacCSLineDataElementCall psCall = (PacCSLineDataElementCall) selection;
			DataElement de = psCall.getDataElement();
			if (de != null) {
				openEditor(de);
			}
		} else if (selection instanceof PacCSLineSegmentCall) {
			// A segment call can open two editors: one for its segment and one for its block base,
			// whichever of the two are set.
			PacCSLineSegmentCall delCall = (PacCSLineSegmentCall) selection;
			DataAggregate da = delCall.getSegment();
			if (da != null) {
				openEditor(da);
			}
			PacBlockBase block = delCall.getBlockBase();
			if (block != null) {
				openEditor(block);
			}
		} else if (selection instanceof PacCSLineServerCall) {
			PacCSLineServerCall srvCall = (PacCSLineServerCall) selection;
			PacServer srv = srvCall.getServer();
			if (srv != null) {
				openEditor(srv);
			}
		} else if (selection instanceof PacCSLineLogicalViewCall) {
			PacCSLineLogicalViewCall lvCall = (PacCSLineLogicalViewCall) selection;
			DataAggregate lv = lvCall.getLogicalView();
			if (lv != null) {
				openEditor(lv);
			}
		}
	}

	/**
	 * Manage selection of different elements in the TreeViewer
	 */
	protected void handleTableSelectionChanged(SelectionChangedEvent e) {

		//in case there is no section server
		if (_eRadicalObject instanceof PacAbstractDialogServer) {
			// Resets the local object to the radical object first, so an empty selection falls
			// back to the edited dialog or dialog server.
			_eLocalObject = (PacAbstractDialogServer) _eRadicalObject;
		} else if (_eRadicalObject instanceof PacAbstractDialog) {
			_eLocalObject = (PacAbstractDialog) _eRadicalObject;
		}

		//in case there is a section server
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		// A selected row whose container is an Entity makes that container the local object, so
		// later add, remove and move calls work on the list that actually holds the row.
		EObject dataToDisplay = (EObject) selection.getFirstElement();
		if (dataToDisplay != null) {

			EObject parent = dataToDisplay.eContainer();
			if (parent instanceof Entity) {
				_eLocalObject = (RadicalEntity) parent;
			}

			//添加Content assist
			if (isContentAssistEnabled()) {

				//多个对象，初始化每次list
				listComp = new ArrayList();
				//获取当前传入的cs行和数据段
				if (dataToDisplay instanceof PacCSLineSegmentCall) {
					DataAggregate currentDA = ((PacCSLineSegmentCall) dataToDisplay).getSegment();
					if ((currentDA != null) && currentDA.isResolved(getEditorData().getPaths())) {

						//获取当前数据段的公共数据段
						if (!(((PacCSLineSegmentCall) dataToDisplay).getDescriptionType()).equals(PacScreenDescriptionTypeValues._1_LITERAL)) {

							String commonSegmentName = new StringBuilder(currentDA.getName().substring(0, 2)).append("00").toString();
							if (!commonSegmentName.equals(currentDA.getName())) {
								DataAggregate pacDA = (DataAggregate) PTEditorService.resolveSharedResource(currentDA.getProject(), currentDA.getPackage(),
										commonSegmentName, "dataaggregate");
								if ((pacDA != null) && pacDA.isResolved(getEditorData().getPaths())) {
									listComp = getAllComponents(((DataAggregateDescription) pacDA.getDataDescription()).getComponents(), listComp);
								}
							}
						}

						// The selected segment's own components are appended after the common
						// segment's components.
						if (currentDA.getDataDescription() != null) {
							listComp = getAllComponents(((DataAggregateDescription) currentDA.getDataDescription()).getComponents(), listComp);
						}
					}

				}

				//当前数据段是服务器，添加数据段

				if (dataToDisplay instanceof PacCSLineServerCall) {
					DataAggregate currentDA = ((PacCSLineServerCall) dataToDisplay).getSegment();
					if ((currentDA != null) && currentDA.isResolved(getEditorData().getPaths())) {

						// Server calls follow the same rule as segment calls: common-segment
						// components first, unless the description type is the _1 literal, then
						// the segment's own components.
						if (!(((PacCSLineServerCall) dataToDisplay).getDescriptionType()).equals(PacScreenDescriptionTypeValues._1_LITERAL)) {

							String commonSegmentName = new StringBuilder(currentDA.getName().substring(0, 2)).append("00").toString();
							if (!commonSegmentName.equals(currentDA.getName())) {
								DataAggregate pacDA = (DataAggregate) PTEditorService.resolveSharedResource(currentDA.getProject(), currentDA.getPackage(),
										commonSegmentName, "dataaggregate");
								if ((pacDA != null) && pacDA.isResolved(getEditorData().getPaths())) {
									listComp = getAllComponents(((DataAggregateDescription) pacDA.getDataDescription()).getComponents(), listComp);
								}
							}

						}
						if (currentDA.getDataDescription() != null) {
							listComp = getAllComponents(((DataAggregateDescription) currentDA.getDataDescription()).getComponents(), listComp);
						}

					}

				}
				//当前数据元素，获取当前服务器中数据段
				if (dataToDisplay instanceof PacCSLineDataElementCall) {
					// A data element call has no segment of its own. The loop takes the first
					// segment or server call in the local object's CS lines whose segment code is
					// equal, and adds that segment's components. No common segment is consulted in
					// this case.
					PacCSLineDataElementCall currentcs = (PacCSLineDataElementCall) dataToDisplay;
					DataAggregate currentDa = null;
					List<PacAbstractCSLine> csls = null;
					if (_eLocalObject instanceof PacAbstractDialog) {
						csls =((PacAbstractDialog) _eLocalObject).getCSLines();

					}
					if (_eLocalObject instanceof PacAbstractDialogServer) {
						csls =((PacAbstractDialogServer) _eLocalObject).getCSLines();
					}
					for (Iterator iterator = csls.iterator(); iterator.hasNext();) {
						PacAbstractCSLine absCSLine = (PacAbstractCSLine) iterator.next();
						if (absCSLine instanceof PacCSLineSegmentCall) {
							PacCSLineSegmentCall csLineSeg = (PacCSLineSegmentCall) absCSLine;
							if (csLineSeg.getSegmentCode().equals(currentcs.getSegmentCode())) {
								currentDa = csLineSeg.getSegment();
								break;
							}
						} else if (absCSLine instanceof PacCSLineServerCall) {
							PacCSLineServerCall csLineSeg = (PacCSLineServerCall) absCSLine;
							if (csLineSeg.getSegmentCode().equals(currentcs.getSegmentCode())) {
								currentDa = csLineSeg.getSegment();
								break;
							}
						}

					}
					if (currentDa != null) {
						if (currentDa.getDataDescription() != null) {
							listComp = getAllComponents(((DataAggregateDescription) currentDa.getDataDescription()).getComponents(), listComp);
						}

					}
					
				}
			}
		}
		// Enablement is recomputed on every selection change, including when the selection is
		// empty.
		refreshButtons();
		refreshMenus();
	}

	
	protected void handleButtonSelected(SelectionEvent e) {

		// getButtonIndex returns -1 for a widget that is not in _pbButtons, and -1 matches none of
		// the branches.
		int buttonId = getButtonIndex(e.widget);
		if (buttonId == _ADD_CSLINE_SEGMENTCALL) {
			addSegmentCall();
		} else if (buttonId == _ADD_CSLINE_LOGICALVIEWCALL) {
			addLogicalViewCall();
		} else if (buttonId == _ADD_CSLINE_DATAELEMENTCALL) {
			addDataElementCall();
		} else if (buttonId == _ADD_CSLINE_SERVERCALL) {
			addServerCall();
		} else if (buttonId == _REMOVE) {
			removeItem();
		} else if (buttonId == _UP) {
			moveItem(-1);
		} else if (buttonId == _DOWN) {
			moveItem(1);
		}
	}

	private void addDataElementCall() {

		// The new line gets a server usage part when the local object is a dialog server, and a
		// client usage part when it is a dialog. setInitialValues relies on the matching part
		// being present.
		PacCSLineDataElementCall csLineDEC = PacbaseFactory.eINSTANCE.createPacCSLineDataElementCall();
		//Auto-creation of At Server and or At Client parts of the PacUsage And Organization entity.
		if (_eLocalObject instanceof PacAbstractDialogServer) {
			PacServerUsageAndOrganization serverUsageAndOrg = PacbaseFactory.eINSTANCE.createPacServerUsageAndOrganization();
			csLineDEC.setServerUsageAndOrganization(serverUsageAndOrg);
		}
		if (_eLocalObject instanceof PacAbstractDialog) {
			PacClientUsageAndOrganization clientUsageAndOrg = PacbaseFactory.eINSTANCE.createPacClientUsageAndOrganization();
			csLineDEC.setClientUsageAndOrganization(clientUsageAndOrg);
		}
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();

		// Category nature, segment code and line number are copied from the selected line only
		// when it is a segment, server or data element call. Any other selection, for example a
		// logical view call, leaves the new line with empty defaults.
		if (selection.getFirstElement() instanceof PacCSLineSegmentCall) {
			setInitialValues((PacCSLineSegmentCall) selection.getFirstElement(), csLineDEC);
		} else if (selection.getFirstElement() instanceof PacCSLineServerCall) {
			setInitialValues((PacCSLineServerCall) selection.getFirstElement(), csLineDEC);
		} else if (selection.getFirstElement() instanceof PacCSLineDataElementCall) {
			setInitialValues((PacCSLineDataElementCall) selection.getFirstElement(), csLineDEC);
		} else {
			setInitialValues(null, csLineDEC);
		}

		// The new line is inserted right after the selected line, then selected and expanded
		// through refresh.
		addCommand(_ADD_CSLINE_DATAELEMENTCALL, csLineDEC);

		selection = new StructuredSelection(csLineDEC);
		refresh(selection);
	}

	/**
	 * Adds one segment call with default values only; the current selection gives nothing but the
	 * insertion point used by addCommand.
	 */
	private void addSegmentCall() {
		Collection addedItems = new ArrayList();
		PacCSLineSegmentCall csLineSC = PacbaseFactory.eINSTANCE.createPacCSLineSegmentCall();

		//Auto-creation of At Server and or At Client parts of the PacUsage And Organization entity.
		if (_eLocalObject instanceof PacAbstractDialogServer) {
			PacServerUsageAndOrganization serverUsageAndOrg = PacbaseFactory.eINSTANCE.createPacServerUsageAndOrganization();
			csLineSC.setServerUsageAndOrganization(serverUsageAndOrg);
		}
		if (_eLocalObject instanceof PacAbstractDialog) {
			PacClientUsageAndOrganization clientUsageAndOrg = PacbaseFactory.eINSTANCE.createPacClientUsageAndOrganization();
			csLineSC.setClientUsageAndOrganization(clientUsageAndOrg);
		}

		setInitialValues(null, csLineSC);
		addedItems.add(csLineSC);

		if (addedItems.size() > 0) {
			addCommand(_ADD_CSLINE_SEGMENTCALL, addedItems);
			IStructuredSelection selection = new StructuredSelection(addedItems.toArray());
			refresh(selection);
		}
	}

	/**
	 * Adds one logical view call. setInitialValues sets its server organization to S when the
	 * local object is a dialog server.
	 */
	private void addLogicalViewCall() {
		Collection addedItems = new ArrayList();
		PacCSLineLogicalViewCall csLineLVC = PacbaseFactory.eINSTANCE.createPacCSLineLogicalViewCall();

		//Auto-creation of At Server and or At Client parts of the PacUsage And Organization entity.
		if (_eLocalObject instanceof PacAbstractDialogServer) {
			PacServerUsageAndOrganization serverUsageAndOrg = PacbaseFactory.eINSTANCE.createPacServerUsageAndOrganization();
			csLineLVC.setServerUsageAndOrganization(serverUsageAndOrg);
		}
		if (_eLocalObject instanceof PacAbstractDialog) {
			PacClientUsageAndOrganization clientUsageAndOrg = PacbaseFactory.eINSTANCE.createPacClientUsageAndOrganization();
			csLineLVC.setClientUsageAndOrganization(clientUsageAndOrg);
		}

		setInitialValues(null, csLineLVC);
		addedItems.add(csLineLVC);

		if (addedItems.size() > 0) {
			addCommand(_ADD_CSLINE_LOGICALVIEWCALL, addedItems);
			IStructuredSelection selection = new StructuredSelection(addedItems.toArray());
			refresh(selection);
		}
	}

	/**
	 * Adds one server call. Its organization is 2 for an IT server and X otherwise, as set in
	 * setInitialValues.
	 */
	private void addServerCall() {
		Collection addedItems = new ArrayList();
		PacCSLineServerCall csLineServerC = PacbaseFactory.eINSTANCE.createPacCSLineServerCall();

		//Auto-creation of At Server and or At Client parts of the PacUsage And Organization entity.
		if (_eLocalObject instanceof PacAbstractDialogServer) {
			PacServerUsageAndOrganization serverUsageAndOrg = PacbaseFactory.eINSTANCE.createPacServerUsageAndOrganization();
			csLineServerC.setServerUsageAndOrganization(serverUsageAndOrg);
		}
		if (_eLocalObject instanceof PacAbstractDialog) {
			PacClientUsageAndOrganization clientUsageAndOrg = PacbaseFactory.eINSTANCE.createPacClientUsageAndOrganization();
			csLineServerC.setClientUsageAndOrganization(clientUsageAndOrg);
		}

		setInitialValues(null, csLineServerC);
		addedItems.add(csLineServerC);

		if (addedItems.size() > 0) {
			addCommand(_ADD_CSLINE_SERVERCALL, addedItems);
			IStructuredSelection selection = new StructuredSelection(addedItems.toArray());
			refresh(selection);
		}
	}

	/**
	 * Resets every field of the new line to empty, null or NONE, with a generate level of 10, and
	 * then applies the rules for the selected line and for the line's kind. The usage calls assume
	 * the matching server or client part was attached before this method runs.
	 */
	private void setInitialValues(PacAbstractCSLine selectedCSLine, PacAbstractCSLine absCSLine) {
		String value = "";
		absCSLine.setAccessKey(value);
		absCSLine.setAccessKeySource(value);
		absCSLine.setBlockBase(null);
		absCSLine.setControlBreak(PacScreenControlBreakValues._NONE_LITERAL);
		absCSLine.setDataElement(null);
		absCSLine.setDescriptionType(PacScreenDescriptionTypeValues._NONE_LITERAL);
		absCSLine.setExternalName(value);
		absCSLine.setGenerateLevel(10);
		absCSLine.setGenerationLimit(PacScreenGenerationLimitValues._NONE_LITERAL);
		absCSLine.setPreviousSegmentCode(value);
		absCSLine.setSubSchema(PacScreenSubSchemaValues._NONE_LITERAL);

		if (_eLocalObject instanceof PacAbstractDialogServer) {
			absCSLine.getServerUsageAndOrganization().setDisplayUse(PacServerDisplayUseValues._NONE_LITERAL);
			absCSLine.getServerUsageAndOrganization().setReceptionUse(PacServerReceptionUseValues._NONE_LITERAL);
			absCSLine.getServerUsageAndOrganization().setOrganization(PacServerOrganizationValues._NONE_LITERAL);
		}
		if (_eLocalObject instanceof PacAbstractDialog) {
			absCSLine.getClientUsageAndOrganization().setDisplayUse(PacClientDisplayUseValues._NONE_LITERAL);
			absCSLine.getClientUsageAndOrganization().setReceptionUse(PacClientReceptionUseValues._NONE_LITERAL);
			absCSLine.getClientUsageAndOrganization().setOrganization(PacClientOrganizationValues._NONE_LITERAL);
		}

		if (selectedCSLine != null) {
			absCSLine.setCategoryNature(selectedCSLine.getCategoryNature());

			// When the selected segment or server call has an empty segment code, the code is
			// taken from its segment's name, and only if that segment is set. Otherwise the
			// selected line's code is copied as is.
			if (((selectedCSLine.getSegmentCode().length() == 0)) && (selectedCSLine instanceof PacCSLineSegmentCall)) {
				if (((PacCSLineSegmentCall) selectedCSLine).getSegment() != null)
					absCSLine.setSegmentCode(((PacCSLineSegmentCall) selectedCSLine).getSegment().getName());
			} else if (((selectedCSLine.getSegmentCode().length() == 0)) && (selectedCSLine instanceof PacCSLineServerCall)) {
				if (((PacCSLineServerCall) selectedCSLine).getSegment() != null)
					absCSLine.setSegmentCode(((PacCSLineServerCall) selectedCSLine).getSegment().getName());
			} else {
				absCSLine.setSegmentCode(selectedCSLine.getSegmentCode());
			}
			// The line number comes from findLineNumber applied to the selected line. Without a
			// selected line it is 0.
			absCSLine.setLineNumber(findLineNumber(selectedCSLine));

		} else {
			absCSLine.setCategoryNature(PacScreenCategoryNatureValues._NONE_LITERAL);
			absCSLine.setSegmentCode(value);
			absCSLine.setLineNumber(0);
		}

		// The type-specific defaults override the NONE organization set above, so this block has
		// to run last.
		if (absCSLine instanceof PacCSLineLogicalViewCall) {
			if (_eLocalObject instanceof PacAbstractDialogServer) {
				absCSLine.getServerUsageAndOrganization().setOrganization(PacServerOrganizationValues._S_LITERAL);
			}
			if (_eLocalObject instanceof PacAbstractDialog) {
				absCSLine.getClientUsageAndOrganization().setOrganization(PacClientOrganizationValues._NONE_LITERAL);
			}
		} else if (absCSLine instanceof PacCSLineServerCall) {
			if (_eLocalObject instanceof PacAbstractDialogServer) {
				// For IT servers : 2 // Else : X
				if (PacTransformationDialog.isServerIT((PacAbstractDialogServer) _eLocalObject)) {
					absCSLine.getServerUsageAndOrganization().setOrganization(PacServerOrganizationValues._2_LITERAL);
					absCSLine.setDescriptionType(PacScreenDescriptionTypeValues._1_LITERAL);
				} else {
					absCSLine.getServerUsageAndOrganization().setOrganization(PacServerOrganizationValues._X_LITERAL);
				}
			}
			if (_eLocalObject instanceof PacAbstractDialog) {
				absCSLine.getClientUsageAndOrganization().setOrganization(PacClientOrganizationValues._X_LITERAL);
			}
		}
	}

	/**
	 * Inserts the new line or lines into the CS line feature of _eRadicalObject. The feature is
	 * chosen from the type of _eLocalObject.
	 */
	private void addCommand(int buttonId, Object addedObject) {
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		EObject object = null;

		EStructuralFeature feature = null;
		EObject parent = null;

		parent = _eRadicalObject;
		if (_eLocalObject instanceof PacAbstractDialogServer) {
			feature = PacbasePackage.eINSTANCE.getPacAbstractDialogServer_CSLines();
		}
		if (_eLocalObject instanceof PacAbstractDialog) {
			feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_CSLines();
		}

		// getSelectedObject walks up the containers, so a selected child row still resolves to the
		// CS line that holds it.
		object = getSelectedObject(selection, PacAbstractCSLine.class);

		// With exactly one selected row the insert index is one past that line; for example, a
		// selected line at index 3 puts the new line at 4. A line not found in the list gives -1 +
		// 1 = 0. Zero or several selected rows use the overloads that take no index.
		if (selection.size() == 1) {
			int index = 0;
			if (object != null) {
				index = ((List) parent.eGet(feature)).indexOf(object) + 1;
			}
			if (addedObject instanceof Collection) {
				addCommand(parent, feature, (Collection) addedObject, index);
			} else {
				addCommand(parent, feature, addedObject, index);
			}
		} else {
			if (addedObject instanceof Collection) {
				addCommand(parent, feature, (Collection) addedObject);
			} else {
				addCommand(parent, feature, addedObject);
			}
		}

	}

	/**
	 * Removes every selected element from the local object's CS line feature. refresh(null) then
	 * restores the earlier expansion state without setting a selection.
	 */
	private void removeItem() {
		EStructuralFeature feature = getFeature();
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		if (feature != null) {
			removeCommand(_eLocalObject, feature, selection);
			refresh(null);
		}
	}

	/**
	 * Moves one selected line by iMove and keeps the target inside 0 to count - 1. For example,
	 * with 5 lines and the line at index 4, moving down gives 5, which is clamped back to 4.
	 */
	private void moveItem(int iMove) {

		int index = getSelectionIndex();
		EStructuralFeature feature = getFeature();
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();

		if ((feature != null) && (selection.size() == 1)) {
			index = index + iMove;
			index = Math.max(0, index);
			index = Math.min(getItemCount() - 1, index);
			moveCommand(_eLocalObject, feature, selection, index);
			refresh(selection);
		}
	}

	/**
	 * Synchronise model objects with local objects.
	 */
	public void synchronize() {
		// The local object is reset only when the radical object is a dialog or dialog server;
		// otherwise it keeps its earlier value.
		super.synchronize();
		if (_eRadicalObject instanceof PacAbstractDialogServer || _eRadicalObject instanceof PacAbstractDialog) {
			_eLocalObject = _eRadicalObject;
		}
	}

	/**
	 * Refresh tree viewer and buttons
	 */
	public void refresh() {
		// Rebuilds the viewer input from the radical object's CS lines and then restores the
		// expanded rows and a non-empty selection. A disposed tree is skipped.
		if ((_trvViewer != null) && (!_trvViewer.getTree().isDisposed())) {
			ISelection selection = _trvViewer.getSelection();
			Object[] expanded = _trvViewer.getVisibleExpandedElements();
			List<PacAbstractCSLine> csLines = null;
			if (_eRadicalObject instanceof PacAbstractDialogServer) {
				csLines = (List<PacAbstractCSLine>) ((PacAbstractDialogServer) _eRadicalObject).getCSLines();
			} else if (_eRadicalObject instanceof PacAbstractDialog) {
				csLines = (List<PacAbstractCSLine>) ((PacAbstractDialog) _eRadicalObject).getCSLines();
			}

			_trvViewer.setInput(csLines);
			_trvViewer.setExpandedElements(expanded);
			if ((selection != null) && (!selection.isEmpty())) {
				_trvViewer.setSelection(selection);
			}
			refreshButtons();
			refreshMenus();
			
			//Pacbase specificity 
			//"Add Server EDIT--" with server IT :
			if (!csLines.isEmpty() && (_eLocalObject != null)) {
				if(_eLocalObject instanceof PacAbstractDialogServer) {
					if (PacTransformationDialog.isServerIT((PacAbstractDialogServer) _eLocalObject)) {
						_pbButtons[_ADD_CSLINE_SERVERCALL].setEnabled(false);
						_pbActions[_ADD_CSLINE_SERVERCALL].setEnabled(false);
					}
				}
			}
		}
	}

	/**
	 * Refreshes the viewer in place. When a selection is given, each selected element is expanded
	 * one level so its children are shown, for example a line that was just added; otherwise the
	 * previous expansion is restored.
	 */
	private void refresh(IStructuredSelection selection) {
		if ((_trvViewer != null) && (!_trvViewer.getTree().isDisposed())) {
			Object[] expanded = _trvViewer.getVisibleExpandedElements();

			_trvViewer.refresh();

			//force expanding
			if ((selection != null) && (selection.size() > 0)) {
				for (Iterator<?> iterator = selection.iterator(); iterator.hasNext();) {
					Object object = iterator.next();
					_trvViewer.expandToLevel(object, 1);
				}
			} else {
				_trvViewer.setExpandedElements(expanded);
			}

			if (selection != null) {
				_trvViewer.setSelection(selection);
			}
			refreshButtons();
			refreshMenus();
		}
	}

	/**
	 * Disables everything and then enables only what the editable state, the kind of local object
	 * and the selection size allow.
	 */
	private void refreshButtons() {
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		enableAllButtons(false);

		if (_editorData.isEditable()) {

			//We can't add mapping if the server is an IT transformation !
			//else we can't add CS Lines.
			//Classic entities / EDIT 2.
			if ((_eLocalObject instanceof PacAbstractDialogServer && !(PacTransformationDialog.isServerIT((PacAbstractDialogServer) _eLocalObject))) || (_eLocalObject instanceof PacAbstractDialog)) {

				_pbButtons[_ADD_CSLINE_SEGMENTCALL].setEnabled(true);
				_pbButtons[_ADD_CSLINE_LOGICALVIEWCALL].setEnabled(_eLocalObject instanceof PacAbstractDialogServer);
				_pbButtons[_ADD_CSLINE_SERVERCALL].setEnabled(true);
				_pbButtons[_ADD_CSLINE_DATAELEMENTCALL].setEnabled(true);

				if (selection.size() == 1) {
					if (getSelectionIndex() > 0) {
						_pbButtons[_UP].setEnabled(true);
					}
					if (getSelectionIndex() < getItemCount() - 1) {
						_pbButtons[_DOWN].setEnabled(true);
					}

					_pbButtons[_REMOVE].setEnabled(true);
				} else if (selection.size() > 1) {
					_pbButtons[_REMOVE].setEnabled(true);
				}

				//Server IT entities
			} else {
				// For an IT server, add-server stays enabled with no selection or several selected
				// rows. With exactly one row selected, add-server is disabled and Remove is
				// enabled.
				_pbButtons[_ADD_CSLINE_SERVERCALL].setEnabled(true);
				if (selection.size() == 1) {
					_pbButtons[_REMOVE].setEnabled(true);
					_pbButtons[_ADD_CSLINE_SERVERCALL].setEnabled(false);
				}
			}

		}
	}

	/**
	 * Compares widgets by identity and returns -1 when the widget is not one of the stored
	 * buttons.
	 */
	private int getButtonIndex(Widget widget) {
		int buttonIndex = -1;
		for (int i = 0; i < _pbButtons.length; i++) {
			if (_pbButtons[i] == widget) {
				buttonIndex = i;
			}
		}
		return buttonIndex;
	}

	private void enableAllButtons(boolean enabled) {
		for (int i = 0; i < _pbButtons.length; i++) {
			Button button = _pbButtons[i];
			// Buttons are left untouched in read-only mode, and null slots are skipped.
			if ((button != null) && (!fReadOnly)) {
				button.setEnabled(enabled);
			}
		}
	}

	/**
	 * Returns 0 unless exactly one row is selected. It returns the row's position in the local
	 * object's CS line list, or -1 when the row is not a direct member, such as a child row.
	 */
	private int getSelectionIndex() {
		int index = 0;

		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		if (selection.size() == 1) {
			Object object = selection.getFirstElement();
			List<?> list = (List<?>) ((EObject) _eLocalObject).eGet(getFeature());
			index = list.indexOf(object);
		}
		return index;
	}

	/**
	 * Returns the CS line feature matching the local object's type, or null when it is neither a
	 * dialog server nor a dialog.
	 */
	protected EStructuralFeature getFeature() {
		EStructuralFeature feature = null;
		if (_eLocalObject instanceof PacAbstractDialogServer) {
			feature = PacbasePackage.eINSTANCE.getPacAbstractDialogServer_CSLines();
		} else if (_eLocalObject instanceof PacAbstractDialog) {
			feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_CSLines();
		}
		return feature;
	}

	/**
	 * Walks up the containment chain of the first selected element until an
	 * instance of the searched class is found.
	 */
	private EObject getSelectedObject(IStructuredSelection selection, Class<?> searchClass) {

		EObject object = (EObject) selection.getFirstElement();
		while (object != null) {

			if (searchClass.isInstance(object)) {
				return object;
			} else {
				object = object.eContainer();
			}
		}
		return null;
	}

	/**
	 * The count is the size of the local object's CS line list, used as the upper bound for moves
	 * and for enabling Down.
	 */
	private int getItemCount() {
		int itemCount = 0;

		List<?> list = (List<?>) _eLocalObject.eGet(getFeature());
		itemCount = list.size();

		return itemCount;
	}

	/**
	 * Selects the model object stored as the data of the activated link control.
	 */
	public void linkActivated(Control linkLabel) {
		IStructuredSelection selection = new StructuredSelection(linkLabel.getData());
		_trvViewer.setSelection(selection);
	}


	public void linkEntered(Control linkLabel) {
	}


	public void linkExited(Control linkLabel) {
	}


	public void reselect() {
	}
	
    /**
     * set the data element cslines of the same category nature and segment code as the first selected item
     */
    private void setCsLinesDataElement() {

        // A line is collected only when both its segment code and its category nature are equal to
        // those of the first selected line, so the selected line is included whenever it is itself
        // a data element call.
        _csLinesDataElement = new ArrayList<PacCSLineDataElementCall>();
        IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
        PacAbstractCSLine abstractLine = (PacAbstractCSLine) selection.getFirstElement();
        List<PacAbstractCSLine> csLines = null;
        if (_eLocalObject instanceof PacAbstractDialogServer) {
			csLines = (List<PacAbstractCSLine>)((PacAbstractDialogServer) _eLocalObject).getCSLines();
		} else if (_eLocalObject instanceof PacAbstractDialog) {
				csLines =(List<PacAbstractCSLine>) ((PacAbstractDialog) _eLocalObject).getCSLines();
		}
        if (csLines != null) {
            for (Iterator iterator = csLines.iterator(); iterator.hasNext();) {
                PacAbstractCSLine absCSLine = (PacAbstractCSLine) iterator.next();
                if (absCSLine instanceof PacCSLineDataElementCall) {
                    PacCSLineDataElementCall csLineDEC = (PacCSLineDataElementCall) absCSLine;
                    if (csLineDEC.getSegmentCode().equals(abstractLine.getSegmentCode())) {
                        if (csLineDEC.getCategoryNature().equals(abstractLine.getCategoryNature())) {
                            _csLinesDataElement.add(csLineDEC);
                        }
                    }
                }
            }
        }
    }

    /**
     * set all the segment call cslines when the first selected item is a segment call
     */
    private void setCsLinesSegment() {

        IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
        PacAbstractCSLine abstractLine = (PacAbstractCSLine) selection.getFirstElement();
        List<PacAbstractCSLine> csLines = null;
        if (_eLocalObject instanceof PacAbstractDialogServer) {
			csLines = (List<PacAbstractCSLine>) ((PacAbstractDialogServer) _eLocalObject).getCSLines();
		} else if (_eLocalObject instanceof PacAbstractDialog) {
				csLines = (List<PacAbstractCSLine>) ((PacAbstractDialog) _eLocalObject).getCSLines();
		}
        // The list is rebuilt only when the first selected line is a segment call; for any other
        // selection the previous contents are kept.
        if (csLines != null) {
	        if (abstractLine instanceof PacCSLineSegmentCall) {
	            _csLinesSegment = new ArrayList<PacCSLineSegmentCall>();
	            for (Iterator iterator = csLines.iterator(); iterator.hasNext();) {
	                PacAbstractCSLine absCSLine = (PacAbstractCSLine) iterator.next();
	                if (absCSLine instanceof PacCSLineSegmentCall) {
	                    _csLinesSegment.add((PacCSLineSegmentCall) absCSLine);
	                }
	            }
	        }
        }
    }

    /**
     * set all the logical view call cslines when the first selected item is a logical view call
     */
    private void setCsLinesLogicalView() {

        IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
        PacAbstractCSLine abstractLine = (PacAbstractCSLine) selection.getFirstElement();
        List<PacAbstractCSLine> csLines = null;
        if (_eLocalObject instanceof PacAbstractDialogServer) {
            csLines = (List<PacAbstractCSLine>) ((PacAbstractDialogServer) _eLocalObject).getCSLines();
		} else if (_eLocalObject instanceof PacAbstractDialog) {
				csLines = (List<PacAbstractCSLine>) ((PacAbstractDialog) _eLocalObject).getCSLines();
		}
		// As with segments, the list is rebuilt only when the first selected line is a logical
		// view call.
		if (csLines != null) {
	        if (abstractLine instanceof PacCSLineLogicalViewCall) {
	            _csLinesLogicalView = new ArrayList<PacCSLineLogicalViewCall>();
	            for (Iterator iterator = csLines.iterator(); iterator.hasNext();) {
	                PacAbstractCSLine absCSLine = (PacAbstractCSLine) iterator.next();
	                if (absCSLine instanceof PacCSLineLogicalViewCall) {
	                    _csLinesLogicalView.add((PacCSLineLogicalViewCall) absCSLine);
	                }
	            }
	        }
		}
    }

    /**
     * This method will create the context menus on the composite of this page.
     * 
     * @param composite
     *            The parent composite where the context menu will need to be created.
     */
    private void createContextMenus(Composite composite) {

        // Each action is stored at the same index as its matching button. It calls super.run() and
        // then the same handler, so the menu and the buttons share all behavior.
        IAction action = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_SCREEN_CSLINE_SEGMENT_BUTTON)) {

            public void run() {
                super.run();
                addSegmentCall();
            }
        };
        _pbActions[_ADD_CSLINE_SEGMENTCALL] = action;

        action = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_SCREEN_CSLINE_LOGICALVIEW_BUTTON)) {

            public void run() {
                super.run();
                addLogicalViewCall();
            }
        };
        _pbActions[_ADD_CSLINE_LOGICALVIEWCALL] = action;

        action = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_SCREEN_CSLINE_SERVER_BUTTON)) {

            public void run() {
                super.run();
                addServerCall();
            }
        };
        _pbActions[_ADD_CSLINE_SERVERCALL] = action;

        action = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_SCREEN_CSLINE_DATAELEMENT_BUTTON)) {

            public void run() {
                super.run();
                addDataElementCall();
            }
        };
        _pbActions[_ADD_CSLINE_DATAELEMENTCALL] = action;

        action = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._REMOVE_BUTTON)) {

            public void run() {
                super.run();
                removeItem();
            }
        };
        _pbActions[_REMOVE] = action;

        action = new Action(PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP)) {

            public void run() {
                super.run();
                moveItem(-1);
            }
        };
        _pbActions[_UP] = action;

        action = new Action(PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN)) {

            public void run() {
                super.run();
                moveItem(1);
            }
        };
        _pbActions[_DOWN] = action;

    }

    /**
     * Refresh context menu actions
     */
    private void refreshMenus() {
        // Mirrors refreshButtons on the action array, using the same IT-server, selection-size and
        // index rules.
        IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
        enableAllActions(false);
        if (_editorData.isEditable()) {

            // We can't add mapping if the server is an IT transformation !
            // else we can't add CS Lines.
            // Classic entities / EDIT 2
            if ((_eLocalObject instanceof PacAbstractDialogServer && !(PacTransformationDialog.isServerIT((PacAbstractDialogServer) _eLocalObject))) || (_eLocalObject instanceof PacAbstractDialog)) {

                _pbActions[_ADD_CSLINE_SEGMENTCALL].setEnabled(true);
                _pbActions[_ADD_CSLINE_LOGICALVIEWCALL].setEnabled(_eLocalObject instanceof PacAbstractDialogServer);
                _pbActions[_ADD_CSLINE_SERVERCALL].setEnabled(true);
                _pbActions[_ADD_CSLINE_DATAELEMENTCALL].setEnabled(true);

                if (selection.size() == 1) {
                    if (getSelectionIndex() > 0) {
                        _pbActions[_UP].setEnabled(true);
                    }
                    if (getSelectionIndex() < getItemCount() - 1) {
                        _pbActions[_DOWN].setEnabled(true);
                    }

                    _pbActions[_REMOVE].setEnabled(true);
                } else if (selection.size() > 1) {
                    _pbActions[_REMOVE].setEnabled(true);
                }

                // Server IT entities
            } else {
                _pbActions[_ADD_CSLINE_SERVERCALL].setEnabled(true);
                if (selection.size() == 1) {
                    _pbActions[_ADD_CSLINE_SERVERCALL].setEnabled(false);
                    _pbActions[_REMOVE].setEnabled(true);
                }
            }

        }
    }

    private void enableAllActions(boolean bEnable) {
        for (int i = 0; i < _pbActions.length; i++) {
            IAction action = _pbActions[i];
            // Like the buttons, actions keep their current state in read-only mode.
            if ((action != null) && (!fReadOnly)) {
                action.setEnabled(bEnable);
            }
        }
    }

    /**
     * Adds the seven actions between two separators. The menu order is segment, server, data
     * element, logical view, then Remove, Up and Down, which differs from the index order.
     */
    protected void addSpecificEntitiesItem(IMenuManager menu) {

        menu.add(new Separator());
        menu.add(_pbActions[_ADD_CSLINE_SEGMENTCALL]);
        menu.add(_pbActions[_ADD_CSLINE_SERVERCALL]);
        menu.add(_pbActions[_ADD_CSLINE_DATAELEMENTCALL]);
        menu.add(_pbActions[_ADD_CSLINE_LOGICALVIEWCALL]);
        menu.add(_pbActions[_REMOVE]);
        menu.add(_pbActions[_UP]);
        menu.add(_pbActions[_DOWN]);
        menu.add(new Separator());

    }

	/**
	 * Recursively flattens a component list into listComp and returns that same list.
	 * Element-level calls are added; units, referenced aggregates and unions are expanded instead
	 * of being added. For example, a call to an aggregate whose description holds element calls E1
	 * and E2 adds E1 and E2, not the aggregate call.
	 */
	public static List getAllComponents(List components, List listComp) {

		DataComponent component;
		DataCall dataCall;
		DataAggregate dac;
		for (Iterator iterator = components.iterator(); iterator.hasNext();) {
			component = (DataComponent) iterator.next();
			// Components that are not data calls are skipped.
			if (component instanceof DataCall) {
				dataCall = (DataCall) component;
				if (dataCall.getDataDefinition() != null) {

					// la data definition pointe sur une dataelement
					if (dataCall.getDataDefinition() instanceof DataElement) {
						listComp.add(dataCall);
						continue;

					}
					// la data definition pointe sur une dataUnit
					else if (dataCall.getDataDefinition() instanceof DataUnit) {
						getAllComponents(((DataUnit) dataCall.getDataDefinition()).getComponents(), listComp);
						continue;

					}

					// la data definition pointe sur une dataAggregate
					else if (dataCall.getDataDefinition() instanceof DataAggregate) {
						dac = (DataAggregate) dataCall.getDataDefinition();

						dac.getDesignURI().toString();

						getAllComponents(((DataAggregateDescription)  dataCall.getDataDefinition().getDataDescription()).getComponents(), listComp);
					}
				}

				//la datacal  pointe sur une dataDescription
				else if (dataCall.getDataDescription() != null) {
					if (dataCall.getDataDescription() instanceof DataAggregateDescription) {
						listComp.add(dataCall);
					}
					else if (dataCall.getDataDescription() instanceof DataUnionDescription) {
						getAllComponents(((DataUnionDescription) dataCall.getDataDescription()).getRedefines(),listComp);
					}
					else if (dataCall.getDataDescription() instanceof DataElementDescription) {
						listComp.add(dataCall);
					}
				}

			}

		}

		return listComp;

	}




}

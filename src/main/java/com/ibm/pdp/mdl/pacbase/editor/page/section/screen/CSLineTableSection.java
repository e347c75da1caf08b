/*
 * Shows the CS lines of a screen dialog in a tree and lets the user add segment-call and
 * data-element-call lines, remove lines and move one line up or down, from buttons or matching
 * context-menu actions. The buttons and the actions are stored at the same index constants, and
 * handleButtonSelected and the actions run the same private handlers. Each edit goes through the
 * inherited add, remove and move command helpers on the dialog's CSLines feature, then a refresh
 * re-syncs the viewer and re-enables the buttons and actions from the new selection.
 * _eLocalObject, the dialog that owns the lines, is set by synchronize and by selection changes.
 * When content assist is enabled, selecting a line also rebuilds listComp from the selected line's
 * segment.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.screen;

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
import com.ibm.pdp.mdl.pacbase.PacBlockBase;
import com.ibm.pdp.mdl.pacbase.PacCSLineDataElementCall;
import com.ibm.pdp.mdl.pacbase.PacCSLineSegmentCall;
import com.ibm.pdp.mdl.pacbase.PacScreenCategoryNatureValues;
import com.ibm.pdp.mdl.pacbase.PacScreenControlBreakValues;
import com.ibm.pdp.mdl.pacbase.PacScreenDescriptionTypeValues;
import com.ibm.pdp.mdl.pacbase.PacScreenDisplayUseValues;
import com.ibm.pdp.mdl.pacbase.PacScreenGenerationLimitValues;
import com.ibm.pdp.mdl.pacbase.PacScreenOrganizationValues;
import com.ibm.pdp.mdl.pacbase.PacScreenReceptionUseValues;
import com.ibm.pdp.mdl.pacbase.PacScreenSubSchemaValues;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;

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

public class CSLineTableSection extends AbstractEditableTableSection
		implements IHyperlinkListener {

	public static final String copyright = "Licensed Materials - Property of IBM\n5725-H03\n(C) Copyright IBM Corp. 2010, 2018.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * These indices are shared by _pbButtons and _pbActions, so one index names the same command
	 * in both arrays and in handleButtonSelected.
	 */
	private static int _ADD_CSLINE_SEGMENTCALL = 0;
	private static int _ADD_CSLINE_DATAELEMENTCALL = 1;
	private static int _REMOVE = 2;
	private static int _UP = 3;
	private static int _DOWN = 4;

	private CSLineTreeViewer _trvViewer;		
	/**
	 * Data calls collected from the selected line's segment for content assist; a fresh list
	 * replaces it each time a segment or data-element line is selected while content assist is on.
	 */
	List listComp=new ArrayList();
	
	/**
	 * Both arrays have five slots, one for each index constant 0 to 4; a slot stays null until
	 * createButtonsComposite or createContextMenus fills it.
	 */
	private Button[] _pbButtons = new Button[5];
	private IAction[] _pbActions = new IAction[5];
	/**
	 * Filled by setCsLinesDataElement with the data-element lines that share the first selected
	 * line's segment code and category nature.
	 */
	private List<PacCSLineDataElementCall> _csLinesDataElement;
	/**
	 * Filled by setCsLinesSegment with every segment-call line of the dialog, but only when the
	 * first selected line is itself a segment call.
	 */
	private List<PacCSLineSegmentCall> _csLinesSegment;
	
	/**
	 * Dialog whose CSLines list is the target of remove, move, item counting and getFeature; it
	 * stays null until synchronize or a selection finds a PacAbstractDialog.
	 */
	PacAbstractDialog _eLocalObject;

	public CSLineTableSection(PTEditorData dataEditor) {

		super(dataEditor);
		
		// Runs before the client area exists, so _eLocalObject is already set when the first
		// selection or refresh reads it.
		synchronize();
		
		setCollapsable(false);

		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_TABLE_SECTION_HEADER));
		PTFacet facet = PTModelManager.getFacet("pacbase");
		// The pacbase facet's display type for this editor is passed as the only parameter of the
		// section description text.
		String _facet = dataEditor.getDisplayType(facet);
		String[] _paramTexts = new String[] { _facet };
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_TABLE_SECTION_DESCRIPTION,_paramTexts));
	}
	
	/**
	 * Exposes the owning dialog as the section's local entity; it is null while no dialog has been
	 * found.
	 */
	public RadicalEntity getLocalObject() {
		return _eLocalObject;
	}

	
	protected Composite createClient(Composite mParent) {

		// The button-position preference decides the grid: R and L use two columns and the order
		// of creation puts the buttons right or left of the tree, while T uses one column with the
		// buttons above it.
		_mainComposite = fWf.createComposite(mParent);
			
		if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_R || _buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_L) {

			GridLayout glMain = new GridLayout();
			glMain.numColumns = 2;
			glMain.verticalSpacing = 7;
			glMain.horizontalSpacing = 6;
			_mainComposite.setLayout(glMain);
				
			if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_R) {
				_trvViewer = new CSLineTreeViewer(_mainComposite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION, this, 300);		
				createButtonsComposite(_mainComposite);
				

			}
			if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_L) {
				createButtonsComposite(_mainComposite);
				_trvViewer = new CSLineTreeViewer(_mainComposite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION, this, 300);		

			}
		}
		if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_T) {
			GridLayout glMain = new GridLayout();
			glMain.numColumns = 1;
			glMain.verticalSpacing = 7;
			glMain.horizontalSpacing = 6;
			_mainComposite.setLayout(glMain);

			createButtonsComposite(_mainComposite);
			_trvViewer = new CSLineTreeViewer(_mainComposite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION, this, 300);		

		}
					
		// Columns are re-packed whenever a node opens or closes, so their widths follow the rows
		// that are now visible.
		_trvViewer.getTree().addTreeListener(new TreeListener(){
		public void treeCollapsed(TreeEvent e) {
			_trvViewer.packTreeColumns();			
		}
		public void treeExpanded(TreeEvent e) {
			_trvViewer.packTreeColumns();			
		}});
		
		// stateMask must equal SWT.CTRL exactly, so Ctrl alone routes to the inherited Ctrl
		// handler, and a Ctrl+Shift combination does not; Delete removes the whole selection, like
		// the Remove button.
		_trvViewer.getTree().addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.stateMask == SWT.CTRL) {
					handleCtrlKeyPressed(e);
				} else if (e.keyCode == SWT.DEL) {
					removeItem();
				}
			}
		});
	
		// Each selection change recomputes the local dialog, the content-assist list and the
		// enabled state of the buttons and actions.
		_trvViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			
			public void selectionChanged(SelectionChangedEvent event) {
				CSLineTableSection.this.handleTableSelectionChanged(event);
			}
			
		});

		// Only double-click is handled; it opens the entities referenced by the clicked line.
		_trvViewer.getTree().addMouseListener(new MouseListener(){
			public void mouseUp(MouseEvent event) {				
			}
			public void mouseDown(MouseEvent event) {				
			}
			public void mouseDoubleClick(MouseEvent event) {
				CSLineTableSection.this.handleTreeDoubleClick(event);
			}});
				
		createTableContextMenu(_trvViewer.getTree());
		
		// Builds the actions that addSpecificEntitiesItem later adds to a context menu; it must
		// run before the first refreshMenus, which dereferences every action slot.
		createContextMenus(_mainComposite);
				
		fWf.paintBordersFor(_mainComposite);
			
		return _mainComposite;
		
	}	
	
	private void createButtonsComposite(Composite mainComposite) {
	    	
		Composite buttonComposite = fWf.createComposite(mainComposite);
		GridData gd = null;
		
		// At the side, buttons stack in one column filling the height; on top, they sit in one row
		// with one column per button plus two, so 5 + 2 = 7 columns.
		if (_buttonPref != PdpDesignEditorPreferencePage.BUTTON_POSITION_T) {
			gd = new GridData(GridData.FILL_VERTICAL);
	    	buttonComposite.setLayoutData(gd);
	    	GridLayout glButton = new GridLayout();
	    	glButton.marginWidth = 0;
	    	glButton.marginHeight = 0;
	    	glButton.verticalSpacing = 3;	
	    	buttonComposite.setLayout(glButton);
		} else {
			gd = new GridData(GridData.FILL_HORIZONTAL);
			buttonComposite.setLayoutData(gd);
			GridLayout glButton = new GridLayout();
			glButton.numColumns = _pbButtons.length+2;
			glButton.marginWidth = 0;
			glButton.marginHeight = 0;
			glButton.horizontalSpacing = 3;	
			buttonComposite.setLayout(glButton);
		}

		// Maximize button		
		createMaxButton(buttonComposite);

		// Each index gets its button in turn; Up and Down carry only an image, so an accessible
		// listener supplies their names for assistive tools.
		for (int i=0; i<_pbButtons.length; i++) {

			Button button = null;
			if (i == _ADD_CSLINE_SEGMENTCALL) {
				String _label = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_SCREEN_CSLINE_SEGMENT_BUTTON);	
				button = fWf.createButton(buttonComposite, _label, SWT.PUSH);

			} else if (i == _ADD_CSLINE_DATAELEMENTCALL) {
				String _label = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_SCREEN_CSLINE_DATAELEMENT_BUTTON);	
				button = fWf.createButton(buttonComposite, _label, SWT.PUSH);

			} else if (i == _REMOVE) {
				String _label = PTEditorLabel.getString(PTEditorLabel._REMOVE_BUTTON);
				button = fWf.createButton(buttonComposite, _label, SWT.PUSH);

			} else if (i == _UP) {
				button = fWf.createButton(buttonComposite, "", SWT.PUSH);
				button.setImage(PTExplorerPlugin.getDefault().getImage("move_up"));
				button.getAccessible().addAccessibleListener(new AccessibleAdapter() {
					public void getName(AccessibleEvent e) {
						e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP);
					}
				});

			} else if (i == _DOWN) {
				button = fWf.createButton(buttonComposite, "", SWT.PUSH);
				button.setImage(PTExplorerPlugin.getDefault().getImage("move_down"));
				button.getAccessible().addAccessibleListener(new AccessibleAdapter() {
					public void getName(AccessibleEvent e) {
						e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN);
					}
				});
			}
			if (button != null) {
				gd = new GridData(GridData.FILL_HORIZONTAL | GridData.BEGINNING);
				button.setLayoutData(gd);
				// The listener routes clicks to handleButtonSelected, which maps the widget back
				// to its index through getButtonIndex.
				addSelectionListener(button);

				_pbButtons[i] = button;
			}
		}
	}

	/**
	 * Set the grid data of the widget in the whole
	 * Composite in horizontal and vertical
	 */
	public void setGridData(Control widget) {
		
		GridData gd = null;
		
		// The widget fills its cell in both directions, asks for a width of 110 pixels and is
		// indented by 10 pixels.
		gd = new GridData(GridData.FILL, GridData.FILL, true, true);
		gd.widthHint = 110;
		gd.verticalSpan = 1;
		gd.horizontalIndent = 10;
	
		widget.setLayoutData(gd);
	}
	
	public TreeViewer getTreeViewer() {
		return _trvViewer;
	}
		
	public ISelection getSelection() {
		return _trvViewer.getSelection();
	}

	/**
	 * The reveal flag is not passed on; the viewer's own setSelection call is used as is.
	 */
	public void setSelection(ISelection selection, boolean reveal) {
		_trvViewer.setSelection(selection);
	}
			
	/**
	 * Pasted lines go into the current dialog under the feature returned by getFeature, which is
	 * null when no dialog is known.
	 */
	protected Entity getPasteDestination() {
		return _eLocalObject;
	}
	
	protected EStructuralFeature getPasteFeature() {
		return getFeature();
	}
	
	/**
	 * Refresh the buttons to enable/disable some of them
	 * depending on selection
	 */
	protected void handleTableSelectionChanged(SelectionChangedEvent event) {
		
		// Falls back to the editor's root object, then switches to the selected line's container
		// when that container is a dialog.
		_eLocalObject = (PacAbstractDialog) _eRadicalObject;
		
		//getting the selection of the corresponding treeviewer
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();

		// Only the first element counts, even with a multiple selection.
		EObject selectedObject = (EObject)selection.getFirstElement();
					
		if (selectedObject != null) {
			
			EObject obj = selectedObject.eContainer();
			if (obj instanceof PacAbstractDialog) {
				_eLocalObject = (PacAbstractDialog)obj;
			}
			
			if (isContentAssistEnabled()){
				  // for a screen Segment CSLine, collect the components of the segment (and of its common segment) for content assist
				if(selectedObject instanceof PacCSLineSegmentCall) {
					
					listComp=new ArrayList();
					DataAggregate currentDA=((PacCSLineSegmentCall )selectedObject).getSegment();
					
					if (currentDA != null && currentDA.isResolved(getEditorData().getPaths())){

						// Unless the description type is the _1_LITERAL value, the common segment
						// is the first two characters of the name plus "00"; for example, segment
						// CL10 gives CL00, whose components are collected first and the segment's
						// own components after them.
						if(!(((PacCSLineSegmentCall )selectedObject).getDescriptionType()).equals(PacScreenDescriptionTypeValues._1_LITERAL)){
							
							String prefix=currentDA.getName().substring(0,2);
							String suffix="00";
							String commonSegmentName=(new StringBuilder(String.valueOf(prefix))).append(suffix).toString();
							
							// A segment that is itself the common one, such as CL00, is not added
							// twice; the shared resource is looked up in the segment's project and
							// package.
							if(!commonSegmentName.equals(currentDA.getName())){
							DataAggregate dataAggregateCommun=(DataAggregate)PTEditorService.resolveSharedResource(currentDA.getProject(), currentDA.getPackage(), commonSegmentName, "dataaggregate");

							if(dataAggregateCommun!=null && dataAggregateCommun.isResolved(getEditorData().getPaths())){
								DataAggregateDescription daDescriptionCommun = (DataAggregateDescription) dataAggregateCommun.getDataDescription();
							listComp=getAllComponents(daDescriptionCommun.getComponents(),listComp);
							}
							}
							
						}
					
					// The segment's own components are collected only when the segment is non-null
					// and resolved in the editor paths.
					if(currentDA.getDataDescription() !=null){
					DataAggregateDescription daDescription =(DataAggregateDescription) currentDA.getDataDescription();
					listComp=getAllComponents(daDescription.getComponents(),listComp);
					}}
					
					
				}

	// for a screen DataElement CSLine, collect the components of the segment with the same segment code
				if (selectedObject instanceof PacCSLineDataElementCall) {
					PacCSLineDataElementCall currentcs=(PacCSLineDataElementCall )selectedObject;
					
					DataAggregate currentDa = null;
					PacCSLineSegmentCall csLineSeg = null;

					List<PacAbstractCSLine> cslines = _eLocalObject.getCSLines();
					Iterator<PacAbstractCSLine> iterator = cslines.iterator();
					while (iterator.hasNext()) {
						PacAbstractCSLine absCSLine = iterator.next();
						if (absCSLine instanceof PacCSLineSegmentCall) {
							csLineSeg = (PacCSLineSegmentCall)absCSLine;
							if(csLineSeg.getSegmentCode().equals(currentcs.getSegmentCode())){
								currentDa=csLineSeg.getSegment();
							break;}
						}
					}
					
					// Reset after the search, so a previous selection's components never leak into
					// this one.
					listComp=new ArrayList();
					
					if (currentDa != null && currentDa.getDataDescription() != null) {
					DataAggregateDescription daDescription=(DataAggregateDescription) currentDa.getDataDescription();
				
					listComp=getAllComponents(daDescription.getComponents(),listComp);
					}
				}
			}
		}
						
		refreshButtons();
		refreshMenus();
		}
	
	private void handleTreeDoubleClick(MouseEvent event) {

		// A data-element line opens its data element; a segment line can open two editors, one for
		// its segment and one for its block base.
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		
		Object object = selection.getFirstElement();
		if (object instanceof PacCSLineDataElementCall) {
			
			PacCSLineDataElementCall psCall = (PacCSLineDataElementCall)object;
			
			DataElement de = psCall.getDataElement();
			if (de != null) {
				openEditor(de);
			}	
			
		} else if (object instanceof PacCSLineSegmentCall) {
			
			PacCSLineSegmentCall delCall = (PacCSLineSegmentCall)object;
			
			DataAggregate da = delCall.getSegment();
			if (da != null) {
				openEditor(da);
			}
			PacBlockBase block = delCall.getBlockBase();
			if (block != null) {
				openEditor(block);
			}
		}
	}
	
	protected void handleButtonSelected(SelectionEvent e) {

		// An unknown widget gives -1, which matches no branch, so nothing happens.
		int id = getButtonIndex(e.widget);

		if (id == _ADD_CSLINE_SEGMENTCALL) {	
			addSegmentCall();
			
		} else if (id == _ADD_CSLINE_DATAELEMENTCALL) {	
			addDataElementCall();
			
		} else if (id == _REMOVE) {
			removeItem();

		} else if (id == _UP) {
			moveItem(-1);

		} else if (id == _DOWN) {
			moveItem(1);
		}
	}
		
	/**
	 * Adds a new Screen CSLine item in the table view
	 */
	private void addDataElementCall() {
				
		// The new data-element line takes its category nature, segment code and line number from
		// the selected line, if one is selected, and is inserted just after it.
		PacCSLineDataElementCall csLineDEC = PacbaseFactory.eINSTANCE.createPacCSLineDataElementCall();

		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		if (selection.getFirstElement() instanceof PacAbstractCSLine) {
			
			setInitialValues((PacAbstractCSLine)selection.getFirstElement(), csLineDEC);
					
		} else {
			
			setInitialValues(null, csLineDEC);
		}
		
		addCommand(_ADD_CSLINE_DATAELEMENTCALL, csLineDEC);
		
		// The new line becomes the selection, so refresh expands it and the buttons follow it.
		selection = new StructuredSelection(csLineDEC);
		refresh(selection);
	}
	
	/**
	 * Adds a new Screen CSLine item in the table view
	 */
	private void addSegmentCall() {

		// Unlike a data-element call, a new segment call never inherits values from the selection;
		// it is wrapped in a collection so the collection form of addCommand is used.
		Collection addedItems = new ArrayList();
		
		PacCSLineSegmentCall csLineSC = PacbaseFactory.eINSTANCE.createPacCSLineSegmentCall();
						
		setInitialValues(null, csLineSC);
		
		addedItems.add(csLineSC);
		
		if (addedItems.size() > 0) {	
			addCommand(_ADD_CSLINE_SEGMENTCALL, addedItems);
			
			IStructuredSelection selection = new StructuredSelection(addedItems.toArray());
			refresh(selection);
		}
	}
		
	private void setInitialValues(PacAbstractCSLine selectedCSLine, PacAbstractCSLine absCSLine) {
		
		// Every attribute is first reset to an empty string or a NONE literal, with generate level
		// 10, so a new line never carries values from the factory defaults alone.
		String value = "";
		
		// initial values
		absCSLine.setAccessKey(value);
		absCSLine.setAccessKeySource(value);
		absCSLine.setBlockBase(null);
		
		absCSLine.setControlBreak(PacScreenControlBreakValues._NONE_LITERAL);
		absCSLine.setDataElement(null);
		absCSLine.setDescriptionType(PacScreenDescriptionTypeValues._NONE_LITERAL);//initial value
		absCSLine.setDisplayUse(PacScreenDisplayUseValues._NONE_LITERAL);
		absCSLine.setExternalName(value);
		absCSLine.setGenerateLevel(10);
		absCSLine.setGenerationLimit(PacScreenGenerationLimitValues._NONE_LITERAL);
		absCSLine.setOrganization(PacScreenOrganizationValues._NONE_LITERAL);
		absCSLine.setPreviousSegmentCode(value);
		absCSLine.setReceptionUse(PacScreenReceptionUseValues._NONE_LITERAL);
		absCSLine.setSubSchema(PacScreenSubSchemaValues._NONE_LITERAL);
		
		// With a selected line, the segment code is copied, except when the selected line is a
		// segment call with an empty code: then its segment's name is used. For example, code ""
		// with segment CL10 gives CL10; with no segment, the code is left unset.
		if (selectedCSLine != null) {
			
			absCSLine.setCategoryNature(selectedCSLine.getCategoryNature());
			
			if (selectedCSLine.getSegmentCode().length() == 0 && selectedCSLine instanceof PacCSLineSegmentCall){
				if (((PacCSLineSegmentCall)selectedCSLine).getSegment() != null) {
					absCSLine.setSegmentCode(((PacCSLineSegmentCall)selectedCSLine).getSegment().getName());					
				}				
			} else {
				absCSLine.setSegmentCode(selectedCSLine.getSegmentCode());
			}
			// The line number comes from the inherited findLineNumber applied to the selected
			// line.
			absCSLine.setLineNumber(findLineNumber(selectedCSLine));	
					
			
		} else {
					
			absCSLine.setCategoryNature(PacScreenCategoryNatureValues._NONE_LITERAL);
			absCSLine.setSegmentCode(value);
			// Without a selection, category nature is NONE, the segment code is empty and the line
			// number is 0.
			absCSLine.setLineNumber(0);
		}	
	
	}
	
	/**
	 * Adds the given object (or collection) to the CS lines of the dialog,
	 * right after the selected line when exactly one element is selected.
	 */
	private void addCommand(int id, Object addedObject) {
	
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		EObject container = null;
		EStructuralFeature feature = null;
		EObject selectedObject = null;
			
		// The container is the editor's root object, not _eLocalObject, and getSelectedObject
		// walks up from the selection to the nearest CS line.
		container = _eRadicalObject;
		feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_CSLines();		
		selectedObject = getSelectedObject(selection, PacAbstractCSLine.class);

		if (selection.size() == 1) {	
			
			int position = 0;
			
			if (selectedObject != null) {
				// The insert position is the selected line's index plus one; for example, a
				// selected line at index 2 puts the new line at 3. A line that is not in the list
				// gives -1 + 1 = 0, the top.
				position = ((List)container.eGet(feature)).indexOf(selectedObject) + 1;
			}
			
			if (addedObject instanceof Collection) {	
				addCommand(container, feature, (Collection)addedObject, position);
				
			} else {
				addCommand(container, feature, addedObject, position);	
			}
		
		} else {
			
			// With no selection or several selected lines, the overloads without a position are
			// used.
			if (addedObject instanceof Collection) {	
				addCommand(container, feature, (Collection)addedObject);
				
			} else {
				addCommand(container, feature, addedObject);
			}
		}
	}	

	private void removeItem() {
		// Removes every selected element from the local dialog's lines; refresh(null) keeps the
		// earlier expansion and does not set a new selection.
		EStructuralFeature feature = getFeature();
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		if (feature != null) {
			removeCommand(_eLocalObject, feature, selection);
			refresh(null);
		}
	}
	
	private void moveItem(int iMove) {		
		int idx = getSelectionIndex();
		
		EStructuralFeature feature = getFeature();
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		if (feature != null && selection.size() == 1) {	
			// The target index is clamped to [0, count - 1]; for example, with four lines, moving
			// the line at index 3 down gives 4, which is clamped back to 3.
			idx = idx + iMove;
			idx = Math.max(0, idx);
			idx = Math.min(getItemCount()-1, idx);
			
			moveCommand(_eLocalObject, feature, selection, idx);
			refresh(selection);
		}
	}

	public void synchronize() {
		// _eLocalObject changes only when the root object is a dialog; otherwise the previous
		// value stays.
		super.synchronize();
		
		if (_eRadicalObject instanceof PacAbstractDialog) {
			_eLocalObject = (PacAbstractDialog) _eRadicalObject;			
		}
	}
	
		public void refresh() {
		
		// Skipped before the viewer exists or after its tree is disposed; the viewer gets the
		// dialog's CSLines list again as input, and the earlier expansion and selection are
		// restored.
		if (_trvViewer != null && !_trvViewer.getTree().isDisposed()) {
			
			ISelection selection = _trvViewer.getSelection();	
			Object objects[] = _trvViewer.getVisibleExpandedElements();
			List<PacAbstractCSLine> csLines = ((PacAbstractDialog)_eRadicalObject).getCSLines();

			_trvViewer.setInput(csLines);
			
			_trvViewer.setExpandedElements(objects);
			
			if (selection != null && !selection.isEmpty()) {
				_trvViewer.setSelection(selection);
			}

			refreshButtons();
			refreshMenus();
	
		}
	}

	/**
	 * Unlike refresh(), this keeps the current input and re-reads it; a given selection is
	 * expanded one level, replacing the restore of the earlier expansion.
	 */
	private void refresh(IStructuredSelection selection) {
		if (_trvViewer != null && !_trvViewer.getTree().isDisposed()) {
				
			Object objects[] = _trvViewer.getVisibleExpandedElements();
			_trvViewer.refresh();

			if (selection != null && selection.size() > 0) {
				Iterator<?> it = selection.iterator();
				while (it.hasNext()) {
					Object selectedObject = it.next();
					_trvViewer.expandToLevel(selectedObject, 1);
				}
				
			} else {
				_trvViewer.setExpandedElements(objects);
			}
			
			if (selection != null) {			
				_trvViewer.setSelection(selection);
			}

			refreshButtons();
			refreshMenus();
		}
	}

	
	private void refreshButtons() {

		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();

		// All buttons start disabled; when editable, an empty selection allows only adding a
		// segment, and a single line allows both adds, Remove, Up unless it is first, and Down
		// unless it is last.
		enableAllButtons(false);

		if (_editorData.isEditable()) {

			if (selection.size() == 0) {
				_pbButtons[_ADD_CSLINE_SEGMENTCALL].setEnabled(true);

			} else if (selection.size() == 1) {
				_pbButtons[_ADD_CSLINE_SEGMENTCALL].setEnabled(true);
				_pbButtons[_ADD_CSLINE_DATAELEMENTCALL].setEnabled(true);

				if (getSelectionIndex() > 0) {
					_pbButtons[_UP].setEnabled(true);
				}
				if (getSelectionIndex() < getItemCount()-1) {
					_pbButtons[_DOWN].setEnabled(true);
				}

				_pbButtons[_REMOVE].setEnabled(true);
				
			} else if (selection.size() > 1) {
				// Several selected lines allow only Remove, since moves and positioned inserts
				// need a single line.
				_pbButtons[_REMOVE].setEnabled(true);
			}
		}
	}

	/**
	 * @param Widget
	 * @return index of the Widget in the buttons array
	 */

	private int getButtonIndex(Widget widget) {
		// The loop does not stop at a match, so the last matching slot wins; -1 means the widget
		// is not one of these buttons.
		int result = -1;
		
		for (int i=0; i<_pbButtons.length; i++) {
			if (_pbButtons[i] == widget) {
				result = i;
			}
		}	
		return result;
	}

	private void enableAllButtons(boolean enabled) {
		
		for (int i=0; i<_pbButtons.length; i++) {
		
			Button button = _pbButtons[i];
			// In read-only mode the buttons are left in whatever state they already have.
			if (button != null && !fReadOnly) {
				button.setEnabled(enabled);
			}
		}
	}

	private int getSelectionIndex() {
	
		// The result is 0 unless exactly one element is selected; an element that is not directly
		// in the CSLines list gives -1.
		int result = 0;
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
	
		if (selection.size() == 1) {
			Object selectedObject = selection.getFirstElement();
			EStructuralFeature feature = getFeature();
			List<?> items = (List<?>)_eLocalObject.eGet(feature);
			result = items.indexOf(selectedObject);
		}
		return result;
	}

	/**
	 * FUNC: Find the StructuralFeature associated
	 * 
	 * @return feature
	 */
	protected EStructuralFeature getFeature() {
		// Null when the local object is not a dialog; removeItem and moveItem then do nothing.
		EStructuralFeature feature = null;

		if (_eLocalObject instanceof PacAbstractDialog) {
			feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_CSLines();
		}
		return feature;
				
	}
	
	private EObject getSelectedObject(IStructuredSelection selection, Class<?> searchClass) {		

		// Walks the containment chain upward from the first selected element and returns the first
		// object of the class asked for, or null if there is none.
		EObject objectResult = null;
		EObject eObject = (EObject) selection.getFirstElement();
		while (eObject != null) {
			if (searchClass.isInstance(eObject)) {
				objectResult = eObject;
				break;
			}
			eObject = eObject.eContainer();
		}
		return objectResult;
	}
	
	private int getItemCount() {
		
		int count = 0;		
		
		EStructuralFeature feature = getFeature();
		// The count is the size of the dialog's CSLines list, which bounds moveItem and the Down
		// test.
		List<?> items = (List<?>)_eLocalObject.eGet(feature);
		count = items.size();
		return count;
	}
	
	public void linkActivated(Control linkLabel) {
		
		// The link label's data is the object to select in the tree.
		IStructuredSelection selection = new StructuredSelection(linkLabel.getData());
	
		_trvViewer.setSelection(selection);
	}
	
	public void linkEntered(Control linkLabel) {}

	public void linkExited(Control linkLabel) {}
	
	public void reselect() {
		
	}
	 	
	private void setCsLinesDataElement()
	{
		// Collects the data-element lines whose segment code and category nature both equal those
		// of the first selected line.
		_csLinesDataElement = new ArrayList<PacCSLineDataElementCall>();
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();

		PacAbstractCSLine abstractLine = (PacAbstractCSLine)selection.getFirstElement();
		List<PacAbstractCSLine> cslines = _eLocalObject.getCSLines();
		Iterator<PacAbstractCSLine> iterator = cslines.iterator();
		while (iterator.hasNext()) {
			PacAbstractCSLine absCSLine = iterator.next();
			if (absCSLine instanceof PacCSLineDataElementCall) {
				PacCSLineDataElementCall csLineDEC = (PacCSLineDataElementCall)absCSLine;
				if(csLineDEC.getSegmentCode().equals(abstractLine.getSegmentCode()) && 
						csLineDEC.getCategoryNature().equals(abstractLine.getCategoryNature())) {
							_csLinesDataElement.add(csLineDEC);
				}
			}
		}
	}
	
	private void setCsLinesSegment()
	{
		// The list is rebuilt only when the first selected line is a segment call; otherwise the
		// previous list stays.
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		PacAbstractCSLine abstractLine = (PacAbstractCSLine)selection.getFirstElement();
		List<PacAbstractCSLine> cslines = _eLocalObject.getCSLines();
		if(abstractLine instanceof PacCSLineSegmentCall) {
		_csLinesSegment = new ArrayList<PacCSLineSegmentCall>();
		Iterator<PacAbstractCSLine> iterator = cslines.iterator();
		while (iterator.hasNext()) {
			PacAbstractCSLine absCSLine = iterator.next();
			if (absCSLine instanceof PacCSLineSegmentCall) {
				PacCSLineSegmentCall csLineSeg = (PacCSLineSegmentCall)absCSLine;
				_csLinesSegment.add(csLineSeg);
				}
			}
		return;
		}
	}
	private void createContextMenus(Composite mainComposite) {
	
		// Create actions for each button to populate the context menu

		final IAction actionSeg = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_SCREEN_CSLINE_SEGMENT_BUTTON)) {
			public void run() {
				super.run();
				addSegmentCall();
			}
		};
		_pbActions[_ADD_CSLINE_SEGMENTCALL] = actionSeg;
		
		final IAction actionDel = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_SCREEN_CSLINE_DATAELEMENT_BUTTON)) {
			public void run() {
				super.run();
				addDataElementCall();
			}
		};
		_pbActions[_ADD_CSLINE_DATAELEMENTCALL] = actionDel;

		
		final IAction actionR = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._REMOVE_BUTTON)) {
			public void run() {
				super.run();
				removeItem();
			}
		};
		_pbActions[_REMOVE] = actionR;
		
		final IAction actionU = new Action(PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP)) {
			public void run() {
				super.run();
				moveItem(-1);
			}
		};
		_pbActions[_UP] = actionU;
		
		final IAction actionD = new Action(PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN)) {
			public void run() {
				super.run();
				moveItem(1);
			}
		};
		_pbActions[_DOWN] = actionD;
	
	}

	private void refreshMenus() {
		
	IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		// Uses the same rules as refreshButtons, so the context menu and the buttons always agree
		// on what is enabled.
		enableAllActions(false);

		if (_editorData.isEditable()) {

			if (selection.size() == 0) {
				_pbActions[_ADD_CSLINE_SEGMENTCALL].setEnabled(true);

			} else if (selection.size() == 1) {
				_pbActions[_ADD_CSLINE_SEGMENTCALL].setEnabled(true);
				_pbActions[_ADD_CSLINE_DATAELEMENTCALL].setEnabled(true);
				
				if (getSelectionIndex() > 0) {
					_pbActions[_UP].setEnabled(true);
				}
				if (getSelectionIndex() < getItemCount()-1) {
					_pbActions[_DOWN].setEnabled(true);
				}
				_pbActions[_REMOVE].setEnabled(true);
			} else if (selection.size() > 1) {
				_pbActions[_REMOVE].setEnabled(true);
			}
		}
	
	}	
	
	private void enableAllActions(boolean b) {
		
		for (int i=0; i<_pbActions.length; i++) {
		
			IAction action = _pbActions[i];
			// As with the buttons, read-only mode leaves the actions untouched.
			if (action != null && !fReadOnly) {
				action.setEnabled(b);
			}
		}
	}
	
	protected void addSpecificEntitiesItem(IMenuManager manager) {
		
		// The five actions go between two separators, in index order.
		manager.add(new Separator());
	
		manager.add(_pbActions[_ADD_CSLINE_SEGMENTCALL]);		
		manager.add(_pbActions[_ADD_CSLINE_DATAELEMENTCALL]);		
		
		manager.add(_pbActions[_REMOVE]);
		manager.add(_pbActions[_UP]);
		manager.add(_pbActions[_DOWN]);
		
		manager.add(new Separator());
	}
	
	public static List getAllComponents(List list,List listComp)
	{
		// Flattens a component list into listComp, which is changed in place and returned. A data
		// call to an element is added, while a call to a unit or an aggregate is replaced by its
		// components, read recursively. For example, [A, unit U(B, C)] gives [A, B, C].
		Iterator components=list.iterator();	
			
		while(components.hasNext())
		{
			DataComponent type = (DataComponent)components.next();

			if(type instanceof DataCall) 
			{
				DataCall dataCall=(DataCall) type;
				if(dataCall.getDataDefinition()!=null)
				{	
					if((dataCall.getDataDefinition()) instanceof DataElement)
					{
						listComp.add(dataCall);
					}
					else
					{
						if(dataCall.getDataDefinition() instanceof DataUnit)
						{
						DataUnit unit=(DataUnit) dataCall.getDataDefinition();
						getAllComponents(unit.getComponents(),listComp);
						}
						else if (dataCall.getDataDefinition() instanceof DataAggregate)
						{
						String designUri=dataCall.getDataDefinition().getDesignURI().toString();
							DataAggregateDescription da_description=(DataAggregateDescription)dataCall.getDataDefinition().getDataDescription();
							getAllComponents(da_description.getComponents(),listComp);
					}
					}
					
				}
				else
				{
				// Calls without a definition are added when their own description is an aggregate
				// or element description; a union description is expanded through its redefines.
				// Components that are not data calls are skipped.
				if(dataCall.getDataDescription()!=null)
					{
					if(dataCall.getDataDescription() instanceof DataAggregateDescription) 
					{
						listComp.add(dataCall);
						
					}
					else
					{
						if(dataCall.getDataDescription() instanceof DataUnionDescription)
						{
						DataUnionDescription unionDescription=(DataUnionDescription) dataCall.getDataDescription();
						getAllComponents(unionDescription.getRedefines(),listComp);
						}
						else if(dataCall.getDataDescription() instanceof DataElementDescription)
						{
							listComp.add(dataCall);
						}
					}
						
					}
				}
			}
		}
		return listComp;
	}
	
		
}

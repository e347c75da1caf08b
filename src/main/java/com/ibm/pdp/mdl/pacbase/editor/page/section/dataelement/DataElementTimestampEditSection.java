/*
 * Shows and edits the timestamp settings of one format of a data element description: a
 * seconds-fraction choice and a timezone choice. The format (internal, input or output) is picked
 * by matching the _type text against PacbaseEditorLabel strings. createClient builds two combo
 * rows and seeds _internalValuesSection with the current timestamp. refresh then rebuilds the
 * combo lists in enableFields and reselects values in updateFraction and updateTimezone, which
 * fall back to the parent element's values when the local one is inherited or unset. A combo
 * selection flows through handleComboSelected into updateInternalValues, which replaces the
 * pending list with a new timestamp object and flags the section as updated.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.dataelement;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.kernel.DataDescriptionExtension;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacDataElementDescription;
import com.ibm.pdp.mdl.pacbase.PacDataElementTimestamp;
import com.ibm.pdp.mdl.pacbase.PacTimestampFractionValues;
import com.ibm.pdp.mdl.pacbase.PacTimezoneValues;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.DataElementTimestampDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractSecondLevelEditSection;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;
import com.ibm.pdp.mdl.pacbase.util.PDPInternalObject;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationDataElementType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Widget;

/**
 * One instance serves one format of one description. Every format-specific branch below tests
 * _type against the three localized format labels.
 */
public class DataElementTimestampEditSection extends AbstractSecondLevelEditSection {
	public static final String copyright = "Licensed Materials - Property of IBM\n"
			+ "5725-H03\n"
			+ "(C) Copyright IBM Corp. 2019." + "   All rights reserved.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * Kept from the second constructor; the methods shown here never read it.
	 */
	protected DataElementTimestampDialog _dialog;
	/**
	 * Items are loaded in enum order, so a selection index is read and written as the integer
	 * value of a PacTimezoneValues literal.
	 */
	private Combo _cbbTimezone;
	/**
	 * Same index-to-value rule as the timezone combo, using PacTimestampFractionValues literals.
	 */
	private Combo _cbbFraction;
	/**
	 * Third grid column of the fraction row; it stays null until createClient runs, which is why
	 * updateFractionStatus checks it first.
	 */
	private Label _lblFractionStatus;
	/**
	 * Third grid column of the timezone row, null until createClient; updateTimezoneStatus skips
	 * all work while it is null.
	 */
	private Label _lblTimezoneStatus;
	/**
	 * Holds the label text of the edited format, compared with equals against
	 * PacbaseEditorLabel.getString(...) for the internal, input and output format keys.
	 */
	private String _type;
	
	/** The PacDataElementDescription. */
	public PacDataElementDescription _eLocalObject;
	
	/** The parent PacDataElementDescription. */
	private PacDataElementDescription _eParentObject;

	/** The last PacDataElementTimestamp. */
	private PacDataElementTimestamp eLastObject = null;

	/**
	 * Pending timestamp values for the format, wrapped in PDPInternalObject. initInternalValues
	 * adds one entry at index 0, and updateInternalValues replaces the whole content with a single
	 * new entry on each combo change.
	 */
	List<PDPInternalObject> _internalValuesSection = new ArrayList<PDPInternalObject>();

	/**
	 * Instantiates a new data element timestamp edit section.
	 * 
	 * @param editorData
	 *            the editor data
	 */
	public DataElementTimestampEditSection(PTEditorData editorData) {
		super(editorData);
		// This constructor leaves _eLocalObject and _type unset, so the format-specific methods
		// below have no format to match against.
		synchronize();
	}

	/**
	 * Instantiates a new data element timestamp edit section.
	 * 
	 * @param editorData
	 *            the editor data
	 */
	public DataElementTimestampEditSection(PTEditorData editorData, PacDataElementDescription pded,
			DataElementTimestampDialog dialog, PTFlatPageSection section, String type) {
		super(editorData);
		// The description, dialog, parent section and format label are assigned before
		// synchronize() so that it runs with them already in place.
		_eLocalObject = pded;
		_dialog = dialog;
		_parentSection = section;
		_type = type;
		setCollapsable(false);

		synchronize();
		// Empty header text; the embedding section or dialog supplies the context.
		setHeaderText("");
	}

	@Override
	public RadicalEntity getLocalObject() {
		// Overrides the base lookup to return the entity that owns the description, reached
		// through the Entity cast.
		return ((Entity) _eLocalObject).getOwner();
	}

	/**
	 * Creates the client.
	 * 
	 * @param parent
	 *            the parent Composite.
	 * @return the client.
	 */
	protected Composite createClient(Composite parent) {
		// Each row is label, combo and status label, which is why the grid has three columns.
		_mainComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_mainComposite.setLayout(gridLayout);
		_mainComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// First part
		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._NB_SEC));
		_cbbFraction = PTWidgetTool.createCombo(_mainComposite, 1);
		// The initial lists come from the description itself; later refreshes reload them with the
		// fixed type code used in refreshComboxBox.
		ComboLoader.loadCombo(_cbbFraction, getPacFractionValues(), PacTimestampFractionValues.class);
		addSelectionListener(_cbbFraction);
		_cbbFraction.setEnabled(true);

		// Warning label
		_lblFractionStatus = fWf.createLabel(_mainComposite, "      ");

		// Second row, laid out the same way as the fraction row.
		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._TIMEZONE));
		_cbbTimezone = PTWidgetTool.createCombo(_mainComposite, 1);
		ComboLoader.loadCombo(_cbbTimezone, getPacTimezoneValues(), PacTimezoneValues.class);
		addSelectionListener(_cbbTimezone);
		_cbbTimezone.setEnabled(true);

		// Warning label
		_lblTimezoneStatus = fWf.createLabel(_mainComposite, "      ");

		// Must run after all widgets exist so every control in the composite gets a painted
		// border.
		fWf.paintBordersFor(_mainComposite);

		// Initialization of internal values of section
		initInternalValues();

		// initInternalValues has already seeded the pending list from the model by the time the
		// composite is returned.
		return _mainComposite;
	}

	@Override
	public void refresh(boolean forceInput) {
		// Delegates unchanged; the format-specific work happens in refresh().
		super.refresh(forceInput);
	}
	

	/**
	 * Maps _type to the EMF feature holding that format's timestamp. For example, a _type equal to
	 * the input-format label yields getPacDataElementDescription_InputTimestamp(). It returns null
	 * when _eLocalObject is null or _type matches none of the three labels.
	 */
	public EStructuralFeature getFeature() {
		EStructuralFeature feature = null;

		// The instanceof test fails only for a null _eLocalObject, since the field is declared
		// with that type.
		if (_eLocalObject instanceof PacDataElementDescription) {
			if (_type.equals(PacbaseEditorLabel.getString(PacbaseEditorLabel._INTERNAL_FORMAT)))
				feature = PacbasePackage.eINSTANCE.getPacDataElementDescription_InternalTimestamp();
			if (_type.equals(PacbaseEditorLabel.getString(PacbaseEditorLabel._INPUT_FORMAT)))
				feature = PacbasePackage.eINSTANCE.getPacDataElementDescription_InputTimestamp();
			if (_type.equals(PacbaseEditorLabel.getString(PacbaseEditorLabel._OUTPUT_FORMAT)))
				feature = PacbasePackage.eINSTANCE.getPacDataElementDescription_OutputTimestamp();
		}
		return feature;
	}

	/**
	 * Enables or disables the fields in this section according to the enabled
	 * parameters.
	 * 
	 * @param enabled
	 *            flag that indicates whether section should be enabled
	 */
	@Override
	protected void enableFields(boolean enabled) {
		// A read-only editor disables both combos whatever the inheritance state.
		if (!_editorData.isEditable()) {
			_cbbTimezone.setEnabled(false);
			_cbbFraction.setEnabled(false);
		} else if (_eLocalObject.getParent() != null) {
			// Loads the parent's stored resource to read its formats; the loaded description is
			// also cached in _eParentObject.
			PacDataElementDescription pdedp = getPacDataElementDescription(_eLocalObject.getParent());
			// Example: parent internal format "TS" and a local internal format of "  " trims to
			// length 0. The element then takes the parent's whole format, and both combos are
			// disabled.
			if (_type.equals(PacbaseEditorLabel.getString(PacbaseEditorLabel._INTERNAL_FORMAT))) {
				// is the parent timestamp?
				if (pdedp.getInternalFormat().equals("TS")) {
					// is the local format blank?
					if (_eLocalObject.getInternalFormat().trim().length() == 0) {
						_cbbTimezone.setEnabled(false);
						_cbbFraction.setEnabled(false);
					} else {
						// Rebuilding the lists also clears the current selection, which is why
						// refresh() calls updateFraction and updateTimezone after enableFields.
						refreshComboxBox(1);
						_cbbTimezone.setEnabled(true);
						_cbbFraction.setEnabled(true);
					}
				} else { // parent is not timestamp
					// When the parent format is anything other than "TS", the local element always
					// gets editable combos with fresh lists.
					refreshComboxBox(1);
					_cbbTimezone.setEnabled(true);
					_cbbFraction.setEnabled(true);
				}
			}
			// Same rule as the internal branch, applied to the input format of parent and element.
			if (_type.equals(PacbaseEditorLabel.getString(PacbaseEditorLabel._INPUT_FORMAT))) {
				// is the parent timestamp?
				if (pdedp.getInputFormat().equals("TS")) {
					// is the local format blank?
					if (_eLocalObject.getInputFormat().trim().length() == 0) {
						_cbbTimezone.setEnabled(false);
						_cbbFraction.setEnabled(false);
					} else {
						refreshComboxBox(1);
						_cbbTimezone.setEnabled(true);
						_cbbFraction.setEnabled(true);
					}
				} else { // parent is not timestamp
					refreshComboxBox(1);
					_cbbTimezone.setEnabled(true);
					_cbbFraction.setEnabled(true);
				}
			}
			// Same rule again, applied to the output format.
			if (_type.equals(PacbaseEditorLabel.getString(PacbaseEditorLabel._OUTPUT_FORMAT))) {
				// is the parent timestamp?
				if (pdedp.getOutputFormat().equals("TS")) {
					// is the local format blank?
					if (_eLocalObject.getOutputFormat().trim().length() == 0) {
						_cbbTimezone.setEnabled(false);
						_cbbFraction.setEnabled(false);
					} else {
						refreshComboxBox(1);
						_cbbTimezone.setEnabled(true);
						_cbbFraction.setEnabled(true);
					}
				} else { // parent is not timestamp
					refreshComboxBox(1);
					_cbbTimezone.setEnabled(true);
					_cbbFraction.setEnabled(true);
				}
			}
		} else {
			// An element without a parent has nothing to inherit, so the combos are rebuilt and
			// enabled.
			refreshComboxBox(1);
			_cbbTimezone.setEnabled(true);
			_cbbFraction.setEnabled(true);
		}
	}

	/**
	 * Refresh combobox box.
	 * 
	 * @param type
	 *            the type
	 */
	private void refreshComboxBox(int type) {
		// Clearing first keeps reloads from appending duplicate items; both lists are built for
		// the same type code.
		_cbbFraction.removeAll();
		ComboLoader.loadCombo(_cbbFraction, PacTransformationDataElementType.getPacFraction(type),
				PacTimestampFractionValues.class);

		_cbbTimezone.removeAll();
		ComboLoader.loadCombo(_cbbTimezone, PacTransformationDataElementType.getPacTimezone(type),
				PacTimezoneValues.class);
	}

	/**
	 * Refresh.
	 */
	@Override
	public void refresh() {
		// This check fails only when _eLocalObject is null, so the argument passed to enableFields
		// is true whenever this body runs.
		if (_eLocalObject instanceof PacDataElementDescription) {
			synchronize();
			enableFields(_eLocalObject instanceof PacDataElementDescription);
			// Runs after enableFields because that call may have emptied and refilled the combos,
			// dropping their selection.
			updateFraction();
			updateTimezone();
		}
	}
	
	/**
	 * Update Timezone value.
	 */
	private void updateTimezone() {
		// INTERNAL FORMAT REFRESH
		if (_type.equals(PacbaseEditorLabel.getString(PacbaseEditorLabel._INTERNAL_FORMAT))
				&& _eLocalObject != null) {
			// A locally stored timezone is shown first, and its literal drives the status label.
			if (_eLocalObject.getInternalTimestamp() != null
					&& _eLocalObject.getInternalTimestamp().getTimezone() != null) {
				// The literal's integer value is used directly as the combo index, relying on the
				// combo holding the literals in value order.
				_cbbTimezone.select(_eLocalObject.getInternalTimestamp().getTimezone().getValue());
				updateTimezoneStatus(_eLocalObject.getInternalTimestamp().getTimezone());
				DataElement parentObject = _eLocalObject.getParent();
				// The parent is consulted only when the local value is INHERITED. A locally
				// redefined value stays as selected.
				if (parentObject != null
						&& _eLocalObject.getInternalTimestamp().getTimezone().equals(PacTimezoneValues._INHERITED_LITERAL)) {
					// The parent is loaded from its resource with the editor's paths; a result
					// that is not a DataElement leaves the local selection in place.
					RadicalEntity storedObject = PTResourceManager.loadResource(parentObject,
							_editorData.getPaths());
					if (storedObject instanceof DataElement) {
						PacDataElementDescription eExtendedObject = getLocalObject((DataElement) storedObject);
						if (eExtendedObject.getInternalFormat().equals("TS")) {
							if (eExtendedObject.getInternalTimestamp() != null) {
								// The combo shows the parent's effective timezone, while the
								// status stays INHERITED so the label reports inheritance rather
								// than a redefinition.
								_cbbTimezone.select(eExtendedObject.getInternalTimestamp().getTimezone().getValue());
								updateTimezoneStatus(PacTimezoneValues._INHERITED_LITERAL);
							} else {
								// The parent uses a "TS" format but stores no timestamp, so the
								// first item is shown and the value is still marked inherited.
								_cbbTimezone.select(0);
								updateTimezoneStatus(PacTimezoneValues._INHERITED_LITERAL);
							}
						} else {
							// The parent has no timestamp format to inherit from, so the first
							// item is shown. FALSE_LITERAL sends updateTimezoneStatus down its
							// comparison path instead of the inherited one.
							_cbbTimezone.select(0);
							updateTimezoneStatus(PacTimezoneValues._FALSE_LITERAL);
						}
					}
				}
			} else {
				// With no local timezone, the first item and the comparison status are the
				// defaults. A parent with a "TS" format then overrides both with its own value.
				_cbbTimezone.select(0);
				updateTimezoneStatus(PacTimezoneValues._FALSE_LITERAL);
				DataElement parentObject = _eLocalObject.getParent();
				if (parentObject != null) {
					RadicalEntity storedObject = PTResourceManager.loadResource(parentObject,
							_editorData.getPaths());
					if (storedObject instanceof DataElement) {
						PacDataElementDescription eExtendedObject = getLocalObject((DataElement) storedObject);
						if (eExtendedObject.getInternalFormat().equals("TS")) {
							if (eExtendedObject.getInternalTimestamp() != null) {
								_cbbTimezone.select(eExtendedObject.getInternalTimestamp().getTimezone().getValue());
								updateTimezoneStatus(PacTimezoneValues._INHERITED_LITERAL);
							} else {
								_cbbTimezone.select(0);
								updateTimezoneStatus(PacTimezoneValues._INHERITED_LITERAL);
							}
						}
					}
				}
			}
		}
		
		// INPUT FORMAT REFRESH
		if (_type.equals(PacbaseEditorLabel.getString(PacbaseEditorLabel._INPUT_FORMAT))
				&& _eLocalObject != null) {
			// Same sequence as the internal branch, reading input timestamps and the input format
			// of the parent.
			if (_eLocalObject.getInputTimestamp() != null
					&& _eLocalObject.getInputTimestamp().getTimezone() != null) {
				_cbbTimezone.select(_eLocalObject.getInputTimestamp().getTimezone().getValue());
				updateTimezoneStatus(_eLocalObject.getInputTimestamp().getTimezone());
				DataElement parentObject = _eLocalObject.getParent();
				if (parentObject != null
						&& _eLocalObject.getInputTimestamp().getTimezone().equals(PacTimezoneValues._INHERITED_LITERAL)) {
					RadicalEntity storedObject = PTResourceManager.loadResource(parentObject,
							_editorData.getPaths());
					if (storedObject instanceof DataElement) {
						PacDataElementDescription eExtendedObject = getLocalObject((DataElement) storedObject);
						if (eExtendedObject.getInputFormat().equals("TS")) {
							if (eExtendedObject.getInputTimestamp() != null) {
								_cbbTimezone.select(eExtendedObject.getInputTimestamp().getTimezone().getValue());
								updateTimezoneStatus(PacTimezoneValues._INHERITED_LITERAL);
							} else {
								_cbbTimezone.select(0);
								updateTimezoneStatus(PacTimezoneValues._INHERITED_LITERAL);
							}
						} else {
							_cbbTimezone.select(0);
							updateTimezoneStatus(PacTimezoneValues._FALSE_LITERAL);
						}
					}
				}
			} else {
				_cbbTimezone.select(0);
				updateTimezoneStatus(PacTimezoneValues._FALSE_LITERAL);
				DataElement parentObject = _eLocalObject.getParent();
				if (parentObject != null) {
					RadicalEntity storedObject = PTResourceManager.loadResource(parentObject,
							_editorData.getPaths());
					if (storedObject instanceof DataElement) {
						PacDataElementDescription eExtendedObject = getLocalObject((DataElement) storedObject);
						if (eExtendedObject.getInputFormat().equals("TS")) {
							if (eExtendedObject.getInputTimestamp() != null) {
								_cbbTimezone.select(eExtendedObject.getInputTimestamp().getTimezone().getValue());
								updateTimezoneStatus(PacTimezoneValues._INHERITED_LITERAL);
							} else {
								_cbbTimezone.select(0);
								updateTimezoneStatus(PacTimezoneValues._INHERITED_LITERAL);
							}
						}
					}
				}
			}
		}
		
		// OUTPUT FORMAT REFRESH
		if (_type.equals(PacbaseEditorLabel.getString(PacbaseEditorLabel._OUTPUT_FORMAT))
				&& _eLocalObject != null) {
			// Same sequence again, using output timestamps and the parent's output format.
			if (_eLocalObject.getOutputTimestamp() != null
					&& _eLocalObject.getOutputTimestamp().getTimezone() != null) {
				_cbbTimezone.select(_eLocalObject.getOutputTimestamp().getTimezone().getValue());
				updateTimezoneStatus(_eLocalObject.getOutputTimestamp().getTimezone());
				DataElement parentObject = _eLocalObject.getParent();
				if (parentObject != null
						&& _eLocalObject.getOutputTimestamp().getTimezone().equals(PacTimezoneValues._INHERITED_LITERAL)) {
					RadicalEntity storedObject = PTResourceManager.loadResource(parentObject,
							_editorData.getPaths());
					if (storedObject instanceof DataElement) {
						PacDataElementDescription eExtendedObject = getLocalObject((DataElement) storedObject);
						if (eExtendedObject.getOutputFormat().equals("TS")) {
							if (eExtendedObject.getOutputTimestamp() != null) {
								_cbbTimezone.select(eExtendedObject.getOutputTimestamp().getTimezone().getValue());
								updateTimezoneStatus(PacTimezoneValues._INHERITED_LITERAL);
							} else {
								_cbbTimezone.select(0);
								updateTimezoneStatus(PacTimezoneValues._INHERITED_LITERAL);
							}
						} else {
							_cbbTimezone.select(0);
							updateTimezoneStatus(PacTimezoneValues._FALSE_LITERAL);
						}
					}
				}
			} else {
				_cbbTimezone.select(0);
				updateTimezoneStatus(PacTimezoneValues._FALSE_LITERAL);
				DataElement parentObject = _eLocalObject.getParent();
				if (parentObject != null) {
					RadicalEntity storedObject = PTResourceManager.loadResource(parentObject,
							_editorData.getPaths());
					if (storedObject instanceof DataElement) {
						PacDataElementDescription eExtendedObject = getLocalObject((DataElement) storedObject);
						if (eExtendedObject.getOutputFormat().equals("TS")) {
							if (eExtendedObject.getOutputTimestamp() != null) {
								_cbbTimezone.select(eExtendedObject.getOutputTimestamp().getTimezone().getValue());
								updateTimezoneStatus(PacTimezoneValues._INHERITED_LITERAL);
							} else {
								_cbbTimezone.select(0);
								updateTimezoneStatus(PacTimezoneValues._INHERITED_LITERAL);
							}
						}
					}
				}
			}
		}
	}
	

	/**
	 * Refresh fraction.
	 */
	private void updateFraction() {
		// INTERNAL FORMAT REFRESH
		if (_type.equals(PacbaseEditorLabel.getString(PacbaseEditorLabel._INTERNAL_FORMAT))
				&& _eLocalObject != null) {
			// Mirrors updateTimezone for the fraction combo. A local fraction wins unless it is
			// INHERITED, in which case the parent's fraction is shown.
			if (_eLocalObject.getInternalTimestamp() != null
					&& _eLocalObject.getInternalTimestamp().getFraction() != null) {
				_cbbFraction.select(_eLocalObject.getInternalTimestamp().getFraction().getValue());
				updateFractionStatus(_eLocalObject.getInternalTimestamp().getFraction());
				DataElement parentObject = _eLocalObject.getParent();
				if (parentObject != null
						&& _eLocalObject.getInternalTimestamp().getFraction().equals(PacTimestampFractionValues._INHERITED_LITERAL)) {
					RadicalEntity storedObject = PTResourceManager.loadResource(parentObject,
							_editorData.getPaths());
					if (storedObject instanceof DataElement) {
						PacDataElementDescription eExtendedObject = getLocalObject((DataElement) storedObject);
						if (eExtendedObject.getInternalFormat().equals("TS")) {
							if (eExtendedObject.getInternalTimestamp() != null) {
								// Example: the local fraction is INHERITED and the parent's
								// internal format is "TS" with a stored fraction. The combo then
								// shows the parent's literal at the index equal to its value, with
								// the inherited status.
								_cbbFraction.select(eExtendedObject.getInternalTimestamp().getFraction().getValue());
								updateFractionStatus(PacTimestampFractionValues._INHERITED_LITERAL);
							} else {
								_cbbFraction.select(0);
								updateFractionStatus(PacTimestampFractionValues._INHERITED_LITERAL);
							}
						} else {
							_cbbFraction.select(0);
							// _6_LITERAL is not INHERITED, so the status label compares stored
							// local and parent fractions instead of showing the inherited text.
							updateFractionStatus(PacTimestampFractionValues._6_LITERAL);
						}
					}
				}
			} else {
				_cbbFraction.select(0);
				// Defaults when no local fraction is stored: first item and comparison status,
				// replaced below by the parent's value if its internal format is "TS".
				updateFractionStatus(PacTimestampFractionValues._6_LITERAL);
				DataElement parentObject = _eLocalObject.getParent();
				if (parentObject != null) {
					RadicalEntity storedObject = PTResourceManager.loadResource(parentObject,
							_editorData.getPaths());
					if (storedObject instanceof DataElement) {
						PacDataElementDescription eExtendedObject = getLocalObject((DataElement) storedObject);
						if (eExtendedObject.getInternalFormat().equals("TS")) {
							if (eExtendedObject.getInternalTimestamp() != null) {
								_cbbFraction.select(eExtendedObject.getInternalTimestamp().getFraction().getValue());
								updateFractionStatus(PacTimestampFractionValues._INHERITED_LITERAL);
							} else {
								_cbbFraction.select(0);
								updateFractionStatus(PacTimestampFractionValues._INHERITED_LITERAL);
							}
						}
					}
				}
			}
		}
		
		// INPUT FORMAT REFRESH
		if (_type.equals(PacbaseEditorLabel.getString(PacbaseEditorLabel._INPUT_FORMAT))
				&& _eLocalObject != null) {
			// Input-format copy of the internal fraction logic.
			if (_eLocalObject.getInputTimestamp() != null
					&& _eLocalObject.getInputTimestamp().getFraction() != null) {
				_cbbFraction.select(_eLocalObject.getInputTimestamp().getFraction().getValue());
				updateFractionStatus(_eLocalObject.getInputTimestamp().getFraction());
				DataElement parentObject = _eLocalObject.getParent();
				if (parentObject != null
						&& _eLocalObject.getInputTimestamp().getFraction().equals(PacTimestampFractionValues._INHERITED_LITERAL)) {
					RadicalEntity storedObject = PTResourceManager.loadResource(parentObject,
							_editorData.getPaths());
					if (storedObject instanceof DataElement) {
						PacDataElementDescription eExtendedObject = getLocalObject((DataElement) storedObject);
						if (eExtendedObject.getInputFormat().equals("TS")) {
							if (eExtendedObject.getInputTimestamp() != null) {
								_cbbFraction.select(eExtendedObject.getInputTimestamp().getFraction().getValue());
								updateFractionStatus(PacTimestampFractionValues._INHERITED_LITERAL);
							} else {
								_cbbFraction.select(0);
								updateFractionStatus(PacTimestampFractionValues._INHERITED_LITERAL);
							}
						} else {
							_cbbFraction.select(0);
							updateFractionStatus(PacTimestampFractionValues._6_LITERAL);
						}
					}
				}
			} else {
				_cbbFraction.select(0);
				updateFractionStatus(PacTimestampFractionValues._6_LITERAL);
				DataElement parentObject = _eLocalObject.getParent();
				if (parentObject != null) {
					RadicalEntity storedObject = PTResourceManager.loadResource(parentObject,
							_editorData.getPaths());
					if (storedObject instanceof DataElement) {
						PacDataElementDescription eExtendedObject = getLocalObject((DataElement) storedObject);
						if (eExtendedObject.getInputFormat().equals("TS")) {
							if (eExtendedObject.getInputTimestamp() != null) {
								_cbbFraction.select(eExtendedObject.getInputTimestamp().getFraction().getValue());
								updateFractionStatus(PacTimestampFractionValues._INHERITED_LITERAL);
							} else {
								_cbbFraction.select(0);
								updateFractionStatus(PacTimestampFractionValues._INHERITED_LITERAL);
							}
						}
					}
				}
			}
		}
		
		// OUTPUT FORMAT REFRESH
		if (_type.equals(PacbaseEditorLabel.getString(PacbaseEditorLabel._OUTPUT_FORMAT))
				&& _eLocalObject != null) {
			// Output-format copy of the internal fraction logic.
			if (_eLocalObject.getOutputTimestamp() != null
					&& _eLocalObject.getOutputTimestamp().getFraction() != null) {
				_cbbFraction.select(_eLocalObject.getOutputTimestamp().getFraction().getValue());
				updateFractionStatus(_eLocalObject.getOutputTimestamp().getFraction());
				DataElement parentObject = _eLocalObject.getParent();
				if (parentObject != null
						&& _eLocalObject.getOutputTimestamp().getFraction().equals(PacTimestampFractionValues._INHERITED_LITERAL)) {
					RadicalEntity storedObject = PTResourceManager.loadResource(parentObject,
							_editorData.getPaths());
					if (storedObject instanceof DataElement) {
						PacDataElementDescription eExtendedObject = getLocalObject((DataElement) storedObject);
						if (eExtendedObject.getOutputFormat().equals("TS")) {
							if (eExtendedObject.getOutputTimestamp() != null) {
								_cbbFraction.select(eExtendedObject.getOutputTimestamp().getFraction().getValue());
								updateFractionStatus(PacTimestampFractionValues._INHERITED_LITERAL);
							} else {
								_cbbFraction.select(0);
								updateFractionStatus(PacTimestampFractionValues._INHERITED_LITERAL);
							}
						} else {
							_cbbFraction.select(0);
							updateFractionStatus(PacTimestampFractionValues._6_LITERAL);
						}
					}
				}
			} else {
				_cbbFraction.select(0);
				updateFractionStatus(PacTimestampFractionValues._6_LITERAL);
				DataElement parentObject = _eLocalObject.getParent();
				if (parentObject != null) {
					RadicalEntity storedObject = PTResourceManager.loadResource(parentObject,
							_editorData.getPaths());
					if (storedObject instanceof DataElement) {
						PacDataElementDescription eExtendedObject = getLocalObject((DataElement) storedObject);
						if (eExtendedObject.getOutputFormat().equals("TS")) {
							if (eExtendedObject.getOutputTimestamp() != null) {
								_cbbFraction.select(eExtendedObject.getOutputTimestamp().getFraction().getValue());
								updateFractionStatus(PacTimestampFractionValues._INHERITED_LITERAL);
							} else {
								_cbbFraction.select(0);
								updateFractionStatus(PacTimestampFractionValues._INHERITED_LITERAL);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Update timezone status.
	 * 
	 * @param value
	 *            the value
	 */
	private void updateTimezoneStatus(PacTimezoneValues value) {

		// Nothing to update before createClient has created the label.
		if (_lblTimezoneStatus != null) {
			String status = "";
			DataElement parentObject = _eLocalObject.getParent();

			// The parent is used only when it resolves against the editor's paths; otherwise the
			// label is cleared to the empty status.
			if (parentObject != null && parentObject.isResolved(_editorData.getPaths())) {
				PacDataElementDescription parentDesc = getLocalObject(parentObject);
				if (parentDesc != null) {
					// Only the inherited case depends on the value passed in. Every other case
					// compares the stored timestamps of this section's format for this element and
					// of the parent.
					// With no parent, an unresolved parent, or a parent without a description, the
					// status stays empty.
					if (value.equals(PacTimezoneValues._INHERITED_LITERAL)) {
						status = PacbaseEditorLabel
								.getString(PacbaseEditorLabel._BLANK_WHEN_ZERO_INHERITED);
					} else if (getTypeTimestamp(parentDesc) == null) {
						status = PacbaseEditorLabel
								.getString(PacbaseEditorLabel._FORMAT_INHERITED);
					} else {
						PacDataElementTimestamp ts = getTypeTimestamp(_eLocalObject);
						PacDataElementTimestamp tsParent = getTypeTimestamp(parentDesc);
						if (ts != null) {
							if (!ts.getTimezone().equals(tsParent.getTimezone())
									&& !ts.getTimezone()
											.equals(PacTimezoneValues._INHERITED_LITERAL)) {
								status = PacbaseEditorLabel
										.getString(PacbaseEditorLabel._FORMAT_REDEFINED);
							} else {
								status = PacbaseEditorLabel
										.getString(PacbaseEditorLabel._FORMAT_INHERITED);
							}
						} else {
							status = PacbaseEditorLabel
									.getString(PacbaseEditorLabel._FORMAT_INHERITED);
						}
					}
				}
			}
			// pack() resizes the label to its new text, since it was created only a few spaces
			// wide.
			_lblTimezoneStatus.setText(status);
			_lblTimezoneStatus.pack();
		}
	}

	/**
	 * Loads the parent data element and retrieves its PacDataElementDescription.
	 * 
	 * @param parentObject
	 *            the parent object
	 * @return the parent PacDataElementDescription
	 */
	private PacDataElementDescription getPacDataElementDescription(DataElement parentObject) {
		// Shares the loaded parent with enableFields through _eParentObject.
		RadicalEntity storedObject = PTResourceManager.loadResource(parentObject, _editorData.getPaths());
		// When the loaded resource is not a DataElement, the field keeps whatever an earlier call
		// stored, which is null before any successful load.
		if (storedObject instanceof DataElement) {
			_eParentObject = getLocalObject((DataElement) storedObject);
		}
		return _eParentObject;
	}

	/**
	 * Retrieves the first PacDataElementDescription extension of the data element.
	 * 
	 * @param deObject
	 *            the data element object
	 * @return the PacDataElementDescription, or null if there is none
	 */

	private static PacDataElementDescription getLocalObject(DataElement deObject) {
		PacDataElementDescription localObject = null;
		// Assumes the element has a data description; only its extension list is searched.
		List<DataDescriptionExtension> extensions = deObject.getDataDescription().getExtensions();
		for (int i = 0; i < extensions.size(); i++) {
			Object object = extensions.get(i);
			// The first PacDataElementDescription wins, so any later extension of that type is
			// ignored. An element with none yields null.
			if (object instanceof PacDataElementDescription) {
				localObject = (PacDataElementDescription) object;
				break;
			}
		}

		return localObject;
	}

	/**
	 * Initializes internal values list.
	 */
	protected void initInternalValues() {
		// Only the block whose label equals _type adds an entry, so a format that matches no label
		// leaves the list empty.
		PacDataElementTimestamp ts;
		PDPInternalObject internalObject;

		if (_type.equals(PacbaseEditorLabel.getString(PacbaseEditorLabel._INTERNAL_FORMAT))) {
			ts = _eLocalObject.getInternalTimestamp();
			if (ts == null)
				ts = PacbaseFactory.eINSTANCE.createPacDataElementTimestamp();
			// Index 0 is the only index this section uses, and updateInternalValues carries it
			// over to the replacement entry.
			internalObject = new PDPInternalObject(0, ts, _eLocalObject);
			getInternalValuesSection().add(internalObject);
		}

		if (_type.equals(PacbaseEditorLabel.getString(PacbaseEditorLabel._INPUT_FORMAT))) {
			ts = _eLocalObject.getInputTimestamp();
			if (ts == null)
				ts = PacbaseFactory.eINSTANCE.createPacDataElementTimestamp();
			internalObject = new PDPInternalObject(0, ts, _eLocalObject);
			getInternalValuesSection().add(internalObject);
		}

		if (_type.equals(PacbaseEditorLabel.getString(PacbaseEditorLabel._OUTPUT_FORMAT))) {
			ts = _eLocalObject.getOutputTimestamp();
			if (ts == null)
				ts = PacbaseFactory.eINSTANCE.createPacDataElementTimestamp();
			internalObject = new PDPInternalObject(0, ts, _eLocalObject);
			getInternalValuesSection().add(internalObject);
		}
	}

	@Override
	protected void handleComboSelected(SelectionEvent e) {

		PDPInternalObject newInternalObject = null;
		Object value = null;
		PacDataElementTimestamp eObject = null;
		// Copies of the current entries with the same index and timestamp reference. They let
		// updateInternalValues clear the live list while still walking the old entries.
		List<PDPInternalObject> listBefore = new ArrayList<PDPInternalObject>();
		

		for (int i = 0; i < getInternalValuesSection().size(); i++) {
			PDPInternalObject oldObject = getInternalValuesSection().get(i);
			PDPInternalObject newObject = new PDPInternalObject(oldObject.getIndex(), oldObject.getObject(), _eLocalObject);
			listBefore.add(newObject);
		}
			
		
		// Only the two combos of this section change the pending value; other widgets are ignored.
		if (e.widget == _cbbTimezone || e.widget == _cbbFraction) {
			updateInternalValues(e.widget, value, eObject, listBefore, newInternalObject);
		}
	}

	/**
	 * Update the section internal objects.
	 * 
	 * @param widget
	 *            the eventing widget
	 * @param value
	 *            the value
	 * @param eObject
	 *            the PacDataElementTimestamp
	 * @param listBefore
	 *            the list before modifications
	 * @param newInternalObject
	 *            the new internal object
	 */
	private void updateInternalValues(Widget widget, Object value,
			PacDataElementTimestamp eObject, List<PDPInternalObject> listBefore,
			PDPInternalObject newInternalObject) {

		if (eLastObject == null) {
			if (_eLocalObject instanceof PacDataElementDescription) {
				if (_type.equals(PacbaseEditorLabel.getString(PacbaseEditorLabel._INTERNAL_FORMAT))) {
					eObject = _eLocalObject.getInternalTimestamp();
				}
				if (_type.equals(PacbaseEditorLabel.getString(PacbaseEditorLabel._INPUT_FORMAT))) {
					eObject = _eLocalObject.getInputTimestamp();
				}
				if (_type.equals(PacbaseEditorLabel.getString(PacbaseEditorLabel._OUTPUT_FORMAT))) {
					eObject = _eLocalObject.getOutputTimestamp();
				}
				if (eObject == null)
					eObject = PacbaseFactory.eINSTANCE.createPacDataElementTimestamp();
			}
		} else {
			eObject = eLastObject;
		}

		// The loop walks the snapshot, so clearing the live list inside it does not disturb the
		// iteration.
		for (Iterator<?> it = listBefore.iterator(); it.hasNext();) {
			PDPInternalObject internalObjectToUpdate = (PDPInternalObject) it.next();

			// Entries that do not wrap a timestamp are skipped and keep no place in the rebuilt
			// list.
			if (internalObjectToUpdate.getObject() instanceof PacDataElementTimestamp) {
				PacDataElementTimestamp ppcToUpdate = (PacDataElementTimestamp) internalObjectToUpdate
						.getObject();

				// A new timestamp is built each time, so the previously wrapped object, possibly
				// the model's own, is not modified here.
				PacDataElementTimestamp line = PacbaseFactory.eINSTANCE.createPacDataElementTimestamp();

				if (widget == _cbbTimezone) {
					// The selection index is mapped to the timezone literal with that integer
					// value; the fraction is copied unchanged from the previous pending entry.
					value = PacTimezoneValues.get(_cbbTimezone.getSelectionIndex());
					line.setTimezone((PacTimezoneValues) value);
					// Example: a previous entry with fraction F and timezone T, and timezone item
					// 2 selected, gives a new timestamp with PacTimezoneValues.get(2) and fraction
					// F.
					line.setFraction(ppcToUpdate.getFraction());
					updateTimezoneStatus((PacTimezoneValues) value);
				} else if (widget == _cbbFraction) {
					// Mirror case: the fraction comes from the combo index, and the timezone is
					// kept from the previous entry.
					value = PacTimestampFractionValues.get(_cbbFraction.getSelectionIndex());
					line.setTimezone(ppcToUpdate.getTimezone());
					line.setFraction((PacTimestampFractionValues) value);
					// The status label is recomputed at once; only an INHERITED selection changes
					// its text without consulting stored values.
					updateFractionStatus((PacTimestampFractionValues) value);
				}
				
				// The replacement keeps the old entry's index, so the list stays at index 0 after
				// the first seeding.
				newInternalObject = new PDPInternalObject(internalObjectToUpdate.getIndex(),
						line, _eLocalObject);
				
				// eLastObject always holds the most recently built timestamp.
				eLastObject = line;
				
				// Clearing before adding leaves exactly one pending entry per processed timestamp
				// entry, and the last one built survives.
				getInternalValuesSection().clear();
				
				getInternalValuesSection().add(newInternalObject);
			}
		}
		
		// Marks the section as modified through the inherited flag, whether or not the loop built
		// a new entry.
		setUpdate(true);

	}

	/**
	 * Update fraction status.
	 * 
	 * @param value
	 *            the value
	 */
	private void updateFractionStatus(PacTimestampFractionValues value) {
		// Same structure as updateTimezoneStatus, applied to fractions, and a no-op until the
		// label exists.
		if (_lblFractionStatus != null) {
			String status = "";
			DataElement parentObject = _eLocalObject.getParent();

			// An unresolved or absent parent leaves the status empty.
			if (parentObject != null && parentObject.isResolved(_editorData.getPaths())) {
				PacDataElementDescription parentDesc = getLocalObject(parentObject);
				if (parentDesc != null) {
					// Example: local stored fraction differs from the parent's stored fraction and
					// is not INHERITED, so the label reads _FORMAT_REDEFINED. Equal fractions or a
					// local INHERITED value read _FORMAT_INHERITED.
					if (value.equals(PacTimestampFractionValues._INHERITED_LITERAL)) {
						status = PacbaseEditorLabel
								.getString(PacbaseEditorLabel._BLANK_WHEN_ZERO_INHERITED);
					} else if (getTypeTimestamp(parentDesc) == null) {
						status = PacbaseEditorLabel
								.getString(PacbaseEditorLabel._FORMAT_INHERITED);
					} else {
						PacDataElementTimestamp ts = getTypeTimestamp(_eLocalObject);
						PacDataElementTimestamp tsParent = getTypeTimestamp(parentDesc);
						// With no local timestamp stored, the element has not redefined anything,
						// so the inherited text is shown.
						if (ts != null) {
							if (!ts.getFraction().equals(tsParent.getFraction())
									&& !ts.getFraction().equals(
											PacTimestampFractionValues._INHERITED_LITERAL)) {
								status = PacbaseEditorLabel
										.getString(PacbaseEditorLabel._FORMAT_REDEFINED);
							} else {
								status = PacbaseEditorLabel
										.getString(PacbaseEditorLabel._FORMAT_INHERITED);
							}
						} else {
							status = PacbaseEditorLabel
									.getString(PacbaseEditorLabel._FORMAT_INHERITED);
						}
					}
				}
			}
			// Set then packed so the label's width follows the text.
			_lblFractionStatus.setText(status);
			_lblFractionStatus.pack();
		}
	}

	/**
	 * Picks the timestamp matching _type. Input and output labels map to their timestamps, and any
	 * other _type, including the internal label, falls through to the internal timestamp.
	 */
	private PacDataElementTimestamp getTypeTimestamp(PacDataElementDescription desc) {
		if (_type.equals(PacbaseEditorLabel.getString(PacbaseEditorLabel._INPUT_FORMAT)))
			return desc.getInputTimestamp();
		if (_type.equals(PacbaseEditorLabel.getString(PacbaseEditorLabel._OUTPUT_FORMAT)))
			return desc.getOutputTimestamp();
		return desc.getInternalTimestamp();
	}

	/**
	 * Retrieve the list of available Pac Timezone values for the evaluated
	 * PacDataElementTimestamp.
	 * 
	 * @return the list of PacTimezoneValues
	 */
	
	private List<PacTimezoneValues> getPacTimezoneValues() {
		List<PacTimezoneValues> values;
		// Unlike refreshComboxBox, the list here is derived from the description itself; it is
		// used only for the first load in createClient.
		values = PacTransformationDataElementType.getPacTimezone(_eLocalObject);
		return values;
	}

	/**
	 * Retrieve the list of available Pac Fraction values for the evaluated
	 * PacDataElementTimestamp.
	 * 
	 * @return the list of PacTimestampFractionValues
	 */
	private List<PacTimestampFractionValues> getPacFractionValues() {
		List<PacTimestampFractionValues> values;
		// Description-based fraction list used for the first combo load.
		values = PacTransformationDataElementType.getPacFraction(_eLocalObject);
		return values;
	}

	@Override
	protected void addSpecificEntitiesItem(IMenuManager menu) {
	}

	/**
	 * Gets the internal values section.
	 * 
	 * @return the internal values section
	 */
	public List<PDPInternalObject> getInternalValuesSection() {
		// Returns the live list rather than a copy, so callers see and can change the pending
		// values directly.
		return _internalValuesSection;
	}

	@Override
	public void refreshButtons() {
	}
	
	@Override
	public void refreshMenus() {
	}
}

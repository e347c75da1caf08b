package com.ibm.pdp.mdl.kernel.editor.page.section;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.ByteStringType;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.KernelPackage;
import com.ibm.pdp.mdl.kernel.SimpleType;
import com.ibm.pdp.mdl.kernel.editor.KernelEditorLabel;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

//=================================================================================================
public class ByteStringTypeEditSection extends PTFlatPageSection
{
	/**
	 * Section editing the maximum length of a ByteStringType. It is disabled and collapsed when
	 * the element's type is any other kind.
	 */
	private Text 			_txtMaxLength;
	private SimpleType 		_eLocalObject;

	public static final	String copyright = "Licensed Materials - Property of IBM\n5724-T07\n(C) Copyright IBM Corp. 2010.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Constructor
	 * @param editorData
	 */
	public ByteStringTypeEditSection(PTEditorData editorData)
	{
		super(editorData);
		
		// Initialization
		synchronize();

		// Section Title / Description
		setHeaderText(KernelEditorLabel.getString(KernelEditorLabel._BYTESTRING_TYPE_EDIT_SECTION_HEADER));
		setDescription(KernelEditorLabel.getString(KernelEditorLabel._BYTESTRING_TYPE_EDIT_SECTION_DESCRIPTION));
	}

	/**
	 * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#createClient(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Composite createClient(Composite parent)
	{
		_mainComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns	= 2;
		gridLayout.verticalSpacing	= 10;
		gridLayout.horizontalSpacing = 6;   
		_mainComposite.setLayout(gridLayout);
		
		// MaxLength
		fWf.createLabel(_mainComposite, KernelEditorLabel.getString(KernelEditorLabel._BYTESTRING_TYPE_MAX_LENGTH));
		_txtMaxLength = createText(_mainComposite, 1);
		addFocusListener(_txtMaxLength);

		// Inform FormWidgetFactory to paint border
		fWf.paintBordersFor(_mainComposite);	

		return _mainComposite;
	}

	/**
	 * Save the max length when its text loses the focus
	 */
	protected void handleFocusLost(FocusEvent e)
	{
		// Test focus lost reentrance
		if (_inFocusLost)
		{
			return;
		}
		_inFocusLost = true;

		EStructuralFeature feature	= null;
		Object value				= null;
		String newText				= null;

		if (e.widget == _txtMaxLength)
		{
			// Save every change
			newText = _txtMaxLength.getText().trim();
			// An empty field means -1, and -1 is shown as an empty field. For example, clearing
			// the field stores -1 and the field stays blank.
			if (newText.length() == 0)
			{
				newText	= "-1"; //$NON-NLS-1$
			}
			// A command is issued only when the text differs from the stored value. For example,
			// "12" against a stored 12 does nothing.
			if (!newText.equals(convertNull(((ByteStringType)_eLocalObject).getMaxLength())))
			{
				feature	= KernelPackage.eINSTANCE.getByteStringType_MaxLength();	// structural feature
				try
				{
					// Non-numeric text such as "abc" issues no command, and the field is restored
					// to the stored length.
					value = new Integer(newText);
				}
				catch (NumberFormatException exc)
				{
					// Error ignored, restore the max length text
					updateMaxLength();
					feature	= null;
				}
			}
			if (newText.equals("-1")) //$NON-NLS-1$
			{
				_txtMaxLength.setText(""); //$NON-NLS-1$
			}
		}

		// Set Value
		if (feature != null)
		{
			setCommand(_eLocalObject, feature, value);
		}

		_inFocusLost = false;
	}

	/**
	 * Enable the fields of this section
	 */
	protected void enableFields(boolean enable)
	{
		boolean editable = _editorData.isEditable();

		_txtMaxLength.setEnabled(enable);
		_txtMaxLength.setEditable(editable);
	}
	
	/**
	 * Synchronize the section with the editor input / selection changed
	 */
	public void synchronize()
	{
		// call parent
		super.synchronize();

		// set local object
		DataDescription descriptionObject = ((DataElement)_eRadicalObject).getDataDescription();
		// Assumes a DataElement whose description is a DataElementDescription.
		_eLocalObject = ((DataElementDescription)descriptionObject).getType();
	}

	/**
	 * Refresh this section based on a new input
	 */
	public void refresh()
	{
		// refresh local object
		DataDescription descriptionObject = ((DataElement)_eRadicalObject).getDataDescription();
		_eLocalObject = ((DataElementDescription)descriptionObject).getType();

		// refresh Max Length value
		if (_eLocalObject instanceof ByteStringType)
		{
			updateMaxLength();
		}

		// refresh enable + collapse
		enable(_eLocalObject instanceof ByteStringType);
		// The section collapses whenever the type is not a ByteStringType.
		setCollapsed(!(_eLocalObject instanceof ByteStringType));
	}

	/**
	 * Update Max Length text
	 */
	private void updateMaxLength()
	{
		if (_txtMaxLength != null)
		{
			// Max Length
			String txt;
			if (_eLocalObject == null)
			{
				txt = ""; //$NON-NLS-1$
			}
			else
			{
				txt = convertNull(((ByteStringType)_eLocalObject).getMaxLength());
			}
			if (txt.equals("-1")) //$NON-NLS-1$
			{
				txt = ""; //$NON-NLS-1$
			}
			// The text is set only when it differs, so a field that already shows the value is
			// left untouched.
			if (!txt.equals(_txtMaxLength.getText()))
			{
				_txtMaxLength.setText(txt);
			}
		}
	}
}

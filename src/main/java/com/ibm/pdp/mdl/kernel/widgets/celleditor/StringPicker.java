/*
 * Provides a text cell whose dialog button opens a multi-line editor for longer strings.
 * StringDialog keeps the original text and copies each edit into the dialog input as it happens.
 * OK only closes, so the last edit stands, while Cancel puts the original back before closing.
 * openDialogBox seeds the dialog with the control's current value and returns whatever open()
 * yields as the new value.
 */
package com.ibm.pdp.mdl.kernel.widgets.celleditor;

import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPAbstractDialog;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractControl;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractPicker;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPText;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * String picker
 */
public class StringPicker extends PDPAbstractPicker {
	public static final String copyright = ""
		//$NON-NLS-1$
		+ "Example Corp Confidential" 
		//$NON-NLS-1$
		+ "\r\nOCO Source Materials"
		//$NON-NLS-1$
		+ "\r\n5724-T07"
		//$NON-NLS-1$
		+ "\r\n(C) Copyright Example Corp. 2011"
		//$NON-NLS-1$
		+ "\r\nThe source code for this program is not published or " 
		//$NON-NLS-1$
		+ "\r\notherwise divested of its trade secrets, irrespective of" 
		//$NON-NLS-1$
		+ " \r\nwhat has been deposited with the U.S. Copyright Office."; 

	/**
	 * String dialog
	 */
	public class StringDialog extends PDPAbstractDialog {

		/**
		 * Kept so Cancel can restore the text the dialog opened with.
		 */
		String _text = null;
		/**
		 * Only a positive value limits the text; -1 or 0 leaves it unbounded.
		 */
		int _maxLength = -1;

		public StringDialog(Control c, String text, int maxLength) {
			super(c, ""); //$NON-NLS-1$
			// Seeding the input here is what createPartControl reads back into the text widget.
			setInput(text);
			_text = text;
			_maxLength = maxLength;
		}

		/**
		 * {@inheritDoc} 
		 * @see com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPAbstractDialog#createPartControl(org.eclipse.swt.widgets.Composite)
		 */
		public void createPartControl(Composite parent) {
			Composite composite = new Composite(parent, SWT.NONE);
			GridLayout gridLayout = new GridLayout();
			gridLayout.numColumns = 2;
			composite.setLayout(gridLayout);

			// The text spans both grid columns at a hinted 400 by 200 pixels, so OK and Cancel sit
			// side by side in the row below.
			final Text text = new Text(composite, SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
			text.setText(getInput());
			if (_maxLength > 0)
				text.setTextLimit(_maxLength);
			GridData gridData = new GridData();
			gridData.horizontalAlignment = SWT.FILL;
			gridData.grabExcessHorizontalSpace = true;
			gridData.horizontalSpan = 2;
			gridData.widthHint = 400;
			gridData.heightHint = 200;
			text.setLayoutData(gridData);
			ModifyListener modifyListener = new ModifyListener() {

				public void modifyText(ModifyEvent arg0) {
					// Each modification is stored at once, so the OK button needs no copy step
					// before closing.
					setInput(text.getText());
				}
			};
			text.addModifyListener(modifyListener);

			Button button = new Button(composite, SWT.PUSH);
			button.setText(IDialogConstants.OK_LABEL);
			button.addSelectionListener(new SelectionListener() {

				public void widgetSelected(SelectionEvent arg0) {
					close();
				}

				public void widgetDefaultSelected(SelectionEvent arg0) {
					close();
				}
			});
			button = new Button(composite, SWT.PUSH);
			button.setText(IDialogConstants.CANCEL_LABEL);
			button.addSelectionListener(new SelectionListener() {

				public void widgetSelected(SelectionEvent arg0) {
					// This overwrites every edit made so far with the original text, so open()
					// yields the unchanged string.
					setInput(_text);
					close();
				}

				public void widgetDefaultSelected(SelectionEvent arg0) {
					setInput(_text);
					close();
				}
			});
		}
	}

	/**
	 * Passed unchanged to each StringDialog this picker opens.
	 */
	int _maxLength = -1;

	public StringPicker(Composite parent, int style, int maxLength) {
		super(parent, style);
		_maxLength = maxLength;
	}

	/**
	 * {@inheritDoc} 
	 * @see com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractPicker#createPDPControl(org.eclipse.swt.widgets.Composite, int)
	 */
	protected PDPAbstractControl createPDPControl(Composite cell, int style) {
		setPDPControl(new PDPText(cell, 0x4002 | style));
		return getPDPControl();
	}

	/**
	 * {@inheritDoc} 
	 * @see com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractPicker#openDialogBox(org.eclipse.swt.widgets.Control)
	 */
	protected Object openDialogBox(Control editor) {
		// The control's current value, turned into a string, becomes both the dialog's starting
		// text and its Cancel text.
		String text = getPDPControl().getValue().toString();
		StringDialog dialog = new StringDialog(editor, text, _maxLength);
		String result = dialog.open();
		return result;
	}
}

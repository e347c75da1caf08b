/*
 * Extends the Eclipse forms toolkit so PDP composite widgets get form styling on their inner SWT
 * parts and a border drawn around them. Each createJPM method builds a PDP control on a parent and
 * passes it to adapt(Composite). That method recognises picker and plain PDP controls and also
 * adapts the wrapped SWT control, plus the button for pickers, with focus and keyboard tracking
 * on. paintBordersFor attaches a lazily created painter, shared by every parent passed in. On each
 * paint of that parent the painter walks its children, descends into PDP controls, and hands each
 * final control to paintFinalControl, which picks the border kind.
 */
package com.ibm.pdp.mdl.pacbase.widgets.control;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.forms.FormColors;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;

/**
 * Toolkit used to adapt controls and containers.
 */
public class PDPFormToolkit extends FormToolkit {
	
	// Border painter used to paint JPM Widget borders.
	BorderPainter jpmBorderPainter;
	
	public static final String copyright = 
		"Licensed Materials - Property of Sample Vendor" + "\n" + 
		"5724-T07" + "\n" + 
		"(C) Copyright Sample Vendor 2010.   All rights reserved." + "\n" + 
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
	
	/**
	 * Creates a PDPFormToolkit for the given display.
	 * @param display the display
	 */
	public PDPFormToolkit(Display display) {
		super(display);
	}
	
	/**
	 * Creates a FormToolkit using the colors.
	 * @param colors the colors
	 */
	public PDPFormToolkit(FormColors colors) {
		super(colors);
	}
	
	/**
	 * The painter draws on the parent's surface, so borders appear around the parent's children
	 * rather than inside them; the first call creates the painter and later calls reuse that same
	 * instance.
	 */
	public void paintBordersFor(Composite parent) {
	    if (jpmBorderPainter == null)
	    	jpmBorderPainter = new BorderPainter();
	    parent.addPaintListener(jpmBorderPainter);
	}
	
	/**
	 * Each createJPM method follows the same order: construct the widget on parent with style,
	 * then adapt it so the outer composite and its inner SWT control get toolkit colours and
	 * tracking before it is returned.
	 */
	public PDPInteger createJPMInteger(Composite parent, int style) {
		PDPInteger result = new PDPInteger(parent, style);
		adapt(result);
		return result;
	}
	
	public PDPText createJPMText(Composite parent, int style) {
		PDPText result = new PDPText(parent, style);
		adapt(result);
		return result;
	}

	public PDPBoolean createJPMBoolean(Composite parent, int style) {
		PDPBoolean result = new PDPBoolean(parent, style);
		adapt(result);
		return result;
	}

	/**
	 * label goes to the PDPBoolean constructor; adaptation is the same as in the two-argument
	 * form.
	 */
	public PDPBoolean createJPMBoolean(Composite parent, int style, String label) {
		PDPBoolean result = new PDPBoolean(parent, style, label);
		adapt(result);
		return result;
	}

	public PDPExtendedCombo createJPMExtendedCombo(Composite parent, int style) {
		PDPExtendedCombo result = new PDPExtendedCombo(parent, style);
		adapt(result);
		return result;
	}

	public PDPCombo createJPMCombo(Composite parent, int style) {
		PDPCombo result = new PDPCombo(parent, style);
		adapt(result);
		return result;
	}

	public PDPDouble createJPMDouble(Composite parent, int style) {
		PDPDouble result = new PDPDouble(parent, style);
		adapt(result);
		return result;
	}

	/**
	 * A picker adapts its outer composite, its wrapped SWT control and its button with the
	 * caller's focus and keyboard flags; another PDP control adapts its composite and wrapped
	 * control; anything else gets the standard behaviour. The picker test must come first because
	 * a picker is also cast to PDPAbstractControl, so the second branch would otherwise catch it
	 * and leave its button unadapted.
	 */
	public void adapt(Control control, boolean trackFocus, boolean trackKeyboard) {
		if (control instanceof PDPAbstractPicker) {
			PDPAbstractPicker jpmControl = (PDPAbstractPicker) control;
			super.adapt((PDPAbstractControl) jpmControl, trackFocus, trackKeyboard);
			super.adapt((Control) jpmControl.getSwtControl(), trackFocus, trackKeyboard);
			super.adapt((Button) jpmControl.getSwtButton(), trackFocus, trackKeyboard);
		} else if (control instanceof PDPAbstractControl) {
			PDPAbstractControl jpmControl = (PDPAbstractControl) control;
			super.adapt(jpmControl, trackFocus, trackKeyboard);
			super.adapt((Control) jpmControl.getSwtControl(), trackFocus, trackKeyboard);
		} else {
			super.adapt(control, trackFocus, trackKeyboard);
		}
	}
	
	/**
	 * Single-argument form used by the create methods: same dispatch as the three-argument form,
	 * but the outer composite goes through the toolkit's composite adaptation while the inner SWT
	 * control and picker button are always adapted with focus and keyboard tracking on.
	 */
	public void adapt(Composite composite) {
		if (composite instanceof PDPAbstractPicker) {
			PDPAbstractPicker jpmControl = (PDPAbstractPicker) composite;
			super.adapt((PDPAbstractControl) jpmControl);
			super.adapt((Control) jpmControl.getSwtControl(), true, true);
			super.adapt((Button) jpmControl.getSwtButton(), true, true);
		} else if (composite instanceof PDPAbstractControl) {
			PDPAbstractControl jpmControl = (PDPAbstractControl) composite;
			super.adapt(jpmControl);
			super.adapt((Control) jpmControl.getSwtControl(), true, true);
		} else {
			super.adapt(composite);
		}
	}
	
	/**
	 * Border painter.
	 */
    private class BorderPainter implements PaintListener {
        /**
         * A plain child is framed using its own bounds. For a non-picker PDP control, each inner
         * child is framed using its parent's bounds, which is the PDP control's area in the
         * painted composite, so the frame surrounds the whole widget. For a picker the inner
         * children come from getPDPControl(), so the bounds are taken one level higher, from the
         * grandparent.
         */
        public void paintControl(PaintEvent event) {
            Composite composite = (Composite) event.widget;
            Control[] children = composite.getChildren();
            for (int i = 0; i < children.length; i++) {
                Control c = children[i];
                if (c instanceof PDPAbstractControl) {
                	boolean isJPMAbstractPicker = false;
                	Control[] jpmChildren;
                	if (c instanceof PDPAbstractPicker) {
                		isJPMAbstractPicker = true;
                		jpmChildren = ((PDPAbstractPicker) c).getPDPControl().getChildren();
                	} else	
                		jpmChildren = ((Composite) c).getChildren();
                	for (int j = 0; j < jpmChildren.length; j++) {
                		Rectangle b = isJPMAbstractPicker ? jpmChildren[j].getParent().getParent().getBounds() : jpmChildren[j].getParent().getBounds();
                		paintFinalControl(jpmChildren[j], event.gc, b);
                	}
                } else {
                    paintFinalControl(c, event.gc, c.getBounds());
                }
            }
        }
    }
    
    /**
     * Returns early for hidden controls, disabled controls other than CCombo, hyperlinks, and
     * controls whose FormWidgetFactory.drawBorder data equals Boolean.FALSE. The data value
     * treeBorder selects the plain frame and textBorder selects the text frame.
     */
    private void paintFinalControl(Control c, GC gc, Rectangle b) {
        boolean inactiveBorder = false;
        boolean textBorder = false;
        if (!c.isVisible())
            return;
        if ((!c.getEnabled()) && !(c instanceof CCombo))
            return;
        if (c instanceof Hyperlink)
            return;
        Object flag = c.getData("FormWidgetFactory.drawBorder");
        if (flag != null) {
            if (flag.equals(Boolean.FALSE))
                return;
            if (flag.equals("treeBorder"))
                inactiveBorder = true;
            else
                if (flag.equals("textBorder"))
                    textBorder = true;
        }
        // With SWT.BORDER as the toolkit border style, only controls flagged treeBorder or
        // textBorder are framed, and never a Text, Table or Tree.
        if (getBorderStyle() == SWT.BORDER) {
            if (!inactiveBorder && !textBorder)
                return;
            if ((c instanceof Text) || (c instanceof Table) || (c instanceof Tree))
                return;
        }
        // The rectangle sits one pixel outside the control: for b = (10, 20, 100, 25) it runs from
        // x 9 to 110 and y 19 to 45, while the control covers 10 to 109 and 20 to 44. Text, CCombo
        // and textBorder controls get it drawn first in the control's background colour, then over
        // the same pixels in the toolkit border colour.
        if (!inactiveBorder && ((c instanceof Text) || (c instanceof CCombo) || (textBorder))) {
            gc.setForeground(c.getBackground());
            gc.drawRectangle(b.x - 1, b.y - 1, b.width + 1, b.height + 1);
            gc.setForeground(getColors().getBorderColor());
            gc.drawRectangle(b.x - 1, b.y - 1, b.width + 1, b.height + 1);
        } else if (inactiveBorder || (c instanceof Table) || (c instanceof Tree)) {
            // Drawn with the border color.
            gc.setForeground(getColors().getBorderColor());
            gc.drawRectangle(b.x - 1, b.y - 1, b.width + 1, b.height + 1);
        }
    }

}

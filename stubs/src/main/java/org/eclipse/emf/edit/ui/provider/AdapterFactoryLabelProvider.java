// Stand-in for EMF.Edit UI's label provider (not served by Maven Central): labels from item providers.
package org.eclipse.emf.edit.ui.provider;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.edit.provider.IChangeNotifier;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.INotifyChangedListener;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.LabelProviderChangedEvent;
import org.eclipse.swt.graphics.Image;

/**
 * A label provider that asks the {@link IItemLabelProvider} that the adapter factory adapts an
 * object to for its text and image; an object with no item label provider shows its
 * {@code toString()} (an enumerator its literal) and no image. When the adapter factory tells of
 * changes, the provider tells its listeners that the changed object's label changed.
 */
public class AdapterFactoryLabelProvider extends LabelProvider implements INotifyChangedListener {

  protected AdapterFactory adapterFactory;

  public AdapterFactoryLabelProvider(AdapterFactory adapterFactory) {
    this.adapterFactory = adapterFactory;
    if (adapterFactory instanceof IChangeNotifier) {
      ((IChangeNotifier) adapterFactory).addListener(this);
    }
  }

  @Override
  public String getText(Object object) {
    IItemLabelProvider itemLabelProvider = getItemLabelProvider(object);
    if (itemLabelProvider != null) {
      return itemLabelProvider.getText(object);
    }
    return object == null ? "" : object.toString(); //$NON-NLS-1$
  }

  @Override
  public Image getImage(Object object) {
    IItemLabelProvider itemLabelProvider = getItemLabelProvider(object);
    return itemLabelProvider == null ? null
        : ExtendedImageRegistry.getInstance().getImage(itemLabelProvider.getImage(object));
  }

  public void notifyChanged(Notification notification) {
    Object notifier = notification.getNotifier();
    if (notifier != null) {
      fireLabelProviderChanged(new LabelProviderChangedEvent(this, notifier));
    }
  }

  @Override
  public void dispose() {
    if (adapterFactory instanceof IChangeNotifier) {
      ((IChangeNotifier) adapterFactory).removeListener(this);
    }
    super.dispose();
  }

  private IItemLabelProvider getItemLabelProvider(Object object) {
    if (adapterFactory == null || object == null) {
      return null;
    }
    Object adapter = adapterFactory.adapt(object, IItemLabelProvider.class);
    return adapter instanceof IItemLabelProvider ? (IItemLabelProvider) adapter : null;
  }
}

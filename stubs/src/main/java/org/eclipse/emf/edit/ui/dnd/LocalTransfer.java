// Stand-in for EMF.Edit UI's local transfer (not served by Maven Central): passes objects within the application.
package org.eclipse.emf.edit.ui.dnd;

import java.nio.charset.StandardCharsets;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.TransferData;

/**
 * A clipboard and drag-and-drop transfer for Java objects that never leave the application: the
 * object is kept here and only a token (the time it was set) goes through the native transfer,
 * so that reading it back gives the very same object, and a token left by an earlier transfer or
 * another process gives nothing.
 */
public class LocalTransfer extends ByteArrayTransfer {

  private static final String TYPE_NAME = "local-transfer-format:" + ProcessHandle.current().pid(); //$NON-NLS-1$
  private static final int TYPE_ID = registerType(TYPE_NAME);

  private static final LocalTransfer INSTANCE = new LocalTransfer();

  private Object _object;
  private long _startTime;

  protected LocalTransfer() {
  }

  public static LocalTransfer getInstance() {
    return INSTANCE;
  }

  @Override
  protected String[] getTypeNames() {
    return new String[] { TYPE_NAME };
  }

  @Override
  protected int[] getTypeIds() {
    return new int[] { TYPE_ID };
  }

  @Override
  public void javaToNative(Object object, TransferData transferData) {
    _object = object;
    _startTime = System.nanoTime();
    if (transferData != null) {
      super.javaToNative(Long.toString(_startTime).getBytes(StandardCharsets.US_ASCII), transferData);
    }
  }

  @Override
  public Object nativeToJava(TransferData transferData) {
    Object bytes = super.nativeToJava(transferData);
    if (!(bytes instanceof byte[])) {
      return null;
    }
    try {
      long startTime = Long.parseLong(new String((byte[]) bytes, StandardCharsets.US_ASCII).trim());
      return startTime == _startTime ? _object : null;
    } catch (NumberFormatException e) {
      return null;
    }
  }

  @Override
  protected boolean validate(Object object) {
    return true;
  }
}

/*
 * Wraps one object, so XStreamFacade writes each entry as an element with a storedObject child.
 */
package com.selsafen.util.collections.xstream;

public class XStreamStore
{
  private Object storedObject = null;

  public XStreamStore( Object obj )
  {
    super();
    storedObject = obj;
  }

  public Object getStoredObject()
  {
    return storedObject;
  }

  public void setStoredObject(Object storedObject)
  {
    this.storedObject = storedObject;
  }

}

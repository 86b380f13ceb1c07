/*
 * Keeps a sequence of objects in a temporary XML file. Each write wraps the object in an
 * XStreamStore and appends it through an XStream object output stream, and the first write after
 * each open also starts a sequential XStream reader on the same file. readObject() returns entries
 * in write order from that reader, while readObject(int) re-reads the whole file and picks one
 * entry by position with XPath. clearAndClose deletes the file and drops the streams, and
 * clearAndOpen deletes it and starts a fresh one.
 */
package com.selsafen.util.collections.xstream;

import com.thoughtworks.xstream.XStream;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.nio.file.Files;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class XStreamFacade
{
  /**
   * Replaced by each openStream; clearAndClose and clearAndOpen also lock on it.
   */
  private File xmlTempFile = null;
  private ObjectOutputStream fos = null;
  /**
   * Created by the first writeObject after each open, once the file already holds a flushed entry.
   */
  private ObjectInputStream fis = null;
  private XStream xstream = null;
  /**
   * Counts writeObject calls that did not throw since the last open or clear.
   */
  private int size = 0;
  /**
   * Used only to name the temp file, so it is set before openStream runs.
   */
  private long id = 0;

  public XStreamFacade()
  {
    super();
    openStream();
  }

  public XStreamFacade( long id )
  {
    super();
    this.id = id;
    openStream();
  }

  public XStreamFacade( ClassLoader cl, long id )
  {
    super();
    this.id = id;
    openStream(cl);
  }

  /**
   * Because each object is wrapped in XStreamStore, readObject(int) selects the storedObject child
   * of the XStreamStore element. The flush puts the entry on disk before any read, and size grows
   * only if the write did not throw.
   */
  public void writeObject( Object obj )
  {
    try
    {
      fos.writeObject( new XStreamStore(obj) );
      fos.flush();
      size++;
      // The reader is opened once per file, and later writes reuse it.
      if ( fis == null )
      {
        FileReader fd = new FileReader( xmlTempFile );
        fis = xstream.createObjectInputStream(fd);
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Reads sequentially from the reader opened by the first write, independent of readObject(int).
   * It returns the deserialized XStreamStore wrapper, not the stored object, or null after
   * printing any failure.
   */
  public Object readObject()
  {
    try
    {
      return fis.readObject();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    catch (ClassNotFoundException e)
    {
      e.printStackTrace();
    } 
    return null;
  }

  /**
   * Re-parses the temp file from disk, so index is zero-based over every object written since the
   * last open, before or after closeWriter.
   */
  public Object readObject( int index )
  {
    try
    {
      // XPath positions start at 1, so index 0 becomes [1] and picks the first XStreamStore
      // element.
      XPath xpath = XPathFactory.newInstance().newXPath();
      // Selecting the element we want to return
      XPathExpression expr = xpath.compile( "/object-stream/com.selsafen.util.collections.xstream.XStreamStore" + "[" + (index+1) + "]" + "/storedObject" );
      // The file is read in the charset FileWriter wrote it in. Until closeWriter the root element
      // is still open, so it is closed here.
      String xml = new String( Files.readAllBytes( xmlTempFile.toPath() ) );
      if ( !xml.trim().endsWith( "</object-stream>" ) )
        xml = xml + "</object-stream>";
      InputSource inputSource = new InputSource( new StringReader( xml ) );
      // The whole file is parsed again on every call, so the cost grows with the number of
      // entries.
      NodeList nodes = (NodeList) expr.evaluate(inputSource, XPathConstants.NODESET);
      // Returning the element according to the index
      Node node = nodes.item(0);
      // Creating our return object
      TransformerFactory tFactory = TransformerFactory.newInstance();
      // An identity transformer writes the selected storedObject element back out as standalone
      // XML text.
      Transformer transformer = tFactory.newTransformer();
      DOMSource source = new DOMSource( node );
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      StreamResult resultOut =  new StreamResult(baos);          
      transformer.transform(source, resultOut);
      // The transformer writes UTF-8.
      String xmlResult = baos.toString( "UTF-8" );
      // XStream rebuilds from the storedObject element alone, so the result is the stored object
      // rather than its XStreamStore wrapper.
      return xstream.fromXML( xmlResult );
    }
    catch (XPathExpressionException e)
    {
      e.printStackTrace();
    }
    catch (TransformerConfigurationException e)
    {
      e.printStackTrace();
    }
    catch (TransformerException e)
    {
      e.printStackTrace();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Leaves xstream, fos and fis null, and clearAndOpen is the way to get a usable instance again.
   */
  public void clearAndClose()
  {
    size = 0;
    synchronized( xmlTempFile )
    {
      try
      {
        if ( fos != null )
          fos.close();
        // Both streams are closed before the file is deleted.
        if ( fis != null )
          fis.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
      
      if ( xmlTempFile != null )
        xmlTempFile.delete();

      fos = null;
      fis = null;
      xstream = null;
    }
  }

  public void clearAndOpen()
  {
    size = 0;
    synchronized( xmlTempFile )
    {
      try
      {
        if ( fos != null )
          fos.close();
        if ( fis != null )
          fis.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
      if ( xmlTempFile != null )
        xmlTempFile.delete();
      
      // Opens a new temp file with a new XStream on the default class loader. A loader set earlier
      // must be set again with setClassLoader. The next write opens a reader on the new file.
      fis = null;
      openStream();
    }
  }

  /**
   * Closing the XStream output stream writes the closing object-stream tag, so readObject(int)
   * then finds the document already complete.
   */
  public void closeWriter()
  {
    try
    {
      fos.close();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Starts a new XStream and a fresh temp file and resets size. The reader is left for writeObject
   * to open.
   */
  private void openStream()
  {
    xstream = new XStream();
    size = 0;
    xmlTempFile = createTempFile( id );
    try
    {
      FileWriter fw = new FileWriter( xmlTempFile );
      fos = xstream.createObjectOutputStream(fw);
    }
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Same as openStream(), but sets the class loader on the new XStream before any stream is built
   * from it.
   */
  private void openStream( ClassLoader cl )
  {
    xstream = new XStream();
    xstream.setClassLoader( cl );
    size = 0;
    xmlTempFile = createTempFile( id );
    try
    {
      FileWriter fw = new FileWriter( xmlTempFile );
      fos = xstream.createObjectOutputStream(fw);
    }
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Returns null if the file cannot be created. For example, id 7 gives a name like
   * arrayListXStream_7_ followed by a random part and .xml.
   */
  private File createTempFile( long id )
  {
    File f = null;
    try
    {
      f = File.createTempFile( "arrayListXStream_" + id + "_", ".xml" );
      f.deleteOnExit();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return f;
  }

  /**
   * Changes how class names are resolved for later reads through the current XStream.
   */
  public void setClassLoader( ClassLoader cl )
  {
    xstream.setClassLoader( cl );
  }

  public int getSize()
  {
    return size;
  }

  /**
   * Overwrites the count without touching the file, so getSize may then differ from the number of
   * stored entries.
   */
  public void setSize(int size)
  {
    this.size = size;
  }
}

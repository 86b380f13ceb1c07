/*
 * Checks XStreamFacade as an ordered list: objects written in sequence come back in that order and
 * by position, and clearAndOpen empties it for reuse.
 */
package com.selsafen.util.collections.xstream;

import static org.junit.Assert.*;

import org.junit.Test;

public class XStreamFacadeTest
{
  public static class Item
  {
    String nome;

    Item( String nome )
    {
      this.nome = nome;
    }
  }

  /**
   * Sequential reads return the stored object wrapped in an XStreamStore, while positional reads
   * return it directly; this helper unwraps the former.
   */
  private static Object lido( Object store )
  {
    return ((XStreamStore) store).getStoredObject();
  }

  @Test
  public void writesAndReadsBackInOrderAndByPosition()
  {
    XStreamFacade lista = new XStreamFacade( 7 );
    lista.writeObject( "texto" );
    lista.writeObject( Integer.valueOf( 42 ) );
    lista.writeObject( new Item( "bola" ) );
    assertEquals( 3, lista.getSize() );

    assertEquals( "texto", lido( lista.readObject() ) );
    assertEquals( 42, lido( lista.readObject() ) );
    assertEquals( "bola", ((Item) lido( lista.readObject() )).nome );
    // A positional read works while the writer is still open.
    assertEquals( "texto", lista.readObject( 0 ) );

    lista.closeWriter();
    assertEquals( 42, lista.readObject( 1 ) );
    assertEquals( "bola", ((Item) lista.readObject( 2 )).nome );
    assertEquals( "texto", lista.readObject( 0 ) );
    // After the three sequential reads above, one more sequential read gives null rather than
    // throwing.
    assertNull( lista.readObject() );
    lista.clearAndClose();
  }

  @Test
  public void clearAndOpenStartsAnEmptyListThatWorksAgain()
  {
    XStreamFacade lista = new XStreamFacade();
    lista.writeObject( "velho" );
    lista.clearAndOpen();
    assertEquals( 0, lista.getSize() );

    lista.writeObject( "novo" );
    assertEquals( 1, lista.getSize() );
    assertEquals( "novo", lido( lista.readObject() ) );
    lista.closeWriter();
    assertEquals( "novo", lista.readObject( 0 ) );
    lista.clearAndClose();
  }
}

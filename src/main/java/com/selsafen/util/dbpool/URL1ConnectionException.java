/*
 * Checked exception that offers the four standard constructors and passes any message and cause
 * unchanged to Exception.
 */
package com.selsafen.util.dbpool;

public class URL1ConnectionException extends Exception {
    private static final long serialVersionUID = -4428273067660997657L;
       
    public URL1ConnectionException() {
        super();
    }
    
    public URL1ConnectionException(String msg) {
        super(msg);
    }
    
    /**
     * Exception sets the message to the cause's toString(), or null when the cause is null.
     */
    public URL1ConnectionException (Throwable cause) {
    	super(cause);
    }


    public URL1ConnectionException (String msg, Throwable cause) {
    	super(msg, cause);
    }
}
/* EOF */

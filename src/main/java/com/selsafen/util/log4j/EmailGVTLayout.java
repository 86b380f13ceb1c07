/*
 * HTML log layout that declares its content type as US-ASCII HTML.
 */
package com.selsafen.util.log4j;

import org.apache.log4j.HTMLLayout;

public class EmailGVTLayout extends HTMLLayout {			    
    @Override
    public String getContentType() {
    	return "text/html; charset=us-ascii;";
    }
}

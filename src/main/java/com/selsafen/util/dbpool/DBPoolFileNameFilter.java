/*
 * Accepts directory entries whose names end in .dbpool, for use with File.list or File.listFiles.
 */
package com.selsafen.util.dbpool;

import java.io.File;
import java.io.FilenameFilter;

  public class DBPoolFileNameFilter implements FilenameFilter
  {
    public boolean accept(File dir, String name)
    {
      return name.endsWith(".dbpool");
    }

  }

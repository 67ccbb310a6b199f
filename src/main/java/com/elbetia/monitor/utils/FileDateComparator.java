package com.elbetia.monitor.utils;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by their last change, newest first.
 */
public class FileDateComparator implements Comparator<File> {
    @Override
    public int compare(File a, File b) {
        return Long.compare(b.lastModified(), a.lastModified());
    }
}

/*
 * Keeps an ordered list of URLs without duplicates, locking on the list for every access, and
 * moves the URL that last succeeded to the front so callers try it first. Iteration runs over a
 * snapshot copy, so other threads can add or reorder URLs while a caller walks it.
 */
package com.norbevia.accman.jcam.crypto.misc;

import java.net.URL;
import java.util.Iterator;
import java.util.LinkedList;

public class PriorityUrlList
{
    private final LinkedList urlList = new LinkedList();
    
    public boolean addURL(URL url)
    {
        synchronized (urlList) {
            if (urlList.contains(url)) 
            {
                return false;
            }
            else
            {
                return urlList.add(url);
            }
        }
    }
    
    public URL getFirstURL()
    {
        synchronized (urlList) {
            // Throws NoSuchElementException when the list is empty, so check isEmpty first.
            return (URL)urlList.getFirst();
        }
    }
    
    public Iterator getIterator()
    {
        synchronized(urlList)
        {
            LinkedList aCopy = new LinkedList(urlList);
            Iterator iter = aCopy.iterator();
            return iter;
        }
    }
    
    public boolean isEmpty()
    {
        synchronized(urlList)
        {
            return urlList.isEmpty();
        }   
    }
    
    public void updateURLPriority(URL successfulURL)
    {
        synchronized (urlList) {
            // For example, [a, b, c] with success on c becomes [c, a, b]. A URL not yet in the
            // list is still put at the front.
            if (!urlList.getFirst().equals(successfulURL))
            {
                //move succesful URL to first place
                urlList.remove(successfulURL);
                urlList.addFirst(successfulURL);
            }
        }
    }
}

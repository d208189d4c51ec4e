/*
 * Drives an HttpClientFactory through creating, deleting, listing, adding and restarting HTTP
 * clients, logging each step to standard output. Clients and their IDs are kept in two parallel
 * static Vectors whose slot 0 holds a null placeholder, so real entries start at position 1, and
 * index tracks the next slot to fill. The method first initializes a CAMFactory, then creates five
 * clients, deletes the one at position 3, appends a new client and restarts the deleted ID back
 * into position 3. An exception caught in any step returns -1, and reaching the end returns 1.
 */
package com.norbevia.accman.jcam.crypto.test;

import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.accman.jcam.crypto.HttpClientFactory;

import java.util.Vector;

/**
 This class tests that the HttpClientFactory functions correctly.
*/
public class HttpClientFactoryTest
{

  /**
   * This test checks to make sure that the HttpClientFactory is working properly.  It will try to create new
   * Http Clients, end a session for a specific client, create a client and restart a client.  It uses the java data structure, <code>Vector</code> to store
   * the clients and their IDs respectively.
   @return    If success, this program returns <code>1</code>, else it returns <code>-1</code>
  */

    public int testHttpClientFactory()
    {
	CAMFactory cf = new CAMFactory();
	try
	{
	    // The factory must be initialized before createHttpClientFactory is called.
	    cf.initialize("<initializeDocument><serviceID>CAM</serviceID></initializeDocument>".getBytes());
	}
	catch(Exception e)
	{
	    e.printStackTrace();
	    System.out.println("\n");
	    return -1;
	}
	
	HttpClientFactory hClientFactory;

	try
	{
	    hClientFactory = cf.createHttpClientFactory();
	}
	catch(Exception e)
	{
	    e.printStackTrace();
	    System.out.println("\n");
	    return -1;
	}

	System.out.println("HttpClientFactoryTest: Creating multiple Http Clients... ");

	try 
	{
	    // The null placeholders at slot 0 keep both vectors aligned, so real entries start at
	    // position 1.
	    httpClientList.add(0,null);
	    httpClientIdList.add(0,null);
	} catch (Exception e)
	{
	    e.printStackTrace();
	    System.out.println("\n");
	    return -1;
	}

	// With index starting at 1 and maxCount at 6, the loop fills slots 1 to 5, creating five
	// clients.
	while (index < maxCount)
	{
	    try 
	    {
		httpConnectionId = hClientFactory.createHttpClient();
	    } catch (Exception e)
	    {
		e.printStackTrace();
		System.out.println("\n");
		return -1;
	    }

	    try 
	    {
		// The client object is looked up by the ID that createHttpClient returned. Both vectors
		// get an entry at the same index so that they stay parallel.
		httpClientList.add(index, hClientFactory.getHttpClient(httpConnectionId));
		httpClientIdList.add(index, httpConnectionId);
	    } catch (Exception e)
	    {
		e.printStackTrace();
		System.out.println("\n");
		return -1;
	    }
	    
	    System.out.print("HttpClientFactoryTest: ");
	    System.out.print("Created HttpClient with ID ");
	    System.out.println(httpConnectionId);
	    System.out.println("HttpClientFactoryTest: " + httpClientList.elementAt(index).toString());
	    index += 1;
	}
	
	int tempPos = 3;

	System.out.print("\nHttpClientFactoryTest: ");
	System.out.print("Ending Session for client with ID value ");
	System.out.println(tempPos);
	
	// The number 3 serves both as the vector position and as the ID passed to deleteHttpClient
	// and, later, restartHttpClient.
	Integer temp = new Integer(tempPos);	

	System.out.println("HttpClientFactoryTest: " + httpClientList.elementAt(tempPos).toString());
	
	try 
	{
	    hClientFactory.deleteHttpClient(temp);
	} catch (Exception e)
	{
	    e.printStackTrace();
	    System.out.println();
	    return -1;
	}

	// Removing position 3 shifts later entries left. The size drops from 6 (placeholder plus five)
	// to 5, so index is lowered to 5 to stay the next free slot.
	httpClientList.remove(tempPos);
	httpClientIdList.remove(tempPos);
	
	index -= 1;
	tempPos = 1;
	System.out.println("\nHttpClientFactoryTest: Printing client list... ");
	// The loop starts at 1 because elementAt(0) is the null placeholder, and calling toString on
	// it would throw NullPointerException.
	for (; tempPos < httpClientList.size(); tempPos += 1)
	{
	    System.out.print("HttpClientFactoryTest: ");
	    System.out.print("Client with ID ");
	    try 
	    {
		System.out.println(httpClientIdList.get(tempPos));
	    } catch (ArrayIndexOutOfBoundsException e)
	    {
		e.printStackTrace();
		System.out.println();
		return -1;
	    }
	    System.out.println("HttpClientFactoryTest: " + httpClientList.elementAt(tempPos).toString());
	}
	
	System.out.println("\nHttpClientFactoryTest: Adding a new client... ");
	
	try 
	{
	    httpConnectionId = hClientFactory.createHttpClient();
	} catch (Exception e)
	{
	    e.printStackTrace();
	    System.out.println();
	    return -1;
	}

	try 
	{
	    // index is 5 here, so the new client goes to the end of each vector.
	    httpClientList.add(index,hClientFactory.getHttpClient(httpConnectionId));
	    httpClientIdList.add(index,httpConnectionId);
	} catch (Exception e)
	{
	    e.printStackTrace();
	    System.out.println();
	    return -1;
	}
	System.out.print("HttpClientFactoryTest: Created Http Connection with Client ID ");
	try 
	{
	    System.out.println(httpClientIdList.get(index));
	} catch (ArrayIndexOutOfBoundsException e)
	{
	    e.printStackTrace();
	    System.out.println();
	    return -1;
	}
	// After the print loop tempPos equals the old size, 5, which is the slot just filled, so this
	// prints the new client.
	System.out.println("HttpClientFactoryTest: " + httpClientList.elementAt(tempPos).toString());
	index += 1;

	// Restart the deleted client
	tempPos = 3;
	System.out.print("\nHttpClientFactoryTest: ");
	System.out.print("Restarting session for client with ID ");
	System.out.println(temp);
	
	try 
	{
	    // Inserting at position 3 shifts later entries right and puts the restarted client back
	    // where the deleted one was.
	    httpClientList.add(tempPos, hClientFactory.restartHttpClient(temp));
	    httpClientIdList.add(tempPos, temp);
	} catch (Exception e)
	{
	    e.printStackTrace();
	    System.out.println();
	    return -1;
	}

	// A null from restartHttpClient is still stored, and this check only reports it.
	if (httpClientList.elementAt(tempPos) == null)
    {
            System.out.println("HttpClientFactoryTest: Could not create http client.");
    } else
	{
         System.out.print("HttpClientFactoryTest: Restarted Http Connection with Client ID ");
   	     System.out.println(temp);
	     System.out.println("HttpClientFactoryTest: " + httpClientList.elementAt(tempPos).toString());
	}
	
	tempPos = 1;
	System.out.println("\nHttpClientFactoryTest: Printing client list... ");
	for (; tempPos < httpClientList.size(); tempPos += 1)
	{
	    System.out.print("HttpClientFactoryTest: ");
	    System.out.print("Client with ID ");
	    try 
	    {
		System.out.println(httpClientIdList.get(tempPos));
	    } catch (ArrayIndexOutOfBoundsException e)
	    {
		e.printStackTrace();
		System.out.println();
		return -1;
	    }
	    System.out.println("HttpClientFactoryTest: " + httpClientList.elementAt(tempPos).toString());
	}
	
	System.out.println("HttpClientFactoryTest: Testing completed successfully!\n\n");
	
	return 1;
    }

    
    /**
     * These fields are static, so their values carry over into any later call in the same class
     * loader; index is the next vector slot to fill.
     */
    private static int index = 1;
    /**
     * Holds the ID most recently returned by createHttpClient.
     */
    private static Integer httpConnectionId;
    // Clients are created while index is below this count.
    private static int maxCount = 6;
    // Vector used to store the clients.
    private static Vector httpClientList = new Vector();
    // Vector used to store the client IDs.
    private static Vector httpClientIdList = new Vector();

}

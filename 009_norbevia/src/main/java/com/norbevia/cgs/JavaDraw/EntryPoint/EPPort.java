/*
 * Runs the local charting service that receives draw requests over TCP. main takes one port
 * argument: a non-positive value turns on console messages, and its absolute value is the ready
 * port. run opens a listening socket on a free port and announces that port to the ready port. It
 * then loops accepting requests until one arrives with return port 0. Each request is a 12-byte
 * header (return port, payload size, draw type) followed by the payload, which is handed to
 * EPRequest and run on this thread.
 */
package com.norbevia.cgs.JavaDraw.EntryPoint;

import com.norbevia.cgs.JavaDraw.FrameWork.JDStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;

public class EPPort
{

//
// Output message types
//
    public static final int MSG_INFO    = 0;
    public static final int MSG_ERROR   = 1;
    public static final int MSG_WARNING = 2;

//
// Set when a non-positive port is passed on the command line
//
    private static boolean s_outputMsgs = false;

    public static void main (String args[])
    {
        if (args.length != 1)
        {
            System.out.println("This program should not be executable directly .. it forms part of the Norbevia 8 package.");
        }
        else
        {
            // A non-numeric argument throws here, uncaught. For example "-5000" enables messages
            // with ready port 5000, and "0" enables messages with ready port 0, so no ready
            // message is sent.
            int port = Integer.parseInt(args[0]);
            if (port <= 0)
            {
                s_outputMsgs = true;
                port = -port;
            }

            EPPort obj = new EPPort(port);
            obj.run();
            obj.destroy();

            System.exit(0);
        }
     }

    /**
     * Static, so EPRequest reports through the same switch; types other than error and warning
     * print as plain information.
     */
    public static void outputMessage(int type,String msg)
    {
        if (!s_outputMsgs)
            return;

        switch (type)
        {
            case MSG_ERROR  : System.out.println("ERROR: "+msg); break;
            case MSG_WARNING: System.out.println("WARNING: "+msg); break;
            default         : System.out.println(msg); break;
        }
    }

    /**
     * m_port stays 0 until createSocket learns the real listening port.
     */
    public EPPort(int port)
    {
        m_running = true;
        m_addr = null;
        m_port = 0;
        m_readyPort = port;
        m_pServerSocket = null;
    }

    public void destroy()
    {
        m_addr = null;
        m_pServerSocket = null;
    }

    public void run()
    {
        try{
            System.setProperty("java.awt.headless", "true");

            // This address is used both for the ready connection and as the return address passed
            // to every EPRequest.
            m_addr=InetAddress.getLocalHost();
            String strMachine=m_addr.getHostName();

            outputMessage(MSG_INFO,"CGS Java service started.");
            outputMessage(MSG_INFO,"  Machine: "+strMachine);
            outputMessage(MSG_INFO,"  JVM: "+System.getProperty("java.version"));

            // Without a listening socket no ready message is sent; main still calls destroy and
            // exits.
            if(!createSocket())
                return;

            outputMessage(MSG_INFO,"  Ready Port: "+m_readyPort);

            sendReadyMessage();
            outputMessage(MSG_INFO,"... waiting for requests ");
            processRequests();
            destroySocket();

            outputMessage(MSG_INFO,"CGS Java service stopped.");
        }catch(Exception e){
            outputMessage(MSG_ERROR,"Unexpected exception occured in charting service java component.");
        }
    }

    private boolean createSocket()
    {
        try
        {
            // Port 0 lets the operating system pick any free port, which is then read back and
            // announced.
            m_pServerSocket=new ServerSocket(0);
            m_port=m_pServerSocket.getLocalPort();
            outputMessage(MSG_INFO,"  Port: "+m_port);
            return true;
        }
        catch(IOException e)
        {
            outputMessage(MSG_ERROR,"Unable to open port for charting service java component.");
        }
        return false;
    }

    private boolean destroySocket()
    {
        try
        {
            m_pServerSocket.close();
            return true;
        }
        catch(IOException e)
        {
            outputMessage(MSG_ERROR,"Unable to close port "+m_port+" used by charting service java component.");
        }
        return false;
    }

    private void sendReadyMessage()
    {
        try
        {
            // A ready port of 0 means nobody waits for the announcement.
            if(m_readyPort != 0)
            {
                Socket s = new Socket(m_addr, m_readyPort);

                OutputStream os=s.getOutputStream();
                // Sent least significant byte first; for example port 50000 (0xC350) goes out as
                // 0x50, 0xC3, 0x00, 0x00.
                os.write((m_port & 0xff));
                os.write((m_port & 0xff00)>> 8);
                os.write((m_port & 0xff0000)>>16);
                os.write((m_port & 0xff000000)>>24);

                s.close();
            }
        }
        catch(IOException e)
        {
            outputMessage(MSG_ERROR,"Unable to send ready message using port "+m_readyPort+" from charting service java component.");
        }
    }

    private void processRequests()
    {
        requests:
        while (m_running)
        {
            try
            {
                Socket s=m_pServerSocket.accept();
                // A connection is accepted only if it comes from the loopback address or from an
                // address owned by a local network interface.
                if(!s.getInetAddress().isLoopbackAddress() && NetworkInterface.getByInetAddress(s.getInetAddress())==null)
                {
                    outputMessage(EPPort.MSG_WARNING,"Ignoring request from non-local host in charting service java component.");
                    s.close();
                    continue;
                }
                InputStream is=s.getInputStream();

                // The header is three 32-bit integers decoded by JDStream.
                int nLength=12;
                byte[] pBuffer=new byte[nLength];
                int nTotalBytes=nLength;
                int nBytesRead;
                while(nTotalBytes >0){
                    // Reads into the unfilled tail of the buffer until all 12 bytes have arrived,
                    // since one read may return fewer.
                    nBytesRead=is.read(pBuffer,nLength-nTotalBytes,nTotalBytes);
                    if(nBytesRead==-1)
                    {
                        outputMessage(EPPort.MSG_ERROR,"Unexpected end of stream found when reading request in charting service java component.");
                        is.close();
                        // Closing the socket's input stream also closes the socket, and the outer
                        // loop then waits for the next connection.
                        continue requests;
                    }
                    nTotalBytes-=nBytesRead;
                }

                JDStream pStream=new JDStream(pBuffer);

                int port=pStream.readInt32();
                int size=pStream.readInt32();
                int nDrawType=pStream.readInt32();

                outputMessage(MSG_INFO,"... reading request, output goes to port "+port);
                // A return port of 0 is the stop request: no payload is read and the loop ends.
                if(port!=0)
                {
                    if(size<0)
                    {
                        outputMessage(EPPort.MSG_ERROR,"Invalid request size found when reading request in charting service java component.");
                        is.close();
                        continue;
                    }

                    // Initial capacity is capped at 64 KiB, so a large declared size does not
                    // allocate memory up front; the stream grows as data arrives.
                    ByteArrayOutputStream pData=new ByteArrayOutputStream(Math.min(size,65536));
                    byte[] pChunk=new byte[8192];
                    nTotalBytes=size;
                    while(nTotalBytes >0){
                        // Never asks for more than the bytes still expected, so data past the
                        // declared size stays unread.
                        nBytesRead=is.read(pChunk,0,Math.min(pChunk.length,nTotalBytes));
                        if(nBytesRead==-1)
                        {
                            outputMessage(EPPort.MSG_ERROR,"Unexpected end of stream found when reading request in charting service java component.");
                            is.close();
                            continue requests;
                        }
                        pData.write(pChunk,0,nBytesRead);
                        nTotalBytes-=nBytesRead;
                    }
                    pBuffer=pData.toByteArray();

                    (new EPRequest(port,m_addr,pBuffer,nDrawType)).run();
                }
                else
                    m_running=false;

                is.close();

                // Just in case there has been large requests
                // that require the garbage collector to be
                // run .. do that here.

                System.gc();

            }
            catch(IOException e)
            {
                // Read failures are logged and the loop continues with the next connection.
                outputMessage(MSG_ERROR,"Unable to read request in charting service java component.");
            }
        }
    }
//
// The main loop is run while this flag is true
//
    private boolean m_running;

//
// Local machine address and ports
//
    private InetAddress m_addr;
    /**
     * m_port is the service's own listening port; m_readyPort is where that port is announced.
     */
    private int m_port;
    private int m_readyPort;

//
// Protocol support
//
    private ServerSocket m_pServerSocket;
}

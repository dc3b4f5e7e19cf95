/*
 * Opens the serial port named in the SerialCommunications profile, sets it to 38400 baud, 8 data
 * bits, 1 stop bit, no parity and XON/XOFF, and sends the device a fixed command sequence; a
 * background thread then reads its text and hands every number it finds to
 * HeartbeatHandler.reading. The constructor runs the steps in order: initPort leaves the matching
 * identifier in the static portId, connect opens it and sets the static reader and tokenizer,
 * initULI sets the static output stream that sendMessage writes to, and only then does the reading
 * thread start.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StreamTokenizer;
import java.util.Enumeration;

import javax.comm.CommPortIdentifier;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.UnsupportedCommOperationException;

public class ULIComms implements Runnable
{
    private static CommPortIdentifier portId;

    private static String portName = CubeLife.ini.getProfile("SerialCommunications", "PortName");

    private static InputStream inputStream;
    private static BufferedReader br;
    private static StreamTokenizer st;
    private static OutputStream outputStream;
    private SerialPort serialPort;
    private Thread readThread;
    private HeartbeatHandler heartbeatHandler;

    public ULIComms(HeartbeatHandler heartbeatHandler)
    {
        this.heartbeatHandler = heartbeatHandler;

        // The port is opened, configured and read only when the named port exists and is free;
        // sendMessage relies on the stream that initULI sets.
        if (initPort())
        {
            connect();
            if (serialPort == null)
            {
                return;
            }
            initULI();
            readThread = new Thread(this);
            readThread.start();
        }
    }

    /**
     * Stops at the first serial port whose name equals portName; only when it returns true does
     * portId hold that port.
     */
    private boolean initPort()
    {
        Enumeration portList;
        boolean foundPort = false;

        portList = CommPortIdentifier.getPortIdentifiers();

        while (portList.hasMoreElements() && !foundPort)
        {
            portId = (CommPortIdentifier) portList.nextElement();
            if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL)
            {
                if (portId.getName().equals(portName))
                {
                    foundPort = true;
                }
            }
        }
        return foundPort;
    }

    private void connect()
    {
        try
        {
            // Waits up to 2000 ms for the port; if it stays in use, serialPort remains null and
            // the constructor skips the rest of the setup.
            serialPort = (SerialPort) portId.open("ULIHeartBeat", 2000);
        } catch (PortInUseException e)
        {
            System.out.println("The serial port is in use by something else.");
            return;
        }

        try
        {
            inputStream = serialPort.getInputStream();
            br = new BufferedReader(new InputStreamReader(inputStream));
            st = new StreamTokenizer(br);
            // Line ends come back as their own tokens, which run passes over since they are not
            // numbers.
            st.eolIsSignificant(true);
        } catch (IOException e)
        {
        }

        try
        {
            serialPort.setSerialPortParams(38400,
                    SerialPort.DATABITS_8,
                    SerialPort.STOPBITS_1,
                    SerialPort.PARITY_NONE);
            serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_XONXOFF_IN | SerialPort.FLOWCONTROL_XONXOFF_OUT);
        } catch (UnsupportedCommOperationException e)
        {
        }
    }

    private void initULI()
    {
        try
        {
            outputStream = serialPort.getOutputStream();

            serialPort.sendBreak(100);

            sendMessage("   "); // clear ULI buffer, get synced

            // Following command is set up for a sensor sensitivity of 4.
            sendMessage("T00004E\n\r");

            // Set to continuous scan mode
            sendMessage("S1\n\r");

            sendMessage("D\n\r");

            // M8 is a high update rate.
            sendMessage("M8\n\r");
            System.out.println("Heartbeat Monitor Initialised.");
        } catch(IOException e)
        {
            System.out.println("Problem initialising Port.");
        }
    }

    /**
     * Pauses 100 ms before each write so successive commands are spaced out; needs outputStream
     * already set by initULI.
     */
    public void sendMessage(String msg) throws IOException
    {
        try
        {
            Thread.sleep(100);
        } catch (Exception e)
        {
        }
        outputStream.write(msg.getBytes());
    }

    public void run()
    {
        boolean finished = false;

        while (!finished)
        {
            try
            {
                while (st.nextToken() != StreamTokenizer.TT_EOF)
                {
                    if (st.ttype == StreamTokenizer.TT_NUMBER)
                    {
                        // StreamTokenizer parses numbers as doubles and the cast truncates, so
                        // input 72.5 is reported as 72.
                        this.heartbeatHandler.reading((int) st.nval);
                    }
                }
            } catch (IOException e)
            {
            }

            try
            {
                // Reached after end of stream or a read error; after a 50 ms pause the outer loop,
                // which has no exit, starts tokenizing again.
                Thread.sleep(50);
            } catch (InterruptedException e)
            {
            }
        }
    }
}

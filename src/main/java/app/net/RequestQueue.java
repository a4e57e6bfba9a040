/*
 * Runs one background worker that sends queued request strings to the server as HTTP GET requests
 * and hands each reply to the callback queued with it. Callers add pairs through enqueue, which
 * wakes the worker; run takes the oldest pair, encodes everything after the first '?' into a
 * single parameter, attaches any stored cookie, session header and session query, and decodes the
 * reply body with decodePayload. Session data learned from replies is kept in static fields and
 * reused for every later request. The stopped flag set by stop ends the loop, and the offline flag
 * skips the network and answers each callback from its own request.
 */
package app.net;

import app.font.GameCanvas;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * This class is responsible for sending requests to the server and receiving
 * responses. HTTP communication intermediates here. It runs in a loop and
 * maintains a queue of outgoing requests to the server.
 */
public final class RequestQueue implements Runnable
{
    /**
     * Written by stop on the caller's thread and read by the worker, so it is volatile; it is
     * checked before each request and again before a result is delivered.
     */
    private volatile boolean stopped = false;

    /**
     * The two vectors are parallel: index 0 of each holds the oldest request and its callback, and
     * both are changed only while holding this object's lock.
     */
    private Vector/*<String>*/ pendingRequests = new Vector();
    private Vector/*<ResponseCallback>*/ pendingCallbacks = new Vector();

    /**
     * Set by every constructor call, so it refers to the most recently created queue.
     */
    public static RequestQueue instance = null;

    /**
     * These count characters rather than bytes on the wire: the raw request length before
     * encoding, and the body length as read, before the session text is removed and before
     * decoding.
     */
    private static int nBytesSent = 0;
    private static int nBytesReceived = 0;

    private static int RETRY_DELAY = 3000;
    public static boolean offline = false;

    /**
     * Value of the session response header from the last successful reply; once set, it is sent
     * back as that header on every later request.
     */
    private static String sessionHeaderValue = null;

    private static String sessionHeader = "x-gamesession";
    /**
     * The Set-Cookie value that names the session; it is replaced whenever a reply carries one and
     * is sent as the Cookie header.
     */
    private static String cookie = null;
    /**
     * Text cut from a reply body, starting at the session marker; it is inserted before the
     * payload parameter in every later URL.
     */
    private static String sessionQuery = null;
    public static String errorPrefix = "";
    public static boolean isConnected = true;
    /**
     * Counts replies treated as timeouts; it is reset to 0 by any later non-null response that
     * does not contain "timeout".
     */
    private static int errorPendingCount = 0;


    /**
     * Also creates the shared buffer that decodePayload uses, so a queue must exist before any
     * reply is decoded; the worker thread starts at once and waits until enqueue adds work.
     */
    public RequestQueue()
    {
        instance = this;
        buffer = new StringBuffer();

        new Thread(this).start();
    }

    /**
     * Enqueues a request together with its callback and wakes up the worker
     * thread waiting for the queue.
     */
    public final synchronized void enqueue(String request, ResponseCallback callback)
    {
        pendingRequests.addElement(request);
        pendingCallbacks.addElement(callback);
        // Both vectors are filled before notify under the same lock, so the worker never sees a
        // request without its callback.
        notify();
    }

    /**
     * Takes the queued requests one by one, encodes and sends them, and passes
     * each response to its callback.
     */
    public final void run()
    {
        InputStream is = null;
        HttpConnection hc = null;
        String errorMessage = null;
        boolean errorOccured = false;
        String response = null;

        while (!stopped)
        {
            String request;
            ResponseCallback callback;
            synchronized (this)
            {
                // A loop rather than an if, so a wake-up from stop or an interrupt with nothing
                // queued checks stopped and then waits again.
                while (pendingRequests.size() == 0)
                {
                    try
                    {
                        wait();
                    }
                    catch (InterruptedException ie)
                    {
                    }
                    if (stopped)
                    {
                        return;
                    }
                }
                request = (String) pendingRequests.elementAt(0);
                callback = (ResponseCallback) pendingCallbacks.elementAt(0);
                // The pair is removed inside the lock and the network work happens outside it, so
                // enqueue is not blocked while a request is in flight.
                pendingRequests.removeElementAt(0);
                pendingCallbacks.removeElementAt(0);
            }

            // A request queued with a null callback is taken off the queue and dropped without
            // being sent.
            if (callback != null)
            {
                if (!offline)
                {
                    ResponseCallback thisCallback = callback;
                    String thisRequest = request;

                    RequestQueue requestQueue = RequestQueue.this;

                    hc = null;
                    is = null;
                    response = null;

                    errorMessage = null;

                    errorOccured = false;

                    try
                    {
                        // Session ID is initially null - it is only set when we
                        // receive the first response. Converting null to "" simplifies
                        // the following construction of the URL.
                        String tempSession = "";
                        String url = request;

                        // Everything up to and including the first '?' stays readable; the rest is
                        // inverted byte by byte and passed through Hex.encode. With no '?',
                        // indexOf gives -1, delimPos becomes 0 and the whole request is encoded.
                        // Example: "game?a=1" keeps "game?" and encodes "a=1".
                        int delimPos = url.indexOf("?");
                        delimPos++;
                        String beginning = url.substring(0, delimPos);
                        String theRest = url.substring(delimPos, url.length());

                        byte[] data = theRest.getBytes();

                        for (int i = 0; i < data.length; i++)
                        {
                            data[i] = (byte) ~data[i];
                        }

                        if (sessionQuery != null)
                        {
                            tempSession = sessionQuery + "&";
                        }
                        // The URL is the prefix, then sessionQuery and '&' when one is known, then
                        // the payload parameter name, the encoded text and a closing "==".
                        url = beginning + tempSession + payloadParam + new String(Hex.encode(data)) + "==";

                        if (GameCanvas.isBlackBerry)
                        {
                            url += ";deviceside=true";
                        }

                        hc = (HttpConnection) Connector.open(url, Connector.READ_WRITE, true);
                        nBytesSent += request.length();

                        hc.setRequestMethod("GET");
                        hc.setRequestProperty("Connection", "close");
                        hc.setRequestProperty("Accept-Charset", "ISO-8859-1");
                        if (cookie != null)
                        {
                            hc.setRequestProperty("Cookie", cookie);
                        }
                        if (sessionHeaderValue != null)
                        {
                            hc.setRequestProperty(sessionHeader, sessionHeaderValue);
                        }

                        is = hc.openInputStream();

                        int statusCode = hc.getResponseCode();
                        if (HttpConnection.HTTP_OK == statusCode)
                        {
                            // If set-cookie server response header exist.
                            String tempCookie = findSetCookieHeader(hc);
                            String header = findSessionHeader(hc);

                            StringBuffer sb;

                            long length;
                            // A positive Content-Length only sizes the buffer; the body is still
                            // read until end of stream, and each byte becomes one char in the
                            // range 0 to 255.
                            if ((length = hc.getLength()) > 0)
                            {
                                sb = new StringBuffer((int) length);
                            }
                            else
                            {
                                sb = new StringBuffer();
                            }

                            int c;
                            while ((c = is.read()) != -1)
                            {
                                sb.append((char) c);
                            }

                            nBytesReceived += sb.length();

                            // The session marker is searched for in the whole body, and the span
                            // ends at the first ';' anywhere in it; that span becomes sessionQuery
                            // and is removed together with the ';' before decoding.
                            int startRemove = sb.toString().indexOf("x-gamesession");
                            int endRemove = sb.toString().indexOf(";");

                            if ((startRemove > -1) && (endRemove > -1))
                            {
                                sessionQuery = sb.toString().substring(startRemove, endRemove);
                                sb.delete(startRemove, endRemove + 1);
                            }

                            response = decodePayload(sb.toString());

                            if (header != null)
                            {
                                sessionHeaderValue = header;
                            }

                            // Updates and/or sets the cookie with each response.
                            if (tempCookie != null)
                            {
                                cookie = tempCookie;
                            }

                            // Checked before the pending test: once more than 12 timeouts have
                            // been counted, the next successful reply is reported as an error
                            // instead of being delivered.
                            if (errorPendingCount > 12)
                            {
                                errorOccured = true;
                                errorMessage = "An error has occurred. Please exit the game and re-login.";
                            }
                            else if (response.indexOf("status-pending") != -1)
                            {
                                // A pending reply is turned into the timeout token that callers
                                // parse, and the worker sleeps 15 seconds, which also delays every
                                // request queued behind this one.
                                response = "spin6~timeout";
                                errorPendingCount++;
                                Thread.sleep(15 * 1000);
                            }
                        }
                        else
                        {
                            // A status other than 200 becomes an error message built from
                            // errorPrefix, the status code and the server's reason phrase.
                            errorOccured = true;
                            errorMessage = RequestQueue.errorPrefix + Integer.toString(statusCode) + " " + hc.getResponseMessage();
                        }
                    }
                    catch (IOException ioe)
                    {
                        // A failed purchase request is reported as a timeout result rather than an
                        // error, and isConnected is left unchanged.
                        if (thisRequest.indexOf("purchase") != -1)
                        {
                            response = "spin6~timeout";
                            errorPendingCount++;
                        }
                        else
                        {
                            errorOccured = true;

                            errorMessage = null;
                            isConnected = false;
                        }
                    }
                    catch (Exception e)
                    {
                        // Any other exception, including an InterruptedException from the
                        // 15-second sleep, is reported as an error with a null message and marks
                        // the connection as lost.
                        errorOccured = true;

                        errorMessage = null;
                        isConnected = false;
                    }
                    finally
                    {
                        // Both are closed whatever happened, and close failures are ignored so the
                        // loop carries on with the next request.
                        if (is != null)
                        {
                            try
                            {
                                is.close();
                            }
                            catch (IOException ioe)
                            {
                            }
                        }
                        if (hc != null)
                        {
                            try
                            {
                                hc.close();
                            }
                            catch (IOException ioe)
                            {
                            }
                        }
                    }

                    // Errors are always delivered, but a result is dropped if stop was called
                    // while the request was in flight; an exception thrown by onResult is passed
                    // to onError as its text.
                    if (errorOccured)
                    {
                        thisCallback.onError(errorMessage);
                    }
                    else
                    {
                        if (!requestQueue.stopped)
                        {
                            try
                            {
                                thisCallback.onResult(response);
                            }
                            catch (Exception e)
                            {
                                thisCallback.onError(e.toString());
                            }
                        }
                    }

                    // Any non-null response without "timeout" resets the counter, including after
                    // the too-many-timeouts error when the decoded body lacks that word.
                    if (response != null)
                    {
                        if (response.indexOf("timeout") == -1)
                        {
                            errorPendingCount = 0;
                        }
                    }
                }
                else
                {
                    try
                    {
                        // Offline mode sends nothing: after RETRY_DELAY milliseconds the
                        // callback's own getRequest value is handed back to it as the result.
                        Thread.sleep(RETRY_DELAY);
                    }
                    catch (InterruptedException ie)
                    {
                    }
                    try
                    {
                        callback.onResult(callback.getRequest());
                    }
                    catch (Exception e)
                    {
                        callback.onError(e.toString());
                    }
                }
            }
        }
    }

    /**
     * Marks where the encoded payload starts, both in outgoing URLs and in reply bodies.
     */
    private final static String payloadParam = "PHPsesionID=";
    /**
     * Reused by decodePayload for every reply; only the worker thread calls decodePayload, and the
     * buffer is created in the constructor.
     */
    private static StringBuffer buffer;

    /**
     * When the marker is present, the characters after it up to the first '=' or the end of the
     * text go to Hex.decode, each byte is inverted back, and the bytes are decoded as UTF-8,
     * falling back to the platform default charset. A body without the marker is returned
     * unchanged.
     */
    private static String decodePayload(String response)
    {
        int idLocation;

        if ((idLocation = response.indexOf(payloadParam)) > -1)
        {

            String decoded = null;

            buffer.delete(0, buffer.length());

            char c;
            for (int i = idLocation + payloadParam.length(); i < response.length(); ++i)
            {
                if (((c = response.charAt(i)) == '='))
                {
                    break;
                }

                buffer.append(c);
            }

            byte[] data = Hex.decode(buffer.toString());

            for (int i = 0; i < data.length; i++)
            {
                data[i] = (byte) ~data[i];
            }

            try
            {
                decoded = Utf8Decoder.decode(data);
            }
            catch (UnsupportedEncodingException uee)
            {
                System.out.println("UnsupportedEncodingException: " + uee.toString());
                decoded = new String(data);
            }

            return decoded;
        }

        return response;
    }

    /**
     * Walks the header keys by index until getHeaderFieldKey returns null, and returns the first
     * Set-Cookie value that mentions the session name, compared case-insensitively, or null if
     * there is none.
     */
    private static String findSetCookieHeader(HttpConnection hc) throws IOException
    {
        String header = null;
        String headerValue = null;
        String cookieString = null;
        for (int index = 0; ((header = hc.getHeaderFieldKey(index)) != null); ++index)
        {
            // If cookie exists.
            if (header.toLowerCase().startsWith("set-cookie"))
            {
                headerValue = hc.getHeaderField(index);
                if (headerValue.toLowerCase().indexOf(sessionHeader) > -1)
                {
                    cookieString = headerValue;
                    break;
                }
            }
        }
        return cookieString;
    }

    /**
     * Returns the value of the first header whose key starts with the session header name,
     * ignoring case, or null if there is none.
     */
    private static String findSessionHeader(HttpConnection hc) throws IOException
    {
        String header = null;
        String headerResponse = null;
        for (int index = 0; ((header = hc.getHeaderFieldKey(index)) != null); ++index)
        {
            if (header.toLowerCase().startsWith(sessionHeader))
            {
                headerResponse = hc.getHeaderField(index);
                break;
            }
        }
        return headerResponse;
    }

    /**
     * The flag is set before notify, so a worker woken from wait sees it and returns; a worker
     * busy with a request finishes that request and leaves at the next loop check.
     */
    public final void stop()
    {
        stopped = true;
        synchronized (this)
        {
            notify();
        }
    }
}

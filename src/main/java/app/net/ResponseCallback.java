package app.net;

/**
 * An object that receives events upon receipt of a response or when an exception
 * occurs while handling the response.
 */
public interface ResponseCallback
{
    public void onResult(String request);

    public String getRequest();

    public void onError(String error);
}

/*
 * Splits a reply into '~'-separated fields, skipping everything up to and including the first
 * "spin6~". Example: "spin6~a~ b" yields "a", then "b", then an exception.
 */
package app.net;

public final class TokenReader
{
    private final String s;
    private int index = 0;

    public TokenReader(String value)
    {
        int pos = value.indexOf("spin6~");
        if (0 <= pos)
        {
            s = value.substring(pos + "spin6~".length());
        }
        else
        {
            s = value;
        }
        index = 0;
    }

    /**
     * Fields are trimmed, and an empty field between two '~' returns an empty string, but reading
     * past the last field throws a checked Exception.
     */
    public final String nextValue()
    {
        StringBuffer value = new StringBuffer();
        String result = null;

        if (s != null)
        {
            int length = s.length();

            while ((index < length) && (result == null))
            {
                char c = s.charAt(index);
                if (c == '~')
                {
                    result = value.toString();
                    index++;
                    break;
                }

                value.append(c);
                index++;
            }
            if ((result == null) && (value.length() > 0))
            {
                result = value.toString();
            }
        }

        if (result == null)
        {
            throw sneakyThrow(new Exception("nextValue(): No value found"));
        }

        return result.trim();
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast to the type variable is erased, so the original checked exception is rethrown
        // without the compiler requiring a throws clause.
        throw (T) thrown;
    }
}

/*
 * Loads a set of sound resources as realized media players and plays at most one of them at a
 * time. load tries each fallback suffix in turn until at least one resource opens, keeping the
 * players indexed like the source names. play stops whatever is current and starts the chosen
 * player, while playerUpdate rewinds players when they stop or end and forwards end-of-media to an
 * optional listener. The object registers itself as listener on every player it creates, and most
 * state changes are made while holding its lock.
 */
package app.net;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * Handles loading and playing of the sounds.
 */
public final class SoundPlayer implements PlayerListener
{
    private Player[] players = null;
    private PlayerListener listener;
    private String[] sources;
    private Player current = null;
    private int currentIndex = -1;
    /**
     * Suffix-to-MIME pairs, searched in order by mimeTypeFor; fallbackTypes below indexes rows of
     * this table to pick the file suffixes that load tries.
     */
    private static final String[][] mimeTypes =
    {
        {".mid", "audio/midi"},
        {".mp3", "audio/mpeg"},
        {".wav", "audio/x-wav"},
        {".xwav", "audio/wav"},
        {".au", "audio/basic"},
        {".ton", "audio/x-tone-seq"},
        {".amr", "audio/amr"}
    };
    /**
     * Rows 2 and 6, so load tries ".wav" files first and ".amr" files second.
     */
    private static int[] fallbackTypes = new int[]
    {
        2, 6
    };

    public SoundPlayer()
    {
        current = null;
        players = null;
    }

    private static String mimeTypeFor(String file)
    {
        for (int i = 0; i < mimeTypes.length; i++)
        {
            if (file.endsWith(mimeTypes[i][0]))
            {
                return mimeTypes[i][1];
            }
        }

        return mimeTypes[0][0];
    }

    public final boolean isLoaded()
    {
        if (players == null)
        {
            return false;
        }
        return true;
    }

    /**
     * Each attempt replaces players, and a failed attempt is cleared to null, so if every suffix
     * fails, isLoaded reports false. Example: if no ".wav" resource opens, createPlayers returns 0
     * and ".amr" is tried next.
     */
    public final void load(String[] source)
    {
        for (int i = 0; i < fallbackTypes.length; i++)
        {
            if (createPlayers(source, mimeTypes[fallbackTypes[i]][0]) > 0)
            {
                break;
            }

            players = null;
        }
    }

    /**
     * Returns how many players were created and realized; a source that fails is closed if partly
     * built and leaves a null slot, so the indexes still match the source array.
     */
    private int createPlayers(String[] source, String suffix)
    {
        sources = source;
        players = new Player[sources.length];
        int ret = 0;

        for (int i = 0; i < source.length; i++)
        {
            try
            {
                String fullName = source[i] + suffix;
                players[i] = Manager.createPlayer((getClass().getResourceAsStream(fullName)), SoundPlayer.mimeTypeFor(fullName));

                players[i].addPlayerListener(this);

                players[i].realize();

                ret++;
            }
            catch (Exception me)
            {
                System.out.println("MediaException: " + source[i] + suffix + " " + me.toString());
                if (players[i] != null)  players[i].close();
                players[i] = null;
            }
        }

        return ret;
    }

    public final void release()
    {
        if (players == null)
        {
            return;
        }

        for (int i = 0; i < players.length; i++)
        {
            if (players[i] != null)
            {
                players[i].removePlayerListener(this);
                players[i].close();
                players[i] = null;
            }
        }

        players = null;
    }

    /**
     * id indexes the source array passed to load; a slot whose sound failed to load plays nothing,
     * although the previous sound is still stopped.
     */
    public final void play(int id, int loop) throws MediaException
    {
        if (players == null)
        {
            return;
        }

        synchronized (this)
        {
            if (current != null)
            {
                stopPlaying();
            }

            current = players[id];

            if (current != null)
            {
                currentIndex = 1;
                current.setLoopCount(loop);
                current.start();
            }
        }
    }

    public final synchronized void stopPlaying()
    {
        if (current != null)
        {
            synchronized (this)
            {
                try
                {
                    current.stop();
                }
                catch (MediaException me)
                {
                }
                current = null;
                currentIndex = -1;
            }
        }
    }

    /**
     * End of media is passed to the listener first, then the current reference is cleared and the
     * player is rewound; a stop only rewinds, so the next start begins at the start of the sound.
     */
    public final void playerUpdate(Player player, String event, Object eventData)
    {
        synchronized (this)
        {
            if (event == PlayerListener.END_OF_MEDIA)
            {
                if (listener != null)
                {
                    listener.playerUpdate(player, event, eventData);
                }

                if (currentIndex != -1)
                {
                    current = null;
                    currentIndex = -1;
                    try
                    {
                        player.setMediaTime(0);
                    }
                    catch (Exception me)
                    {
                    }
                }
            }
            else if (event == PlayerListener.STOPPED || event == PlayerListener.STOPPED_AT_TIME)
            {
                try
                {
                    player.setMediaTime(0);
                }
                catch (Exception me)
                {
                }
            }
        }
    }

    public final void setListener(PlayerListener newListener)
    {
        listener = newListener;
    }
}
